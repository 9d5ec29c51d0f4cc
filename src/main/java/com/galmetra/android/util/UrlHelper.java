package com.galmetra.android.util;

public class UrlHelper {
	/**
	 * 转成缩略图URL地址
	 */
	public static String toThumbUrl(String url) {
		return "thumb://" + url;
	}
	/**
	 * 转成文件的URL地址
	 */
	public static String toFileUrl(String url) {
		return "file://" + url;
	}
}
