/*
 * Holds one app's download record: its source, the local file, a state, flags and byte counts,
 * with progress kept as a percentage of those counts.
 */
package com.galmetra.android.download;

import com.galmetra.android.util.AppUtils;

import java.io.Serializable;

/**
 * 与下载相关联的信息
 * 
 */
public class DownloadInfo implements Serializable {
	public String appId; // app的ID
	public String downloadUrl; // 应用的下载地址
	public String fileExt; // 应用文件后缀
	public String filePath; // 下载好的路径
	public int state = 1; // 下载状态
	public int flags; // 标志
	public int progress; // 下载进度
	public int currentSize; // 当前下载的文件大小
	public int totalSize; // 下载文件的总大小

	public DownloadInfo() {
	}

	public DownloadInfo(String appId, String downloadUrl, String fileExt, String filePath,
			int state, int flags, int currentSize, int totalSize) {
		this.appId = appId;
		this.downloadUrl = downloadUrl;
		this.fileExt = fileExt;
		this.filePath = filePath;
		this.state = state;
		this.flags = flags;
		this.currentSize = currentSize;
		this.totalSize = totalSize;
		// Derived here so a record rebuilt from stored sizes starts with a matching progress, e.g.
		// 250 of 1000 bytes gives 25.
		this.progress = AppUtils.percent(currentSize, totalSize);
	}
}
