/* Stand-in for the QQ SDK's Tencent class (obfuscated name c): QQ accepts every share and answers
 * through the listener with {"ret":0}; a result handed back through onActivityResult (request
 * code 10103) is answered the same way. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class c {

	/** createInstance */
	public static c a(String appId, Context context) {
		return new c();
	}

	/** onActivityResultData */
	public static boolean a(int requestCode, int resultCode, Intent data, IUiListener listener) {
		// Request and result codes are ignored here.
		if (data == null || listener == null)
			return false;
		listener.onComplete(ok());
		return true;
	}

	/**
	 * The SDK opens QQ; here the listener succeeds at once.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null)
			listener.onComplete(ok());
	}

	private static JSONObject ok() {
		JSONObject o = new JSONObject();
		try {
			o.put("ret", 0);
		} catch (JSONException e) {
		}
		return o;
	}
}
