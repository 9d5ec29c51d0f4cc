/*
 * Reacts to package install and removal broadcasts by updating the download record for that
 * package, then reloads the application's cached list and asks the game detail view, if one
 * exists, to refresh.
 */
package com.galmetra.android.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.listener.Action;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.DetailGameView;

/**
 * 应用安装广播接收器
 * 
 */
public class AppInstalledReceiver extends BroadcastReceiver {

	private Action detailCallback;

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			// Read on every broadcast, so a detail view created after this receiver is still
			// reached.
			detailCallback = DetailGameView.instance;
			// The data string has the form "package:com.example.app", and the substring after the
			// first colon is the bare package name.
			String packageName = intent.getDataString();
			packageName = packageName.substring(
					packageName.indexOf(':') + 1);
			
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				DownloadManager.getInstance().cancelDownload(packageName);
			} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				DownloadManager.getInstance().removeDownloadRecord(packageName);
			}
			
			BaseApplication.cachedList = AppUtils.loadCachedList(context);
			
			if (detailCallback != null)
				detailCallback.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
