package com.galmetra.android.util;

import com.galmetra.android.model.HandpickGameModel;

import java.util.List;

class HandpickGameModelType extends com.a.a.c.a_2<List<HandpickGameModel>> {

}
