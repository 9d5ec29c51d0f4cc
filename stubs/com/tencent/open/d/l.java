/* Stand-in for the QQ SDK's thread helper (obfuscated com.tencent.open.d.l): a() is the main-thread
 * handler. */
package com.tencent.open.d;

import android.os.Handler;
import android.os.Looper;

public class l {
	public static Handler a() {
		return new Handler(Looper.getMainLooper());
	}
}
