/*
 * Builds the home "handpick" page: a category list whose header holds an auto-cycling banner and a
 * horizontal row of up to five recommended banners. onCreate wires the views, then starts three
 * separate requests (top banners, recommended row, categories) plus a start-page advertisement
 * request. Each of the three succeeds by setting its own ready flag and calling
 * hideLoadingIfReady, which shows content only once all three flags are true. An empty or failed
 * result calls showLoadFailed, which clears every flag and shows the network-error view.
 * onResponse reruns the three loads and reapplies the game-row visibility after config loads.
 */
package com.galmetra.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.galmetra.android.adapter.BannerAdapter;
import com.galmetra.android.adapter.CategoryAdapter;
import com.galmetra.android.callback.CommentPostedListener;
import com.galmetra.android.callback.ViewClickCallback;
import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.MyHorizontalListView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.LocalDataStore;
import com.galmetra.android.model.AdvertisementModel;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.listener.ResultCallback;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.AdvertisementLoader;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.CommonUtils;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * 首页精选推荐Activity
 * 
 */
public class MainHandpickActivity extends BaseActivity implements CommentPostedListener, ViewClickCallback, ResultCallback {

	/**
	 * Set in onCreate and used as the Context for the settings store and for inflating the list
	 * footer.
	 */
	public static MainHandpickActivity instance;
	private CategoryAdapter listAdapter;
	private ImageCycleView bannerView;
	private ListView listView;
	private BannerAdapter horizontalAdapter;
	/**
	 * One ready flag per request; all three must be true before the loading view gives way to
	 * content, and showLoadFailed resets all of them.
	 */
	private boolean bannerReady = false;
	private boolean recommendReady = false;
	private boolean listReady = false;
	/**
	 * Backs the cycling banner view; the banner click listener looks up the tapped entry here by
	 * page position.
	 */
	private List<BannerModel> banners = new ArrayList<BannerModel>();
	/**
	 * Shared with horizontalAdapter, so it is refilled in place and the adapter notified rather
	 * than the list being replaced.
	 */
	List<BannerModel> recommendBanners = new ArrayList<BannerModel>();
	/**
	 * Shared with listAdapter and refilled in place, like recommendBanners.
	 */
	private List<CateModel> categories = new ArrayList<CateModel>();
	/**
	 * Written to the saved-state bundle as JSON under "temp" and parsed back in onCreate when a
	 * saved state exists.
	 */
	private BannerModel savedBanner;
	LocalDataStore settingsStore;
	MyHorizontalListView horizontalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The handpick layout goes inside stateView, which switches between content, loading and
		// error views; setContentView receives stateView itself.
		View view = LayoutInflater.from(this).inflate(R.layout.view_handpick, null);
		stateView.setContent(view, this);
		stateView.showContentView();
		setContentView(stateView);
		if (savedInstanceState != null) {
			Gson gson = new Gson();
			savedBanner = gson.fromJson(savedInstanceState.getString("temp"), BannerModel.class);
		}

		settingsStore = new LocalDataStore(instance);
		listView = (ListView) findViewById(R.id.handpick_video_listview);
		// view is reused for a second layout, the list header holding the horizontal list and the
		// cycle view.
		view = LayoutInflater.from(this).inflate(R.layout.view_banner, null);
		horizontalList = (MyHorizontalListView) view.findViewById(R.id.horizontallistview);
		bannerView = (ImageCycleView) view.findViewById(R.id.slideshowView);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		// Banner height is a quarter of the screen width, e.g. a 1080 px wide screen gives a 270
		// px tall banner.
		params.height = AppUtils.getScreenWidth(this) / 4;
		bannerView.setLayoutParams(params);
		listAdapter = new CategoryAdapter(this, categories);
		// The header is added before setAdapter, which older ListView versions require; false
		// makes it unselectable.
		listView.addHeaderView(view, null, false);
		// The game row is hidden only when the global showGameButton is false and the stored
		// HIDE_GAME_BUTTON preference is true; any other combination shows it.
		if (!AppUtils.showGameButton && settingsStore.getBoolean("HIDE_GAME_BUTTON", false)) {
			horizontalList.setVisibility(View.GONE);
		} else {
			horizontalList.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(listAdapter);

		horizontalAdapter = new BannerAdapter(this, recommendBanners);
		horizontalList.setAdapter(horizontalAdapter);
		horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Types "1", "2" and "3" open SpecialActivity with the banner; type "6" opens the
				// equipment list only when both cate_id and item_id are empty; any other type does
				// nothing.
				final BannerModel banner = recommendBanners.get(position);

				String type = banner.type;
				if (type.equals("1") || type.equals("2") || type.equals("3")) {
					SpecialActivity.start(MainHandpickActivity.this, banner);
				} else if (banner.type.equals("6") && AppUtils.isEmpty(banner.cate_id)
						&& AppUtils.isEmpty(banner.item_id)) {
					VREquipmentActivity.start(MainHandpickActivity.this);
				}
			}
		});

		// The loading view stays up until hideLoadingIfReady sees all three flags set; the three
		// loads may finish in any order.
		stateView.showDownloading();

		loadBanners(false, true);
		loadRecommend(false, true);
		loadCategories(false, true);

		// 广告拉取
		HttpRequest<AdvertisementModel> request = new HttpRequest<AdvertisementModel>();
		AjaxParams params2 = new AjaxParams();
		// The advertisement result does not touch the ready flags: a success hands the list to
		// AdvertisementLoader, while failure and no-network are ignored.
		request.requestList(this, ApiUrls.startPageUrl, params2, "AdvertisementModel", false, false, null, stateView, new DataRequest.ListCallback<AdvertisementModel>() {
			@Override
			public void onSuccessList(List<AdvertisementModel> ads, int retCode) {
				new AdvertisementLoader(MainHandpickActivity.this, ads).execute();
			}

			@Override
			public void onNoNetwork() {

			}

			@Override
			public void onFailure(Throwable t, int retCode, String msg) {

			}
		});

		CommonUtils.updateState(this, 0);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Gson gson = new Gson();
		outState.putString("temp", gson.toJson(savedBanner));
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

	/**
	 * Requests page_type "1" categories; a non-empty result replaces the list with
	 * CommonUtils.filterCategories output, adds the "no more" footer and sets listReady, while a
	 * null or empty list counts as a failure.
	 */
	private void loadCategories(boolean showDilaog, boolean cancelable) {
		HttpRequest<CateModel> request4 = new HttpRequest<CateModel>();
		AjaxParams params4 = new AjaxParams();
		params4.put("page_type", "1");
		request4.requestList(this, ApiUrls.cateListUrl, params4, "CateModel", false, true, null, stateView, new DataRequest.ListCallback<CateModel>() {
			@Override
			public void onSuccessList(List<CateModel> cates, int retCode) {
				if (cates != null && cates.size() > 0) {
					listReady = true;
					categories.clear();
					categories.addAll(CommonUtils.filterCategories(MainHandpickActivity.this, cates));
					listAdapter.notifyDataSetChanged();
					View view4 = LayoutInflater.from(instance).inflate(R.layout.view_nomore_bottom,
							null);
					listView.addFooterView(view4, null, false);
					hideLoadingIfReady();
				} else {
					showLoadFailed();
				}
			}

			@Override
			public void onNoNetwork() {
				showLoadFailed();
			}

			@Override
			public void onFailure(Throwable t, int retCode, String msg) {
				showLoadFailed();
			}
		});
	}

	/**
	 * 首页精选顶部轮播图
	 */
	private void loadBanners(boolean showDilaog, boolean cancelable) {
		// Carousel request: show_type "1", page_type "1", show_item "2"; loadRecommend hits the
		// same URL and differs only in show_type.
		HttpRequest<BannerModel> request1 = new HttpRequest<BannerModel>();
		AjaxParams params1 = new AjaxParams();
		params1.put("show_type", "1");
		params1.put("page_type", "1");
		params1.put("show_item", "2");
		request1.requestList(this, ApiUrls.BANNER_URL, params1, "BannerModel", false, true, null, stateView, new DataRequest.ListCallback<BannerModel>() {
			@Override
			public void onSuccessList(List<BannerModel> banners, int retCode) {
				if (banners != null && banners.size() > 0) {
					bannerReady = true;
					// The callback parameter shadows the field, so the field is reached through
					// MainHandpickActivity.this.
					MainHandpickActivity.this.banners.clear();
					MainHandpickActivity.this.banners.addAll(banners);
					// bannerListener supplies both tap handling and image loading for each page.
					bannerView.setImageResources(MainHandpickActivity.this.banners, bannerListener);
					hideLoadingIfReady();
				} else {
					showLoadFailed();
				}
			}

			@Override
			public void onNoNetwork() {
				showLoadFailed();
			}

			@Override
			public void onFailure(Throwable t, int retCode, String msg) {
				showLoadFailed();
			}
		});
	}

	/**
	 * 首页横向推荐列表，最多取前5条
	 */
	private void loadRecommend(boolean showDilaog, boolean cancelable) {
		// Same endpoint and parameters as loadBanners except show_type "2".
		HttpRequest<BannerModel> request2 = new HttpRequest<BannerModel>();
		AjaxParams params2 = new AjaxParams();
		params2.put("show_type", "2");
		params2.put("page_type", "1");
		params2.put("show_item", "2");
		request2.requestList(this, ApiUrls.BANNER_URL, params2, "BannerModel", false, true, null, stateView, new DataRequest.ListCallback<BannerModel>() {
			@Override
			public void onSuccessList(List<BannerModel> banners, int retCode) {
				if (banners != null && banners.size() > 0) {
					recommendReady = true;
					recommendBanners.clear();
					// Keeps at most the first five: 8 results give indices 0 to 4, while 3 results
					// are all kept.
					if (banners.size() > 5) {
						for (int i = 0; i < 5; i++) {
							recommendBanners.add(banners.get(i));
						}
					} else {
						recommendBanners.addAll(banners);
					}
					horizontalAdapter.notifyDataSetChanged();
					hideLoadingIfReady();
				} else {
					showLoadFailed();
				}
			}

			@Override
			public void onNoNetwork() {
				showLoadFailed();
			}

			@Override
			public void onFailure(Throwable t, int retCode, String msg) {
				showLoadFailed();
			}
		});
	}

	/**
	 * Handles carousel taps and image display. When both cate_id and item_id are non-empty, type
	 * picks the detail screen: "1" movie, "2" game, "6" equipment, anything else an appraisal
	 * post. Otherwise a banner with browser_type 2 and a post_url opens that URL, and every other
	 * banner goes to SpecialActivity.
	 */
	private ImageCycleView.OnPageClickListener bannerListener = new ImageCycleView.OnPageClickListener() {
		@Override
		public void onImageClick(BannerModel banner, int position, View imageView) {
			if (banners != null && banners.size() > 0) {
				banner = banners.get(position);
				String type = banner.type;
				// "".equals(null) is false, so a null id counts as present here, unlike the
				// isEmpty checks in the horizontal list click.
				if (!"".equals(banner.cate_id) && !"".equals(banner.item_id)) {

					if (type.equals("1")) {
						MovieModel video = new MovieModel();
						video.cate_id = banner.cate_id;
						video.video_id = banner.item_id;
						DetailMovieActivity.start(MainHandpickActivity.this, video);
					} else if (type.equals("2")) {
						CommonModel app = new CommonModel();
						app.cate_id = banner.cate_id;
						app.app_id = banner.item_id;
						DetailGameActivity.start(MainHandpickActivity.this, app);
					} else if (type.equals("6")) {
						GlassModel glass = new GlassModel();
						glass.cate_id = banner.cate_id;
						glass.device_id = banner.item_id;
						VREquipmentDetailActivity.start(MainHandpickActivity.this, glass);
					} else {
						// Any unmatched type, such as "3", becomes an AppraisalModel carrying the
						// banner's title, image, post URL, summary and comment count.
						AppraisalModel appraisal = new AppraisalModel();
						appraisal.type = banner.type;
						appraisal.title = banner.title;
						appraisal.img_url = banner.img;
						appraisal.cate_id = banner.cate_id;
						appraisal.post_id = banner.item_id;
						appraisal.post_url = banner.post_url;
						appraisal.summary = banner.description;
						appraisal.comment_count = banner.comment_count;
						AppraisalActivity.start(MainHandpickActivity.this, appraisal);
					}
				} else {
					// An ACTION_VIEW intent is used only when browser_type is 2 and post_url is
					// non-empty.
					if (banner.browser_type == 2 && !AppUtils.isEmpty(banner.post_url)) {
						Intent it = new Intent();
						it.setAction(Intent.ACTION_VIEW);
						it.setData(Uri.parse(banner.post_url));
						startActivity(it);
					} else {
						SpecialActivity.start(MainHandpickActivity.this, banner);
					}
				}
			}
		}

		@Override
		public void displayImage(String imageURL, MyImageView imageView) {
			// Each call creates a FinalBitmap with this activity as context and lets it load the
			// URL into the page's image view.
			FinalBitmap bt = FinalBitmap.create(MainHandpickActivity.this);
			bt.display(imageView, imageURL);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_error_layout:

			break;
		default:
			break;
		}
	}

	@Override
	public final void hideLoadingIfReady() {
		// Content appears only when all three flags are true; e.g. banners and categories loaded
		// with the recommend row still pending leaves the loading view up.
		if (bannerReady && recommendReady && listReady)
			stateView.showContentView();
	}

	/**
	 * One empty or failed load resets all three flags, so a later reload must succeed on all three
	 * again before content appears.
	 */
	public final void showLoadFailed() {
		bannerReady = false;
		recommendReady = false;
		listReady = false;
		stateView.showNetworkError();
	}

	/**
	 * Reloads all three sections, then loads the config. When that reports back, the game row's
	 * visibility is rechecked with the same rule as onCreate, and MainActivity is told when the
	 * row ends up hidden.
	 */
	@Override
	public final void onResponse(ActionKind.Action action) {
		loadBanners(false, true);
		loadRecommend(false, true);
		loadCategories(false, true);

		CommonUtils.loadConfig(this, new CommentPostedListener() {
			@Override
			public void hideLoadingIfReady() {
				if (!AppUtils.showGameButton && settingsStore.getBoolean("HIDE_GAME_BUTTON", false)) {
					horizontalList.setVisibility(View.GONE);
					if (MainActivity.instance != null) {
						MainActivity.instance.onGameButtonHidden();
					}
				} else {
					horizontalList.setVisibility(View.VISIBLE);
				}
			}
		});
		if (this instanceof Activity) {
			CommonUtils.updateState(this, 0);
		}
	}

}
