/*
 * Shows a paged list of reviews with pull-to-refresh and a load-more footer. Every load goes
 * through loadAppraisals, which posts the current page to the reviews endpoint and hands the
 * result to HotLoadCallback. Header refresh, execute and onResponse reset page to 1 first, while a
 * footer load keeps the current page. finishRefresh stops both refresh animations and reveals the
 * content once the first page is back. The static instance and adapter let other code reach the
 * most recently initialised view.
 */
package com.galmetra.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmetra.android.R;
import com.galmetra.android.adapter.AppraisalAdapter;
import com.galmetra.android.listener.Action;
import com.galmetra.android.listener.ResultCallback;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

public class HotFragmentView extends BaseView implements Action, ResultCallback,
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Overwritten in initView, so it refers to the last instance whose view was set up.
	 */
	public static HotFragmentView instance;
	AbPullToRefreshView refreshView;
	private ListView listView;
	List<AppraisalModel> appraisals = new ArrayList<AppraisalModel>();
	public static AppraisalAdapter appraisalAdapter;
	/**
	 * Replaced with a new DataRequest on every request.
	 */
	private DataRequest<AppraisalModel> loader;
	private View footerView;
	private RelativeLayout noMoreLayout;

	/**
	 * Sends whatever is in the shared page field, so callers set page before calling; showAllPage
	 * tells the callback whether this is a first-page load or an appended page.
	 */
	private void loadAppraisals(boolean refreshCache, boolean isShowProgress, boolean showAllPage) {
		loader = new DataRequest<AppraisalModel>();

		net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();
		requestParams.put("cate_id", "5");
		requestParams.put("imei", AppUtils.getImei(context));
		requestParams.put("page", String.valueOf(page));
		loader.postForListCached(context, ApiUrls.reviewsListUrl, requestParams, "AppraisalModel", refreshCache, false, null,
				new HotLoadCallback(this, showAllPage));
	}

	@Override
	protected void lazyLoad() {
		// load once, after the view is created and visible
		if (isPrepared && isUserVisible && !isLoaded) {
			// Posts HotFragmentRefresher after ApiUrls.okCode milliseconds; isLoaded is set
			// straight away so later calls post nothing more.
			new Handler().postDelayed(new HotFragmentRefresher(this), ApiUrls.okCode);

			isLoaded = true;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Keeps the current page value and passes showAllPage false, marking the result as a page
		// to append.
		loadAppraisals(false, true, false);
	}

	@Override
	public void onResponse(ActionKind.Action action) {
		// Any action restarts from page 1.
		page = 1;
		reloadData();
	}

	protected void initView() {
		instance = this;

		refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
		refreshView.setLoadMoreEnable(true);
		refreshView.setPullRefreshEnable(true);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);

		listView = (ListView) rootView.findViewById(R.id.appraisal_listview);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		appraisalAdapter = new AppraisalAdapter(context, appraisals);
		// Inflated without a parent, then added as a non-selectable footer so item clicks never
		// land on it.
		footerView = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom, null);

		noMoreLayout = (RelativeLayout) footerView.findViewById(R.id.data_nomore_layout);
		// Stays hidden until the list runs out of data.
		noMoreLayout.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(appraisalAdapter);
		listView.setOnItemClickListener(new HotItemClickListener(this));

		// The downloading state stays up until finishRefresh shows the content for page 1.
		stateView.showDownloading();
		reloadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		// Load-more is turned back on, since it may have been switched off at the end of the list.
		refreshView.setLoadMoreEnable(true);
		reloadData();
	}

	@Override
	public void execute() {
		// Full reset: the list is cleared and redrawn before the request so old rows vanish at
		// once; the null checks let this run before initView has created the widgets.
		page = 1;
		appraisals.clear();
		if (appraisalAdapter != null)
			appraisalAdapter.notifyDataSetChanged();
		if (refreshView != null)
			refreshView.setLoadMoreEnable(true);
		try {
			if (noMoreLayout != null)
				noMoreLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		reloadData();
	}

	protected void reloadData() {
		loadAppraisals(false, true, true);
	}

	public void finishRefresh() {
		if (noMoreLayout != null) {
			noMoreLayout.setVisibility(View.GONE);
		}
		if (refreshView != null) {
			refreshView.onFooterLoadFinish();
			refreshView.onHeaderRefreshFinish();
		}
		// Only a first-page load switches the state view; later pages just append.
		if (page == 1) {
			stateView.showContentView();
		}
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused. On later calls stateView is detached from its old
		// parent, because a View with a parent cannot be added again.
		if (rootView == null) {
		 	rootView = LayoutInflater.from(context).inflate(R.layout.view_appraisal, null);
		 	stateView.setContent(rootView, this);
		 	// isPrepared is set before lazyLoad so its check can pass when the view is already
		 	// visible.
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

}
