/* Stand-in for the Umeng push SDK's com.umeng.message.PushAgent: keeps the click handler and the
 * enabled flag; no push service is contacted. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private boolean enabled;
	private UmengNotificationClickHandler clickHandler;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}
}
