/*
 * Download callback that moves the downloaded file onto the fixed database path, replacing any
 * existing file there.
 */
package com.galmetra.android.util;

import java.io.File;

//下载完成后替换目标文件，并将文件路径记录到日志
class FileLogCallback extends net.tsz.afinal.http.AjaxCallBack<File> {

	final DataRequest host;

	FileLogCallback(DataRequest host) {
		this.host = host;
	}

	@Override
	public void onSuccess(File t) {
		// 目标文件已存在时先删除
		File file = new File(Constants.databasePath);
		if (file.exists()) {
			file.delete();
		}
		t.renameTo(file);
		// Logs the destination path whether or not the rename succeeded.
		AppUtils.log("getListPost", "getListPost File=" + file.getAbsolutePath());
	}

}
