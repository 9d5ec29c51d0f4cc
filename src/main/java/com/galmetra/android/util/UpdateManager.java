/*
 * Runs the in-app update flow. onUpdateResult stores the result and posts to DialogHandler, which
 * calls showUpdateDialog. Confirming that dialog leads to showProgressDialog or showNotification
 * and then to startDownload, whose ApkDownloadTask reports back through ProgressHandler. The
 * package-private fields are state that these helper classes read and write. update_type 2 uses a
 * progress dialog that cannot be dismissed by touching outside it and finishes the activity when
 * closed; other types use a notification.
 */
package com.galmetra.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.ResultModel;

public class UpdateManager {
	ResultModel updateInfo;
	Activity activity;
	NotificationManager notificationManager;
	Notification notification;
	Dialog progressDialog;
	ProgressBar progressBar;
	PreferenceStore database;
	String downloadUrl;
	TextView progressText;
	// 下载进度百分比
	int progress;
	
	private boolean downloadFlag = false;
	private Thread downloadThread = null;
	/**
	 * Both handlers bind to the looper of the thread that constructs this object, so construction
	 * needs a thread with a Looper, normally the UI thread, for the views they touch.
	 */
	private Handler dialogHandler = new DialogHandler(this);
	Handler progressHandler = new ProgressHandler(this);
	// 下载apk的线程
	private Runnable downloadTask = new ApkDownloadTask(this);
	private TextView versionText;

	public UpdateManager(Activity activity) {
		this.activity = activity;
	}
	
	final void showUpdateDialog() {

		UpdateDialog dialog = new UpdateDialog(activity, R.style.normal_dialog);

		database = new PreferenceStore(activity);

		dialog.setUpdateInfo(updateInfo, new UpdateConfirmListener(this,dialog));

		dialog.setOnDismissListener(new UpdateDismissListener(this));

		// Dialogs for update_type 2 cannot be closed by touching outside them.
		if (Integer.valueOf(updateInfo.update_type) == 2) {
			dialog.setCanceledOnTouchOutside(false);
		} else {
			dialog.setCanceledOnTouchOutside(true);
		}
		dialog.show();
	}

	final void startDownload() {
		// Set before the thread starts, because ApkDownloadTask keeps reading only while it is
		// true.
		BaseApplication.debugEnabled = true;
		downloadThread = new Thread(downloadTask); // 下载apk
		downloadThread.start();
	}

	final void showNotification() {
		Intent notificationIntent = new Intent();
		@SuppressWarnings("deprecation")
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, 0);
		notificationManager = (NotificationManager) activity .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.galmetra_logo;
		notification.tickerText = "应用更新";
		// 设置通知展开时的内容和PendingIntent
		notification.contentView = new RemoteViews(activity.getPackageName(),R.layout.view_notification_update);
		notification.contentIntent = contentIntent;
		// 开始执行Notification
		notificationManager.notify(0, notification);
	}

	final void showProgressDialog() {
		progressDialog = new Dialog(activity, R.style.normal_dialog);
		View pview = LayoutInflater.from(activity).inflate(R.layout.dialog_update_notifition, null);
		progressBar = (ProgressBar) pview.findViewById(R.id.update_progress);
		progressText = (TextView)pview.findViewById(R.id.text_progress);
		
		versionText = (TextView) pview.findViewById(R.id.version);
		versionText.setText("" + updateInfo.version);
		
		progressDialog.setContentView(pview);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		// This listener also handles the dismissal that ApkDownloadTask performs when a type 2
		// download ends.
		progressDialog.setOnDismissListener(new ProgressDismissListener(this));
	}

	/**
	 * Can be called from any thread; the handler moves the dialog onto its own thread.
	 */
	public void onUpdateResult(ResultModel result) {
		updateInfo = result;
		dialogHandler.sendEmptyMessage(0);
	}

}
