/*
 * Turns the download task's codes into UI work. Code 1 shows progress in the dialog bar and text
 * for update_type 2, otherwise in the notification. Code 2 cancels notifications for update_type
 * 1, sets PAGE_LOAD_FINISHED when a database exists, and starts the install. Code 3 clears the
 * download flag, closes the dialog or notifications, and shows a toast.
 */
package com.galmetra.android.util;

import android.os.Handler;
import android.os.Message;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;

class ProgressHandler extends Handler {
	
	final UpdateManager manager;
	
	ProgressHandler(UpdateManager manager) {
		this.manager = manager;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 更新进度条
			if (Integer.valueOf(manager.updateInfo.update_type) == 2) {
				manager.progressBar.setProgress(manager.progress);
				manager.progressText.setText(manager.progress+"%");
			} else {
				manager.notification.contentView.setTextViewText(R.id.notification_text, "进度" + manager.progress + "%");
				manager.notification.contentView.setProgressBar(R.id.notification_progress,100, manager.progress, false);
				// Reusing notification id 0 makes each update replace the same entry.
				manager.notificationManager.notify(0, manager.notification);

			}
			break;
		case 2:// 下载完安装
			if (Integer.valueOf(manager.updateInfo.update_type) == 1) {
				manager.notificationManager.cancelAll();
			}
			
			if (manager.database != null) {
				// 修改标志
				manager.database.putBoolean2("PAGE_LOAD_FINISHED", true);
			}
			
			AppUtils.installApk(manager.activity);
			break;
		case 3:// 下载失败
			BaseApplication.debugEnabled = false;
			if (Integer.valueOf(manager.updateInfo.update_type) == 2) {
				manager.progressDialog.dismiss();
			} else {
				manager.notificationManager.cancelAll();
			}
			ToastUtil.showToast(manager.activity, "下载失败");
			break;
		}
	}
}
