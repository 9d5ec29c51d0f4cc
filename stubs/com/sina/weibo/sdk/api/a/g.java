/* Stand-in for the Weibo SDK's IWeiboShareAPI (obfuscated g): a() installed, b() supports the API,
 * c() API level, d() registerApp, a(true) checkEnvironment, a(request) send, a(intent, handler)
 * handleWeiboResponse. */
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public interface g {
	boolean a();

	boolean b();

	int c();

	boolean d();

	boolean a(boolean showDialog) throws com.sina.weibo.sdk.b.e;

	boolean a(h request);

	boolean a(j request);

	boolean a(Intent intent, f.a_2 handler);
}
