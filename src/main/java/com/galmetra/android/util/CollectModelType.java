/*
 * Gson TypeToken capturing List<CollectModel> for decoding JSON arrays.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.CollectModel;

import java.util.List;

class CollectModelType extends com.google.gson.reflect.TypeToken<List<CollectModel>> {

}
