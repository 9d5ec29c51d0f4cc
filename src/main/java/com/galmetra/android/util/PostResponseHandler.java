/*
 * Handles the reply to one postForListCached request. It decodes the reply, reads its status, and
 * then either passes the Gson-decoded list to the ListCallback, asks the owning DataRequest to log
 * in again, or reports an error. Transport failures make it re-issue the same request through the
 * owner until owner.requestRetryCount reaches AppUtils.maxRetryCount. When showLoading is set it
 * shows and hides the loading indicator, and it saves successful content to AppDataManager under
 * cacheKey.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.view.View;

import com.galmetra.android.R;

import java.util.List;

import org.json.JSONObject;

class PostResponseHandler extends  net.tsz.afinal.http.AjaxCallBack<String>{
	private final String url;
	private final Context context;
	private final String modelTypeName;
	private final boolean cacheEnabled;
	/**
	 * Raw type, so the decoded list reaches onSuccessList without a generic type check.
	 */
	private final DataRequest.ListCallback callback;
	private final String cacheKey;
	/**
	 * Used only for toasts; the shown caller passes the same object as context.
	 */
	private final Context appContext;
	private final View loadingView;
	private final boolean showLoading;
	private final net.tsz.afinal.http.AjaxParams params;
	/**
	 * The requesting DataRequest; its requestRetryCount is shared across retries, and its methods
	 * are used to retry or log in again.
	 */
	final DataRequest owner;

	PostResponseHandler(DataRequest owner,boolean showLoading,Context context,String url,net.tsz.afinal.http.AjaxParams params,String modelTypeName,boolean cacheEnabled,View loadingView,DataRequest.ListCallback callback, String cacheKey, Context appContext){
		super();
		this.owner = owner;
		this.showLoading = showLoading;
		this.context = context;
		this.url = url;
		this.params = params;
		this.modelTypeName = modelTypeName;
		this.cacheEnabled = cacheEnabled;
		this.loadingView = loadingView;
		this.callback = callback;
		this.cacheKey= cacheKey;
		this.appContext = appContext;


	}
	@Override
	public void onStart() {
		super.onStart();

		if (showLoading) {
			// Hidden again at the end of onSuccess or in onFailure.
			AppUtils.showLoading(context,true);
		}
	};
	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		AppUtils.log("getListPost","getListPost 2原始数据="+ t);
		try {
			AppUtils.log("getListPost","getListPost 2解密数据="+  DesCrypto.decrypt(t));

		} catch (Exception e) {
			e.printStackTrace();
		}
		//判断服务器返回状态//
		if (!AppUtils.isResponseEmpty(t)) {


			try {

				String temp	=DesCrypto.decrypt(t);
				// Drops anything after the last closing brace, so "{"a":1}xx" becomes "{"a":1}";
				// with no brace the result is empty and JSONObject throws into the catch below.
				temp=temp.substring(0,temp.lastIndexOf("}")+1);
				JSONObject obj = new JSONObject(temp);
				String content = obj.getString("content");
				int status = obj.getInt("status");
				AppUtils.log("getListPost", "getListPost 3返回状态="+ obj.getString("status"));
				AppUtils.log("getListPost", "getListPost 3返回描述="+ obj.optString("status_desc"));

				// Status 3 or 30 hands everything to loginAndRetry, which either logs in again or
				// fails the callback.
				if (3 == status || 30 == status) {
					// 重新登陆后重复操作

						owner.loginAndRetry(context, url, params, modelTypeName, showLoading, cacheEnabled, loadingView, callback);

				}
				else if(1 == status ||  31 == status
						|| 25 == status || 37 == status) {
					// 应答成功
					owner.requestRetryCount = 0;
					AppUtils.log("getListPost", "getListPost 4请求参数="+ url + " 返回内容=" + obj.getString("content"));

					// The content string is parsed with the list type named by modelTypeName.
					List modelList = ClientHolder.getClient().fromJson(content, DataRequest.getModelType(modelTypeName));
					/** 缓存列表数据 */
					callback.onSuccessList(modelList);

					// An empty list is never cached, so the next call asks the server again.
					if (cacheEnabled && modelList.size() > 0) {
						if (AppUtils.cacheResponses) {
							AppDataManager.getInstance().saveStringTimed(
									cacheKey, content,
									AppUtils.cacheTimeout);
						}
					}
				} else {
					/** 返回状态其它错误,toast错误*/
					StatusMessages.showStatus(context, status,loadingView);
					// Error statuses call onNoNetwork and then onFailure, so a caller sees both.
					callback.onNoNetwork();
					callback.onFailure(null, 0, null);
				}
			} catch (Exception e) {
				// Decoding or parsing failures call only onNoNetwork, never onFailure.
				callback.onNoNetwork();
				ToastUtil.showToast(appContext, R.string.network_bad);
				AppUtils.log("getListPost", "getListPost 解析异常="+ e.toString());
			}
		}

		// Runs after every outcome of onSuccess, including the empty-reply case.
		if (showLoading) {
			AppUtils.hideLoading();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);

		if (showLoading) {
			AppUtils.hideLoading();
		}
		// With a limit of 3, the first failure sets 1 and retries, the second sets 2 and retries,
		// and the third sets 3 and reports onFailure with a toast.
		owner.requestRetryCount++;
		// A retry goes through postForListCached again, so it rechecks the network and cache and
		// refreshes current_time before re-encoding.
		if (owner.requestRetryCount < AppUtils.maxRetryCount) {
			// 控制重复请求次数
			owner.postForListCached(context, url, params, modelTypeName,
					showLoading, cacheEnabled, loadingView, callback);
		}else {
			/** 返回失败回调 */
			callback.onFailure(t, errorNo, strMsg);

			ToastUtil.showToast(appContext, R.string.network_bad);
		}
		AppUtils.log("getListPost","getListPost onFailure e="+ strMsg);
		AppUtils.log("getListPost","getListPost onFailure errorNo="+ errorNo);
		AppUtils.log("getListPost","getListPost onFailure t="+ t.toString());



	}
}
