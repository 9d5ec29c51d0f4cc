/*
 * Handles the reply to the server check that DownloadManager.startDownloadService sends for types
 * 1 and 32. A non-empty reply starts DownloadService with the type, the server's current_time and
 * the model as JSON. A failure sets the row's download_type to 64, shows the no_network toast and
 * refreshes the main view if one exists.
 */
package com.galmetra.android.download;

import android.content.Intent;

import com.google.gson.Gson;
import com.galmetra.android.MainActivity;
import com.galmetra.android.R;
import com.galmetra.android.model.CheckModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

import java.util.List;

class CheckCallback implements DataRequest.ListCallback<CheckModel> {

	private final int type;
	private final CommonModel model;
	final DownloadManager downloadManager;

	CheckCallback(DownloadManager downloadManager, int type, CommonModel model) {
		this.downloadManager = downloadManager;
		this.type = type;
		this.model = model;
	}

	@Override
	public void onSuccessList(List<CheckModel> list) {
		// An empty list starts nothing, so the row keeps the download_type 4 written before the
		// request.
		if (list.size() > 0) {
			Intent intent = new Intent(DownloadManager.context, DownloadService.class);
			Gson gson = new Gson();
			intent.putExtra("type", type);
			intent.putExtra("current_time", list.get(0).current_time);
			intent.putExtra("info", gson.toJson(model));
			DownloadManager.context.startService(intent);
		}
	}

	@Override
	public void onFailure(Throwable error, int statusCode, String message) {
		DownloadManager.getInstance().updateDownloadType(model, 64);
		ToastUtil.showToast(DownloadManager.context, R.string.no_network);
		if (MainActivity.instance != null) {
			MainActivity.instance.refreshCurrentView();
		}
	}

	@Override
	public void onNoNetwork() {
	}
}
