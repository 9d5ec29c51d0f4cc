/*
 * Leaves the guide the same way as the ad click: it sets exitRequested, starts MainActivity with
 * the slide animation and finishes the guide. It then opens AppraisalActivity for the ad at the
 * position fixed at construction.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.model.AdvertisementModel;
import com.galmetra.android.model.AppraisalModel;

import java.util.List;

class GuideAppraisalClickListener implements View.OnClickListener {
	final GuideActivity activity;
	private final List ads;
	private final int position;

	GuideAppraisalClickListener(GuideActivity activity, List ads, int position) {
		this.activity = activity;
		this.ads = ads;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Set first, so GuideSkipTask checks it and skips its own start of MainActivity and
		// finish, which would otherwise launch the main screen twice.
		activity.exitRequested = true;
		MainActivity.start(activity);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		activity.finish();
		
		// The ad's fields are mapped into an AppraisalModel: url becomes post_url, img becomes
		// img_url, id becomes post_id, and title carries over.
		AppraisalModel appraisal = new AppraisalModel();
		appraisal.title = ((AdvertisementModel) ads.get(position)).title;
		appraisal.post_url = ((AdvertisementModel) ads.get(position)).url;
		appraisal.img_url = ((AdvertisementModel) ads.get(position)).img;
		appraisal.post_id = ((AdvertisementModel) ads.get(position)).id;
		AppraisalActivity.start(activity, appraisal);
	}
}
