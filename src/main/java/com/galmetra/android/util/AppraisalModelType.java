package com.galmetra.android.util;

import com.galmetra.android.model.AppraisalModel;

import java.util.List;

class AppraisalModelType extends com.a.a.c.a_2<List<AppraisalModel>> {

}
