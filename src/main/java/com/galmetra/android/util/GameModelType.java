package com.galmetra.android.util;

import com.galmetra.android.model.GameModel;

import java.util.List;

class GameModelType extends com.a.a.c.a_2<List<GameModel>> {

}
