/*
 * Checks the device database record from the server. The first entry becomes devicesDb, and
 * showMessage gets its url when its create_time is newer than deviceCreateTime or the glass count
 * is 0. Its create_time is then saved under DEVICE_DATABASE_CREATE_TIME whether or not the message
 * was shown. An empty list returns early, and failure or no network does nothing.
 */
package com.galmetra.android;

import com.galmetra.android.db.GlassDbManager;
import com.galmetra.android.model.DevicesDBModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class MainDeviceListListener implements DataRequest.ListCallback<DevicesDBModel> {

	final MainActivity activity;

	MainDeviceListListener(MainActivity parent) {
		activity = parent;
	}

	@Override
	public void onFailure(Throwable error, int code, String message) {
	}

	@Override
	public void onNoNetwork() {
	}

	@Override
	public void onSuccessList(List<DevicesDBModel> result) {
		if (result.isEmpty())
			return;
		activity.devicesDb = result.get(0);

		GlassDbManager.getInstance().initialize();
		int glassCount = GlassDbManager.getInstance().getGlassCount();

		if (activity.devicesDb.create_time > activity.deviceCreateTime || glassCount == 0) {
			activity.showMessage(activity.devicesDb.url);
		}
		activity.appPrefs.putLong("DEVICE_DATABASE_CREATE_TIME", activity.devicesDb.create_time);
	}

}
