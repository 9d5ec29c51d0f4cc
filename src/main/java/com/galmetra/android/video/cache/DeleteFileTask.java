/*
 * AsyncTask that deletes a download's folder through StorageUtils off the main thread. The path
 * comes from the constructor, the execute params are ignored, and an empty path is skipped.
 */
package com.galmetra.android.video.cache;

import android.os.AsyncTask;
import android.util.Log;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.StorageUtils;

class DeleteFileTask extends AsyncTask<String, Integer, String> {
	final CacheManager manager;

	DeleteFileTask(CacheManager _manager, String pathFile) {
		manager = _manager;
		this.pathFile = pathFile;
	}

	private final String pathFile;

	@Override
	protected String doInBackground(String... params) {
		if(!AppUtils.isEmpty(pathFile)) {
			Log.i("deleteDownload", "deleteDownload pathFile=" + pathFile);
			StorageUtils.deleteDownloadDir(pathFile);
		}
		return null;
	}

}
