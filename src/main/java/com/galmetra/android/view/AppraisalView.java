/*
 * Shows a paged list of reviews from the reviews endpoint, loads the next page when the footer is
 * reached, and opens a review when a row is tapped. initView builds the list, its adapter over the
 * shared mReviewsList and a "no more data" footer, then requests page 1. Each reply appends to the
 * list, and page advances only after a full page. callBack, which onResponse also calls, resets to
 * page 1 and reloads. The instance and its adapter are published in static fields.
 */
package com.galmetra.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.AppraisalAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.AbPullToRefreshView.OnFooterLoadListener;
import com.galmetra.android.interfaced.ICallBack;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.util.BaseHttp;
import com.galmetra.android.util.BaseHttp.IHttpListCallBack;
import com.galmetra.android.util.CallBackEnum.CallBack;
import com.galmetra.android.util.Constants;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 评测首页
 */
public class AppraisalView extends BaseView implements OnFooterLoadListener, ICallBack {
	public static AppraisalView main;
	private List<AppraisalModel> mReviewsList = new ArrayList<AppraisalModel>();

	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView appraisal_listview;
	public static AppraisalAdapter mAppraisalAdapter;

	/** 暂无更多控件 */
	private View mFooderView;
	private RelativeLayout data_nomore_layout;

	private BaseHttp<AppraisalModel> mReviewsHttp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = LayoutInflater.from(context).inflate(2130903145, null);
		stateView.setContent(mView, this);
		// Both flags are set around this eager build, so a later lazyLoad sees isLoaded and
		// returns without building the view again.
		isPrepared = true;
		initView();
		isLoaded = true;
		return stateView;
	}

	/**
	 * 评测列表接口
	 */
	private void initReviewsData(boolean isShowDialog, boolean isAddCache, final boolean isRefresh) {
		// Each request gets a new BaseHttp and sends the fixed cate_id, the device IMEI and the
		// current page.
		mReviewsHttp = new BaseHttp<AppraisalModel>();
		AjaxParams ap = new AjaxParams();
		// 固定cate_id=5
		ap.put("cate_id", "5");
		ap.put("imei", AppUtils.getImei(context));
		ap.put("page", String.valueOf(page));

		mReviewsHttp.getListPost(context, Constants.reviews_list, ap, "AppraisalModel", isShowDialog, isAddCache, null, new IHttpListCallBack<AppraisalModel>() {

			@Override
			public void onSuccessList(List<AppraisalModel> arrayList) {
				// Both finish calls run whether a footer load or a refresh started the request.
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				// A refresh empties the list first, so the new page replaces what was shown
				// instead of being appended to it.
				if (isRefresh) {
					mReviewsList.clear();
				}
				mReviewsList.addAll(arrayList);
				mAppraisalAdapter.notifyDataSetChanged();
				stateView.showContentView();

				// A page with fewer than 10 items is treated as the last one. For example, page 1
				// with 10 items moves to page 2, and page 2 with 4 items turns off load-more and
				// keeps page at 2.
				if (arrayList.size() < 10) {
					// 没有更多数据了
					mAbPullToRefreshView.setLoadMoreEnable(false);
					data_nomore_layout.setVisibility(View.VISIBLE);
				} else {
					page++;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// page is left unchanged on failure, so the next footer load asks for the same
				// page again.
				networkError();
			}

			@Override
			public void onNoNetwork() {
				networkError();
			}
		});
	}

	protected void initView() {
		// Each initView republishes this instance in the static main field.
		main = this;
		mAbPullToRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.mPullToRefreshView);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Pull-down refresh is off; new data comes only from the footer load and from callBack.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		appraisal_listview = (ListView) mView.findViewById(R.id.appraisal_listview);
		appraisal_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mAppraisalAdapter = new AppraisalAdapter(context, mReviewsList);
		mFooderView = LayoutInflater.from(context).inflate(2130903190, null);
		data_nomore_layout = (RelativeLayout) mFooderView.findViewById(R.id.data_nomore_layout);
		data_nomore_layout.setVisibility(View.GONE);
		// The footer is added before setAdapter, as older Android versions require, and is not
		// selectable.
		appraisal_listview.addFooterView(mFooderView, null, false);
		appraisal_listview.setAdapter(mAppraisalAdapter);
		appraisal_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The list has no header view, so position indexes mReviewsList directly; the
				// current page is stored on the model before launching.
				mReviewsList.get(position).page = page;
				AppraisalActivity.launch(context, mReviewsList.get(position));
			}
		});
		initData();
	}

	@Override
	protected void lazyLoad() {
		// Loads only when the view is prepared, visible to the user and not yet loaded; the
		// rebuild then runs after Constants.loading_time.
		if (!isPrepared || !isUserVisible || isLoaded) {
			return;
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				initView();
			}
		}, Constants.loading_time);

		// isLoaded is set at once, before the delayed initView runs, so repeated calls in between
		// schedule nothing more.
		isLoaded = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	protected void initData() {
		initReviewsData(false, true, true);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		initReviewsData(false, true, false);
	}

	/**
	 * 重新加载第一页
	 */
	@Override
	public void callBack() {
		// page is reset before the request so that the request asks for page 1 and a failure shows
		// the full error screen.
		page = 1;
		mReviewsList.clear();

		if (null != mAbPullToRefreshView) {
			// Turns load-more back on, since a short page will have turned it off.
			mAbPullToRefreshView.setLoadMoreEnable(true);
		}
		try {
			if (null != data_nomore_layout) {
				data_nomore_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initReviewsData(false, true, true);
	}

	/**
	 * 接口异常提示
	 */
	public void networkError() {
		if (null != data_nomore_layout) {
			data_nomore_layout.setVisibility(View.GONE);
		}
		// Only a first-page failure replaces the screen with the error view; a failure on a later
		// page leaves the loaded items showing.
		if (page == 1) {
			stateView.showNetworkError();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.onPageResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause();
	}

	@Override
	public void onResponse(ActionKind.Action callBack) {
		callBack();
	}
}
