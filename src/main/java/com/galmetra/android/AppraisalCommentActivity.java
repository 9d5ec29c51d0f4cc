/*
 * Shows a paged list of comments for the item held in the static mAppraisalModel and appends each
 * fetched page to the list behind CommentAdapter. onCreate builds the views, and initView ends by
 * requesting the first page. Later pages are requested when the pull-to-refresh footer fires
 * onFooterLoad. callBack drops the cached comments for the item and fetches again; when
 * AppraisalActivity.main is set it first resets paging and the list. The write-comment button only
 * sends a user who is not logged in to the login screen.
 */
package com.galmetra.android;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.adapter.CommentAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.db.SharedPreferencesUtil;
import com.galmetra.android.interfaced.ICallBack;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.util.BaseHttp;
import com.galmetra.android.util.CacheManager;
import com.galmetra.android.util.Constants;
import com.galmetra.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class AppraisalCommentActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
ICallBack{

	/**
	 * Static, so every instance of this activity shares the same item, and it stays set after the
	 * activity finishes; its cate_id and post_id go into each request.
	 */
	private static AppraisalModel mAppraisalModel=new AppraisalModel();
	private AbPullToRefreshView mAbPullToRefreshView;
	private TextView write_comment,title;
	/**
	 * The same list instance is handed to CommentAdapter, so adding to or clearing it changes the
	 * rows shown once notifyDataSetChanged runs.
	 */
	private List<CommentModel> mCommentLists=new ArrayList<CommentModel>();
	private CommentAdapter mCommentAdapter;
	public static AppraisalCommentActivity main;
	private ICallBack mCallBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		main=this;
		setContentView(R.layout.activity_appraisal_comment);
		initView();
	}
	
	private void initView(){
		write_comment=(TextView)findViewById(R.id.write_comment);
		write_comment.setOnClickListener(this);
		backLayout=(LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title=(TextView)findViewById(R.id.title);
		title.setText(R.string.comment);
		mAbPullToRefreshView=(AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Only footer loading is used; pulling down to refresh is turned off.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mCommentAdapter=new CommentAdapter(this,mCommentLists);
		((ListView)findViewById(R.id.comment_appraisal_listview)).setAdapter(mCommentAdapter);
		initData();
	}
	
	/**
	 * isShowDialog and isAddCache are passed straight to BaseHttp.getListPost; the only caller
	 * here passes true for both.
	 */
	private void getCommentList(boolean isShowDialog, boolean isAddCache) {
		BaseHttp<CommentModel> mCommentHttp = new BaseHttp<CommentModel>();
		final AjaxParams ap = new AjaxParams();
		// The type is fixed at "3", the same value given to CacheManager.removeComment in
		// callBack.
		ap.put("type", "3");
		ap.put("cate_id", mAppraisalModel.cate_id);
		ap.put("item_id", mAppraisalModel.post_id);
		// Requests page page. The counter only moves forward in onSuccessList.
		ap.put("page", String.valueOf(page));
		mCommentHttp.getListPost(this, Constants.COMMENT_LIST, ap, "CommentModel",
				isShowDialog, isAddCache, null,
				new BaseHttp.IHttpListCallBack<CommentModel>() {

					@Override
					public void onSuccessList(List<CommentModel> arrayList) {
						// The footer is finished before the result is checked, so it can fire
						// again even after an empty page.
						mAbPullToRefreshView.onFooterLoadFinish();
						if (arrayList.size() > 0) {
							mCommentLists.addAll(arrayList);
							mCommentAdapter.notifyDataSetChanged();
						}
						// A page of fewer than 15 items is taken as the last one. For example,
						// page 1 returns 15 items so page becomes 2; page 2 returns 7 items
						// so loading more is turned off and page stays 2.
						if (arrayList.size() < 15) {
							mAbPullToRefreshView.setLoadMoreEnable(false);
						} else {
							page++;
						}
					}

					@Override
					public void onNoNetwork() {
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// page is left unchanged, so the next footer load asks for the same
						// page again.
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_layout:
			finish();
			break;
		case R.id.write_comment:
			// Login state comes from the LOGIN_STATE preference and defaults to false when it was
			// never stored; a tap by a logged-in user does nothing here.
			boolean isLogin=new SharedPreferencesUtil(main).getBooleanData("LOGIN_STATE", false);
			if(!isLogin)
				LoginActivity.start(this);
			break;
		}
	}

	@Override
	public void callBack() {
		if(AppraisalActivity.main!=null){
			mCallBack.callBack();
			// Paging restarts at 1 and the old rows are cleared, so the next fetch fills the list
			// from the start instead of appending to it.
			page=1;
			mCommentLists.clear();
		}
		// Drops the cached comments for this item, keyed by cate_id, post_id and the same type "3"
		// used in the request, before the page is fetched again.
		CacheManager.get().removeComment(mAppraisalModel.cate_id, mAppraisalModel.post_id, "3");
		initData();
	}
	
	/**
	 * Fetches the current page with a progress dialog and caching on; it serves as both the first
	 * load and the load-more action.
	 */
	public void initData(){
		getCommentList(true, true);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with AppUtils.onPagePause in onPause.
		AppUtils.onPageResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}
	
}
