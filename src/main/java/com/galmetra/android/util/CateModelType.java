package com.galmetra.android.util;

import com.galmetra.android.model.CateModel;

import java.util.List;

class CateModelType extends com.a.a.c.a_2<List<CateModel>> {

}
