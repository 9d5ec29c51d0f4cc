package com.galmetra.android.util;

import com.galmetra.android.model.GlassModel;

import java.util.List;

class GlassModelType extends com.google.gson.reflect.TypeToken<List<GlassModel>> {

}
