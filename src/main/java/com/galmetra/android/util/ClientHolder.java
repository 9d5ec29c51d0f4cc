package com.galmetra.android.util;

import com.vendor.core.Client;

/**
 * 描述：单例模式创建客户端
 */
public class ClientHolder {
	private static Client client = null;

	public static Client getClient() {
		if (client == null) {
			synchronized (ClientHolder.class) {
				if (client == null) {
					client = new Client();
				}
			}
		}
		return client;
	}
}
