/*
 * Handles a result response that is not decrypted. The body is cut after its last "}" and its
 * "status" is checked. Only status "1" parses the whole body into a ResultModel and passes it to
 * host.modelCallback.onSuccess. Any other status calls modelCallback.onStart, and transport
 * failures call onFailure2.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.BaseModel;

import org.json.JSONObject;

class ResultCallback extends net.tsz.afinal.http.AjaxCallBack<String> {

	final DataRequest host;

	ResultCallback(DataRequest host) {
		this.host = host;
	}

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

		AppUtils.log("getListPost", "getListPost 原始数据=" + content);

		BaseModel baseModel;
		// Empty content, or any exception thrown below, ends without calling modelCallback at all.
		if (!AppUtils.isEmpty(content)) {
			try {
				String finalContent = content.substring(0,
						content.lastIndexOf("}") + 1);
				JSONObject mJsonObj = new JSONObject(finalContent);
				AppUtils.log("getListPost", "getListPost 返回状态=" + mJsonObj.getString("status"));
				if ("1".equals(mJsonObj.getString("status"))) {
					AppUtils.log("getListPost", "getListPost 返回描述=" + mJsonObj.optString("desc"));

					// ResultTypeToken supplies the ResultModel type, and the parsed object is cast
					// to BaseModel for onSuccess.
					baseModel = (BaseModel) ClientHolder.getClient().fromJson(finalContent,
							new ResultTypeToken(this).getType());
					host.modelCallback.onSuccess(baseModel);
				} else {
					host.modelCallback.onStart();
				}
			} catch (Exception ex) {
				AppUtils.log("getListPost", "getListPost 解析异常=" + ex.toString());
			}

		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		host.modelCallback.onFailure2(t, errorNo, strMsg);

		AppUtils.log("getListPost", "getListPost onFailure e=" + strMsg);
		AppUtils.log("getListPost", "getListPost onFailure errorNo=" + errorNo);
		AppUtils.log("getListPost", "getListPost onFailure t=" + t.toString());
	}

}
