/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat counts as installed and accepts every
 * share; it answers as WeChat does, by starting the app's wxapi.WXEntryActivity with the result
 * (extra EXTRA_ERRCODE, 0) and the request's transaction and shared page. handleIntent hands such
 * an intent to the handler's onResp. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			// Always true here, whereas the SDK checks whether WeChat is actually installed.
			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE))
					return false;
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				handler.onResp(resp);
				return true;
			}

			// The SDK hands the request to WeChat; this stub starts the app's own WXEntryActivity
			// at once, with success.
			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answer.putExtra("_wxapi_command_type", 2);
				answer.putExtra(EXTRA_ERRCODE, 0);
				answer.putExtra("_wxapi_baseresp_transaction", req.transaction);
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req r = (SendMessageToWX.Req) req;
					answer.putExtra("_wxapi_sendmessagetowx_req_scene", r.scene);
					if (r.message != null && r.message.mediaObject != null)
						answer.putExtra("_wxwebpageobject_webpageUrl", r.message.mediaObject.webpageUrl);
				}
				context.startActivity(answer);
				return true;
			}
		};
	}
}
