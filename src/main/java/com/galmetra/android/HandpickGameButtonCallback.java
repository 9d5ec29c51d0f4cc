/*
 * Sets the visibility of the handpick screen's horizontal game row. The row is hidden only when
 * AppUtils.showGameButton is false and the cached HIDE_GAME_BUTTON flag is true; in that case
 * MainActivity, if it has an instance, also refreshes its game button.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.listener.Action;
import com.galmetra.android.util.AppUtils;

class HandpickGameButtonCallback implements Action {

	final HandpickViewActivity activity;

	HandpickGameButtonCallback(HandpickViewActivity parent) {
		activity = parent;
	}

	@Override
	public void execute() {
		if (!AppUtils.showGameButton
			&& activity.cache.getBoolean("HIDE_GAME_BUTTON", false)) {
			activity.horizontalList.setVisibility(View.GONE);
			if (MainActivity.instance != null) {
				MainActivity.instance.refreshGameButton();
			}
		} else {
			activity.horizontalList.setVisibility(View.VISIBLE);
		}
	}

}
