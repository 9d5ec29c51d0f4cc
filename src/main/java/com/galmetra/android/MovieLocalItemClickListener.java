/*
 * Handles a tap on a local movie in one of two modes, chosen by whether editView is visible. When
 * it is visible, the movie plays; a stored DEVICE_GLASS_TYPE of 0 or -1 routes the tap through the
 * equipment screen first. Otherwise the tap toggles the movie's isSelect flag, keeps
 * selectedMovies in step, refreshes the adapter and updates the action colors.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.model.MovieModel;

class MovieLocalItemClickListener implements AdapterView.OnItemClickListener {

	final MovieLocalActivity activity;
	MovieLocalItemClickListener(MovieLocalActivity parent) {
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
							long arg3) {
		final MovieModel movieModel = (MovieModel) activity.movies.get(position);

		if (activity.editView.getVisibility() == View.VISIBLE) {
			int glassType = activity.database.getInt("DEVICE_GLASS_TYPE");
			if (glassType == 0 || glassType == -1) {
				EquipmentActivity.start(activity, new MovieLocalGlassCallback(this, movieModel));
			} else {
				activity.playVideo(movieModel);
			}
		} else {
			if (movieModel.isSelect) {
				movieModel.isSelect = false;
				activity.selectedMovies.remove(movieModel);
			} else {
				movieModel.isSelect = true;
				activity.selectedMovies.add(movieModel);
			}

			activity.localAdapter.notifyDataSetChanged();
			activity.updateActionColors();
		}
	}

}
