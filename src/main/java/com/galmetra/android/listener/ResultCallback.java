package com.galmetra.android.listener;

import com.galmetra.android.util.ActionKind;

/**
 * Callback that hands the listener an ActionKind.Action.
 */
public interface ResultCallback {
	void onResponse(ActionKind.Action action);
}
