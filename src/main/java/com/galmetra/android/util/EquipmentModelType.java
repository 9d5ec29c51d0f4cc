/*
 * Keeps List<EquipmentModel> as a runtime type, letting Gson deserialize typed lists.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.EquipmentModel;

import java.util.List;

class EquipmentModelType extends com.google.gson.reflect.TypeToken<List<EquipmentModel>> {

}
