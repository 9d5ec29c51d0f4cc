/*
 * Saves the Wi-Fi-only download switch to preferences. When the switch is turned on while the
 * stored IS_WIFI flag is false, it also pauses every movie returned by getMovies(0). Turning the
 * switch off only saves the setting and resumes nothing.
 */
package com.galmetra.android;

import android.widget.CompoundButton;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.video.cache.CacheManager;
import com.galmetra.android.video.cache.MovieCacheDao;

import java.util.List;

class SettingWifiDownloadListener implements CompoundButton.OnCheckedChangeListener {
	private SettingActivity activity;

	/**
	 * Constructs a new setting wifi download listener.
	 *
	 * @param activity the setting activity
	 */
	SettingWifiDownloadListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.prefs.putBoolean2("WIFI_DOWNLOAD", isChecked);
		if (isChecked && !activity.prefs.getBoolean("IS_WIFI", false)) {
			// A null list is skipped, and an empty list pauses nothing.
			List<MovieModel> mMovies = MovieCacheDao.getInstance(activity).getMovies(0);
			if (mMovies != null) {
				for (int i = 0; i < mMovies.size(); i++) {
					CacheManager.getInstance(activity).pauseDownload(mMovies.get(i));
				}
			}
		}
	}

}
