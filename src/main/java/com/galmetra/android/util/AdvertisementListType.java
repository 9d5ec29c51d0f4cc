/*
 * Gson type token for List<AdvertisementModel>, so parsed elements keep their model type.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.AdvertisementModel;

import java.util.List;

class AdvertisementListType extends com.google.gson.reflect.TypeToken<List<AdvertisementModel>> {

}
