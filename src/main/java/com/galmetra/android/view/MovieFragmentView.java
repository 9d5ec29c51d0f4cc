package com.galmetra.android.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.MovieViewActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.MovieSortAdapter;
import com.galmetra.android.adapter.MovieTagAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.MyGridView;
import com.galmetra.android.custom.MyHorizontalListView;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie grid filtered by tag and sort type. The tag and sort lists exist twice: once in the grid
 * header, and once in sortHeadView, which is shown above the grid.
 */
@SuppressLint("ClickableViewAccessibility")
public class MovieFragmentView extends BaseView implements AbPullToRefreshView.OnFooterLoadListener {
	private View rootView;
	AbPullToRefreshView refreshView;
	private MyGridView gridView;
	TextView sortNameView;
	LinearLayout sortLayout;
	private MyHorizontalListView cateHorizontalList, sortHorizontalList;
	RelativeLayout sortHeadView;
	MovieTagAdapter tagAdapter;
	MovieTagAdapter sortAdapter;
	MovieSortAdapter movieAdapter;
	boolean isRefreshing = false;
	List<MovieModel> movies = new ArrayList<MovieModel>();
	/**
	 * Static and shared by all instances. They are set only by setTagModel and stay "" until a
	 * model with both tags and sort types arrives.
	 */
	static String tagId = "";
	static String sortType = "";

	static MovieTagModel tagModel = new MovieTagModel();
	boolean sortExpanded = false;

	public static void setTagModel(MovieTagModel tagModel) {
		MovieFragmentView.tagModel = tagModel;
		// The first tag and first sort type become the defaults only when both lists are
		// non-empty. Otherwise tagModel is replaced but the previous tagId and sortType are kept.
		if (tagModel != null && tagModel.tags != null && tagModel.tags.size() > 0 && tagModel.sort_types != null
				&& tagModel.sort_types.size() > 0) {
			tagId = tagModel.tags.get(0).id;
			sortType = tagModel.sort_types.get(0).id;
		}
	}

	private void loadMovies(boolean showAllPage) {
		// A full reload resets page, load-more, the open panel and the scroll position before the
		// request, so page 1 is what gets sent.
		if (showAllPage) {
			isRefreshing = false;
			page = 1;
			refreshView.setLoadMoreEnable(true);
			sortHeadView.setVisibility(View.GONE);
			gridView.setSelection(0);
		}

		DataRequest _loader = new DataRequest<MovieModel>();

		net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();
		requestParams.put("cate_id", tagModel.cate_id);
		requestParams.put("page", String.valueOf(page));
		requestParams.put("tag_id", tagId);
		requestParams.put("sort_type", sortType);
		requestParams.put("start_position", "0");
		_loader.request(context, ApiUrls.videoListUrl, requestParams, "MovieModel", false, true, null,
				new MovieFragmentLoadCallback(this, showAllPage));
	}

	/**
	 * Swaps the collapsed sort bar for the full panel. showMovieList does the reverse; the two are
	 * never visible together.
	 */
	private void showSortPanel() {
		sortLayout.setVisibility(View.GONE);
		sortHeadView.setVisibility(View.VISIBLE);
	}

	final void showMovieList() {
		sortLayout.setVisibility(View.VISIBLE);
		sortHeadView.setVisibility(View.GONE);
	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isUserVisible && !isLoaded) {
			new Handler().postDelayed(new MovieFragmentRefresher(this), ApiUrls.okCode);
			isLoaded = true;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMovies(false);
	}

	@Override
	public void onResponse(ActionKind.Action action) {
		loadMovies(true);
	}

	protected void initView() {
		sortNameView = (TextView) rootView.findViewById(R.id.sort_name);
		sortLayout = (LinearLayout) rootView.findViewById(R.id.sort_layout);
		sortLayout.setOnClickListener(this);
		gridView = (MyGridView) rootView.findViewById(R.id.movie_gridview);
		refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setPullRefreshEnable(false);

		sortHeadView = (RelativeLayout) rootView.findViewById(R.id.fragment_movie_sort_head_view);
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_movie_sort_head_view1, null);
		cateHorizontalList = (MyHorizontalListView) rootView.findViewById(R.id.movie_cate_horizonlistview);
		sortHorizontalList = (MyHorizontalListView) rootView.findViewById(R.id.movie_sort_horizonlistview);
		MyHorizontalListView cateHorizontalList1 = (MyHorizontalListView) view.findViewById(R.id.movie_cate_horizonlistview);
		MyHorizontalListView sortHorizontalList1 = (MyHorizontalListView) view.findViewById(R.id.movie_sort_horizonlistview);

		// Both adapters are made only when both lists exist. Each one is shared by the header copy
		// and the sortHeadView copy, so the two show the same items.
		if (tagModel != null && tagModel.tags != null && tagModel.sort_types != null) {
			tagAdapter = new MovieTagAdapter(context, tagModel.tags);
			sortAdapter = new MovieTagAdapter(context, tagModel.sort_types);
		}
		movieAdapter = new MovieSortAdapter(context, movies);

		cateHorizontalList1.setAdapter(tagAdapter);
		sortHorizontalList1.setAdapter(sortAdapter);
		cateHorizontalList.setAdapter(tagAdapter);
		sortHorizontalList.setAdapter(sortAdapter);
		// The header must be added before setAdapter. Passing false keeps it from being
		// selectable.
		gridView.addHeaderView(view, null, false);
		gridView.setAdapter(movieAdapter);

		// The collapsed bar starts with the first tag's name, the same tag setTagModel picked as
		// the default.
		if (tagModel != null && tagModel.tags != null && tagModel.tags.size() > 0) {
			sortNameView.setText(tagModel.tags.get(0).name);
		}

		gridView.setOnItemClickListener(new MovieFragmentItemClickListener(this));
		cateHorizontalList1.setOnItemClickListener(new MovieTagClickListener(this));
		cateHorizontalList.setOnItemClickListener(new MovieTagSelectListener(this));
		sortHorizontalList1.setOnItemClickListener(new MovieSortClickListener(this));
		sortHorizontalList.setOnItemClickListener(new MovieOrderClickListener(this));
		gridView.setOnScrollListener(new MovieFragmentScrollListener(this));
		gridView.setOnTouchListener(new MovieFragmentTouchListener(this));
		cateHorizontalList.setOnTouchListener(new NoScrollTouchListener());
		sortHorizontalList.setOnTouchListener(new NoScrollTouchListener());

		cateHorizontalList1.setOnTouchListener(new NoScrollTouchListener());
		sortHorizontalList1.setOnTouchListener(new NoScrollTouchListener());
		view.setOnTouchListener(new NoScrollTouchListener());
		loadData();
	}

	// Stops the outer pager from scrolling while a touch is in progress
	private class NoScrollTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// DOWN and MOVE lock the pager. UP, CANCEL and any other action unlock it. Returning
			// false lets the touched view still handle the event.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				MovieViewActivity.viewPager.setNoScroll(true);
				break;
			default:
				MovieViewActivity.viewPager.setNoScroll(false);
				break;
			}
			return false;
		}
	}

	protected void loadData() {
		loadMovies(true);
	}

	public void hideProgress() {
		// Only the first page hides the loading state, but both refresh indicators are always
		// finished. This needs initView to have run so refreshView is set.
		if (page == 1) {
			stateView.showContentView();
		}
		refreshView.onFooterLoadFinish();
		refreshView.onHeaderRefreshFinish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.sort_layout:
			// Opening the sort panel marks it as expanded.
			sortExpanded = true;
			showSortPanel();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once. On reuse, stateView is detached from its old parent so it can be returned
		// again.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.fragment_movie_view, null);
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

}
