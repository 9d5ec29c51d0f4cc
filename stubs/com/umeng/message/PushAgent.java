/* Stand-in for the Umeng push SDK's com.umeng.message.PushAgent: one instance that accepts the
 * enable call and keeps the click handler; no push service is contacted, so the host hands it the
 * tapped notification's message (clickNotification). */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent instance = new PushAgent();
	private UmengNotificationClickHandler clickHandler;

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	/**
	 * Does nothing here; the SDK starts push registration.
	 */
	public void enable() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** A tap on a custom-action notification: the SDK hands its message to the app's handler. */
	public void clickNotification(Context context, com.umeng.message.a.a_2 message) {
		clickHandler.dealWithCustomAction(context, message);
	}
}
