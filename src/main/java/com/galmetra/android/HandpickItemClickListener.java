/*
 * Opens SpecialActivity for a tapped grid item, using the position as a direct index into
 * activity.bannerItems with no offset.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.model.BannerModel;

class HandpickItemClickListener implements AdapterView.OnItemClickListener {
		
		final HandpickViewActivity activity;
		
		HandpickItemClickListener(HandpickViewActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BannerModel banner = (BannerModel) activity.bannerItems.get(position);
			SpecialActivity.start(activity, banner);
		}
		
	}
