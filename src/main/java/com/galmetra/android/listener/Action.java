/*
 * Callback with a single no-argument execute method for callers to run.
 */
package com.galmetra.android.listener;

public interface Action {
	public void execute();
}
