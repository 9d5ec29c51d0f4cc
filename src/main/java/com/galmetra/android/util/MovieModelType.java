/*
 * Captures List<MovieModel> through TypeToken so Gson can map arrays to typed lists.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.MovieModel;

import java.util.List;

class MovieModelType extends com.google.gson.reflect.TypeToken<List<MovieModel>> {

}
