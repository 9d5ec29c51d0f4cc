/*
 * Passes a successful ad list to a new AdCacheSyncTask, started through execute with an empty
 * string array. Failure and no network do nothing, so whatever the activity already shows stays
 * unchanged.
 */
package com.galmetra.android;

import com.galmetra.android.model.AdvertisementModel;
import com.galmetra.android.util.AdCacheSyncTask;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

	class HandpickAdCallback implements ListCallback<AdvertisementModel> {
		final HandpickViewActivity activity;		
			
		HandpickAdCallback(HandpickViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccessList(List<AdvertisementModel> list) {
			AdCacheSyncTask task = new AdCacheSyncTask(activity, list);
			task.execute(new String[0]);
		}

		@Override
		public void onFailure(Throwable error, int cookie, String errorMsg) {
		}

		@Override
		public void onNoNetwork() {
		}

	}
