/*
 * Drives download state changes for a video. Each action first writes the new download_state code
 * through the shared MovieCacheDBHelper, then sends that code and the model, as Gson JSON, to
 * MovieCacheService in an Intent. Deletion instead sends code 8, removes the row and deletes the
 * local file in a background AsyncTask.
 */
package com.galmetra.android.video.cache;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.CommonUtils;
import com.galmetra.android.util.DownloadPathUtils;

public class MovieCacheManager {

	private static MovieCacheManager instance;
	/**
	 * Overwritten by every getInstance call, so later actions use the Context supplied most
	 * recently.
	 */
	private static Context mContext;
	
	private MovieCacheManager() {
		
	}
	
	public synchronized static MovieCacheManager getInstance(Context context) {
		mContext = context;
		if(instance == null) {
			instance = new MovieCacheManager();
		}
		return instance;
	}
	
    /**
     * 开始下载视频
     * @param movieModel
     */
    public void startDownload(MovieModel movieModel) {
    	MovieCacheDBHelper.open(mContext).updateDownloadStatus(movieModel.video_id, 1);
        startService(movieModel, 1);
    }
	
    /**
     * 暂停视频下载
     * @param movieModel
     */
    public void pauseDownload(MovieModel movieModel) { 
    	MovieCacheDBHelper.open(mContext).updateDownloadStatus(movieModel.video_id, 8);
        startService(movieModel, 8);
    }
    
    /**
     * 继续下载视频
     * @param movieModel
     */
    public void continueDownload(MovieModel movieModel) {
    	MovieCacheDBHelper.open(mContext).updateDownloadStatus(movieModel.video_id, 32);
        startService(movieModel, 32);
    }
    
    /**
     * 删除下载视频
     * @param movieModel
     */
    public void deleteDownload(MovieModel movieModel) {
    	startService(movieModel, 8);
    	// The path is read from the model before the row is deleted, and the file check and delete
    	// run off the calling thread.
    	final String pathFile = movieModel.cacheModel.downloadPath;
    	MovieCacheDBHelper.open(mContext).deleteDownloadData(movieModel.video_id);
    	new AsyncTask<String, String, String>() {
			
			@Override
			protected String doInBackground(String... params) {
				if (CommonUtils.isFileExists(pathFile)) {
					StringBuilder sb = new StringBuilder();
					sb.append("deleteDownload pathFile=");
					sb.append(pathFile);
					DownloadPathUtils.deleteFile(pathFile);
				}
				return null;
			}
		}.execute();
    	
    }
    
    
    /**
     * The service receives the state code under "state" and the serialized model under "model".
     */
    protected void startService(MovieModel movieModel, int state) {
    	Intent intent = new Intent(mContext, MovieCacheService.class);
        intent.putExtra("state",state);
        Gson g = new Gson();
        String json = g.toJson(movieModel);
        intent.putExtra("model", json);
        mContext.startService(intent);
    }
	
}
