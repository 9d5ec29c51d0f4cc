/*
 * Gson TypeToken capturing List<BannerModel> for decoding JSON arrays.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.BannerModel;

import java.util.List;

class BannerModelType extends com.google.gson.reflect.TypeToken<List<BannerModel>> {

}
