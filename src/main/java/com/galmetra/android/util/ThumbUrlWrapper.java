/*
 * Prefixes paths with URI schemes: thumb for video thumbnails, file for plain files.
 */
package com.galmetra.android.util;

/**
 * 视频缩略图处理类
 *
 */
public class ThumbUrlWrapper {

    // 视频缩略图 
	public static String wrapVideo(String videoPath) {
		return "thumb://" + videoPath;
	}
	
	public static String wrapFile(String filePath) {
		return "file://" + filePath;
	}
}
