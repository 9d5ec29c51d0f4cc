package com.galmetra.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmetra.android.R;
import com.galmetra.android.adapter.CateMovieAdapter;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Category overview page. loadData fetches only the banners; categories come through loadCates.
 */
public class MovieAllView extends BaseView implements View.OnClickListener {
	private View rootView;
	private ListView listView;
	CateMovieAdapter cateAdapter;
	int firstIndex = 0;
	int secondIndex = 0;
	List<CateModel> allCates = new ArrayList<CateModel>();
	List<CateModel> cateList = new ArrayList<CateModel>();
	List<CateModel> cateItems = new ArrayList<CateModel>();

	public static MovieAllView instance;

	/**
	 * The banner request never asks for a cache refresh.
	 */
	private void loadBanners(boolean isShowProgress) {
		DataRequest _loader = new DataRequest<>();

		net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();
		requestParams.put("show_type", "2");
		requestParams.put("page_type", "2");
		requestParams.put("show_item", "1");

		_loader.request(context, ApiUrls.slideshowListUrl, requestParams, "BannerModel", false, isShowProgress, null,
				new MovieAllBannerCallback(this));
	}

	final void loadCates(boolean refreshCache, boolean isShowProgress) {
		DataRequest _loader = new DataRequest<CateModel>();

		net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();
		requestParams.put("system", "1");
		_loader.request(context, ApiUrls.videoIndexCateListUrl, requestParams, "CateModel", refreshCache, isShowProgress, null,
				new MovieAllCateCallback(this));
	}

	@Override
	protected void lazyLoad() {
		// Loads once, only after the view exists and the page is visible. The delay comes from
		// ApiUrls.okCode.
		if (isPrepared && isUserVisible && !isLoaded) {
			// Preload

			new Handler().postDelayed(new MovieAllRefresher(this), ApiUrls.okCode);

			isLoaded = true;
		}
	}

	@Override
	public void onResponse(ActionKind.Action action) {
		loadData();
	}

	protected void initView() {
		instance = this;
		cateAdapter = new CateMovieAdapter(context, cateItems);
		View view = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom, null);
		listView = (ListView) rootView.findViewById(R.id.movie_video_listview);
		// The footer must be added before setAdapter. Passing false makes it non-selectable.
		listView.addFooterView(view, null, false);
		listView.setAdapter(cateAdapter);

		loadData();
	}

	protected void loadData() {
		loadBanners(true);
	}

	public void hideProgress() {
		stateView.showContentView();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once. On reuse, stateView is removed from its previous parent so it can be
		// attached again.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.view_moive_all, null);
			stateView.setContent(rootView, this);
			isPrepared = true;
			lazyLoad();
		} else {
			ViewGroup parent = (ViewGroup) stateView.getParent();
			if (parent != null) {
				parent.removeView(stateView);
			}
		}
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
