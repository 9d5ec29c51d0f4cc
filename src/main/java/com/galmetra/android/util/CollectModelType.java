package com.galmetra.android.util;

import com.galmetra.android.model.CollectModel;

import java.util.List;

class CollectModelType extends com.a.a.c.a_2<List<CollectModel>> {

}
