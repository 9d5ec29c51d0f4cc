/*
 * Opens the player for the movie held in the clicked view's tag, but only while the network is
 * available; otherwise it shows the no-network tip string.
 */
package com.galmetra.android.adapter;

import android.view.View;

import com.galmetra.android.EquipmentActivity;
import com.galmetra.android.R;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

class CollectClickListener2 implements View.OnClickListener {
	 final OnlineMovieAdapter owner;

	 CollectClickListener2(OnlineMovieAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isNetworkAvailable(owner.context)) {
			MovieModel sendMovie = (MovieModel) v.getTag();
			int deviceType = owner.config.getInt("DEVICE_GLASS_TYPE");
			// A stored DEVICE_GLASS_TYPE of 0 or -1 first sends the user to EquipmentActivity,
			// whose EquipmentSelectCallback opens the player when it is done; any other value
			// opens the player directly.
			if (deviceType == 0 || deviceType == -1) {
				EquipmentActivity.start(owner.context, new EquipmentSelectCallback(this, sendMovie));
			} else {
				owner.openPlayer(sendMovie);
			}
		} else {
			ToastUtil.showToast(
					owner.context,
					owner.context
							.getResources()
							.getString(R.string.player_error_tips_no_network));
		}
	}
}
