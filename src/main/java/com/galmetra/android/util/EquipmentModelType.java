package com.galmetra.android.util;

import com.galmetra.android.model.EquipmentModel;

import java.util.List;

class EquipmentModelType extends com.a.a.c.a_2<List<EquipmentModel>> {

}
