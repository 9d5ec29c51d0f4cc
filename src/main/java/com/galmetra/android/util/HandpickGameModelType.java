/*
 * Records the generic type List<HandpickGameModel> at runtime for Gson's getType() lookups.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.HandpickGameModel;

import java.util.List;

class HandpickGameModelType extends com.google.gson.reflect.TypeToken<List<HandpickGameModel>> {

}
