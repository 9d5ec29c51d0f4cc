/*
 * Downloads the file at the manager's downloadUrl into the cache directory as app_update.apk, on
 * whatever thread runs it. It writes the percentage into manager.progress and reports through
 * manager.progressHandler with codes: 1 for progress, 2 when the stream ends and 3 on a URL or I/O
 * failure. The copy loop goes on only while BaseApplication.debugEnabled stays true, so clearing
 * that flag elsewhere stops the download.
 */
package com.galmetra.android.util;

import android.app.Activity;

import com.galmetra.android.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable {
	final UpdateManager manager;
	
	ApkDownloadTask(UpdateManager manager) {
        this.manager = manager;
	}
	@Override
	public void run() {
		String cacheDir = StorageUtils.getCacheDirectory(manager.activity);
		URL url;
		try {
			url = new URL(manager.downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();

			File file = new File(cacheDir);
			if (!file.exists()) {
				file.mkdir();
			}
			// Any file left by an earlier run is deleted so the download starts from a fresh empty
			// file.
			File apkFile = new File(cacheDir, "app_update.apk");
			
			if (apkFile.exists()) {
				apkFile.delete();
			}
			
			try {
				apkFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}

			FileOutputStream fos = new FileOutputStream(apkFile);
			
			int count = 0;
			byte buf[] = new byte[1024];
			
			long date=System.currentTimeMillis();
			long lastRecordMilTime = System.currentTimeMillis();
			do {
				int numread = is.read(buf);
				// Progress is bytes received over the Content-Length header, so 512000 of 1024000
				// bytes gives 50.
				count += numread;
				// 计算进度条位置
				manager.progress = (int) (((float) count / length) * 100);
				
				// 更新进度
				if (System.currentTimeMillis() - lastRecordMilTime > 1000) {
	                manager.progressHandler.sendEmptyMessage(1);// 更新进度显示
	                lastRecordMilTime = System.currentTimeMillis();
	            }
				
				if (numread <= 0) {
					// 下载完成通知安装
					manager.progressHandler.sendEmptyMessage(2);
					
					// Clearing the flag also makes the loop condition false, and for update_type 2
					// the dialog is dismissed and the host Activity finished.
					BaseApplication.debugEnabled = false;
					if (Integer.valueOf(manager.updateInfo.update_type) == 2) {
						manager.progressDialog.dismiss();
						if (manager.activity instanceof Activity) {
							((Activity) manager.activity).finish();
						}
					}
					// 下载完成
					break;
				}
				fos.write(buf, 0, numread);
			} while (BaseApplication.debugEnabled);// 点击取消就停止下载.
			
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Each failure type sends code 3, which the handler turns into cleanup and a toast.
			manager.progressHandler.sendEmptyMessage(3);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			manager.progressHandler.sendEmptyMessage(3);
		} catch (IOException e) {
			e.printStackTrace();
			manager.progressHandler.sendEmptyMessage(3);
		}
	}
}
