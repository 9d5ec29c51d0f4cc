/* Stand-in for the Umeng push SDK's com.umeng.message.PushAgent: one instance that accepts the
 * enable call and the click handler; no push service is contacted. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void enable() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}
}
