/*
 * Routes taps on the handpick image carousel and loads its images through FinalBitmap. A tap looks
 * the banner up again in activity.topBanners by position and does not use the banner passed in. A
 * banner with an empty cate_id or item_id opens post_url in a browser when browser_type is 2 and
 * the url is non-empty, and otherwise opens SpecialActivity. A banner with both ids routes on
 * type: "1" to DetailMovieActivity, "2" to DetailGameActivity, and any other value to
 * AppraisalActivity.
 */
package com.galmetra.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;

class HandpickBannerListener implements ImageCycleView.OnPageClickListener {
		final HandpickViewActivity activity;
		
		HandpickBannerListener(HandpickViewActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onImageClick(BannerModel banner, int position, View imageView) {
			// A null or empty topBanners makes the tap do nothing.
			if (activity.topBanners != null && activity.topBanners.size() > 0) {
				BannerModel topBanner = (BannerModel) activity.topBanners.get(position);
				String model = topBanner.type;
				// Only exact empty strings match here. A null cate_id or item_id goes to the typed
				// branch instead.
				if ("".equals(topBanner.cate_id) || "".equals(topBanner.item_id)) {
					// For example, browser_type 2 with an empty post_url falls through to
					// SpecialActivity, and so does browser_type 1 with any url.
					if (topBanner.browser_type == 2 && !AppUtils.isEmpty(topBanner.post_url)) {
						Intent view = new Intent();
						view.setAction("android.intent.action.VIEW");
						view.setData(Uri.parse(topBanner.post_url));
						activity.startActivity(view);
					} else {
						SpecialActivity.start(activity, topBanner);
					}
				} else {
					if (model.equals("1")) {
						MovieModel movie = new MovieModel();
						movie.cate_id = topBanner.cate_id;
						movie.video_id = topBanner.item_id;
						DetailMovieActivity.start(activity, movie);
					} else if (model.equals("2")) {
						CommonModel game = new CommonModel();
						game.cate_id = topBanner.cate_id;
						game.app_id = topBanner.item_id;
						DetailGameActivity.start(activity, game);
					} else {
						// Any type other than "1" or "2" builds an AppraisalModel. The banner's
						// item_id becomes post_id, description becomes summary, and its type,
						// title, image, category, url and comment count are copied as they are.
						AppraisalModel appraisal = new AppraisalModel();
						appraisal.type = topBanner.type;
						appraisal.title = topBanner.title;
						appraisal.img_url = topBanner.img;
						appraisal.cate_id = topBanner.cate_id;
						appraisal.post_id = topBanner.item_id;
						appraisal.post_url = topBanner.post_url;
						appraisal.summary = topBanner.description;
						appraisal.comment_count = topBanner.comment_count;
						AppraisalActivity.start(activity, appraisal);
					}
				}
			}
		}

		@Override
		public void displayImage(String imageUrl, MyImageView imageView) {
			// Creates a FinalBitmap for the activity on each call and has it load imageUrl into
			// the given view.
			net.tsz.afinal.FinalBitmap.create(activity).display(imageView, imageUrl);
		}
		
	}
