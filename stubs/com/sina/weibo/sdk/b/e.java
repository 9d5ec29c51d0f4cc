/* Stand-in for the Weibo SDK's WeiboShareException (obfuscated b.e). */
package com.sina.weibo.sdk.b;

public class e extends Exception {
	public e(String message) {
		super(message);
	}
}
