/* Stand-in for the Weibo SDK's auth package (obfuscated a.a): a_2 is the SsoHandler. */
package com.sina.weibo.sdk.a;

public class a {
	/**
	 * The empty body calls back nothing, unlike the Weibo SDK's SsoHandler, which calls its auth
	 * listener.
	 */
	public static class a_2 {
		/** authorizeCallBack */
		public void a(int requestCode, int resultCode, android.content.Intent data) {
		}
	}
}
