/* Stand-in for the Weibo SDK's SendMessageToWeiboRequest (obfuscated h): a = transaction. */
package com.sina.weibo.sdk.api.a;

public class h {
	public String a;
	public com.sina.weibo.sdk.api.h b;
}
