/*
 * Handler for UpdateManager: message 0, sent by onUpdateResult, shows the update dialog on the
 * looper of the thread that created the manager.
 */
package com.galmetra.android.util;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {

	final UpdateManager manager;
	
	DialogHandler(UpdateManager manager) {
		this.manager = manager;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			manager.showUpdateDialog();// 弹出提示更新对话框
			break;
		}
	}
}
