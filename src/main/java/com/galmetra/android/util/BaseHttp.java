/*
 * Sends POST requests through one shared static FinalHttp client and turns the JSON replies into
 * typed lists through Gson. init builds that client with a composed user agent and must run first,
 * because getHttp throws while it is null. getListPost packs all parameters into one "content"
 * field with Security.getDesString, decrypts the reply and reads its "status" and "content"
 * fields. It can also serve and store replies through CacheManager, show a loading dialog and
 * retry failed requests. Status 3 or 30 hands the request to doAutoLogin, which logs in with the
 * saved credentials, saves the new user data, starts getCollectData and then repeats the original
 * request with the new token. The retry counters are instance fields, so every request made
 * through the same BaseHttp object shares them.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmetra.android.R;
import com.galmetra.android.db.SharedPreferencesUtil;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.CheckModel;
import com.galmetra.android.model.CollectGameModel;
import com.galmetra.android.model.CollectModel;
import com.galmetra.android.model.CollectMovieModel;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.DevicesDBModel;
import com.galmetra.android.model.EquipmentModel;
import com.galmetra.android.model.GameModel;
import com.galmetra.android.model.HandpickGameModel;
import com.galmetra.android.model.HandpickVideoModel;
import com.galmetra.android.model.HistoryMovieModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.MovieSpecialModel;
import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.model.ResultModel;
import com.galmetra.android.model.SearchModel;
import com.galmetra.android.model.UserModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class BaseHttp<T> {
	/**
	 * Null until init runs; getHttp refuses to hand it out before then.
	 */
	static FinalHttp fh;
	/**
	 * Set by init and replaced by doAutoLogin; getCollectData reads the user id and token from
	 * whichever instance is current.
	 */
	static SharedPreferencesUtil spu;

	/**
	 * Only getListNoDialogPost's response handlers read this, at response time, so it holds the
	 * listener of the most recent call on this instance.
	 */
	IHttpListCallBack<T> mHttpListCallBack;
	/**
	 * Read by getNoDialogNoDesPost's response handlers at response time, so a later call on the
	 * same instance replaces the listener.
	 */
	IHttpResultCallBack<T> mHttpResultCallBack;

	/**
	 * getListNoDialogPost stores the encoded "content" field here; inside getListPost a local of
	 * the same name hides it.
	 */
	AjaxParams mAjaxParams = new AjaxParams();
	/**
	 * The only parameter object getListPost sends; each call or retry overwrites its "content"
	 * entry with a fresh encoding.
	 */
	AjaxParams mAjaxParamsFinal = new AjaxParams();

	/**
	 * Login attempts made by doAutoLogin, capped by UtilHelper.mRequestTime and set back to 0
	 * after a successful login.
	 */
	int doAutoLoginRequestTime = 0;
	/**
	 * Network failures of getListPost on this instance; a success status sets it back to 0.
	 */
	int doListPostRequestTime = 0;

	/**
	 * getListPost and getListNoDialogPost report to this; getListPost can call both onNoNetwork
	 * and onFailure for one reply.
	 */
	public interface IHttpListCallBack<T> {
		void onSuccessList(List<T> arrayList);

		void onFailure(Throwable t, int errorNo, String strMsg);

		void onNoNetwork();
	}

	/**
	 * Used by getNoDialogNoDesPost, which passes a ResultModel to onSuccessResult.
	 */
	public interface IHttpResultCallBack<T> {
		void onSuccessResult(BaseModel mResultModel);

		void onFailure(Throwable t, int errorNo, String strMsg);

		void onNoNetwork();
	}

	/**
	 * Synchronized with getHttp, so another thread never sees the client half-built; a null
	 * context is rejected before anything is built.
	 */
	public static synchronized void init(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context\u4e0d\u80fd\u4e3a\u7a7a");
		}

		// The user agent is Constants.USERAGENT followed by "(" os version; phone version; brand;
		// device model ")", and it is stored back into Constants.
		Constants.USERAGENT_FINAL = Constants.USERAGENT + "("
				+ AppUtils.getOsVersion() + "; "
				+ UtilHelper.getPhoneVersion() + "; "
				+ UtilHelper.getPhoneBrand() + "; "
				+ AppUtils.getDeviceModel() + ")";

		fh = new FinalHttp(Constants.USERAGENT_FINAL);
		spu = new SharedPreferencesUtil(context);
	}

	public static synchronized FinalHttp getHttp() {
		if (fh != null) {
			return fh;
		} else {
			throw new IllegalArgumentException("\u8bf7\u5148init()\u5b8c\u6210\u521d\u59cb\u5316");
		}
	}

	/**
	 * getListPost
	 * 
	 * @param context
	 * @param httpUrl
	 * @param ajaxParams
	 * @param baseModel
	 * @param isShowDialog
	 *            whether to show the loading dialog
	 * @param isAddCache
	 *            whether to use the cache
	 * @param httpListCallBack
	 */
	public void getListPost(Context context, final String httpUrl,
			final AjaxParams ajaxParams, final String baseModel,
			final boolean isShowDialog, final boolean isAddCache,
			final View errorView,
			final IHttpListCallBack<T> httpListCallBack) {
		// Final copies let the anonymous handlers and the retry calls capture the same values;
		// retries reuse the same ajaxParams object.
		final Context mContext = context;
		final String mHttpUrl = httpUrl;
		final AjaxParams mAjaxParams = ajaxParams;
		final String mBaseModel = baseModel;
		final boolean mIsShowDialog = isShowDialog;
		final boolean mIsAddCache = isAddCache;
		final View mErrorView = errorView;
		final IHttpListCallBack<T> mHttpListCallBack = httpListCallBack;

		if (AppUtils.isNetworkAvailable(context)) {
			// The key is the URL, "/" and the parameters' string form, taken before system and
			// current_time are added; on a retry those two are already present, so the key
			// includes them.
			final String mCacheKey = mHttpUrl + "/"
					+ mAjaxParams.getParamString();
			String mCacheValue = CacheManager.get().getCache(mCacheKey);

			// On a cache hit the listener is called at once with the stored list: no request is
			// made and no dialog is shown.
			if (isAddCache && mCacheValue != null) {
				List<T> mLists = SingleGson.getGsonInstance().fromJson(
						CacheManager.get().getCache(mCacheKey),
						getTypeToken(mBaseModel));
				mHttpListCallBack.onSuccessList(mLists);
			} else {
				try {
					// add the system info parameters here
					mAjaxParams.put("system", "1");
					// current_time is the first 10 digits of the 13-digit millisecond clock, which
					// is whole seconds.
					mAjaxParams.put("current_time", String.valueOf(
							System.currentTimeMillis()).substring(0, 10));
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				AppUtils.log("getListPost", "getListPost 1\u8bf7\u6c42\u7f51\u5740=" + mHttpUrl);

				// Every parameter, including the two just added, is encoded into this single
				// field, which is all the server receives.
				mAjaxParamsFinal.put("content",
						Security.getDesString(mAjaxParams));
				// These steps only log; their exceptions are swallowed so the request still goes
				// out.
				try {
					AppUtils.log("getListPost", "getListPost 1\u89e3\u5bc6\u53c2\u6570 mAjaxParams="
							+ mAjaxParams.toString());
					UtilHelper
							.i("getListPost",
									"getListPost 1\u89e3\u5bc6\u53c2\u6570="
											+ Security
													.decrypt(Security
															.getDesString(mAjaxParams)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				getHttp().post(mHttpUrl, mAjaxParamsFinal,
						new AjaxCallBack<String>() {

							@Override
							public void onStart() {
								super.onStart();
								// The dialog shown here is hidden at the end of both onSuccess and
								// onFailure.
								if (mIsShowDialog) {
									AppUtils.showLoading(mContext,
											true);
								}
							}

							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								AppUtils.log("getListPost", "getListPost 2\u539f\u59cb\u6570\u636e="
										+ content);
								try {
									AppUtils.log(
											"getListPost",
											"getListPost 2\u89e3\u5bc6\u6570\u636e="
													+ Security
															.decrypt(content));
								} catch (Exception e) {
									e.printStackTrace();
								}

								// An empty body reaches no listener method; only the dialog is
								// hidden.
								if (!AppUtils.isEmpty(content)) {
									try {
										// cut off the trailing characters after the last closing brace
										String mContent = Security
												.decrypt(content);
										// Text after the last '}' is dropped, so "{...}" followed
										// by stray bytes becomes "{...}". With no '}' at all,
										// lastIndexOf gives -1, the result is the empty string,
										// and the JSONObject constructor throws into the catch
										// below.
										String finalContent = mContent.substring(
												0, mContent.lastIndexOf("}") + 1);

										JSONObject object = new JSONObject(
												finalContent);
										// From here finalContent holds the server's "content"
										// field, which is what gets parsed and cached, not the
										// whole envelope.
										finalContent = object
												.getString("content");
										int status = object.getInt("status");
										UtilHelper
												.i("getListPost",
														"getListPost 3\u8fd4\u56de\u72b6\u6001="
																+ object.getString("status"));
										UtilHelper
												.i("getListPost",
														"getListPost 3\u8fd4\u56de\u63cf\u8ff0="
																+ object.getString("status_desc"));
										
										// Status 3 or 30 starts a login and retry, 1, 31 or 25
										// counts as success, and any other value shows a toast for
										// that status and fails.
										if (3 == status || 30 == status) {
											// token needs renewing
											doAutoLogin(mContext,
													mHttpUrl,
													mAjaxParams,
													mBaseModel,
													mIsShowDialog,
													mIsAddCache,
													mErrorView,
													mHttpListCallBack);
										}else if (1 == status || 31 == status || 25 == status ) {
											// Clearing the failure counter here gives a later
											// request on this instance the full number of retries.
											doListPostRequestTime = 0;
											
											UtilHelper
											.i("getListPost",
													"getListPost 4\u8bf7\u6c42\u53c2\u6570="
															+ mHttpUrl
															+ " \u8fd4\u56de\u5185\u5bb9="
															+ object.getString("content"));
											// The type comes from getTypeToken, so baseModel must
											// be one of the names it knows.
											List<T> mLists = SingleGson.getGsonInstance()
													.fromJson(finalContent,
															getTypeToken(mBaseModel));
											mHttpListCallBack
													.onSuccessList(mLists);

											// Only non-empty lists are stored, and only when both
											// this call and the global UtilHelper.isOpenCache
											// allow it; the cache-hit path expects this same
											// "content" string format.
											if (mIsAddCache && mLists.size() > 0
													&& UtilHelper.isOpenCache) {
												CacheManager
														.get()
														.put(mCacheKey,
																finalContent,
																UtilHelper.mCacheTime);
											}
										}else {
											// The listener receives onNoNetwork and then
											// onFailure(null, 0, null), in that order.
											Notification.showToastStatus(mContext, status, mErrorView);
											
											// error status
											mHttpListCallBack.onNoNetwork();
											mHttpListCallBack.onFailure(null, 0, null);
										}
									} catch (Exception ex) {
										// bad network
										mHttpListCallBack.onNoNetwork();
										ToastUtil
												.showToast(context, R.string.network_bad);
										AppUtils.log("getListPost",
												"getListPost \u89e3\u6790\u5f02\u5e38="
														+ ex.toString());
									}
								}

								// hide the dialog
								if (mIsShowDialog) {
									AppUtils.hideLoading();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								// hide the dialog
								if (mIsShowDialog) {
									AppUtils.hideLoading();
								}

								doListPostRequestTime++;

								// With mRequestTime set to 3, the first and second failures resend
								// the request and the third reaches the listener, so at most 3
								// attempts are made.
								if (doListPostRequestTime < UtilHelper.mRequestTime) {
									// A retry repeats the whole path: the network check, the cache
									// lookup, the added parameters and a fresh encoding.
									getListPost(mContext, mHttpUrl,
											mAjaxParams, mBaseModel,
											mIsShowDialog, mIsAddCache,
											mErrorView,
											mHttpListCallBack);
								} else {
									mHttpListCallBack.onFailure(t, errorNo,
											strMsg);
									
									ToastUtil
									.showToast(context, R.string.network_bad);
								}

								AppUtils.log("getListPost",
										"getListPost onFailure e=" + strMsg);
								AppUtils.log("getListPost",
										"getListPost onFailure errorNo="
												+ errorNo);
								AppUtils.log("getListPost",
										"getListPost onFailure t="
												+ t.toString());
							}
						});
			}
		} else {
			// no network
			ToastUtil.showToast(context, R.string.no_network);
			mHttpListCallBack.onNoNetwork();
		}
	}

	/**
	 * Prepares the database folder and downloads httpUrl to ConstantStaticField.SQL_FILE; only a
	 * success is logged, and no caller is told the outcome.
	 */
	public void downLoadDeviceDB(final Context context, final String httpUrl) {
		String sqlCatalog = ConstantStaticField.SQL_CATALOG;
		String sqlPath = ConstantStaticField.SQL_FILE;
		File dbCatalog = new File(sqlCatalog);
		File dbFile = new File(sqlPath);

		if (!dbCatalog.exists()) {
			dbCatalog.mkdirs();
		}
		// Any old file is removed before the download writes to that path.
		if (dbFile.exists()) {
			dbFile.delete();
		}

		getHttp().download(httpUrl, sqlPath, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File t) {
				AppUtils.log("getListPost", "getListPost File="
						+ t.getAbsolutePath());
			}
		});
	}

	/**
	 * Logs in automatically and repeats the original request
	 * 
	 * @param context
	 */
	public void doAutoLogin(final Context context, final String httpUrl,
			final AjaxParams ajaxParams, final String baseModel,
			final boolean isShowDialog, final boolean isAddCache,
			final View errorView,
			final IHttpListCallBack<T> httpListCallBack) {
		// Without a network, or once the attempt cap is reached, the original listener gets
		// onFailure(null, 0, null).
		if (AppUtils.isNetworkAvailable(context)
				&& doAutoLoginRequestTime < UtilHelper.mRequestTime) {

			// The counter rises before the login request, so with a cap of 3 at most 3 logins are
			// tried before giving up.
			doAutoLoginRequestTime++;
			// This replaces the static spu for every BaseHttp instance.
			spu = new SharedPreferencesUtil(context);
			// user info is stored, log in automatically
			if (spu.getBooleanData("LOGIN_STATE", false)) {
				// The login runs on its own BaseHttp instance with caching off and no error view,
				// so its retry counters are separate from this one's.
				BaseHttp<UserModel> mLoginHttp = new BaseHttp<UserModel>();
				AjaxParams ap = new AjaxParams();
				ap.put("phone", spu.getStringData("LOGIN_USERNAME"));
				ap.put("password",
						spu.getStringData("LOGIN_PASSWORD_ENCRYPT"));
				ap.put("type", "2");
				mLoginHttp.getListPost(context, Constants.LOGIN, ap,
						"UserModel", isShowDialog, false, null,
						new IHttpListCallBack<UserModel>() {

							@Override
							public void onSuccessList(List<UserModel> arrayList) {
								// An empty list counts as a failed login, and the login is tried
								// again.
								if (arrayList.size() > 0) {

									// Resetting here lets a later token expiry on this instance
									// start a new set of login attempts.
									doAutoLoginRequestTime = 0;

									UserModel um = arrayList.get(0);
									spu.saveBooleanData("LOGIN_STATE", true);
									spu.saveStringData("LOGIN_USERNAME",
											um.user_name);
									spu.saveStringData("LOGIN_PHONE", um.phone);
									spu.saveStringData("LOGIN_PASSWORD_ENCRYPT",
											um.password_encrypt);
									spu.saveStringData("LOGIN_TOKEN", um.token);
									spu.saveStringData("USER_ID", um.user_id);
									spu.saveStringData("USER_NICKNAME",
											um.nick_name);
									spu.saveStringData("USER_AVATAR", um.avatar);

									// after the auto login succeeds, request the list data again
									ajaxParams.remove("token");
									ajaxParams.put("token", um.token);

									// load the collected items
									getCollectData(context);

									getListPost(context, httpUrl, ajaxParams,
											baseModel, isShowDialog,
											isAddCache, 
											errorView,
											httpListCallBack);
								} else {
									// no data returned, try logging in again
									doAutoLogin(context, httpUrl, ajaxParams,
											baseModel, isShowDialog,
											isAddCache, 
											errorView,
											httpListCallBack);
								}

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								// A transport failure or error status of the login tries again
								// through the counter; once the cap is reached the original
								// listener gets onFailure.
								doAutoLogin(context, httpUrl, ajaxParams,
										baseModel, isShowDialog, isAddCache, 
										errorView,
										httpListCallBack);
							}

							// A login reply that fails to parse reaches only this method, and the
							// chain ends without calling httpListCallBack.
							@Override
							public void onNoNetwork() {
							}
						});
			} else {
				httpListCallBack.onFailure(null, 0, null);
			}
		} else {
			httpListCallBack.onFailure(null, 0, null);
		}
	}

	/**
	 * Fetches the collected items and saves them into spu
	 * 
	 * @param context
	 */
	public void getCollectData(Context context) {
		// Reads USER_ID and LOGIN_TOKEN from spu, so it depends on data saved by a login.
		BaseHttp<CollectModel> mCollectHttp = new BaseHttp<CollectModel>();
		AjaxParams ap = new AjaxParams();
		ap.put("user_id", spu.getStringData("USER_ID"));
		ap.put("token", spu.getStringData("LOGIN_TOKEN"));
		mCollectHttp.getListPost(context, Constants.COLLECT_ALL, ap,
				"CollectModel", false, false, 
				null,
				new IHttpListCallBack<CollectModel>() {

					@Override
					public void onSuccessList(List<CollectModel> arrayList) {
						// Only the first element is read; game entries are saved under
						// COLLECT_GAME and video entries under COLLECT_VIDEO, each keyed by
						// cate_id, item_id and collection_id.
						if (arrayList.size() > 0) {

							if (arrayList.get(0).game_list != null) {
								List<CollectGameModel> mCollectGameLists = arrayList
										.get(0).game_list;
								if (mCollectGameLists.size() > 0) {
									for (int i = 0; i < mCollectGameLists
											.size(); i++) {
										spu.saveCollectData(
												"COLLECT_GAME",
												mCollectGameLists.get(i).cate_id,
												mCollectGameLists.get(i).item_id,
												mCollectGameLists.get(i).collection_id);
									}
								}
							}

							if (arrayList.get(0).video_list != null) {
								List<CollectMovieModel> mCollectMovieLists = arrayList
										.get(0).video_list;
								if (mCollectMovieLists.size() > 0) {
									for (int i = 0; i < mCollectMovieLists
											.size(); i++) {
										spu.saveCollectData(
												"COLLECT_VIDEO",
												mCollectMovieLists.get(i).cate_id,
												mCollectMovieLists.get(i).item_id,
												mCollectMovieLists.get(i).collection_id);
									}
								}
							}

						}
					}

					// Failures are ignored, and the collection data already stored is left as it
					// is.
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {

					}

					@Override
					public void onNoNetwork() {

					}
				});
	}

	/**
	 * Encrypted list request without loading dialog
	 * 
	 * @param context
	 * @param httpUrl
	 * @param ajaxParams
	 * @param baseModel
	 * @param httpListCallBack
	 */
	public void getListNoDialogPost(Context context, final String httpUrl,
			final AjaxParams ajaxParams, final String baseModel,
			IHttpListCallBack<T> httpListCallBack) {
		// Compared with getListPost, this has no cache, dialog, status check, retry or auto login.
		if (AppUtils.isNetworkAvailable(context)) {
			// add the system info parameters here
			ajaxParams.put("system", "1");
			ajaxParams.put("current_time",
					String.valueOf(System.currentTimeMillis()).substring(0, 10));

			AppUtils.log("getListPost", "getListPost httpUrl=" + httpUrl);
			AppUtils.log("getListPost",
					"getListPost ajaxParams=" + ajaxParams.toString());
			// The encoded parameters go into the instance field mAjaxParams, not a local object.
			mAjaxParams.put("content", Security.getDesString(ajaxParams));
			try {
				AppUtils.log(
						"getListPost",
						"getListPost paramsString encrypt="
								+ Security.decrypt(Security
										.getDesString(ajaxParams)));
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.mHttpListCallBack = httpListCallBack;
			getHttp().post(httpUrl, mAjaxParams,
					new AjaxCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);

							AppUtils.log("getListPost", "getListPost content11="
									+ content);

							try {
								AppUtils.log("getListPost",
										"getListPost mFianlContent="
												+ Security.decrypt(content));
							} catch (Exception e) {
								e.printStackTrace();
							}

							List<T> lists = new ArrayList<T>();

							if (!AppUtils.isEmpty(content)) {
								try {
									// cut off the trailing characters after the last closing brace
									String mContent = Security.decrypt(content);
									String finalContent = mContent.substring(0,
											mContent.lastIndexOf("}") + 1);

									JSONObject object = new JSONObject(
											finalContent);
									// The status is only logged, so any reply whose "content"
									// parses is passed to onSuccessList.
									finalContent = object.getString("content");
									UtilHelper
											.i("getListPost",
													"getListPost finalContent content="
															+ object.getString("content"));
									UtilHelper
											.i("getListPost",
													"getListPost finalContent status_desc="
															+ object.getString("status_desc"));
									UtilHelper
											.i("getListPost",
													"getListPost finalContent status="
															+ object.getString("status"));
									List<T> mLists = SingleGson.getGsonInstance().fromJson(
											finalContent,
											getTypeToken(baseModel));

									mHttpListCallBack.onSuccessList(mLists);
								} catch (Exception ex) {
									AppUtils.log("getListPost",
											"getListPost ex=" + ex.toString());
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							mHttpListCallBack.onFailure(t, errorNo, strMsg);

							AppUtils.log("getListPost",
									"getListPost onFailure e=" + strMsg);
							AppUtils.log("getListPost",
									"getListPost onFailure errorNo=" + errorNo);
							AppUtils.log("getListPost", "getListPost onFailure t="
									+ t.toString());
						}
					});
		} else {
			// Without a network only a toast is shown, and the listener is not called.
			Toast.makeText(context, "\u7f51\u7edc\u4e0d\u4f73\uff01", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unencrypted request without loading dialog; the response is parsed as a ResultModel
	 * 
	 * @param context
	 * @param httpUrl
	 * @param ajaxParams
	 * @param baseModel
	 * @param httpResultCallBack
	 */
	public void getNoDialogNoDesPost(Context context, final String httpUrl,
			final AjaxParams ajaxParams, final String baseModel,
			IHttpResultCallBack<T> httpResultCallBack) {
		// The parameters are sent exactly as given; the Security calls below only produce a log
		// line.
		if (AppUtils.isNetworkAvailable(context)) {
			AppUtils.log("getListPost", "getListPost \u8bf7\u6c42\u7f51\u5740=" + httpUrl);
			try {
				UtilHelper
						.i("getListPost",
								"getListPost \u89e3\u5bc6\u53c2\u6570="
										+ Security
												.decrypt(Security
														.getDesString(ajaxParams)));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The response handlers read this field, so it must be set before the post is started.
			this.mHttpResultCallBack = httpResultCallBack;
			getHttp().post(httpUrl, ajaxParams, new AjaxCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							AppUtils.log("getListPost", "getListPost \u539f\u59cb\u6570\u636e="
									+ content);

							if (!AppUtils.isEmpty(content)) {
								try {
									// cut off the trailing characters after the last closing brace
									String mContent = content;
									String finalContent = mContent.substring(0,
											mContent.lastIndexOf("}") + 1);

									JSONObject object = new JSONObject(
											finalContent);
									UtilHelper
											.i("getListPost",
													"getListPost \u8fd4\u56de\u72b6\u6001="
															+ object.getString("status"));
									// The status is compared as the string "1", and the whole
									// trimmed envelope, not its "content" field, is parsed into a
									// ResultModel.
									if ("1".equals(object.getString("status"))) {
										UtilHelper
												.i("getListPost",
														"getListPost \u8fd4\u56de\u63cf\u8ff0="
																+ object.getString("desc"));
										BaseModel mModel = SingleGson.getGsonInstance().fromJson(
														finalContent,
														new TypeToken<ResultModel>() {
														}.getType());
										mHttpResultCallBack
												.onSuccessResult(mModel);
									} else {
										// error status
										mHttpResultCallBack.onNoNetwork();
									}
								} catch (Exception ex) {
									// A parse failure is only logged, and the listener is not
									// called.
									UtilHelper
											.i("getListPost",
													"getListPost \u89e3\u6790\u5f02\u5e38="
															+ ex.toString());
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							mHttpResultCallBack.onFailure(t, errorNo, strMsg);
							
							AppUtils.log("getListPost",
									"getListPost onFailure e=" + strMsg);
							AppUtils.log("getListPost",
									"getListPost onFailure errorNo=" + errorNo);
							AppUtils.log("getListPost", "getListPost onFailure t="
									+ t.toString());
						}
					});
		} else {
			ToastUtil.showToast(context, R.string.no_network);
		}
	}

	/**
	 * Turns a model name into the Gson type List<Model>, so "UserModel" gives List<UserModel>.
	 * Matching is exact and case-sensitive, and an unknown name returns null.
	 */
	public static Type getTypeToken(String baseModel) {
		Type typeToken = null;

		if ("ResultModel".equals(baseModel)) {
			typeToken = new TypeToken<List<ResultModel>>() {
			}.getType();
		} else if ("CommonModel".equals(baseModel)) {
			typeToken = new TypeToken<List<CommonModel>>() {
			}.getType();
		} else if ("CheckModel".equals(baseModel)) {
			typeToken = new TypeToken<List<CheckModel>>() {
			}.getType();
		} else if ("AppraisalModel".equals(baseModel)) {
			typeToken = new TypeToken<List<AppraisalModel>>() {
			}.getType();
		} else if ("BannerModel".equals(baseModel)) {
			typeToken = new TypeToken<List<BannerModel>>() {
			}.getType();
		} else if ("SearchModel".equals(baseModel)) {
			typeToken = new TypeToken<List<SearchModel>>() {
			}.getType();
		} else if ("UserModel".equals(baseModel)) {
			typeToken = new TypeToken<List<UserModel>>() {
			}.getType();
		} else if ("CateModel".equals(baseModel)) {
			typeToken = new TypeToken<List<CateModel>>() {
			}.getType();
		} else if ("MovieModel".equals(baseModel)) {
			typeToken = new TypeToken<List<MovieModel>>() {
			}.getType();
		} else if ("CommentModel".equals(baseModel)) {
			typeToken = new TypeToken<List<CommentModel>>() {
			}.getType();
		} else if ("CollectMovieModel".equals(baseModel)) {
			typeToken = new TypeToken<List<CollectMovieModel>>() {
			}.getType();
		} else if ("HistoryMovieModel".equals(baseModel)) {
			typeToken = new TypeToken<List<HistoryMovieModel>>() {
			}.getType();
		} else if ("HandpickVideoModel".equals(baseModel)) {
			typeToken = new TypeToken<List<HandpickVideoModel>>() {
			}.getType();
		} else if ("MovieSpecialModel".equals(baseModel)) {
			typeToken = new TypeToken<List<MovieSpecialModel>>() {
			}.getType();
		} else if ("CollectModel".equals(baseModel)) {
			typeToken = new TypeToken<List<CollectModel>>() {
			}.getType();
		} else if ("CollectMovieModel".equals(baseModel)) {
			typeToken = new TypeToken<List<CollectMovieModel>>() {
			}.getType();
		} else if ("CollectGameModel".equals(baseModel)) {
			typeToken = new TypeToken<List<CollectGameModel>>() {
			}.getType();
		} else if ("EquipmentModel".equals(baseModel)) {
			typeToken = new TypeToken<List<EquipmentModel>>() {
			}.getType();
		} else if ("HandpickGameModel".equals(baseModel)) {
			typeToken = new TypeToken<List<HandpickGameModel>>() {
			}.getType();
		} else if ("GameModel".equals(baseModel)) {
			typeToken = new TypeToken<List<GameModel>>() {
			}.getType();
		} else if ("DevicesDBModel".equals(baseModel)) {
			typeToken = new TypeToken<List<DevicesDBModel>>() {
			}.getType();
		} else if ("MovieTagModel".equals(baseModel)) {
			typeToken = new TypeToken<List<MovieTagModel>>() {
			}.getType();
		}

		return typeToken;
	}
}
