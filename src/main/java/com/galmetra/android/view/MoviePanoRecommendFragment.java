/*
 * Builds the curated recommendation page of a movie section: a banner carousel and a grid of
 * featured banners in the list header, with a category list below. onCreateView calls initViews
 * directly, and initViews calls loadData. loadData starts three independent cached requests keyed
 * by the model's page_type: slideshow show_type "1" for the carousel, slideshow show_type "2" for
 * the grid, and the category list. Each success sets its own flag; whichever finishes last hides
 * the host activity's loading layout and shows the content. A failure hides that layout and shows
 * the network error. Tapping a banner opens a movie, game, appraisal, browser or special page.
 */
package com.galmetra.android.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.MovieAbbrActivity;
import com.galmetra.android.MoviePanoActivity;
import com.galmetra.android.R;
import com.galmetra.android.SpecialActivity;
import com.galmetra.android.adapter.BannerGridAdapter;
import com.galmetra.android.adapter.CateMovieAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.EquipmentGridView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * 电影精选推荐界面
 */
public class MoviePanoRecommendFragment extends BaseView {

	/**
	 * Read from the arguments in initViews; its page_type is sent with all three requests.
	 */
	private MovieTagModel tagModel ;
	
	ListView listView;
	
	ImageCycleView bannerView;
	
	/** 分类列表 */
	List<CateModel> cates = new ArrayList<CateModel>();
	/** 列表适配器 */
	CateMovieAdapter cateAdapter;

	/** 顶部轮播图 */
	List<BannerModel> banners = new ArrayList<BannerModel>();
	
	/** 下拉刷新控件 */
	private AbPullToRefreshView refreshView;
	
	/** 精选 */
	private EquipmentGridView gridView;
	/** 精选数据容器 */
	List<BannerModel> gridBanners = new ArrayList<BannerModel>();
	/** 精选适配器 */
	BannerGridAdapter bannerGridAdapter;
	
	/**
	 * One flag per request, set only by that request's success. They are never reset, so after a
	 * reload through onResponse the first success already finds all three flags true.
	 */
	boolean topBannersLoaded,gridBannersLoaded,cateLoaded;

	/**
	 * 创建新实例
	 */
	public static MoviePanoRecommendFragment newInstance(MovieTagModel model) {
		MoviePanoRecommendFragment instance = new MoviePanoRecommendFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mMovieTagModel", model);
		instance.setArguments(bundle);
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and the data requested every time onCreateView runs; lazyLoad does
		// nothing here.
		rootView = LayoutInflater.from(context).inflate(R.layout.fragment_movie_pano, null);
		stateView.setContent(rootView, this);
		initViews();
		return stateView;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected final void lazyLoad() {
		
	}
	
	protected final void initViews() {
		tagModel = (MovieTagModel) getArguments().getSerializable("mMovieTagModel");
		listView = (ListView)rootView.findViewById(R.id.movie_pano_listview);
		
		refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
		// Pull refresh and load-more are both off; the page loads once, with no paging.
		refreshView.setPullRefreshEnable(false);
		refreshView.setLoadMoreEnable(false);
		
		View header = LayoutInflater.from(context).inflate(R.layout.fragment_movie_pano_header, null);
		bannerView = (ImageCycleView)header.findViewById(R.id.slideshowView);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		// A quarter of the screen width, as in the child fragment.
		lp.height = AppUtils.getScreenWidth(context) / 4;
		bannerView.setLayoutParams(lp);
		
		// 数据返回前先填充占位条目
		List<BannerModel> tmpModels = new ArrayList<BannerModel>();
		for (int i = 0; i < 8; i++) {
			BannerModel model = new BannerModel();
			model.title = "恐怖电影" + i;
			model.img = "http://pic27.nipic.com/20130320/12150399_144810397155_2.jpg";
			tmpModels.add(model);
		}
		gridBanners.addAll(tmpModels);
		bannerGridAdapter = new BannerGridAdapter(context,gridBanners);
		gridView = (EquipmentGridView)header.findViewById(R.id.movie_pano_gridview);
		gridView.setAdapter(bannerGridAdapter);
		
		// The header is added before setAdapter and is not selectable.
		listView.addHeaderView(header, null, false);
		cateAdapter = new CateMovieAdapter(context,cates);
		listView.setAdapter(cateAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SpecialActivity.start(context, gridBanners.get(position));
			}
		});
		
		loadData();
	}

	/**
	 * 并行请求顶部轮播、精选与分类，三者都成功后隐藏加载界面
	 */
	protected final void loadData() {
		DataRequest<BannerModel> hr = new DataRequest<BannerModel>();
		AjaxParams params = new AjaxParams();
		params.put("show_type", "1");
		params.put("page_type", tagModel.page_type);
		params.put("show_item", "2");
		// Carousel banners: show_type "1" with the plain page_type.
		hr.postForListCached(context, ApiUrls.slideshowListUrl, params, "BannerModel", false, true, stateView, new DataRequest.ListCallback<BannerModel>() {
					@Override
					public final void onSuccessList(List<BannerModel> list) {
						topBannersLoaded = true;
						banners.clear();
						banners.addAll(list);
						bannerView.setImageResources(banners, bannerListener);
						// This check appears in all three callbacks because the requests can
						// finish in any order; e.g. if the category list arrives last, its
						// callback is the one that finds all three flags true.
						if (topBannersLoaded && gridBannersLoaded && cateLoaded) {
							if (MoviePanoActivity.instance != null)
								MoviePanoActivity.instance.downloadingLayout.setVisibility(View.GONE);
							if (MovieAbbrActivity.instance != null)
								MovieAbbrActivity.instance.downloadingLayout.setVisibility(View.GONE);
							stateView.showContentView();
						}
					}

					@Override
					public final void onFailure(Throwable error, int code, String message) {
						onLoadFailed();
					}

					@Override
					public final void onNoNetwork() {
						onLoadFailed();
					}
				});
		
		DataRequest<BannerModel> hr2 = new DataRequest<BannerModel>();
		AjaxParams params2 = new AjaxParams();
		params2.put("show_type", "2");
		params2.put("page_type", tagModel.page_type);
		params2.put("show_item", "2");
		// Same slideshow endpoint with show_type "2"; the result replaces the grid placeholders.
		hr2.postForListCached(context, ApiUrls.slideshowListUrl, params2, "BannerModel", false, true, stateView, new DataRequest.ListCallback<BannerModel>() {
			@Override
			public final void onSuccessList(List<BannerModel> list) {
				gridBannersLoaded = true;
				gridBanners.clear();
				gridBanners.addAll(list);
				bannerGridAdapter.notifyDataSetChanged();
				if (topBannersLoaded && gridBannersLoaded && cateLoaded) {
					if (MoviePanoActivity.instance != null)
						MoviePanoActivity.instance.downloadingLayout.setVisibility(View.GONE);
					if (MovieAbbrActivity.instance != null)
						MovieAbbrActivity.instance.downloadingLayout.setVisibility(View.GONE);
					stateView.showContentView();
				}
			}
			
			@Override
			public final void onFailure(Throwable error, int code, String message) {
				onLoadFailed();
			}
			
			@Override
			public final void onNoNetwork() {
				onLoadFailed();
			}
		});
		
		DataRequest<CateModel> hr22 = new DataRequest<CateModel>();
		AjaxParams params22 = new AjaxParams();
		params22.put("page_type", tagModel.page_type);
		hr22.postForListCached(context, ApiUrls.cateListUrl, params22, "CateModel", false, true, stateView,
				new DataRequest.ListCallback<CateModel>() {
					@Override
					public final void onSuccessList(List<CateModel> list) {
						cateLoaded = true;
						cates.clear();
						// The received categories pass through AppUtils.filterList before the
						// adapter shows them.
						cates.addAll(AppUtils.filterList(list));
						cateAdapter.notifyDataSetChanged();

						View view = LayoutInflater.from(context).inflate(
								R.layout.view_nomore_bottom, null);
						// The end-of-list footer is added on each successful category response.
						listView.addFooterView(view, null, false);

						if (topBannersLoaded && gridBannersLoaded && cateLoaded) {
							if (MoviePanoActivity.instance != null)
								MoviePanoActivity.instance.downloadingLayout.setVisibility(View.GONE);
							if (MovieAbbrActivity.instance != null)
								MovieAbbrActivity.instance.downloadingLayout.setVisibility(View.GONE);
							stateView.showContentView();
						}
					}

					@Override
					public final void onFailure(Throwable error, int code, String message) {
						onLoadFailed();
					}

					@Override
					public final void onNoNetwork() {
						onLoadFailed();
					}
				});
	}
	
	public final void onLoadFailed() {
		// Any one of the three failing shows the error view, even if the others succeed; a later
		// success shows content only if all three flags are true.
		if (MoviePanoActivity.instance != null)
			MoviePanoActivity.instance.downloadingLayout.setVisibility(View.GONE);
		if (MovieAbbrActivity.instance != null)
			MovieAbbrActivity.instance.downloadingLayout.setVisibility(View.GONE);
		stateView.showNetworkError();
	}

	/** 轮播图 */
	ImageCycleView.OnPageClickListener bannerListener = new ImageCycleView.OnPageClickListener() {

		@Override
		public void onImageClick(BannerModel banner, int position, View imageView) {
			if (banners != null && banners.size() > 0) {
				BannerModel model = banners.get(position);
				String itemTypeStr = model.type;
				// Same routing as the child fragment, except that cate_id and item_id count as
				// unset whenever AppUtils.isEmpty says so.
				if (!AppUtils.isEmpty(model.cate_id) && !AppUtils.isEmpty(model.item_id)) {
					if (itemTypeStr.equals("1")) {
						MovieModel tmpModel = new MovieModel();
						tmpModel.cate_id = model.cate_id;
						tmpModel.video_id = model.item_id;
						DetailMovieActivity.start(context, tmpModel);
					} else if (itemTypeStr.equals("2")) {
						CommonModel tmpAppModel = new CommonModel();
						tmpAppModel.cate_id = model.cate_id;
						tmpAppModel.app_id = model.item_id;
						DetailGameActivity.start(context, tmpAppModel);
					} else {
						AppraisalModel model3 = new AppraisalModel();
						model3.type = model.type;
						model3.title = model.title;
						model3.img_url = model.img;
						model3.cate_id = model.cate_id;
						model3.post_id = model.item_id;
						model3.post_url = model.post_url;
						model3.summary = model.description;
						model3.comment_count = model.comment_count;
						AppraisalActivity.start(context, model3);
					}
				}else {
					if (model.browser_type == 2 && !AppUtils.isEmpty(model.post_url)) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(model.post_url);
						intent.setData(content_url);
						startActivity(intent);
					}else {
						SpecialActivity.start(context, model);
					}
				}
			}
		}

		@Override
		public void displayImage(String imageURL, MyImageView imageView) {
			FinalBitmap.create(context).display(imageView, imageURL);
		}
	};
	
	@Override
	public final void onResponse(ActionKind.Action action) {
		// Repeats all three requests; the cleared lists are refilled from their responses.
		loadData();
	}
}
