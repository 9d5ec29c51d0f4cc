/*
 * Callback with a single no-argument onDone notification.
 */
package com.galmetra.android.listener;

public interface VoidCallback {
	public void onDone();
}
