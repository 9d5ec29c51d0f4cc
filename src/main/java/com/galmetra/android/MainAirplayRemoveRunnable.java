/*
 * Tears down AirPlay screens: it refreshes a live AirplayActivity with false and closes a live
 * VideoNativePlayerActivity. If either existed, it shows a disconnect dialog whose sure button
 * dismisses it. The dialog is stored in the activity's popupDialog, and a new one is built only
 * when none exists or the current one is not showing, so repeated runs do not stack dialogs.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galmetra.android.util.AppUtils;

class MainAirplayRemoveRunnable implements Runnable {

	final MainActivity activity;

	MainAirplayRemoveRunnable(MainActivity parent) {
		activity = parent;
	}

	@Override
	public void run() {
		boolean connectClosed = false;
		AppUtils.log("yxh", "yxh RemoveServer3");
		if (AirplayActivity.instance != null) {
			AppUtils.log("yxh", "yxh RemoveServer4");
			AirplayActivity.instance.refreshFragments(false);
			connectClosed = true;
		}

		AppUtils.log("yxh", "yxh RemoveServer5");
		if (VideoNativePlayerActivity.instance != null) {
			AppUtils.log("yxh", "yxh RemoveServer6");
			VideoNativePlayerActivity.instance.closePlayer();
			connectClosed = true;
		}

		// With neither screen open, no dialog is shown; only the log lines are written.
		if (connectClosed) {
			AppUtils.log("yxh", "yxh RemoveServer8");

			if (activity.popupDialog == null
				|| !activity.popupDialog.isShowing()) {
				View contentView = LayoutInflater.from(
					activity
				)
					.inflate(
						R.layout.dialog_airplay_disconnect,
						null
					);
				Button button = (Button) contentView
					.findViewById(R.id.sure);

				activity.popupDialog = new Dialog(activity,
					R.style.normal_dialog
				);
				activity.popupDialog.setContentView(contentView);
				activity.popupDialog.show();

				button.setOnClickListener(new MainAirplayDisconnectClickListener(this));
			}
		}
	}
}
