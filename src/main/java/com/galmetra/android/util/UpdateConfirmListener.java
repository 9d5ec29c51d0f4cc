/*
 * Handles the confirm button of the update dialog. If an earlier download was marked done with
 * PAGE_LOAD_FINISHED and app_update.apk still exists, it installs that file. Otherwise it reads
 * UPDATE_URL and, when one is present, shows the progress dialog for update_type 2 or the
 * notification for other types before starting the download. manager.database must already be set,
 * which showUpdateDialog does.
 */
package com.galmetra.android.util;

import com.galmetra.android.R;
import com.galmetra.android.db.PreferenceStore;

import java.io.File;

class UpdateConfirmListener implements UpdateDialog.UpdateListener {
	final UpdateManager manager;
	private final UpdateDialog dialog;
	
	UpdateConfirmListener(UpdateManager manager, UpdateDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}
	
	@Override
	public void onConfirm() {
		dialog.dismiss();
		// 读取存储器查看是否下载过了安装包
		File file = new File(StorageUtils.getCacheDirectory(manager.activity), "app_update.apk");
		if (manager.database.getBoolean("PAGE_LOAD_FINISHED", false) && file.exists()) {
			// 安装
			AppUtils.installApk(manager.activity);
		} else {
			// 下载
			manager.database = new PreferenceStore(manager.activity);
			manager.downloadUrl = manager.database.getString("UPDATE_URL");
			if (manager.downloadUrl == null || "".equals(manager.downloadUrl)) {
				// With an empty or missing URL only install_invalid is shown, and no download
				// starts.
				ToastUtil.showToast(manager.activity, R.string.install_invalid);
			} else {
				if (Integer.valueOf(manager.updateInfo.update_type) == 2) {
					manager.showProgressDialog();
				} else {
					manager.showNotification();
				}
				manager.startDownload();
			}
		}
	}
}
