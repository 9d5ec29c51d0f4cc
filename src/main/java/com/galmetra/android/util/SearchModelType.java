/*
 * Gson TypeToken capturing List<SearchModel> for decoding JSON arrays.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.SearchModel;

import java.util.List;

class SearchModelType extends com.google.gson.reflect.TypeToken<List<SearchModel>> {

}
