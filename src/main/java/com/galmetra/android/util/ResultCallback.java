package com.galmetra.android.util;

import com.galmetra.android.model.BaseModel;

import org.json.JSONObject;

class ResultCallback extends net.tsz.afinal.e.a<String> {

	final DataRequest host;

	ResultCallback(DataRequest host) {
		this.host = host;
	}

	@Override
	public void a() {
		super.a();
	}

	@Override
	public void a(long count, long current) {
		super.a(count, current);
	}

	@Override
	public void a(String content) {
		super.a(content);

		AppUtils.log("getListPost", "getListPost 原始数据=" + content);

		BaseModel baseModel;
		if (!AppUtils.isEmpty(content)) {
			try {
				String finalContent = content.substring(0,
						content.lastIndexOf("}") + 1);
				JSONObject mJsonObj = new JSONObject(finalContent);
				AppUtils.log("getListPost", "getListPost 返回状态=" + mJsonObj.getString("status"));
				if ("1".equals(mJsonObj.getString("status"))) {
					AppUtils.log("getListPost", "getListPost 返回描述=" + mJsonObj.getString("desc"));

					baseModel = (BaseModel) ClientHolder.getClient().a(finalContent,
							new ResultTypeToken(this).a());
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
	public void a(Throwable t, int errorNo, String strMsg) {
		super.a(t, errorNo, strMsg);
		host.modelCallback.onFailure2(t, errorNo, strMsg);

		AppUtils.log("getListPost", "getListPost onFailure e=" + strMsg);
		AppUtils.log("getListPost", "getListPost onFailure errorNo=" + errorNo);
		AppUtils.log("getListPost", "getListPost onFailure t=" + t.toString());
	}

}
