/*
 * Sends form posts through a shared FinalHttp client and passes the parsed responses to list or
 * model callbacks. init builds the client and the static PreferenceStore; it must run before any
 * request, because getHttpClient throws until it has. List requests add fixed fields, encode the
 * whole parameter set into a single "content" field, and store their callback in an instance field
 * that the response handler, built with this, can read. getModelType turns a response-type name
 * into the Type used to parse JSON. loginAndRetry logs in again with stored credentials and passes
 * the original request to LoginCallback so it can be sent again.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmetra.android.R;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.CollectModel;
import com.galmetra.android.model.UserModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class DataRequest<T> {
	/**
	 *  http请求客户端
	 */
	static FinalHttp httpClient;
	/**
	 * Reused by postForList. Each call overwrites its "content" entry, so the last request's
	 * encoded parameters stay in it.
	 */
	net.tsz.afinal.http.AjaxParams postParams = new net.tsz.afinal.http.AjaxParams();
	/**
	 * Same role as postParams, but used only by postForListCached.
	 */
	net.tsz.afinal.http.AjaxParams cachedPostParams = new net.tsz.afinal.http.AjaxParams();
	/** 本地数据类 */
	static PreferenceStore dbHelper;
	/**
	 * Set by postForList just before posting, so a later call on the same instance replaces the
	 * callback its handler would reach.
	 */
	ListCallback<T> listCallback;
	ModelCallback<T> modelCallback;
	/**
	 * Counts re-login attempts on this instance. loginAndRetry compares it with
	 * AppUtils.maxRetryCount before adding one.
	 */
	int loginRetryCount = 0;
	int requestRetryCount = 0;

	/**
	 * 返回网络数据callbacl
	 * @param <T>
	 */
	public interface ListCallback<T> {
		void onFailure(Throwable t, int errorNo, String strMsg);

		void onNoNetwork();

		void onSuccessList(List<T> t);
	}

	public interface ModelCallback<T> {
		void onStart();

		void onSuccess(BaseModel baseModel);

		void onFailure2(Throwable t, int errorNo, String strMsg);

	}
	/**
	 *  下载文件
	 * @param ctx
	 * @param url
	 */
	public void downloadToFile(Context ctx, String url) {
		String mDatabaseDirPath = Constants.databaseDirectory;
		String mDatabasePath = Constants.databasePath;

		// The download goes into Constants.databaseDirectory, so that directory is created first
		// if it is missing.
		File dir = new File(mDatabaseDirPath);

		// 创建下载目录
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// 下载到临时文件，下载完成后由 FileLogCallback 替换已有的文件
		getHttpClient().download(url,
				mDatabasePath + ".tmp", new FileLogCallback(this));
	}

	/**
	 *  返回类型
	 * @param respType
	 * @return
	 */
	public static Type getModelType(String respType) {
		// Stays null for any name not listed below, and the caller parses with that null type.
		Type modelType = null;

		if ("ResultModel".equals(respType)) {
			modelType = new ResultListType().getType();
		} else if ("CommonModel".equals(respType)) {
			modelType = new CommonListType().getType();
		} else if ("CheckModel".equals(respType)) {
			modelType = new CheckModelType().getType();
		} else if ("AppraisalModel".equals(respType)) {
			modelType = new AppraisalModelType().getType();
		} else if ("BannerModel".equals(respType)) {
			modelType = new BannerModelType().getType();
		} else if ("SearchModel".equals(respType)) {
			modelType = new SearchModelType().getType();
		} else if ("UserModel".equals(respType)) {
			modelType = new UserModelType().getType();
		} else if ("CateModel".equals(respType)) {
			modelType = new CateModelType().getType();
		} else if ("MovieModel".equals(respType)) {
			modelType = new MovieModelType().getType();
		} else if ("CommentModel".equals(respType)) {
			modelType = new CommentModelType().getType();
		} else if ("CollectMovieModel".equals(respType)) {
			modelType = new CollectMovieListType().getType();
		} else if ("HistoryMovieModel".equals(respType)) {
			modelType = new HistoryMovieModelType().getType();
		} else if ("HandpickVideoModel".equals(respType)) {
			modelType = new HandpickVideoModelType().getType();
		} else if ("MovieSpecialModel".equals(respType)) {
			modelType = new MovieSpecialModelType().getType();
		} else if ("CollectModel".equals(respType)) {
			modelType = new CollectModelType().getType();
		} else if ("CollectMovieModel".equals(respType)) {
			modelType = new CollectMovieRefType().getType();
		}else if ("CollectGameModel".equals(respType)) {
			modelType = new CollectGameModelType().getType();
		}else if ("EquipmentModel".equals(respType)) {
			modelType = new EquipmentModelType().getType();
		}else if ("HandpickGameModel".equals(respType)) {
			modelType = new HandpickGameModelType().getType();
		}else if ("GameModel".equals(respType)) {
			modelType = new GameModelType().getType();
		}else if ("DevicesDBModel".equals(respType)) {
			modelType = new DevicesDBModelType().getType();
		}else if ("MovieTagModel".equals(respType)) {
			modelType = new MovieTagListToken().getType();
		}else if ("ShareModel".equals(respType)) {
			modelType = new ShareListType().getType();
		}else if ("AdvertisementModel".equals(respType)) {
			modelType = new AdvertisementListType().getType();
		}else if ("GlassModel".equals(respType)) {
			modelType = new GlassModelType().getType();
		}else if ("SpecialModel".equals(respType)) {
			modelType = new SpecialModelType().getType();
		}

		return modelType;
	}

	public static synchronized FinalHttp getHttpClient() {
		if (httpClient == null) {
			// Requests made before init fail here with an IllegalArgumentException instead of a
			// NullPointerException later.
			throw new IllegalArgumentException("请先init()完成初始化");
		} else {
			return httpClient;
		}
	}


	/**
	 * 初始化http客户端和本地数据类
	 * @param ctx
	 */
	public static synchronized void init(Context ctx) {
		if(ctx==null){
			throw new IllegalArgumentException("context不能为空");
		}else{
			// Builds the user-agent from the prefix, channel, device model, OS version, screen
			// size and language, for example prefix + channel + "(model; os; size; lang)". It is
			// stored in ApiUrls.appVersion and passed to FinalHttp.
			ApiUrls.appVersion = new StringBuilder(String.valueOf(ApiUrls.userAgentPrefix)).append(AppUtils.getChannel(ctx)).append("(").append(AppUtils.getDeviceModel()).append("; ").append(
					AppUtils.getOsVersion()).append("; ").append(AppUtils.getScreenSize()).append("; ").append(AppUtils.getLanguage()).append(")").toString();
			httpClient = new FinalHttp(ApiUrls.appVersion);
			dbHelper = new PreferenceStore(ctx);

		}
	}
	/**
	 * ajaxParams，需要加密传值的参数
	 * @param httpUrl 请求地址
	 * @param ajaxParams 传值
	 * @param respType 返回类型
	 * @param callback 回调入口
	 */
	public void postForList(Context aty, String httpUrl,
			net.tsz.afinal.http.AjaxParams ajaxParams, String respType,
			ListCallback<T> callback) {

		try {
			if (AppUtils.isNetworkAvailable(aty)) {


				//作为一个整体，分装成一个RequestParams

				ajaxParams.put("system", "1");
				// Cuts the millisecond clock to its first ten digits, which gives whole seconds
				// while the count has thirteen digits.
				ajaxParams.put("current_time", String.valueOf(System.currentTimeMillis()).substring(0, 10));
				AppUtils.log("getListPost", "getListPost httpUrl="+httpUrl);
				AppUtils.log("getListPost", "getListPost ajaxParams="+ajaxParams.toString());

				/* 参数整体编码后作为content传值 */
				postParams.put("content", DesCrypto.toBase64Quietly(ajaxParams));

				try {
					// Only for logging. It decodes the same encoded value again, and any failure
					// is printed without stopping the request.
					AppUtils.log("getListPost", "getListPost paramsString encrypt="+ DesCrypto.decrypt(DesCrypto.toBase64Quietly(ajaxParams)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				listCallback=callback;

				// PostStringCallback gets this so it can reach listCallback, and respType so it
				// knows how to parse the response.
				getHttpClient().post(httpUrl,
						postParams, new PostStringCallback(this,respType));
					}
			else {
				// With no network only a toast is shown. The callback gets no notice, unlike in
				// postForListCached.
				Toast.makeText(aty, "网络不佳！", Toast.LENGTH_SHORT).show();
				}
		}catch (Exception e){
			// Any exception is printed and swallowed, so the callback is never called in that
			// case.
			e.printStackTrace();
		}
	}

	/**
	 * 请求并返回单个模型
	 * */
	public void postForModel(final Context aty, final String httpUrl,
                             final net.tsz.afinal.http.AjaxParams ajaxParams, final String respType,
                             ModelCallback<T> callback) {
		try {
			if (AppUtils.isNetworkAvailable(aty)) {

				AppUtils.log("getListPost", "getListPost 请求网址=" + httpUrl);
				try {
					AppUtils.log("getListPost", "getListPost 解密参数=" + DesCrypto.decrypt(DesCrypto.toBase64Quietly(ajaxParams)));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// Unlike the list requests, the parameters go out as they are, with no fixed
				// fields and no "content" wrapping.
				modelCallback=callback;
				getHttpClient().post(
						httpUrl, ajaxParams, new ResultCallback(this));
			} else {
				// 网络不佳
				ToastUtil.showToast(aty, R.string.no_network);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 带缓存的列表请求
	 * */
	public void postForListCached(final Context aty, final String url,
								  final net.tsz.afinal.http.AjaxParams params, final String respType,
								  final boolean showLoading, final boolean cacheEnabled, final View loadingView,
								  final ListCallback<T> callback) {
		try {
			if (AppUtils.isNetworkAvailable(aty)) {
					// The key is built before "system" and "current_time" are added. Because of
					// that, the changing timestamp never becomes part of the key.
					final  String cacheKey = url + "/" + params.getParamString();
					String cachedResponse = AppDataManager.getInstance().readString(
							cacheKey);
					// If caching is enabled and a stored response exists, the callback runs
					// synchronously with the cached list and no request is sent.
					if (cacheEnabled && cachedResponse != null) {
						callback.onSuccessList(ClientHolder.getClient().fromJson(AppDataManager.getInstance().readString(cacheKey),getModelType(respType)));
					} else {
						try {
							params.put("system", "1");
							params.put("current_time", String.valueOf(System.currentTimeMillis()).substring(0, 10));
						}catch (Exception e){
							e.printStackTrace();
						}
						AppUtils.log("getListPost", "getListPost 1请求网址=" + url);
						cachedPostParams.put("content", DesCrypto.toBase64Quietly(params));
						try {
							AppUtils.log("getListPost", "getListPost 1解密参数 mAjaxParams="+params.toString());
							AppUtils.log("getListPost", "getListPost 1解密参数=" + DesCrypto.decrypt(DesCrypto.toBase64Quietly(params)));
						}catch (Exception e)
						{
							e.printStackTrace();
						}
						// The handler receives the cache key, the context and the original
						// parameters, so it can store the response and show or hide loadingView.
						getHttpClient().post(url, cachedPostParams,new PostResponseHandler(this,showLoading,aty,url,params,respType,cacheEnabled,loadingView,callback,cacheKey,aty));



				}
			}else {


			ToastUtil.showToast(aty, R.string.no_network);


			// Here the caller is told about the missing network, after the toast.
			callback.onNoNetwork();

		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 查询收藏列表
	 * */
	public void loadCollectList(final Context aty) {
		try {
			// Sends the request through a new DataRequest, so its stored callbacks and parameters
			// stay apart from this instance. The result reaches CollectListCallback(this).
			DataRequest<CollectModel> dataRequest = new DataRequest<CollectModel>();
			net.tsz.afinal.http.AjaxParams ajaxParams = new net.tsz.afinal.http.AjaxParams();
			ajaxParams
					.put("user_id", dbHelper.getString("USER_ID"));
			ajaxParams.put("token", dbHelper.getString("LOGIN_TOKEN"));
			dataRequest.postForListCached(aty, ApiUrls.allCollectionsUrl, ajaxParams,
                    "CollectModel", false, false, null, new CollectListCallback(this));

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 *  重新登录后重试请求
	 * */
	public void loginAndRetry(final Context aty, final String interceptHttpUrl,
			final net.tsz.afinal.http.AjaxParams interceptAjaxParams, final String interceptRespType,
			final boolean showLoading, final boolean cacheEnabled, final View loadingView,
			final ListCallback<T> interceptCallback) {
		try {
		if (AppUtils.isNetworkAvailable(aty)) {
			// 控制重新登录请求次数
			if (loginRetryCount < AppUtils.maxRetryCount) {
				loginRetryCount++;
				// Reloads preferences from the given context, so the check below reads current
				// login values.
				dbHelper  = new PreferenceStore(aty);
				// A re-login is only tried if a login state is saved. Otherwise the waiting caller
				// gets onFailure(null, 0, null) at once.
				if (dbHelper.getBoolean("LOGIN_STATE", false)) {
					DataRequest<UserModel> dataRequest = new DataRequest<UserModel>();
					net.tsz.afinal.http.AjaxParams loginAjaxParams = new net.tsz.afinal.http.AjaxParams();
					loginAjaxParams.put("phone", dbHelper.getString("LOGIN_PHONE"));
					loginAjaxParams.put("password", dbHelper.getString("LOGIN_PASSWORD_ENCRYPT"));
					loginAjaxParams.put("type", "2");

					// Caching is turned off so the login always reaches the server. LoginCallback
					// holds the intercepted URL, parameters, type and callback so it can send that
					// request again.
					dataRequest.postForListCached(aty, ApiUrls.loginUrl,
							loginAjaxParams, "UserModel", showLoading, false, null,
							new LoginCallback(this,interceptAjaxParams,aty,interceptHttpUrl,interceptRespType,showLoading,cacheEnabled,loadingView,interceptCallback));
				} else {
					interceptCallback.onFailure(null, 0, null);
				}
			} else {
				// Once loginRetryCount reaches AppUtils.maxRetryCount, each further call fails
				// right away without a login request.
				interceptCallback.onFailure(null, 0, null);
			}
		} else {
			interceptCallback.onNoNetwork();
		}

		}catch (Exception e)
		{
			e.printStackTrace();
		}
		}


}
