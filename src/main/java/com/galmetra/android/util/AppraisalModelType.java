/*
 * Gson TypeToken capturing List<AppraisalModel> for decoding JSON arrays.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.AppraisalModel;

import java.util.List;

class AppraisalModelType extends com.google.gson.reflect.TypeToken<List<AppraisalModel>> {

}
