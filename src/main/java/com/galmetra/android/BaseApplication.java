/*
 * Process-wide application object. It holds static globals such as the instance, download URL,
 * channel, cached lists and counters. In onCreate it detects storage, initializes networking,
 * downloads and app data, loads the cached list and settings, and installs a push notification
 * click handler. A crash handler is added only in debug mode.
 */
package com.galmetra.android;

import android.app.Application;

import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.CrashHandler;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.StorageUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	/**
	 * Set in onCreate; code using it assumes the application has already been created.
	 */
	public static BaseApplication instance;	
	public static boolean debugEnabled;
	public static String downloadUrl;
	public static String channelId;
	public static String versionName;
	public static ResultModel resultModel =  new ResultModel();
	public static List<String> cachedList = new ArrayList<String>();
	public static List<CommonModel> commonList = new ArrayList<CommonModel>();
	public static String emptyText = "";
	public static int sessionCount = 0;
	public static int errorCount = 0;
	public static boolean isFirstLaunch = true;
	
	/**
	 * Built with this application at field initialization and registered with the push agent in
	 * onCreate.
	 */
	UmengNotificationClickHandler clickHandler = new PushNotificationClickHandler(this);
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		//初始化存储设备
		StorageUtils.detectExternalStorage(this);
		//初始化网络请求
		DataRequest.init(getApplicationContext());
		// 初始化下载管理
		DownloadManager.init(getApplicationContext());
		AppDataManager.init(getApplicationContext());
		// 获取缓存列表
		cachedList = AppUtils.loadCachedList(getApplicationContext());
		// 初始化配置
		AppUtils.initSettings();
		// This reads AppUtils.debugEnabled, which initSettings prepares just before, not this
		// class's own debugEnabled field.
		if (AppUtils.debugEnabled) {
			CrashHandler.getInstance().init(getApplicationContext());
		}
		
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
	    mPushAgent.setNotificationClickHandler(clickHandler);
		
	}
	
	
}
