/*
 * Receives WeChat SDK callbacks in an activity: onCreate builds the API from the configured app
 * id, hands the launching intent to handleIntent with this activity as handler, and on a first
 * entry sends any stored pendingReq. The static requestState lets only one entry send; a later
 * entry just finishes. onReq and onResp put requestState back to 0, forward to the static
 * eventHandler when one is set, and close the activity.
 */
package com.galmetra.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.galmetra.android.R;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static BaseReq pendingReq;//待发送的请求,不为空时在onCreate中发送
	private static IWXAPIEventHandler eventHandler;//该全局变量保存微信SDK的事件回调监听
	private static int requestState = 0;//请求状态值,为0时发送请求;其他情况下直接退出
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		api = WXAPIFactory.createWXAPI(this, ApiUrls.wechatAppId);
		api.registerApp(ApiUrls.wechatAppId);
		api.handleIntent(getIntent(), this);
		
		// requestState is static, so it outlives each activity instance and returns to 0 only in
		// onReq or onResp.
		if (requestState == 0){
			requestState = 1;
			if (pendingReq != null) api.sendReq(pendingReq);
		}else {
			//该情况下退出此Activity即可
			finish();
		}
		
	}
	
	@Override
    public void onReq(BaseReq req) {
        AppUtils.log("zhen", "zhen onReq() result:"+req.toString());
        requestState = 0;
        if (eventHandler != null) eventHandler.onReq(req);
    	finish();
    }
	
	@Override
    public void onResp(BaseResp resp) {
        int result = 0;
        // For example ERR_USER_CANCEL shows errcode_cancel, and any unlisted code shows
        // errcode_unknown.
        switch (resp.errCode){
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
        ToastUtil.showToast(this, result);
        requestState = 0;
        if (eventHandler != null) eventHandler.onResp(resp);
    	finish();
    }

}
