/*
 * Download callback that only logs the absolute path of the received File; no other event is
 * overridden.
 */
package com.galmetra.android.util;

import java.io.File;

//将返回的文件路径记录到日志
class FileLogCallback extends net.tsz.afinal.http.AjaxCallBack<File> {

	final DataRequest host;

	FileLogCallback(DataRequest host) {
		this.host = host;
	}

	@Override
	public void onSuccess(File t) {
		AppUtils.log("getListPost", "getListPost File=" + t.getAbsolutePath());
	}

}
