/*
 * Turns a list of movie tags from a data request into the pages of the activity's view pager: one
 * leading "all" page followed by one page per tag. On success with at least one tag, it rebuilds
 * the shared fragment and tag lists and attaches a fresh adapter to the static view pager and the
 * tab strip. It then hides the title-type, loading and error layouts. An empty result changes
 * nothing, while a failure or a missing network shows the network error.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.adapter.ListFragmentPagerAdapter;
import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.view.MovieAllView;
import com.galmetra.android.view.MovieFragmentView;

import java.util.List;

class MovieTagLoadCallback implements DataRequest.ListCallback<MovieTagModel> {
	private MovieViewActivity activity;

	/**
	 * Constructs a new movie tag load callback.
	 *
	 * @param activity the movie view activity
	 */
	MovieTagLoadCallback(MovieViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<MovieTagModel> result) {
		if (result.size() > 0) {
			activity.fragments.clear();
			activity.tags.clear();
			activity.tags.addAll(result);
			// The limit is the tag count plus one, so every page, including the leading "all"
			// page, stays alive off screen.
			MovieViewActivity.viewPager.setOffscreenPageLimit(activity.tags.size() + 1);

			// 全部
			activity.fragments.add(new MovieAllView());
			for (int i = 0; i < activity.tags.size(); i++) {
				MovieFragmentView fragment = new MovieFragmentView();
				// Each tag that has a sub-tag list gets a "所有" entry with id "0" inserted at index
				// 0, so it comes first; a null tag or a null sub-tag list gets none.
				if (activity.tags.get(i) != null && activity.tags.get(i).tags != null) {
					MovieTagModel defaultModel = new MovieTagModel();
					defaultModel.name = "所有";
					defaultModel.id = "0";
					activity.tags.get(i).tags.add(0, defaultModel);
				}
				activity.fragments.add(fragment);
			}

			MovieTagModel allModel = new MovieTagModel();
			allModel.cate_name = "全部";
			// The "all" tag is inserted after the loop, so the loop indices cover only the server
			// tags; afterwards tags and fragments both hold n+1 entries, with index 0 for the
			// "all" page. Example: 3 tags give 4 fragments and 4 tags.
			activity.tags.add(0, allModel);
			activity.pagerAdapter = new ListFragmentPagerAdapter(activity.getSupportFragmentManager(),
					activity.fragments, activity.tags.size(), activity.tags);
			MovieViewActivity.viewPager.setAdapter(activity.pagerAdapter);
			activity.tabStrip.setViewPager(MovieViewActivity.viewPager);
			MovieViewActivity.viewPager.setCurrentItem(0);

			activity.titleTypeLayout.setVisibility(View.GONE);
			activity.downloadingLayout.setVisibility(View.GONE);
			activity.networkErrorLayout.setVisibility(View.GONE);
		}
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
