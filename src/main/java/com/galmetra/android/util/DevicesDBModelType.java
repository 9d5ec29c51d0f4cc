package com.galmetra.android.util;

import com.galmetra.android.model.DevicesDBModel;

import java.util.List;

class DevicesDBModelType extends com.a.a.c.a_2<List<DevicesDBModel>> {

}
