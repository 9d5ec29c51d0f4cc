/*
 * Keeps List<MovieSpecialModel> readable at runtime through getType(), for Gson to build typed
 * lists.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.MovieSpecialModel;

import java.util.List;

class MovieSpecialModelType extends com.google.gson.reflect.TypeToken<List<MovieSpecialModel>> {

}
