/*
 * Click handler for one game row's progress, download, install and open buttons. On a click it
 * reads the row's GameAdapter.GameViewHolder from the clicked view's tag and checks three things
 * in order: whether the package is already in BaseApplication.cachedList, whether AppUtils holds a
 * download record for the row's model, and what state that record is in. It then asks
 * DownloadManager to add, pause or queue the download, or it installs or launches the app.
 * setButtonState shows the matching button set and the label text. The Wi-Fi preferences are read
 * from PreferenceStore on every click.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;
import com.galmetra.android.custom.MyRoundProgressBar;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

import java.io.File;

public class DownloadButtonListener implements View.OnClickListener {

	private Context context;
	public BaseAdapter adapter;
	
	/**
	 * Bound to the Looper of the thread that builds the listener; it only posts
	 * ContinueTextRunnable.
	 */
	private Handler handler;
	/**
	 * Only the WIFI_DOWNLOAD and IS_WIFI booleans are read, once per click.
	 */
	private PreferenceStore preferences;
	
	private MyRoundProgressBar progressBar;
	private ImageView downloadButton;
	private ImageView installButton;
	private ImageView openButton;

	public DownloadButtonListener(Context context, BaseAdapter adapter,
			View convertView) {
		
		this.context = context;
		this.adapter = adapter;
		
		handler = new Handler();
		
		preferences = new PreferenceStore(this.context);
		
		progressBar = (MyRoundProgressBar) convertView.findViewById(R.id.game_btn_progress);
		downloadButton = (ImageView) convertView.findViewById(R.id.game_btn_download);
		installButton = (ImageView) convertView.findViewById(R.id.game_btn_install);
		openButton = (ImageView) convertView.findViewById(R.id.game_btn_open);
		
		// A layout that lacks one of these views simply leaves it unregistered, so onClick never
		// sees that id.
		if(progressBar != null)
			progressBar.setOnClickListener(this);
		
		if(downloadButton != null)
			downloadButton.setOnClickListener(this);
		
		if(installButton != null)
			installButton.setOnClickListener(this);
		
		if(openButton != null)
			openButton.setOnClickListener(this);
	}

	// 根据下载状态切换按钮的显示
	private void setButtonState(int state, View download, View progress,
			View open, View install, View statusButton, View extLayout) {
		// Every view is hidden first, so only the set chosen below is visible. Without this, a
		// recycled row would keep the buttons of its previous state.
		progress.setVisibility(View.GONE);
		download.setVisibility(View.GONE);
		install.setVisibility(View.GONE);
		extLayout.setVisibility(View.GONE);
		statusButton.setVisibility(View.GONE);
		open.setVisibility(View.GONE);

		// Each state value is a single bit. For example, 2 and 4 show the status button with the
		// play drawable over the progress bar, while 1 and 8/32/64 use the progressbar drawable.
		// Any unlisted value, such as 16, falls to default and shows only the progress bar.
		switch (state) {
		case 1:
			statusButton.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
			statusButton.setVisibility(View.VISIBLE);
			
			progress.setVisibility(View.VISIBLE);
			
			break;
		case 2:
		case 4:
			statusButton.setBackgroundResource(R.drawable.game_btn_play_nor);
			statusButton.setVisibility(View.VISIBLE);
			
			progress.setVisibility(View.VISIBLE);
			
			break;
		case 8:
		case 32:
		case 64:
			statusButton.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
			statusButton.setVisibility(View.VISIBLE);
			
			progress.setVisibility(View.VISIBLE);
			break;
		case 128:
			extLayout.setVisibility(View.VISIBLE);
			break;
		case 256:
			install.setVisibility(View.VISIBLE);

			break;
		case 512:
			open.setVisibility(View.VISIBLE);
			break;
		default:
			progress.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The holder in the view tag is set by GameAdapter.getItemView on each bind, so it always
	 * refers to the model currently shown in that row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_btn_progress:
		case R.id.game_btn_download:
		case R.id.game_btn_install:
		case R.id.game_btn_open:
			
			final GameAdapter.GameViewHolder holder = (GameAdapter.GameViewHolder) v.getTag();
			final CommonModel model = holder.model;
			// An installed package takes priority over any download record. A null launch intent
			// means nothing is started and no toast is shown. Only an exception from the launch
			// leads to the 打开失败 toast.
			if (BaseApplication.cachedList.contains(model.pack_name)) {
				holder.actionText.setText("打开");
				setButtonState(512, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
				try {
					Intent intent = context.getPackageManager().getLaunchIntentForPackage(model.pack_name);
					if(intent != null)
						context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "打开失败");
				}
				return;
			}
			
			// A null result means no download record exists for this model, so the click starts a
			// fresh download.
			final CommonModel downloadModel = AppUtils.getDownloadModel(model);

			if (downloadModel == null) {
				if (AppUtils.isNetworkAvailable(context)) {
					// Both keys have defaults: WIFI_DOWNLOAD is true and IS_WIFI is false, so with
					// nothing stored the download is refused with wifi_notif2. If WIFI_DOWNLOAD is
					// false and IS_WIFI is false, wifi_notif1 is shown as a warning and the
					// download still starts.
					if (preferences.getBoolean("WIFI_DOWNLOAD", true) && !preferences.getBoolean("IS_WIFI", false)) {
						ToastUtil.showToast(context, R.string.wifi_notif2);
						return;
					}
					
					if(!preferences.getBoolean("IS_WIFI", false)){
						ToastUtil.showToast(context, R.string.wifi_notif1);
					}
					
					// The row shows 0% before addDownload is called, so the label changes at once
					// instead of waiting for the first progress callback.
					setButtonState(1, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
					holder.actionText.setText("0%");
					holder.progressBar.setProgress(0);
					
					DownloadManager.getInstance().addDownload(model);
				} else {
					ToastUtil.showToast(context, R.string.no_network);
				}
			}else{
				int s = downloadModel.info.state;
				// These states act on local data only (pause, install, open), so they skip both
				// the network check and the Wi-Fi rules. States 1, 8, 32, 64 and unknown values
				// need the network and go through the same Wi-Fi checks as a new download.
				boolean offlineAction = s == 2 || s == 4 || s == 128 || s == 256 || s == 512;
				if (offlineAction || AppUtils.isNetworkAvailable(context)) {
					if (!offlineAction && preferences.getBoolean("WIFI_DOWNLOAD", true) && !preferences.getBoolean("IS_WIFI", false)) {
						ToastUtil.showToast(context, R.string.wifi_notif2);
						return;
					}
					
					if(!offlineAction && !preferences.getBoolean("IS_WIFI", false)){
						ToastUtil.showToast(context, R.string.wifi_notif1);
					}
					
					// The raw state picks the buttons first; the branches below may override this,
					// for example switching to 128 for an existing zip file or back to 1 when
					// install or launch fails.
					setButtonState(downloadModel.info.state, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
					switch (downloadModel.info.state) {
					case 1:
						holder.progressBar.setProgress(downloadModel.info.progress);
						holder.actionText.setText(
								downloadModel.info.progress + "%");
						
						DownloadManager.getInstance().addDownload(model);
						break;
					case 2:
					case 4:
						// pauseDownload is called right away, but the 继续 label is set 200 ms later
						// on the handler's thread.
						handler.postDelayed(new ContinueTextRunnable(this, holder), 200);
						
						DownloadManager.getInstance().pauseDownload(model);
						break;
					case 8:
					case 32:
					case 64:
						holder.actionText.setText(
								downloadModel.info.progress + "%");
						
						// These states resume through queueDownload, and the label shows the last
						// stored progress, for example 40%.
						DownloadManager.getInstance().queueDownload(model);
						break;
						
					case 128:
					case 256:
						holder.actionText.setText("安装");
						// A zip download whose file exists on disk switches the row to the
						// state-128 layout before installApk is attempted.
						if (downloadModel.file_ext.equals("zip")) {
							File file = new File(downloadModel.info.filePath);
							if (file.exists()
									&& file.isFile()) {
								setButtonState(128, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
							}
						}
						try {
							boolean result = AppUtils.installApk(context,
									downloadModel);
							// A false result is treated as a missing file: the download restarts
							// from 0% and file_not_exist is shown. An exception only shows
							// install_fail and leaves the buttons as already set.
							if (!result) {
								DownloadManager.getInstance().addDownload(
										model);
								setButtonState(1, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
								holder.progressBar.setProgress(0);
								holder.actionText.setText("0%");
								
								ToastUtil.showToast(context, R.string.file_not_exist);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(context, R.string.install_fail);
						}
						break;
					case 512:
						holder.actionText.setText("打开");
						try {
							// If launching throws, the package is treated as missing, and the row
							// restarts the download from 0%.
							Intent intent = context.getPackageManager().getLaunchIntentForPackage(downloadModel.pack_name);
							if(intent != null)
								context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(context, R.string.file_not_exist);
							
							setButtonState(1, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
							holder.progressBar.setProgress(0);
							holder.actionText.setText("0%");
							
							DownloadManager.getInstance().addDownload(model);
						}
						break;
					// Any state without its own case, for example 16, restarts the download and
					// resets the bar and label to 0%.
					default:
						holder.progressBar.setProgress(0);
						holder.actionText.setText("0%");
						
						DownloadManager.getInstance().addDownload(model);
						break;
					}
				} else {
					// Reached only when the state needs the network and none is available.
					ToastUtil.showToast(context, R.string.no_network);
				}
			}
			break;
		}
	}
}
