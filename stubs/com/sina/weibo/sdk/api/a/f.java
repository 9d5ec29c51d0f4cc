/* Stand-in for the Weibo SDK's IWeiboHandler (obfuscated f): a_2 is its Response handler. */
package com.sina.weibo.sdk.api.a;

public class f {
	public interface a_2 {
		void a(d response);
	}
}
