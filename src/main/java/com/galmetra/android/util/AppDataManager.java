/*
 * Process-wide singleton over FileCache. init stores the application context and creates the
 * instance; getInstance then hands that instance out, and every method goes to
 * FileCache.getInstance(context). The save, read and remove methods pass the caller's key straight
 * through. The load...Pages methods instead rebuild request cache keys as url + "/" + parameter
 * string and remove those entries. init must run before getInstance, which otherwise throws.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmetra.android.db.PreferenceStore;

/**
 * API数据管理者
 *
 */
public class AppDataManager {
	/**
	 * Application context taken from the caller in init and shared by every FileCache call; it
	 * stays null until init runs.
	 */
	private static Context context = null;

	private static AppDataManager instance = null;

	private com.google.gson.Gson httpClient = new com.google.gson.Gson();

	//初始化，保存应用程序上下文
	public static synchronized void init(Context contextVar) {
		// A null context is rejected before anything is assigned, so any earlier instance and
		// context stay in place.
		if (contextVar != null) {
			context = contextVar.getApplicationContext();
			// Each init call replaces the instance, but references taken earlier from getInstance
			// keep the old object.
			instance = new AppDataManager();
		} else {
			throw new IllegalArgumentException("context不能为空");
		}
	}

	//获取实例
	public static synchronized AppDataManager getInstance() {
		if (instance != null) {
			return instance;
		} else {
			throw new IllegalArgumentException("请先init()完成初始化");
		}
	}

	//保存Bitmap到缓存
	public void saveBitmap(String url, Bitmap bitmap, int time) {
		// time 0 selects the overload without a time argument; any other value, negative included,
		// is passed through unchanged.
		if (time == 0) {
			FileCache.getInstance(context).putBitmap(url, bitmap);
		} else {
			FileCache.getInstance(context).putBitmap(url, bitmap, time);
		}
	}

	//保存String到缓存
	public void saveString(String url, String data) {
		FileCache.getInstance(context).putString(url, data);
	}

	//保存String并附带时间参数到缓存
	public void saveStringTimed(String url, String data, int time) {
		FileCache.getInstance(context).putString(url, data, time);
	}

	//从缓存中获取bitmap
	public Bitmap readBitmap(String url) {
		return FileCache.getInstance(context).getBitmap(url);
	}

	//从缓存中获取string
	public String readString(String url) {
		return FileCache.getInstance(context).getString(url);
	}

	//清除所有缓存
	public void clearCache() {
		FileCache.getInstance(context).clear();
	}

	//删除url的缓存
	public void removeCache(String url) {
		FileCache.getInstance(context).remove(url);
	}

	/**
     * 移除缓存
     * 
     */
    public void loadCollectPages() {
    	//用户ID和登录令牌
    	PreferenceStore dbHelper = new PreferenceStore(context);
    	net.tsz.afinal.http.AjaxParams mParams = new net.tsz.afinal.http.AjaxParams();
        mParams.put("user_id", dbHelper.getString("USER_ID"));
        mParams.put("token", dbHelper.getString("LOGIN_TOKEN"));
        mParams.put("page", "1");
        String urlVar = ApiUrls.videoHistoryListUrl;
        // The key is the endpoint URL, a slash and the serialized parameters. Removal only matches
        // an entry stored under exactly this string, so parameter names and values must be the
        // same.
        String cacheKey = urlVar + "/" + mParams.getParamString();
        FileCache.getInstance(context).remove(cacheKey);
    }

    public void loadImeiPages() {
    	net.tsz.afinal.http.AjaxParams mParams = new net.tsz.afinal.http.AjaxParams();
    	// Keys here carry a fixed cate_id of "5" and the device IMEI instead of a user id and
    	// token.
    	mParams.put("cate_id", "5");
        mParams.put("imei", AppUtils.getImei(context));
        
        // Pages 1 to 4 are removed, and the loop stops before 5. The same params object is reused
        // with page set again on each pass, so only the page part of the key changes.
        for (int intLoop = 1; intLoop < 5; intLoop++) {
        	mParams.put("page", String.valueOf(intLoop));
        	String urlVar = ApiUrls.reviewsListUrl;
            String cacheKey = urlVar + "/" + mParams.getParamString();
            FileCache.getInstance(context).remove(cacheKey);
        }
    }
    
    public void loadTypeListPages(String intType) {
    	
    	//用户ID和登录令牌
    	PreferenceStore dbHelper = new PreferenceStore(context);
    	net.tsz.afinal.http.AjaxParams mParams = new net.tsz.afinal.http.AjaxParams();
        // User id and token are read from PreferenceStore now. If they differ from the values used
        // when the list was cached, the rebuilt key does not match and nothing is removed.
        mParams.put("user_id", dbHelper.getString("USER_ID"));
        mParams.put("token", dbHelper.getString("LOGIN_TOKEN"));
        mParams.put("type", intType);
        
        for (int intLoop = 1; intLoop < 5; intLoop++) {
        	mParams.put("page", String.valueOf(intLoop));
        	String urlVar = ApiUrls.collectionListUrl;
            String cacheKey = urlVar + "/" + mParams.getParamString();
            FileCache.getInstance(context).remove(cacheKey);
        }
    }

    public void loadCategoryPages(String catId, String itemId, String intType) {
    	net.tsz.afinal.http.AjaxParams mParams = new net.tsz.afinal.http.AjaxParams();
    	mParams.put("type", intType);
    	mParams.put("cate_id", catId);
        mParams.put("item_id", itemId);
        
        // The same four-page removal applies to comment lists keyed by type, category and item.
        for (int intLoop = 1; intLoop < 5; intLoop++) {
        	mParams.put("page", String.valueOf(intLoop));
        	String urlVar = ApiUrls.commentListUrl;
            String cacheKey = urlVar + "/" + mParams.getParamString();
            FileCache.getInstance(context).remove(cacheKey);
        }
    }

    public void loadDetailPages(String cateId, String itemId, String intType) {
    	net.tsz.afinal.http.AjaxParams mParams = new net.tsz.afinal.http.AjaxParams();
    	mParams.put("cate_id", cateId);
        String urlVar = "";

        // Only "1" (video_id with videoDetailUrl) and "2" (app_id with gameDetailUrl) remove
        // anything. For example, intType "3" leaves the cache untouched, and a null intType throws
        // NullPointerException.
        if (intType.equals("1")) {//视频
        	mParams.put("video_id", itemId);
        	urlVar = ApiUrls.videoDetailUrl;
        	String cacheKey = urlVar + "/" + mParams.getParamString();
        	FileCache.getInstance(context).remove(cacheKey);
        } else if (intType.equals("2")) {//游戏
        	mParams.put("app_id", itemId);
        	urlVar = ApiUrls.gameDetailUrl;
        	String cacheKey = urlVar + "/" + mParams.getParamString();
        	FileCache.getInstance(context).remove(cacheKey);
        }
        
    }
}
