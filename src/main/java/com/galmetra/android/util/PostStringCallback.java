/*
 * Handles an encrypted list response. The body is decrypted with DesCrypto, cut after its last
 * closing brace and read as a JSON envelope. Gson then parses the envelope's "content" string into
 * the list type that DataRequest.getModelType returns for typeName. Results and failures both go
 * to host.listCallback, which is read from host when the response arrives, not when this object is
 * built.
 */
package com.galmetra.android.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class PostStringCallback extends net.tsz.afinal.http.AjaxCallBack<String> {

	final DataRequest host;

	private final String typeName;

	PostStringCallback(DataRequest host, String typeName) {
		this.host = host;
		this.typeName = typeName;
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

		AppUtils.log("getListPost", "getListPost content11=" + content);

		try {
			// This first decryption is only for the log; the list is built from a second
			// decryption below.
			String mFianlContent = DesCrypto.decrypt(content);
			AppUtils.log("getListPost", "getListPost mFianlContent=" + mFianlContent);
		} catch (Exception e3) {
			e3.printStackTrace();
		}

		List list = new ArrayList();
		if (!AppUtils.isEmpty(content)) {
			try {
				String mFianlContent = DesCrypto.decrypt(content);
				// Everything after the last "}" is dropped, so "{...}" followed by padding becomes
				// "{...}". If there is no "}", the string becomes empty and the JSON parse throws.
				mFianlContent = mFianlContent.substring(0,
						mFianlContent.lastIndexOf("}") + 1);

				JSONObject mJsonObj = new JSONObject(mFianlContent);
				String finalContent = mJsonObj.getString("content");
				AppUtils.log("getListPost",
						"getListPost finalContent content="
								+ mJsonObj.getString("content"));
				AppUtils.log("getListPost",
						"getListPost finalContent status_desc="
								+ mJsonObj.optString("status_desc"));
				AppUtils.log("getListPost",
						"getListPost finalContent status="
								+ mJsonObj.getString("status"));

				list = (List) ClientHolder.getClient().fromJson(finalContent,
						DataRequest.getModelType(typeName));

				// onSuccessList runs only if every step above succeeds. A missing "content" or
				// "status" key, or any parse error, is logged and no callback is made; empty
				// content also makes no callback.
				host.listCallback.onSuccessList(list);
			} catch (Exception ex) {
				AppUtils.log("getListPost", "getListPost ex=" + ex.toString());
			}

		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		host.listCallback.onFailure(t, errorNo, strMsg);

		AppUtils.log("getListPost", "getListPost onFailure e=" + strMsg);
		AppUtils.log("getListPost", "getListPost onFailure errorNo=" + errorNo);
		AppUtils.log("getListPost", "getListPost onFailure t=" + t.toString());
	}

}
