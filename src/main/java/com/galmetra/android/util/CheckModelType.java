/*
 * Gson TypeToken capturing List<CheckModel> for decoding JSON arrays.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.CheckModel;

import java.util.List;

class CheckModelType extends com.google.gson.reflect.TypeToken<List<CheckModel>> {

}
