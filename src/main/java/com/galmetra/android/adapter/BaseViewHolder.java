/*
 * Wires the download, progress, install and open buttons of an app row to one click handler that
 * moves the app through download, pause, resume, install and launch. On a click it reads the row's
 * CommonAdapter.ViewHolder from the view's tag and first checks BaseApplication.cachedList for an
 * installed package. Otherwise it looks up a stored download record through
 * AppUtils.getDownloadModel and branches on its DownloadType. Starting or resuming a download is
 * gated on network availability and on the WIFI_DOWNLOAD and IS_WIFI preferences. Each branch
 * calls changeStatus to pick which buttons are visible and passes the work to the DownloadManager.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;
import com.galmetra.android.custom.MyRoundProgressBar;
import com.galmetra.android.db.SharedPreferencesUtil;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.util.AppUtils;

import java.io.File;

public class BaseViewHolder implements View.OnClickListener {
	/**
	 * Receives every start, pause and continue request made from this holder.
	 */
	private DownloadManager mManager;
	private Context mContext;
	public BaseAdapter mAdapter;
	/**
	 * Created on the thread that builds the holder; used only to set the "继续" label after a delay.
	 */
	private Handler mHandler;

	private MyRoundProgressBar game_btn_progress;
	private ImageView game_btn_download, game_btn_install, game_btn_open;
	private SharedPreferencesUtil spu;

	public BaseViewHolder(Context mContext, BaseAdapter mAdapter, View v) {
		this.mContext = mContext;
		this.mAdapter = mAdapter;
		this.mHandler = new Handler();
		mManager = DownloadManager.get();
		spu = new SharedPreferencesUtil(mContext);
		game_btn_progress = (MyRoundProgressBar) v
				.findViewById(R.id.game_btn_progress);
		game_btn_download = (ImageView) v.findViewById(R.id.game_btn_download);
		game_btn_install = (ImageView) v.findViewById(R.id.game_btn_install);
		game_btn_open = (ImageView) v.findViewById(R.id.game_btn_open);
		// Any of the four buttons may be absent from a row's layout, so a listener is set only on
		// the views that were found.
		if (null != game_btn_progress)
			game_btn_progress.setOnClickListener(this);
		if (null != game_btn_download)
			game_btn_download.setOnClickListener(this);
		if (null != game_btn_install)
			game_btn_install.setOnClickListener(this);
		if (null != game_btn_open)
			game_btn_open.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_btn_progress:
		case R.id.game_btn_download:
		case R.id.game_btn_install:
		case R.id.game_btn_open: // 打开
			// Each of the four buttons must carry the row's CommonAdapter.ViewHolder as its tag,
			// with commonModel set.
			final CommonAdapter.ViewHolder viewHolder = (CommonAdapter.ViewHolder) v
					.getTag();
			final CommonModel cm = viewHolder.commonModel;
			// An installed package takes priority over any download record: the row switches to
			// the open state and the app is launched without consulting the DownloadManager.
			if (BaseApplication.cachedList.contains(cm.pack_name)) {// 已经安装
				viewHolder.game_txt.setText("打开");
				changeStatus(512, viewHolder.game_btn_download,
						viewHolder.game_btn_progress, viewHolder.game_btn_open,
						viewHolder.game_btn_install,
						viewHolder.game_btn_status,
						viewHolder.game_ext_layout);
				try {
					Intent i = mContext.getPackageManager()
							.getLaunchIntentForPackage(cm.pack_name);
					// getLaunchIntentForPackage returns null for a package with no launcher entry;
					// then nothing starts and no message is shown.
					if (i != null) {
						mContext.startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "打开失败", 0).show();
				}
				break;
			}
			// A null result means there is no download record for this model, so a fresh download
			// is started.
			CommonModel mCommonModel = AppUtils.getDownloadModel(cm); // 判断是否存在
			if (mCommonModel == null) {// 不存在
				if (AppUtils.isNetworkAvailable(mContext)) {// 联网
					// Example: with WIFI_DOWNLOAD true (the default) and IS_WIFI false, only
					// wifi_notif2 is shown and nothing starts.
					if (spu.getBooleanData("WIFI_DOWNLOAD", true)) {// 有设置WIFI才下载提醒
						if (!spu.getBooleanData("IS_WIFI", false)) {
							ToastUtil.showToast(mContext, R.string.wifi_notif2);
							break;// WIFI模式没开,不执行下载
						}
					}
					// Reached only when WIFI_DOWNLOAD is false or IS_WIFI is true, so here IS_WIFI
					// false means the download goes ahead after a wifi_notif1 notice.
					if (!spu.getBooleanData("IS_WIFI", false)) {
						ToastUtil.showToast(mContext, R.string.wifi_notif1);
					}
					// The row is shown as downloading at 0% before the manager starts, so the
					// label does not wait for the first progress update.
					changeStatus(1, viewHolder.game_btn_download,
							viewHolder.game_btn_progress,
							viewHolder.game_btn_open,
							viewHolder.game_btn_install,
							viewHolder.game_btn_status,
							viewHolder.game_ext_layout);
					viewHolder.game_txt.setText("0%");
					viewHolder.game_btn_progress
							.setProgress(0);
					mManager.start(cm);
				} else {
					ToastUtil.showToast(mContext, R.string.no_network);
				}
			} else {// 存在
				// The types in local skip both the network check and the Wi-Fi rules; every other
				// type needs a connection and passes the same preference gate as a fresh download.
				int t = mCommonModel.info.DownloadType;
				// Pause, install and open need no network.
				boolean local = t == 2 || t == 4 || t == 128 || t == 256 || t == 512;
				if (local || AppUtils.isNetworkAvailable(mContext)) {// 联网
					if (!local && spu.getBooleanData("WIFI_DOWNLOAD", true)) {// 有设置WIFI才下载提醒
						if (!spu.getBooleanData("IS_WIFI", false)) {
							ToastUtil.showToast(mContext, R.string.wifi_notif2);
							break;// WIFI模式没开,不执行下载
						}
					}
					if (!local && !spu.getBooleanData("IS_WIFI", false)) {
						ToastUtil.showToast(mContext, R.string.wifi_notif1);
					}
					// 更新状态
					changeStatus(mCommonModel.info.DownloadType,
							viewHolder.game_btn_download,
							viewHolder.game_btn_progress,
							viewHolder.game_btn_open,
							viewHolder.game_btn_install,
							viewHolder.game_btn_status,
							viewHolder.game_ext_layout);
					switch (mCommonModel.info.DownloadType) {
					case 1:
						viewHolder.game_txt.setText(mCommonModel.info.Progress
								+ "%");
						viewHolder.game_btn_progress
								.setProgress(mCommonModel.info.Progress);
						mManager.start(cm);
						break;
					case 2:
					case 4:
						// The label change is posted 200 ms later on mHandler, while pause is
						// called straight away.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								viewHolder.game_txt.setText("继续");
							}
						}, 200);
						mManager.pause(cm);
						break;
					case 8:
					case 32:
					case 64:
						viewHolder.game_txt.setText(mCommonModel.info.Progress
								+ "%");
						mManager.continued(cm);
						break;
					case 128:
					case 256:
						viewHolder.game_txt.setText("安装");
						// For a zip package whose file at info.PathFile exists, the row switches
						// to the extract button, so a type 256 record shows extract instead of
						// install; installApk is still called for every file type.
						if (mCommonModel.file_ext.equals("zip")) {
							File mUnExtractFile = new File(
									mCommonModel.info.PathFile);
							if (mUnExtractFile.exists()
									&& mUnExtractFile.isFile()) {
								// 改变按钮为安装包处理中
								changeStatus(
										128,
										viewHolder.game_btn_download,
										viewHolder.game_btn_progress,
										viewHolder.game_btn_open,
										viewHolder.game_btn_install,
										viewHolder.game_btn_status,
										viewHolder.game_ext_layout);
							}
						}
						try {
							AppUtils.installApk(mContext, mCommonModel);
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception from installApk is reported with install_fail, and the
							// buttons stay as set above.
							ToastUtil.showToast(mContext, R.string.install_fail);
						}
						break;
					case 512: // 已安装
						viewHolder.game_txt.setText("打开");
						try {
							// This launch uses the record's PkgName, while the installed check
							// above uses cm.pack_name.
							Intent i = mContext.getPackageManager()
									.getLaunchIntentForPackage(
											mCommonModel.info.PkgName);
							if (i != null) {
								mContext.startActivity(i);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mContext, "打开失败", 0).show();
						}
						break;
					// Any type not listed restarts the download from 0% through start.
					default:
						viewHolder.game_txt.setText("0%");
						viewHolder.game_btn_progress
								.setProgress(0);
						mManager.start(cm);
						break;
					}
				} else {
					ToastUtil.showToast(mContext, R.string.no_network);
				}
			}
			break;
		}
	}

	/**
	 * 改变按钮背景和显示状态
	 */
	private void changeStatus(int state, View btnDownload, View btnDownloading,
			View btnOpen, View btnInstall, View btnStatus, View btnExtract) {
		// Every button is hidden first, so only the ones named by state are visible afterwards.
		// For example, state 256 leaves only btnInstall visible, and an unlisted state leaves only
		// btnDownloading.
		btnDownloading.setVisibility(View.GONE);
		btnDownload.setVisibility(View.GONE);
		btnInstall.setVisibility(View.GONE);
		btnExtract.setVisibility(View.GONE);
		btnStatus.setVisibility(View.GONE);
		btnOpen.setVisibility(View.GONE);
		switch (state) {
		// States 1, 8, 32 and 64 use the progress-bar background; only 2 and 4 switch to the play
		// drawable.
		case 1:
			btnStatus.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
			btnStatus.setVisibility(View.VISIBLE);
			btnDownloading.setVisibility(View.VISIBLE);
			break;
		case 2:
		case 4:
			btnStatus.setBackgroundResource(R.drawable.game_btn_play_nor);
			btnStatus.setVisibility(View.VISIBLE);
			btnDownloading.setVisibility(View.VISIBLE);
			break;
		case 8:
		case 32:
		case 64:
			btnStatus.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
			btnStatus.setVisibility(View.VISIBLE);
			btnDownloading.setVisibility(View.VISIBLE);
			break;
		case 128:
			btnExtract.setVisibility(View.VISIBLE);
			break;
		case 256:
			btnInstall.setVisibility(View.VISIBLE);
			break;
		case 512: // 已安装
			btnOpen.setVisibility(View.VISIBLE);
			break;
		default:
			btnDownloading.setVisibility(View.VISIBLE);
			break;
		}
	}

}
