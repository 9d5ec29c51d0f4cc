package com.galmetra.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ShareEditPhotoItemClickListener implements AdapterView.OnItemClickListener {
	private ShareEditPublishActivity activity;

	/**
	 * Constructs a new share edit photo item click listener.
	 *
	 * @param activity the share edit publish activity
	 */
	ShareEditPhotoItemClickListener(ShareEditPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转
		Intent intent = new Intent(activity, PhotoActivity.class);
		// The tapped grid position tells PhotoActivity which image was chosen.
		intent.putExtra("ID", position);
		activity.startActivity(intent);
	}

}
