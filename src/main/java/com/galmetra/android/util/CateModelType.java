/*
 * Gson TypeToken capturing List<CateModel> for decoding JSON arrays.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.CateModel;

import java.util.List;

class CateModelType extends com.google.gson.reflect.TypeToken<List<CateModel>> {

}
