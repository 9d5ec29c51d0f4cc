package com.galmetra.android.util;

import com.galmetra.android.model.HandpickVideoModel;

import java.util.List;

class HandpickVideoModelType extends com.a.a.c.a_2<List<HandpickVideoModel>> {

}
