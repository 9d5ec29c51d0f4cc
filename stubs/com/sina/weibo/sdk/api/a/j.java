/* Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (obfuscated j): a = transaction. */
package com.sina.weibo.sdk.api.a;

public class j {
	public String a;
	public com.sina.weibo.sdk.api.i b;
}
