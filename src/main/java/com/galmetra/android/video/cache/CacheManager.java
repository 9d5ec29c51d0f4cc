/*
 * Process-wide entry point that turns a user's download action into a stored state code plus a
 * start request to MovieCacheService. Each action first writes the code for the movie's video_id
 * through MovieCacheDao. It then sends that code and the movie, serialized with Gson, to the
 * service. Deletion instead sends 8, the pause code, then removes the row and deletes the folder
 * on a background task.
 */
package com.galmetra.android.video.cache;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.galmetra.android.model.MovieModel;

public class CacheManager {
	private CacheManager() {}

	/**
	 * The context is replaced on every call, even when the instance already exists, so later DAO
	 * and service calls use whichever context was passed last.
	 */
	public static synchronized CacheManager getInstance(Context _context) {
		context = _context;
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
	
	private static Context context;
	private static CacheManager instance;

	public void startDownload(MovieModel model) {
		MovieCacheDao.getInstance(context).updateDownloadState(model.video_id, 1);
		sendState(model, 1);
	}

	protected void sendState(MovieModel model, int downloadState) {
		Intent intent = new Intent(context, MovieCacheService.class);
		intent.putExtra("state", downloadState);
		intent.putExtra("model", new Gson().toJson(model));
		context.startService(intent);
	}

	public void pauseDownload(MovieModel model) {
		MovieCacheDao.getInstance(context).updateDownloadState(model.video_id, 8);
		sendState(model, 8);
	}

	public void cancelDownload(MovieModel model) {
		MovieCacheDao.getInstance(context).updateDownloadState(model.video_id, 32);
		sendState(model, 32);
	}

	public void deleteDownload(MovieModel model) {
		sendState(model, 8);
		String pathFile = model.cacheModel.downloadPath;
		MovieCacheDao.getInstance(context).deleteByVideoId(model.video_id);
		new DeleteFileTask(this, pathFile).execute();
	}
}
