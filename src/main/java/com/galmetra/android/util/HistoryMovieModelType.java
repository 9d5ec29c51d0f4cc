/*
 * Preserves List<HistoryMovieModel> past erasure, giving Gson the element type for JSON arrays.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.HistoryMovieModel;

import java.util.List;

class HistoryMovieModelType extends com.google.gson.reflect.TypeToken<List<HistoryMovieModel>> {

}
