/*
 * Creates one shared Gson instance on the first call and returns that same instance on every later
 * call.
 */
package com.galmetra.android.util;

import com.google.gson.Gson;

/**
 * 描述：单例模式创建客户端
 */
public class ClientHolder {
	private static Gson client = null;

	public static Gson getClient() {
		if (client == null) {
			synchronized (ClientHolder.class) {
				if (client == null) {
					client = new Gson();
				}
			}
		}
		return client;
	}
}
