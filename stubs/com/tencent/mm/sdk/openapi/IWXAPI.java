/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): the API object. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	/** Hands an answer WeChat sent (the intent that started wxapi.WXEntryActivity) to the handler. */
	boolean handleIntent(android.content.Intent intent, IWXAPIEventHandler handler);
}
