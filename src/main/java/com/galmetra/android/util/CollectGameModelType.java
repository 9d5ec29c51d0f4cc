/*
 * Gson TypeToken capturing List<CollectGameModel> for decoding JSON arrays.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.CollectGameModel;

import java.util.List;

class CollectGameModelType extends com.google.gson.reflect.TypeToken<List<CollectGameModel>> {

}
