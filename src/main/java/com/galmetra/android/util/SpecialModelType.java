package com.galmetra.android.util;

import com.galmetra.android.model.SpecialModel;

import java.util.List;

class SpecialModelType extends com.google.gson.reflect.TypeToken<List<SpecialModel>> {

}
