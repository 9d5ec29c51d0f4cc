/*
 * Replaces one static check of a framework class that is not in the public SDK, so it is named by
 * string. Every intent passing through that check is reported as not a sandbox activity intent.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host configuration: under SDK 35 Robolectric fails in this check when an activity is started
 * embedded (LocalActivityManager, which TabActivity's tabs use). No activity here is an SDK sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Both arguments are ignored; every call returns false, so no start fails in this check.
		return false;
	}
}
