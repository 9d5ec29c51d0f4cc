/*
 * Shows movie categories as tabbed pages. The category tag list is fetched from CATE_TAG_LIST,
 * then a pager is built with a MovieAllView as the first page and one MovieFragmentView per
 * category, and the tab strip is bound to that pager. A failed or unreachable request shows the
 * network error state, and onResponse fetches the tags again.
 */
package com.galmetra.android.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.R;
import com.galmetra.android.adapter.ListFragmentPagerAdapter;
import com.galmetra.android.custom.MyNoScrollViewPager;
import com.galmetra.android.custom.PagerSlidingTabStrip;
import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.util.BaseHttp;
import com.galmetra.android.util.CallBackEnum;
import com.galmetra.android.util.Constants;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MovieView extends BaseView implements View.OnClickListener {
	private View mView;
	private MovieFragmentView mMovieFragmentView;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	public static MyNoScrollViewPager mMovieViewPager;
	private ListFragmentPagerAdapter mPagerAdapter;
	private PagerSlidingTabStrip mMovieTabs;
	private List<MovieTagModel> mMovieTagLists = new ArrayList<MovieTagModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = LayoutInflater.from(context).inflate(R.layout.movieview_main, null);
		stateView.setContent(mView, this);
		initView();
		return stateView;
	}

	protected void initView() {
		mMovieTabs = (PagerSlidingTabStrip) mView.findViewById(R.id.movie_tabs);
		mMovieViewPager = (MyNoScrollViewPager) mView.findViewById(R.id.movie_viewpager);
		getCateTagLists();
	}

	/** 获取实时标签 */
	private void getCateTagLists() {
		BaseHttp<MovieTagModel> mCateTagHttp = new BaseHttp<MovieTagModel>();
		AjaxParams ap = new AjaxParams();
		ap.put("cate_id", "0");
		mCateTagHttp.getListPost(context, Constants.CATE_TAG_LIST, ap, "MovieTagModel", false, true, null, new BaseHttp.IHttpListCallBack<MovieTagModel>() {
			@Override
			public void onSuccessList(List<MovieTagModel> arrayList) {
				mMovieTagLists.clear();
				mMovieTagLists.addAll(arrayList);
				// The limit is set before the "全部" entry is added, so n categories give n+1, which
				// covers all n+1 pages, e.g. 4 categories give 5 pages and a limit of 5, keeping
				// every page alive.
				mMovieViewPager.setOffscreenPageLimit(mMovieTagLists.size() + 1);
				mFragments.add(new MovieAllView());
				for (int i = 0; i < mMovieTagLists.size(); i++) {
					mMovieFragmentView = new MovieFragmentView();
					// Each category that has a sub-tag list gets a "所有" entry with id "0"
					// prepended before initInfo sees it, so that entry is the first sub-tag on its
					// page.
					if(mMovieTagLists.get(i) != null && mMovieTagLists.get(i).tags != null){
						MovieTagModel mm = new MovieTagModel();
						mm.name = "所有";
						mm.id = "0";
						mMovieTagLists.get(i).tags.add(0, mm);
					}
					mMovieFragmentView.initInfo(mMovieTagLists.get(i));
					mFragments.add(mMovieFragmentView);
				}

				/* ViewPager */
				MovieTagModel mtm = new MovieTagModel();
				mtm.cate_name = "全部";
				// Inserting "全部" at index 0 lines the titles up with mFragments, whose first page
				// is MovieAllView; an empty response still yields that single page and shows the
				// content.
				mMovieTagLists.add(0, mtm);
				// context must be a FragmentActivity, or this cast throws.
				mPagerAdapter = new ListFragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), mFragments, mMovieTagLists.size(), mMovieTagLists);
				mMovieViewPager.setAdapter(mPagerAdapter);
				mMovieTabs.setViewPager(mMovieViewPager);
				stateView.showContentView();
			}

			@Override
			public void onNoNetwork() {
				networkError();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				networkError();
			}
		});
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void networkError() {
		stateView.showNetworkError();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResponse(ActionKind.Action callBack) {
		// Refetches the tags; a failure here again shows the network error state.
		getCateTagLists();
	}
}
