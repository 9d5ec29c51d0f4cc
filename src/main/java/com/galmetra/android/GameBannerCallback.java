/*
 * Fills GameViewActivity's header from the first banner and makes a tap on the header open that
 * item in DetailGameActivity. The banner's item_id becomes the CommonModel's app_id, and cate_id
 * is copied across. Failure or no network only calls showContent, so loadGames is not reached on
 * those paths.
 */
package com.galmetra.android;

import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class GameBannerCallback implements ListCallback<BannerModel> {
	
	final GameViewActivity activity;
	
	GameBannerCallback(GameViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<BannerModel> list) {
		// Games are loaded after any banner result; only a non-empty one sets the header.
		activity.loadGames();
		if (list.size() > 0) {
			BannerModel banner = list.get(0);
			activity.headerImage.setImage(banner.img);
			activity.headerText.setText(banner.title);
			CommonModel model = new CommonModel();
			model.app_id = banner.item_id;
			model.cate_id = banner.cate_id;
			// The listener gets this callback rather than the activity and reaches the activity
			// through its activity field.
			activity.headerImage.setOnClickListener(new GameBannerClickListener(this, model));
		}
	}

	@Override
	public void onFailure(Throwable error, int cookie, String errorMsg) {
		activity.showContent();
	}

	@Override
	public void onNoNetwork() {
		activity.showContent();
	}

}
