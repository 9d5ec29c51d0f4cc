/*
 * Gson type token capturing List<ResultModel>, so parsed elements keep their model type.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.ResultModel;

import java.util.List;

class ResultListType extends com.google.gson.reflect.TypeToken<List<ResultModel>> {

}
