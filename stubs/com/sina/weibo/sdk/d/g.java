/* Stand-in for the Weibo SDK's Utility (obfuscated d.g): a() = generateGUID. */
package com.sina.weibo.sdk.d;

import java.util.UUID;

public class g {
	public static String a() {
		return UUID.randomUUID().toString();
	}
}
