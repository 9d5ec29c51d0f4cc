package com.galmetra.android.util;

import com.galmetra.android.model.CollectGameModel;

import java.util.List;

class CollectGameModelType extends com.a.a.c.a_2<List<CollectGameModel>> {

}
