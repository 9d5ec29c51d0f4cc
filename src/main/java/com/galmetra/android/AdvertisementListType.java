/*
 * Wraps the generic type List of AdvertisementModel in a Gson TypeToken and keeps a reference to
 * the guide activity.
 */
package com.galmetra.android;

import com.galmetra.android.model.AdvertisementModel;

import java.util.List;

class AdvertisementListType extends com.google.gson.reflect.TypeToken<List<AdvertisementModel>> {
	final GuideActivity activity;
	AdvertisementListType(GuideActivity activity) {
		this.activity = activity;
	}
}
