/*
 * Wraps an ACache store bound to the application context behind a process-wide singleton, so init
 * must run once before get returns an instance. Strings and bitmaps are stored and read by key.
 * The remove helpers rebuild request-style keys from a list constant, a slash and the parameter
 * string, so that cached list or detail responses can be dropped.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmetra.android.db.SharedPreferencesUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/*****
 * 缓存管理类
 */
public class CacheManager {
	/**
	 * Holds the application context rather than the caller's, so the singleton does not keep an
	 * Activity alive.
	 */
	private static Context mContext;
	private static CacheManager mCacheManager;
	private  Gson gson = new Gson();
	/*****
	 * 初始化操作
	 * @param context
	 */
	public synchronized static void init(Context context){
		if(context==null){
			throw new IllegalArgumentException("context不能为空");
		}
		mContext = context.getApplicationContext();
		// Each call replaces the instance, so references taken earlier from get point to a
		// different object.
		mCacheManager = new CacheManager();
	}
	/*****
	 * 获取缓存对象，线程同步
	 * @return
	 */
	public synchronized static CacheManager get(){
		// Calling get before init throws instead of returning null.
		if(mCacheManager==null){
			throw new IllegalArgumentException("请先init()完成初始化");
		}
		return mCacheManager;
	}
	/*****
	 *缓存数据
	 *@param key
	 *@param value
	 *@param saveType	缓存时间
	 */
	public void put(String key,String value,int saveType)
	{
		ACache.get(mContext).put(key,value,saveType);
	}
	/*****
	 *缓存图片数据
	 *@param key
	 *@param value
	 *@param saveType	缓存时间
	 */
	public void saveBitmap(String key,Bitmap value,int saveType)
	{
		ACache.get(mContext).put(key,value,saveType);
	}
	
	/*****
	 *删除收藏数据
	 * @param type
	 */
	public void removeCollect(String type)
	{
		
		
		SharedPreferencesUtil spu=new SharedPreferencesUtil(mContext);
		AjaxParams params=new AjaxParams();
		// The key includes the stored user id and token, so entries saved under an earlier login
		// are not matched.
		params.put("user_id", spu.getStringData("USER_ID"));
		params.put("token", spu.getStringData("LOGIN_TOKEN"));
		params.put("type", type);
		// Only pages 1 to 4 are removed; each pass overwrites page and rebuilds the key, so page 5
		// and later stay cached.
		for (int i = 1; i < 5; i++) {
			params.put("page", String.valueOf(i));
			ACache.get(mContext).remove(Constants.COLLECT_LIST+"/"+params.getParamString());
		}
	
	}
	
	
	/*****
	 *删除历史数据
	 */
	public void removeHistory()
	{
		
		SharedPreferencesUtil spu=new SharedPreferencesUtil(mContext);
		AjaxParams params=new AjaxParams();
		params.put("user_id", spu.getStringData("USER_ID"));
		params.put("token", spu.getStringData("LOGIN_TOKEN"));
		params.put("page", "1");
		ACache.get(mContext).remove(Constants.HISTORY_LIST+"/"+params.getParamString());
	
	}
	
	
	/*****
	 *删除评论数据
	 */
	public void removeComment(String cate_id,String item_id,String type)
	{
		AjaxParams params=new AjaxParams();
		params.put("type", type);
		params.put("cate_id", cate_id);
		params.put("item_id", item_id);
		
		for (int i = 1; i < 5; i++) {
			params.put("page", String.valueOf(i));
			ACache.get(mContext).remove(Constants.COMMENT_LIST+"/"+params.getParamString());
		}
	
	}
	
	/*****
	 *删除评价数据
	 */
	public void removeAppraisal()
	{
		
		AjaxParams params=new AjaxParams();
		params.put("cate_id", "5");
		// The device IMEI is part of the key, so only entries saved on this device are matched.
		params.put("imei",AppUtils.getImei(mContext));
		
		for (int i = 1; i < 5; i++) {
			params.put("page", String.valueOf(i));
			ACache.get(mContext).remove(Constants.reviews_list+"/"+params.getParamString());
		}
	
	}
	
	/*****
	 *删除详情数据
	 */
	public void removeGameAndVideoDetail(String cate_id,String item_id,String type)
	{
		AjaxParams params=new AjaxParams();
		params.put("cate_id", cate_id);
		// Type "1" drops a video detail and "2" an app detail; any other value does nothing, and a
		// null type throws.
		if(type.equals("1")){
			params.put("video_id", item_id);
			ACache.get(mContext).remove(Constants.MOVIE_DETAIL+"/"+params.getParamString());
		}else if(type.equals("2")){
			params.put("app_id", item_id);
			ACache.get(mContext).remove(Constants.app_detail+"/"+params.getParamString());
		}
	
	}
	
		
	/*****
	 *获取缓存数据
	 *@param key
	 *@return String
	 */
	public String getCache(String key)
	{
		return ACache.get(mContext).getAsString(key);
	}
	/*****
	 *获取缓存图片数据
	 *@param key
	 *@return Bitmap
	 */
	public Bitmap getCacheBitmap(String key)
	{
		return ACache.get(mContext).getAsBitmap(key);
	}
	/*****
	 *删除缓存
	 *@param key
	 */
	public void removeCache(String key)
	{
		ACache.get(mContext).remove(key);
	}
	/*****
	 *删除所有缓存
	 */
	public void clear()
	{
		ACache.get(mContext).clear();
	}
}
