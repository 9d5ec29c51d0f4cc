/*
 * Loads video thumbnails for image views in the background, checking a memory LRU cache, then a
 * disk store reached through AppDataManager, before extracting a frame on a two-thread pool.
 * loadThumbnail records in viewKeys the path each view last asked for; the worker task checks that
 * mapping before and after extraction and the UI task checks it again, dropping results for a view
 * that has since been bound to another path. The extracted bitmap is added to the memory cache and
 * saved through AppDataManager, then posted to the view's activity UI thread. getInstance must
 * supply a context first, since placeholders are decoded from its resources.
 */
package com.galmetra.android.video.local;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.galmetra.android.R;
import com.galmetra.android.util.AppDataManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalThumbnailLoader {

	private static LocalThumbnailLoader instance = new LocalThumbnailLoader();
	private LruCache<String, Bitmap> memoryCache;
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * Weak keys let discarded views drop out of the map; the synchronized wrapper is needed
	 * because pool threads read it while the UI thread writes.
	 */
	private Map<ImageView, String> viewKeys = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static Context appContext;
	
	private LocalThumbnailLoader(){
		// The budget is a quarter of the max heap in kilobytes, matching sizeOf's KB units; a 256
		// MB heap gives 65536 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); 
        int cacheSize = maxMemory / 4; 
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
	}
	
	private Bitmap getFromMemoryCache(String key) {
        return memoryCache.get(key);
    }
	
	public static LocalThumbnailLoader getInstance(Context context){
		// Each call replaces the stored context and re-initialises AppDataManager before handing
		// back the single shared instance.
		appContext = context;
		AppDataManager.init(context);
		return instance;
	}
	
	private void addToMemoryCache(String key,Bitmap bitmap) {
		// The first bitmap stored for a key is kept; null bitmaps and repeats are ignored.
		if(getFromMemoryCache(key)==null&&bitmap!=null){
			memoryCache.put(key, bitmap);
			Log.d("loadNativeImage", "addBitmapToMemoryCache  key:"+key);
		}
    }
	
	public Bitmap extractVideoThumbnail(String videoPath,Point size){
		MediaMetadataRetriever media = new MediaMetadataRetriever(); 
		media.setDataSource(videoPath); 
		Bitmap bitmap = media.getFrameAtTime();
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, size.x, size.y,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		Log.d("loadNativeImage", "getBitmap path:"+videoPath);
		return bitmap;
	}
	public void loadThumbnail(String path, Point size, ImageView view) {
		
		
		viewKeys.put(view, path);
		Bitmap bitmap = getFromMemoryCache(path);
		if (null == bitmap) {
				// A disk hit is shown directly but is not copied into the memory cache; only
				// worker results fill it.
				bitmap = AppDataManager.getInstance().readBitmap(path);
		}
		if(null == bitmap){
			LoadRequest request = new LoadRequest(path,view);
			LoadTask task = new LoadTask(request,size);
			executor.submit(task);
			Resources res = appContext.getResources();
			Bitmap b = BitmapFactory.decodeResource(res, R.drawable.image_loading);
			view.setImageBitmap(b);
			Log.d("loadNativeImage", "mImageThreadPool.execute path:"+path);
		}
		if(null != bitmap){
			view.setImageBitmap(bitmap);
		}
	}
	
	

	
	
	private class LoadRequest{
		public String path;
		public ImageView view;
		
		public LoadRequest(String path, ImageView view) {
			super();
			this.path = path;
			this.view = view;
		}
	}
	
	// Returns true when the view has since been bound to another path (or none).
	boolean isRequestCurrent(LoadRequest request){
		String r = viewKeys.get(request.view);
		if(null != r && r.equals(request.path)){
			return false;
		}else{
			return true;
		}
	}

	class LoadTask implements Runnable{
		
		LoadRequest request;
		Point size;

		LoadTask(LoadRequest request,Point size){
			this.request = request;
			this.size = size;
		}

		@Override
		public void run() {
			if (isRequestCurrent(request)) {
				return;
			}
			Bitmap bitmap = extractVideoThumbnail(request.path,size);
			addToMemoryCache(request.path,bitmap);
			AppDataManager.getInstance().saveBitmap(request.path, bitmap, 10 * 24 * 60 * 60);
			if (isRequestCurrent(request)) {
				return;
			} 
			
			ThumbDisplayTask displayTask = new ThumbDisplayTask(bitmap,request);
			// The view's context must be an Activity, otherwise this cast throws on the worker
			// thread.
			Activity activity = (Activity) request.view.getContext();
			activity.runOnUiThread(displayTask);

		}
		
	}

	class ThumbDisplayTask implements Runnable{
		Bitmap bitmap;
		LoadRequest request;
		
		public ThumbDisplayTask(Bitmap bitmap, LoadRequest request) {
			super();
			this.bitmap = bitmap;
			this.request = request;
		}

		@Override
		public void run() {
			if(isRequestCurrent(request)){
				return;
			}
			if(null != bitmap){
				request.view.setImageBitmap(bitmap);
			}else{
				Resources res =  appContext.getResources();
				Bitmap b = BitmapFactory.decodeResource(res, R.drawable.image_loading);
				request.view.setImageBitmap(b);
			}
		}
		
	}
}
