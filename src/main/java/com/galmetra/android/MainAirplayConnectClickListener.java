/*
 * Connects to the AirPlay device whose key equals the trimmed host text, which
 * MainHostItemClickListener sets from a host's serveIp. On a match it clears hostSelected, opens
 * AirplayActivity for the device and stops the AirplayClient. With no devices or no match, the
 * click does nothing.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.util.AirplayClient;

import java.util.HashMap;

class MainAirplayConnectClickListener implements View.OnClickListener {

	final MainActivity activity;
	MainAirplayConnectClickListener(MainActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {

		HashMap<String, AirplayClient.DeviceInfo> devices = AirplayClient.getInstance(
			activity
		).getDevices();
		if (devices.size() > 0) {
			AirplayClient.DeviceInfo info = devices.get(activity.hostText.getText()
				.toString()
				.trim());
			if (info != null) {
				activity.hostSelected = false;
				AirplayActivity.start(activity, info);
				AirplayClient.getInstance(activity).stop();
			}
		}

	}

}
