/*
 * Lists the callback outcomes: refresh data, log in, browse.
 */
package com.galmetra.android.util;

public class CallBackEnum {
	public enum CallBack {
		/* 刷新数据 */
		REFRESH,
		/* 去登陆 */
		LOGIN,
		/* 去浏览 */
		LOOK
	}
}
