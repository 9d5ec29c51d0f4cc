/* Stand-in for the Weibo SDK's BaseResponse (obfuscated d): b = errCode (0 ok, 1 cancel, 2 failed),
 * c = errMsg. */
package com.sina.weibo.sdk.api.a;

public class d {
	public int b;
	public String c;

	public d(int errCode, String errMsg) {
		b = errCode;
		c = errMsg;
	}
}
