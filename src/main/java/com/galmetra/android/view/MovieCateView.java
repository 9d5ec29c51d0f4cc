/*
 * Grid of movies for a single source chosen by setModel. A HandpickVideoModel is read from the
 * slideshow item endpoint by its id, and a CateModel from the video list endpoint by its cate_id.
 * Every load path picks the request from the model's runtime type. onCreateView inflates a new
 * view on each call and posts MovieCateRefresher after a delay. Pull-down refresh is switched off,
 * so only the footer fetches further pages, and finishRefresh ends the footer animation and shows
 * the content on page 1.
 */
package com.galmetra.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmetra.android.R;
import com.galmetra.android.adapter.MovieListAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.MyGridView;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.HandpickVideoModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

public class MovieCateView extends BaseView implements AbPullToRefreshView.OnFooterLoadListener {
	private View rootView;
	AbPullToRefreshView refreshView;
	private MyGridView gridView;
	MovieListAdapter adapter;
	RelativeLayout noMoreLayout;
	List<MovieModel> movies = new ArrayList<MovieModel>();
	/**
	 * Held per instance, so each view keeps the model passed to its own setModel.
	 * The default BaseModel matches neither branch, so nothing loads until setModel is called.
	 */
	private BaseModel model = new BaseModel();

	/**
	 * Callers must have checked that model is a HandpickVideoModel, or the cast throws
	 * ClassCastException; results go to MovieCatePageCallback.
	 */
	private void loadMovies(boolean refreshCache, boolean isShowProgress) {
		DataRequest _loader = new DataRequest<MovieModel>();

		net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();
		requestParams.put("page", String.valueOf(page));
		requestParams.put("id", ((HandpickVideoModel) model).id);
		requestParams.put("show_type", "2");
		requestParams.put("poster_type", "2");
		requestParams.put("start_position", "0");
		_loader.postForListCached(context, ApiUrls.slideshowItemListUrl, requestParams, "MovieModel", refreshCache, isShowProgress,
				null, new MovieCatePageCallback(this));
	}

	/**
	 * Same rule for CateModel; sort type, tag and start position are fixed, and results go to
	 * MovieCateMoreCallback.
	 */
	private void loadMoviesByCate(boolean refreshCache, boolean isShowProgress) {
		DataRequest _loader = new DataRequest<MovieModel>();

		net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();
		requestParams.put("cate_id", ((CateModel) model).cate_id);
		requestParams.put("page", String.valueOf(page));
		requestParams.put("sort_type", "1");
		requestParams.put("start_position", "3");
		requestParams.put("tag_id", "0");
		_loader.postForListCached(context, ApiUrls.videoListUrl, requestParams, "MovieModel", refreshCache, isShowProgress,
				null, new MovieCateMoreCallback(this));
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Footer loads accept cached data (refreshCache false) for the page currently held in
		// page.
		if (model instanceof HandpickVideoModel) {
			loadMovies(false, true);
		} else if (model instanceof CateModel) {
			loadMoviesByCate(false, true);
		}
	}

	/**
	 * Has to run before the delayed load posted in onCreateView, or that load finds a plain
	 * BaseModel and sends no request.
	 */
	public void setModel(BaseModel movieModel) {
		model = movieModel;
	}

	@Override
	public void onResponse(ActionKind.Action action) {
		// An action forces a fresh fetch for both kinds of model.
		if (model instanceof HandpickVideoModel) {
			loadMovies(true, true);
		} else if (model instanceof CateModel) {
			loadMoviesByCate(true, true);
		}
	}

	protected void initView() {
		refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
		gridView = (MyGridView) rootView.findViewById(R.id.movie_cate_gridview);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setPullRefreshEnable(false);

		View view = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom2, null);
		noMoreLayout = (RelativeLayout) view.findViewById(R.id.data_nomore_layout);
		adapter = new MovieListAdapter(context, movies);
		// Stays hidden until there is no more data.
		noMoreLayout.setVisibility(View.GONE);
		gridView.addFooterView(view, null, false);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MovieCateItemClickListener(this));

		loadData();
	}

	public void loadData() {
		// On the first load a handpick source refreshes its cache, while a category source accepts
		// cached data.
		if (model instanceof HandpickVideoModel) {
			loadMovies(true, true);
		} else if (model instanceof CateModel) {
			loadMoviesByCate(false, true);
		}
	}

	public void finishRefresh() {
		if (refreshView != null) {
			refreshView.onFooterLoadFinish();
		}
		// Only the first page swaps the state view to content; later pages just stop the footer
		// animation.
		if (page == 1) {
			stateView.showContentView();
		}
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated anew on every call, so the widgets and listeners are rebuilt each time the view
		// is created.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_movie_cate, null);
		stateView.setContent(rootView, this);

		// The refresher runs after ApiUrls.okCode milliseconds, leaving time for setModel to be
		// called.
		new Handler().postDelayed(new MovieCateRefresher(this), ApiUrls.okCode);
		return stateView;
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.onPageResume();
	}
}
