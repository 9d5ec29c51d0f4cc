/*
 * Runs work posted to the download service, taking the CommonModel from msg.obj: what 0 installs
 * the package and what 1 starts an ApkDownloadTask2 for it. Other codes do nothing.
 */
package com.galmetra.android.download;

import android.os.Handler;
import android.os.Message;

import com.galmetra.android.R;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ApkDownloadTask2;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

class DownloadHandler extends Handler {
	final DownloadService service;

	DownloadHandler(DownloadService downloadService) {
		service = downloadService;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.handleMessage(msg);
		// The cast requires every message to carry a CommonModel in obj.
		CommonModel download = (CommonModel) msg.obj;
		switch (msg.what) {
		case 0:
			// An install failure is caught and shown as the install_fail toast, so the handler
			// keeps running.
			try {
				AppUtils.installApk(service.getApplicationContext(), download);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(service.getApplicationContext(), R.string.install_fail);
			}
			break;
		case 1:
			new ApkDownloadTask2(service.getApplicationContext(), download, true).execute();
			break;
		default:
			break;
		}
	}
}
