/*
 * Tapping a guide ad sets exitRequested, so GuideSkipTask, if it runs later, does not start
 * MainActivity again. The listener then starts MainActivity with a slide transition, finishes the
 * guide, and opens the url of the ad at the fixed position with an ACTION_VIEW intent.
 */
package com.galmetra.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmetra.android.model.AdvertisementModel;

import java.util.List;

class GuideAdClickListener implements View.OnClickListener {
	final GuideActivity activity;
	private final List ads;
	private final int position;

	GuideAdClickListener(GuideActivity activity, List ads, int position) {
		this.activity = activity;
		this.ads = ads;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.exitRequested = true;
		MainActivity.start(activity);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		activity.finish();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(((AdvertisementModel) ads.get(position)).url));
		activity.startActivity(intent);
	}
}
