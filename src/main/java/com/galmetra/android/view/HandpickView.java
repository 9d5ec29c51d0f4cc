/*
 * Builds the home "handpick" page: a list whose header holds an image carousel and a horizontal
 * strip of topic banners, whose body lists videos, and whose footer is a HandpickFootView. Three
 * POST requests through BaseHttp fill the carousel, the topic strip and the video list. Each
 * request that returns a non-empty list sets its own flag and calls callBack, which reveals the
 * content only once all three flags and the footer's loaded flag are true. Any failure, missing
 * network or empty result goes to networkError, which clears every flag and shows the error state,
 * and onResponse repeats all requests through initData.
 */
package com.galmetra.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.R;
import com.galmetra.android.SpecialActivity;
import com.galmetra.android.adapter.HandpickVideoAdapter;
import com.galmetra.android.adapter.HorizontalAdapter;
import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.MyHorizontalListView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.interfaced.ICallBack;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.HandpickVideoModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.util.BaseHttp;
import com.galmetra.android.util.CallBackEnum;
import com.galmetra.android.util.Constants;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public class HandpickView extends BaseView implements ICallBack {
	private ListView handpick_video_listview;
	private HandpickVideoAdapter mHandpickVideoAdapter;
	private ImageCycleView slideshowView;
	private MyHorizontalListView horizontallistview;
	private HorizontalAdapter mHorizontalAdapter;
	private List<BannerModel> mBigBannerLists = new ArrayList<BannerModel>();
	private List<BannerModel> mSmallBannerLists = new ArrayList<BannerModel>();
	private List<HandpickVideoModel> mHandpickVideoLists = new ArrayList<HandpickVideoModel>();
	/**
	 * Readiness flags, one per request. callBack needs all three set and networkError clears all
	 * three, so after any error every section must succeed again before content shows.
	 */
	private boolean isSlideLoaded = false;
	private boolean isTopLoaded = false;
	private boolean isHandPickVideoLoaded = false;
	private HandpickFootView mHandpickFootView;
	/**
	 * Static reference that is set to this instance each time initView runs, so it points at the
	 * most recent instance that ran it.
	 */
	public static HandpickView main = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.handpickview_main, null);
		// The inflated layout lives inside stateView, which is what gets
		// returned, so loading, error and main views can be swapped.
		stateView.setContent(mView, this);
		isPrepared = true;
		initView();
		return stateView;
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

	protected void initView() {
		main = this;
		handpick_video_listview = (ListView) mView.findViewById(R.id.handpick_video_listview);

		View mBannerView = LayoutInflater.from(context).inflate(R.layout.handpickview_banner, null);
		horizontallistview = (MyHorizontalListView) mBannerView.findViewById(R.id.horizontallistview);
		
		slideshowView = (ImageCycleView) mBannerView.findViewById(R.id.slideshowView);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) slideshowView.getLayoutParams();
		// The carousel height is a quarter of the screen height using integer division, e.g. a
		// screen height of 1920 px gives 480 and 1917 gives 479.
		linearParams.height = AppUtils.getScreenHeight(context) / 4;
		slideshowView.setLayoutParams(linearParams);

		/* 底部View */
		mHandpickFootView = new HandpickFootView(context);

		mHandpickVideoAdapter = new HandpickVideoAdapter(context, mHandpickVideoLists);

		// Passing false makes the banner header and the footer non-selectable rows; the header
		// takes list position 0, so adapter items start at list position 1.
		handpick_video_listview.addHeaderView(mBannerView, null, false);
		handpick_video_listview.addFooterView(mHandpickFootView, null, false);
		handpick_video_listview.setAdapter(mHandpickVideoAdapter);

		mHorizontalAdapter = new HorizontalAdapter(context, mSmallBannerLists);
		horizontallistview.setAdapter(mHorizontalAdapter);
		horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position comes from the horizontal list, whose adapter was built over
				// mSmallBannerLists, so it indexes that list directly.
				BannerModel bm = mSmallBannerLists.get(position);
				SpecialActivity.launch(context, bm);
			}
		});

		// The three requests run independently and may finish in any order; callBack rechecks
		// every flag on each success, so completion order does not matter.
		initSlideShowData(false, true);
		initTopicData(false, true);
		initHandpickVideoData(false, true);
		if (context instanceof Activity) {
			AppUtils.checkUpdate((Activity) context, 0);
		}
	}

	@Override
	protected void lazyLoad() {
		// Runs at most once: isLoaded is set right away, so becoming visible again during
		// the delay does not schedule a second initView.
		if (isPrepared && isUserVisible && !isLoaded) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					initView();
				}
			}, Constants.loading_time);
			isLoaded = true;
		}

	}

	/** 初始化精选视频 */
	private void initHandpickVideoData(final boolean isShowDialog, boolean isAddCache) {
		// isShowDialog and isAddCache are passed straight to getListPost, and this request sends
		// no parameters.
		BaseHttp<HandpickVideoModel> mHandpickVideoHttp = new BaseHttp<HandpickVideoModel>();
		AjaxParams ap = new AjaxParams();
		mHandpickVideoHttp.getListPost(context, Constants.HANDPICK_VIDEO, ap, "HandpickVideoModel", isShowDialog, isAddCache, null, new BaseHttp.IHttpListCallBack<HandpickVideoModel>() {
			@Override
			public void onSuccessList(List<HandpickVideoModel> arrayList) {
				// An empty list is handled like a failure, so content is only revealed after a
				// non-empty video list has arrived.
				if (arrayList.size() > 0) {
					isHandPickVideoLoaded = true;
					// The list is cleared and refilled in place rather than replaced, because the
					// adapter was built over this same list object and notifyDataSetChanged
					// re-reads it.
					mHandpickVideoLists.clear();
					mHandpickVideoLists.addAll(arrayList);
					mHandpickVideoAdapter.notifyDataSetChanged();
					callBack();
				} else {
					networkError();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				networkError();
			}

			@Override
			public void onNoNetwork() {
				networkError();
			}
		});
	}

	/** 初始化轮播 */
	private void initSlideShowData(final boolean isShowDialog, boolean isAddCache) {
		BaseHttp<BannerModel> mSlideShowListHttp = new BaseHttp<BannerModel>();
		AjaxParams ap = new AjaxParams();
		// show_type 1 asks for the slideshow banners; initTopicData sends show_type 2 to the same
		// endpoint, with the same page_type and show_item.
		ap.put("show_type", "1");// 首页幻灯片
		ap.put("page_type", "1");// 首页
		ap.put("show_item", "2");// 视频
		mSlideShowListHttp.getListPost(context, Constants.slideshow_list, ap, "BannerModel", isShowDialog, isAddCache, null, new BaseHttp.IHttpListCallBack<BannerModel>() {
			@Override
			public void onSuccessList(List<BannerModel> arrayList) {
				if (arrayList.size() > 0) {
					isSlideLoaded = true;
					mBigBannerLists.clear();
					mBigBannerLists.addAll(arrayList);
					// Hands the carousel the banners together with mAdCycleViewListener, which
					// loads each image and handles taps.
					slideshowView.setImageResources(mBigBannerLists, mAdCycleViewListener);
					callBack();
				} else {
					networkError();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				networkError();
			}

			@Override
			public void onNoNetwork() {
				networkError();
			}
		});
	}

	/** 初始化专题 */
	private void initTopicData(final boolean isShowDialog, boolean isAddCache) {
		BaseHttp<BannerModel> mTopicListHttp = new BaseHttp<BannerModel>();
		AjaxParams ap = new AjaxParams();
		ap.put("show_type", "2");// 首页专题
		ap.put("page_type", "1");// 首页
		ap.put("show_item", "2");// 视频
		mTopicListHttp.getListPost(context, Constants.slideshow_list, ap, "BannerModel", isShowDialog, isAddCache, null, new BaseHttp.IHttpListCallBack<BannerModel>() {
			@Override
			public void onSuccessList(List<BannerModel> arrayList) {
				if (arrayList.size() > 0) {
					isTopLoaded = true;
					mSmallBannerLists.clear();
					// Keeps at most the first five topics, e.g. 8 results fill items 0 to 4, while
					// 3 results are all kept.
					if (arrayList.size() > 5) {
						for (int i = 0; i < 5; i++) {
							mSmallBannerLists.add(arrayList.get(i));
						}
					} else {
						mSmallBannerLists.addAll(arrayList);
					}
					mHorizontalAdapter.notifyDataSetChanged();
					callBack();
				} else {
					networkError();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				networkError();
			}

			@Override
			public void onNoNetwork() {
				networkError();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 轮播图监听
	 */
	private ImageCycleView.OnPageClickListener mAdCycleViewListener = new ImageCycleView.OnPageClickListener() {
		@Override
		public void onImageClick(BannerModel info, int position, View imageView) {
			// The tapped banner is looked up by position in mBigBannerLists rather than taken from
			// info.
			if (mBigBannerLists != null && mBigBannerLists.size() > 0) {
				BannerModel bm = mBigBannerLists.get(position);
				String type = bm.type;

				// A banner whose cate_id or item_id is empty opens as a special page. Otherwise
				// type picks the detail screen: "1" opens a movie with item_id as video_id, "2" a
				// game with item_id as app_id, and "3" an appraisal with item_id as post_id plus
				// post_url and comment_count. Any other type opens nothing.
				if ("".equals(bm.cate_id) || "".equals(bm.item_id)) {
					SpecialActivity.launch(context, bm);
				} else {
					if (type.equals("1")) {
						MovieModel mm = new MovieModel();
						mm.cate_id = bm.cate_id;
						mm.video_id = bm.item_id;
						DetailMovieActivity.launch(context, mm);
					} else if (type.equals("2")) {
						CommonModel cm = new CommonModel();
						cm.cate_id = bm.cate_id;
						cm.app_id = bm.item_id;
						DetailGameActivity.launch(context, cm);
					} else if (type.equals("3")) {
						AppraisalModel am = new AppraisalModel();
						am.cate_id = bm.cate_id;
						am.post_id = bm.item_id;
						am.post_url = bm.post_url;
						am.comment_count = bm.comment_count;
						AppraisalActivity.launch(context, am);
					}
				}
			}
		}

		@Override
		public void displayImage(String imageURL, MyImageView imageView) {
			// Image loading is delegated to afinal's FinalBitmap, created from context on each
			// call.
			FinalBitmap.create(context).display(imageView, imageURL);
		}
	};

	/**
	 * Refresh path: reloads the footer through HandpickFootView.instance when that is set, then
	 * requests every section again.
	 */
	protected void initData() {
		if (HandpickFootView.instance != null) {
			HandpickFootView.instance.execute();
		}
		initSlideShowData(false, true);
		initTopicData(false, true);
		initHandpickVideoData(false, true);
		// getCateTagLists runs only on this refresh path, not from initView, and its callbacks
		// leave the page state unchanged.
		getCateTagLists();
		if (context instanceof Activity) {
			AppUtils.checkUpdate((Activity) context, 0);
		}
	}

	/** 获取实时标签 */
	private void getCateTagLists() {
		BaseHttp<MovieTagModel> mCateTagHttp = new BaseHttp<MovieTagModel>();
		AjaxParams ap = new AjaxParams();
		ap.put("cate_id", "0");
		mCateTagHttp.getListPost(context, Constants.CATE_TAG_LIST, ap, "MovieTagModel", false, true, null, new BaseHttp.IHttpListCallBack<MovieTagModel>() {
			@Override
			public void onSuccessList(List<MovieTagModel> arrayList) {

			}

			@Override
			public void onNoNetwork() {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}
		});
	}

	@Override
	public void callBack() {
		// Called after each section succeeds; content appears only when the last of the four flags
		// turns true, e.g. with carousel, topics and videos loaded but the footer not yet loaded,
		// the loading view stays.
		if (isSlideLoaded == true && isTopLoaded == true && isHandPickVideoLoaded == true && mHandpickFootView.loaded == true) {
			stateView.showContentView();
		}
	}

	public void networkError() {
		// Clearing every flag means one failed section hides the page until all sections succeed
		// again, e.g. a carousel success followed by a topic failure leaves isSlideLoaded false.
		// mHandpickFootView is checked for null before its flag is cleared.
		isSlideLoaded = false;
		isTopLoaded = false;
		isHandPickVideoLoaded = false;
		if (mHandpickFootView != null) {
			mHandpickFootView.loaded = false;
		}
		stateView.showNetworkError();
	}
	
	@Override
	public void onResponse(ActionKind.Action callBack) {
		// Any action reloads everything through initData; the action value itself is not
		// inspected.
		initData();
	}

}
