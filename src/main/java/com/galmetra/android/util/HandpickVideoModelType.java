/*
 * Holds List<HandpickVideoModel> as a reflectable type so Gson knows each element's class.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.HandpickVideoModel;

import java.util.List;

class HandpickVideoModelType extends com.google.gson.reflect.TypeToken<List<HandpickVideoModel>> {

}
