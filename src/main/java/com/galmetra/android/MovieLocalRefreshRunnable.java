/*
 * Refreshes the local movie list. editView is shown only when movies is non-empty, and editLayout
 * is hidden in both cases. When isRefreshing is set, a toast reports that the data was updated and
 * canRefresh becomes true again.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.util.ToastUtil;

class MovieLocalRefreshRunnable implements Runnable {

	final MovieLocalActivity activity;

	MovieLocalRefreshRunnable(MovieLocalActivity parent) {
		activity = parent;
	}

	@Override
	public void run() {
		activity.localAdapter.notifyDataSetChanged();

		if (activity.movies.size() == 0) {
			activity.editView.setVisibility(View.GONE);
			activity.editLayout.setVisibility(View.GONE);
		} else {
			activity.editView.setVisibility(View.VISIBLE);
			activity.editLayout.setVisibility(View.GONE);
		}

		if (activity.isRefreshing) {
			ToastUtil.showToast(activity, "数据已更新");
			activity.canRefresh = true;
		}
	}

}
