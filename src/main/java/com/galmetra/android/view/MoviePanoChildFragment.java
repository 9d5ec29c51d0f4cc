/*
 * Shows one movie category: a header with the category name and image, a banner carousel, a row of
 * sort buttons and a paged movie grid. onCreateView calls lazyLoad, which after a delay runs
 * initViews once; initViews builds the views and requests banners, and a successful banner
 * response calls loadData, which loads page 1 of the movies. The selected sort, tagId and the
 * inherited page counter are shared state that loadMovies sends with every request; pulling the
 * footer fetches the next page. A failure while on the first page shows the network error view,
 * and tapping a banner opens a movie, game, appraisal, browser or special page depending on its
 * fields.
 */
package com.galmetra.android.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.R;
import com.galmetra.android.SpecialActivity;
import com.galmetra.android.adapter.MovieListAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.MyGridView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BannerModel;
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
 * 电影子界面：标签信息、轮播图、排序选项与电影列表
 */
public class MoviePanoChildFragment extends BaseView implements AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Held per instance, so each fragment keeps its own value. This instance's initViews or sort
	 * option decides the tag_id that loadMovies sends.
	 */
	private String tagId = "";

	/**
	 * Sent as sort_type; initViews sets it to the first sort option, and checking another radio
	 * button replaces it.
	 */
	private String sortType = "";

	/**
	 * Kept across view recreation, so the layout is inflated and lazyLoad is tried only on the
	 * first onCreateView; later calls reuse stateView.
	 */
	private View rootView;

	/** 电影网格 */
	private MyGridView gridView;

	/** 下拉刷新控件 */
	private AbPullToRefreshView refreshView;
	
	/** 顶部轮播图 */
	private ImageCycleView bannerView;
	/** 轮播图数据 */
	private List<BannerModel> banners = new ArrayList<BannerModel>();

	/** 列表数据容器 */
	private List<MovieModel> movies = new ArrayList<MovieModel>();

	/** 电影列表适配器 */
	private MovieListAdapter movieAdapter;

	/** 排序选项 */
	private RadioGroup sortRadioGroup;
	
	/** 标签数据 */
	private MovieTagModel tagModel = new MovieTagModel();

	/**
	 * 创建新实例
	 * 
	 * @param model 标签数据
	 */
	public static MoviePanoChildFragment newInstance(MovieTagModel model) {
		// Stores the tag model under "mMovieTagModel", the key initViews reads back, so it is
		// restored when the system recreates the fragment.
		MoviePanoChildFragment instance = new MoviePanoChildFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mMovieTagModel", model);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a later call stateView is detached from its old parent before it is returned, because
		// a view can have only one parent and adding it again while attached would throw.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.fragment_movie_child, null);
			stateView.setContent(rootView, this);

			// Must be set before lazyLoad, which only runs once the view is prepared and visible.
			isPrepared = true;

			lazyLoad();
		} else {
			ViewGroup parent = (ViewGroup) stateView.getParent();
			if (parent != null)
				parent.removeView(stateView);
		}
		return stateView;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public final void onResponse(ActionKind.Action action) {
		// Reloads the banners; their success calls loadData, so the movie list is also reset to
		// page 1.
		loadBanners(false, true);
	}

	/**
	 * 视图已创建且对用户可见时，延迟加载一次
	 */
	@Override
	protected final void lazyLoad() {
		// Runs at most once per instance: isLoaded is set as soon as the task is posted, so
		// another visible call does nothing even before initViews has run.
		if (isPrepared && isUserVisible && !isLoaded) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public final void run() {
					initViews();
				}
			}, ApiUrls.okCode);
			isLoaded = true;
		}
	}

	@Override
	public final void onFooterLoad(AbPullToRefreshView view) {
		// refresh is false, so the page number and the items already loaded stay, and the response
		// is appended.
		loadMovies(false);
	}

	protected final void initViews() {
		tagModel = (MovieTagModel) getArguments().getSerializable("mMovieTagModel");
		// tagId and sortType are set only when both tags and sort_types are non-empty. Otherwise
		// they keep whatever value is already in the fields.
		if (tagModel != null && tagModel.tags != null && tagModel.tags.size() > 0 && tagModel.sort_types != null && tagModel.sort_types.size() > 0) {
			// For page_type "7" the tag id is always "0"; otherwise the tag at the model's
			// position is taken, e.g. position 2 gives tags.get(2).id.
			if (tagModel.page_type.equals("7")) {
				tagId = "0";
			}else {
				tagId = tagModel.tags.get(tagModel.position).id;
			}
			sortType = tagModel.sort_types.get(0).id;
		}
		View header = LayoutInflater.from(context).inflate(R.layout.fragment_movie_child_header, null);
		TextView txtTagName = (TextView) header.findViewById(R.id.tag_name);
		MyImageView imgTagImage = (MyImageView) header.findViewById(R.id.tag_image);
		if (tagModel != null) {
			if (!AppUtils.isEmpty(tagModel.cate_name)) {
				txtTagName.setText(tagModel.cate_name);
			}
			if (!AppUtils.isEmpty(tagModel.cate_img)) {
				imgTagImage.setImage(tagModel.cate_img);
			}
		}
		bannerView = (ImageCycleView) header.findViewById(R.id.slideshowView);
		sortRadioGroup = (RadioGroup)header.findViewById(R.id.movie_main_view_radiogroup);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		// The carousel height is a quarter of the screen width, e.g. 270 px on a 1080 px wide
		// screen.
		lp.height = AppUtils.getScreenWidth(context) / 4;
		bannerView.setLayoutParams(lp);

		gridView = (MyGridView) rootView.findViewById(R.id.movie_gridview);
		refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
		refreshView.setOnFooterLoadListener(this);
		// Only footer load-more is used; pull-down refresh is turned off.
		refreshView.setPullRefreshEnable(false);
		// The header is added before setAdapter and is passed as not selectable.
		gridView.addHeaderView(header, null, false);
		movieAdapter = new MovieListAdapter(context, movies);
		gridView.setAdapter(movieAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DetailMovieActivity.start(context, movies.get(position));
			}
		});

		//绑定排序选项
		if (tagModel != null && tagModel.sort_types != null) {
			for (int i = 0; i < tagModel.sort_types.size(); i++) {
				RadioButton sortRadioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.movie_pano_header_radiobutton,
						null);
				sortRadioButton.setText(tagModel.sort_types.get(i).name);
				sortRadioGroup.addView(sortRadioButton);
				// The first button is checked before the listener is attached below, so this
				// initial check does not trigger loadMovies; the first movie load comes from the
				// banner response instead.
				if (i == 0) {
					sortRadioGroup.check(sortRadioButton.getId());
				}
			}
		}
		
		sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Finds the sort type by matching the checked button's text against each sort
				// name; the first match wins, so duplicate names resolve to the earlier id, and a
				// match reloads from page 1.
				RadioButton rb = (RadioButton) header.findViewById(checkedId);
				if (tagModel != null && tagModel.sort_types != null && rb.isChecked()) {
					for (int i = 0; i < tagModel.sort_types.size(); i++) {
						if (rb.getText().equals(tagModel.sort_types.get(i).name)) {
							sortType = tagModel.sort_types.get(i).id;
							loadMovies(true);
							break;
						}
					}
				}
			}
		});
		//加载横幅
		loadBanners(false, true);
	}

	/**
	 * 载入顶部横幅
	 */
	private void loadBanners(final boolean refresh, final boolean cache) {
		DataRequest<BannerModel> hr = new DataRequest<BannerModel>();
		AjaxParams params = new AjaxParams();
		params.put("show_type", "1");
		// The banner page_type is the model's page_type, an underscore, then cate_id for page type
		// "7" or tagId otherwise, e.g. "3" and tag "12" give "3_12".
		if (tagModel.page_type.equals("7")) {
			params.put("page_type", tagModel.page_type + "_" + tagModel.cate_id);
		}else {
			params.put("page_type", tagModel.page_type + "_" + tagId);
		}
		params.put("show_item", "2");
		// Movies are loaded only from this success callback, so a banner failure leaves the grid
		// empty and, while on page 1, shows the network error.
		hr.postForListCached(context, ApiUrls.slideshowListUrl, params, "BannerModel",
				refresh, cache, stateView, new DataRequest.ListCallback<BannerModel>() {
					@Override
					public final void onSuccessList(List<BannerModel> list) {
						banners.clear();
						banners.addAll(list);
						bannerView.setImageResources(banners, bannerListener);
						loadData();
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

	protected final void loadData() {
		loadMovies(true);
	}

	/**
	 * 载入电影列表
	 */
	private void loadMovies(final boolean refresh) {
		if (refresh) {
			// A refresh restarts at page 1, turns load-more back on in case an empty page had
			// turned it off, and scrolls to the top.
			page = 1;
			refreshView.setLoadMoreEnable(true);
			gridView.setSelection(0);
		}

		DataRequest<MovieModel> hr = new DataRequest<MovieModel>();
		AjaxParams params = new AjaxParams();
		params.put("cate_id", tagModel.cate_id);
		params.put("page", String.valueOf(page));
		params.put("tag_id", tagId);
		params.put("sort_type", sortType);
		params.put("start_position", "0");
		// Always sent with refresh false and cache true, whatever the refresh argument; that
		// argument only controls the page reset and the list clearing.
		hr.postForListCached(context, ApiUrls.videoListUrl, params, "MovieModel", false, true, stateView, new DataRequest.ListCallback<MovieModel>() {
					@Override
					public final void onSuccessList(List<MovieModel> list) {
						refreshView.onHeaderRefreshFinish();
						refreshView.onFooterLoadFinish();
						// The content view is shown only after the first page arrives; later pages
						// just append.
						if (page == 1)
							stateView.showContentView();
						if (refresh)
							movies.clear();
						// An empty page turns load-more off until the next refresh.
						if (list.size() > 0) {
							movies.addAll(list);
						} else {
							refreshView.setLoadMoreEnable(false);
						}
						movieAdapter.notifyDataSetChanged();
						// Incremented after every success, even an empty one, so after page 1
						// arrives the next footer load requests page 2.
						page++;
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
		// Only a first-page failure replaces the screen with the error view; on later pages the
		// loaded items stay and only the loading indicators stop.
		if (page == 1)
			stateView.showNetworkError();
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();
	}

	/** 轮播图 */
	private ImageCycleView.OnPageClickListener bannerListener = new ImageCycleView.OnPageClickListener() {

		@Override
		public void onImageClick(BannerModel banner, int position, View imageView) {
			// With both cate_id and item_id set, type "1" opens movie detail, "2" opens game
			// detail, and any other type opens the appraisal page. Without them, browser_type 2
			// with a URL opens an external VIEW intent; otherwise the special page opens. Here
			// only equality with "" counts as unset.
			if (banners != null && banners.size() > 0) {
				BannerModel model = banners.get(position);
				String itemTypeStr = model.type;
				if (!"".equals(model.cate_id) && !"".equals(model.item_id)) {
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
			// Each image is loaded through a FinalBitmap created for this context.
			FinalBitmap.create(context).display(imageView, imageURL);
		}
	};
}
