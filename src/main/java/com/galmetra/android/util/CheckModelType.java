package com.galmetra.android.util;

import com.galmetra.android.model.CheckModel;

import java.util.List;

class CheckModelType extends com.a.a.c.a_2<List<CheckModel>> {

}
