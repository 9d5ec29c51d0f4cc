/*
 * Captures the generic type List<MovieTagModel> so Gson can deserialize JSON arrays into it.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.MovieTagModel;

import java.util.List;

class MovieTagListToken extends com.google.gson.reflect.TypeToken<List<MovieTagModel>> {

}
