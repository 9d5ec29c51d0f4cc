/* Stand-in for the Umeng push SDK's com.umeng.message.UmengNotificationClickHandler: the app
 * overrides dealWithCustomAction, which the SDK calls when a custom-action notification is tapped. */
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, com.umeng.message.a.a_2 message) {
	}
}
