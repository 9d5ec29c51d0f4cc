/*
 * Captures List<DevicesDBModel> as a runtime type so Gson can build typed lists.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.DevicesDBModel;

import java.util.List;

class DevicesDBModelType extends com.google.gson.reflect.TypeToken<List<DevicesDBModel>> {

}
