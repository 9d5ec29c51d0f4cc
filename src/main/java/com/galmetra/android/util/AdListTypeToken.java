/*
 * Gson type token that captures List<AdvertisementModel> so AdCacheSyncTask's fromJson call
 * returns a typed list. It also keeps the task it was built with.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.AdvertisementModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AdListTypeToken extends TypeToken<List<AdvertisementModel>> {
    final AdCacheSyncTask adTask;

    AdListTypeToken(AdCacheSyncTask adTask) {
        this.adTask = adTask;
    }
}
