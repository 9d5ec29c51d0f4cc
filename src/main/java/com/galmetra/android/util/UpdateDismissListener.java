/*
 * When the update dialog closes for update_type 2, finishes the activity only while
 * BaseApplication.debugEnabled is false, so it stays open once a download has started.
 */
package com.galmetra.android.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.galmetra.android.BaseApplication;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
	final UpdateManager manager;
	
	UpdateDismissListener(UpdateManager manager) {
		this.manager = manager;
	}
	
	@SuppressWarnings("unused")
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (Integer.valueOf(manager.updateInfo.update_type) == 2) {
			if (!BaseApplication.debugEnabled) {
				if (manager.activity instanceof Activity) {
					BaseApplication.debugEnabled = false;
					((Activity) manager.activity).finish();
				}
			}
		}
	}
}
