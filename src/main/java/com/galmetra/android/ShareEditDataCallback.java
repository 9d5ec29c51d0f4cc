package com.galmetra.android;

import android.view.View;

import com.galmetra.android.model.ImageModel;
import com.galmetra.android.model.ShareModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ImageItem;
import com.galmetra.android.util.ImageUtils;

import java.util.List;

class ShareEditDataCallback implements DataRequest.ListCallback<ShareModel> {
	private ShareEditPublishActivity activity;

	/**
	 * Constructs a new share edit data callback.
	 *
	 * @param activity the share edit publish activity
	 */
	ShareEditDataCallback(ShareEditPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<ShareModel> result) {
		if (result.size() > 0) {
			activity.networkErrorLayout.setVisibility(View.GONE);
			ShareModel model = result.get(0);
			activity.titleEdit.setText(model.title);
			activity.contentEdit.setText(model.content);
			activity.addressEdit.setText(model.share_url);
			activity.passwordEdit.setText(model.share_url_desc);
			// Server images are appended to both ImageUtils.names and imageItems without clearing
			// either.
			if (result.get(0).imgs != null) {
				List<ImageModel> imgs = result.get(0).imgs;
				for (int i = 0; i < imgs.size(); i++) {
					ImageItem imageItem = new ImageItem();
					imageItem.title = imgs.get(i).id;
					imageItem.imagePath = imgs.get(i).url;
					ImageUtils.names.add(imageItem.imagePath);
					activity.imageItems.add(imageItem);
				}
				activity.imageAdapter.notifyDataSetChanged();
			}

			// Ids are collected in ImageUtils.names order from items whose path matches; titles 7
			// and 9 give "7,9".
			activity.imageIds = "";
			for (int i = 0; i < ImageUtils.names.size(); i++) {
				for (int j = 0; j < activity.imageItems.size(); j++) {
					if (ImageUtils.names.get(i).equals(activity.imageItems.get(j).imagePath)) {
						activity.imageIds += activity.imageItems.get(j).title + ",";
					}
				}
			}
			// Drops the trailing comma; the check keeps substring off an empty string.
			if (!AppUtils.isEmpty(activity.imageIds)) {
				activity.imageIds = activity.imageIds.substring(0, activity.imageIds.length() - 1);
			}
		} else {
			activity.showNetworkError();
		}
		// Loading is dismissed after success and empty results; the failure callbacks below do not
		// dismiss it.
		AppUtils.hideLoading();
	}

	@Override
	public void onFailure(Throwable arg0, int arg1, String arg2) {
		activity.showNetworkError();
	}

	@Override
	public void onNoNetwork() {
		activity.showNetworkError();
	}

}
