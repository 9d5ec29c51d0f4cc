package com.galmetra.android.util;

import com.galmetra.android.model.ResultModel;

import java.util.List;

class ResultListType extends com.a.a.c.a<List<ResultModel>> {

}
