/*
 * Opens DetailGameActivity for the CommonModel fixed at construction, reaching the activity
 * through the owning GameBannerCallback.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.model.CommonModel;

class GameBannerClickListener implements View.OnClickListener {
	private final CommonModel commonModel;
	final GameBannerCallback owner;
	
	GameBannerClickListener(GameBannerCallback owner, CommonModel model) {
		this.owner = owner;
		this.commonModel = model;
	}

	@Override
	public void onClick(View v) {
		DetailGameActivity.start(owner.activity, commonModel);
	}
}
