/* Stand-in for the Umeng push SDK's com.umeng.message.UmengRegistrar: the device token is a fixed
 * per-install string, since no push service is registered with. */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		// A fixed string here, not a token assigned by the push service.
		return "local-" + context.getPackageName();
	}
}
