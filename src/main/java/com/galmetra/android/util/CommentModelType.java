/*
 * Gson TypeToken capturing List<CommentModel> for decoding JSON arrays.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.CommentModel;

import java.util.List;

class CommentModelType extends com.google.gson.reflect.TypeToken<List<CommentModel>> {

}
