/* Stand-in for the Weibo SDK's WeiboMessage (obfuscated h): one shared object. */
package com.sina.weibo.sdk.api;

public class h {
	public BaseMediaObject a;
}
