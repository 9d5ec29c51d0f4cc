/*
 * Gson TypeToken capturing the same List<CollectMovieModel> type as CollectMovieListType.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.CollectMovieModel;

import java.util.List;

class CollectMovieRefType extends com.google.gson.reflect.TypeToken<List<CollectMovieModel>> {

}
