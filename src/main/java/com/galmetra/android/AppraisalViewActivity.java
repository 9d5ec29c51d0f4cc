/*
 * Shows a paged list of reviews, with a load-more footer and a hidden "no more" footer. Each
 * request builds a fresh DataRequest that posts category 5, the device IMEI and the page field to
 * reviewsListUrl. Results go through AppraisalViewListCallback together with an isAsync flag.
 * execute resets to page 1 and clears the list before reloading, and finishLoading closes the
 * refresh indicators and shows the content on page 1.
 */
package com.galmetra.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmetra.android.adapter.AppraisalAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.listener.Action;
import com.galmetra.android.listener.ResultCallback;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

public class AppraisalViewActivity extends BaseActivity implements Action,ResultCallback,AbPullToRefreshView.OnFooterLoadListener{

	public static AppraisalViewActivity instance;
	public static AppraisalAdapter adapter;
	List<AppraisalModel> items = new ArrayList<AppraisalModel>();
	private DataRequest<AppraisalModel> loader;
	private ListView listView;
	AbPullToRefreshView refreshView;
	private View footerView;
	RelativeLayout noMoreLayout;
	
	private void loadAppraisals(boolean addPage,boolean firstRequest,final boolean isAsync){
		// A new loader is made per request, so earlier loaders are no longer referenced here.
		loader = new DataRequest<AppraisalModel>();
		net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();
		requestParams.put("cate_id", "5" );
		requestParams.put("imei", AppUtils.getImei(this));
		// The page number is sent as a string; this method does not change it.
		requestParams.put("page", String.valueOf(page));
		// Shown calls always pass addPage false and firstRequest true. The callback gets isAsync,
		// which is false only for footer loads.
		loader.postForListCached(this, ApiUrls.reviewsListUrl,
				requestParams,"AppraisalModel", addPage, firstRequest, null,new AppraisalViewListCallback(this, isAsync));
	}
	
	protected void initViews(){
		AppraisalViewActivity.instance = this;
		//设置下拉刷新嵌套适配器等
		refreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		refreshView.setOnFooterLoadListener(this);
		// Pull-down refresh is off, so new pages come only from the footer load.
		refreshView.setPullRefreshEnable(false);
		listView = (ListView)findViewById(R.id.appraisal_listview);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter = new AppraisalAdapter(this, items);
		footerView = LayoutInflater.from(this).inflate(R.layout.view_nomore_bottom, null);
		noMoreLayout = (RelativeLayout)footerView.findViewById(R.id.data_nomore_layout);
		noMoreLayout.setVisibility(View.GONE);
		// The footer is added before setAdapter, as older ListView versions require; false makes
		// it non-selectable.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AppraisalViewItemClickListener(this));
		//设置正在加载
		this.stateView.showDownloading();
		loadData();
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView refreshView) {
		loadAppraisals(false, true,false);
	}

	@Override
	public void onResponse(ActionKind.Action kind) {
		loadData();
	}

	public void loadData(){
		loadAppraisals(false,true,true);
	}
	
	@Override
	public void execute() {
		page = 1;
		// The list is cleared before reloading, so the adapter's backing list starts empty for
		// page 1.
		items.clear();
		if (refreshView != null) {
			refreshView.setLoadMoreEnable(true);
		}
		try {
			if (noMoreLayout != null) {
				noMoreLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadAppraisals(false,true,true);
	}
	
	public void finishLoading(){
		if (noMoreLayout != null) {
			noMoreLayout.setVisibility(View.GONE);
		}
		if (refreshView != null) {
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
		}
		// The content view is restored only after page 1 loads; later pages keep the view already
		// shown.
		if (page == 1) {
			stateView.showContentView();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Clicks are accepted but do nothing.
		view.getId();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The review layout is wrapped in stateView, which becomes the content view and switches
		// between loading and content.
		this.stateView.setContent(LayoutInflater.from(this).inflate(R.layout.view_appraisal, null), this);
		this.stateView.showContentView();
		this.setContentView(stateView);
		initViews();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        AppUtils.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }
}
