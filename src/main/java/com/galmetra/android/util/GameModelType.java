/*
 * Subclassing TypeToken preserves List<GameModel>, which erasure would drop, for Gson's
 * type-driven parsing.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.GameModel;

import java.util.List;

class GameModelType extends com.google.gson.reflect.TypeToken<List<GameModel>> {

}
