/*
 * Shows the comment list for one movie below a header built from that movie, inside the shared
 * state view. onCreateView inflates the layout, wraps it in stateView and calls initViews, which
 * builds the adapter over the comments list, adds the header and starts the first load. Later
 * loads come from onResponse, execute and footer pulls, and all of them go through reload. Each
 * load posts type "1" with the movie's cate_id, video_id and the inherited page field, and
 * MovieCommentsCallback receives the reply.
 */
package com.galmetra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.CommentListAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影详情--评论
 */
public class DetailMovieView extends BaseView implements Action, AbPullToRefreshView.OnFooterLoadListener {	
	private View rootView;	
	private ListView listView;	
	CommentListAdapter commentAdapter;	
	private DetailMovieHeadView headView;   //头部
	public static DetailMovieView instance;
	/**
	 * The movie shown by this instance; setMovie changes it for this instance only.
	 */
	private MovieModel movie = new MovieModel();
	
	int commentPage;
	
	//评论
	List<CommentModel> comments = new ArrayList<CommentModel>();
	
	/**
	 * Puts the current movie back into the header and reloads, so a movie set after initViews
	 * reaches both the header and the next request.
	 */
	@Override
	public void onResponse(ActionKind.Action action) {
		headView.setMovie(movie);
		reload();
	}
	
	public void setMovie(MovieModel movie) {
		this.movie = movie;
	}

	@Override
	protected void lazyLoad() {}
	
	/**
	 * Every load path ends here with forceRefresh false and isFirst true. Which page is fetched
	 * depends only on the inherited page field.
	 */
	public void reload() {
		loadComments(false, true);
	}
	
	protected void initViews() {
		// The static instance lets other classes reach whichever view was initialised last. A
		// second instance replaces it.
		instance = this;
		this.commentAdapter = new CommentListAdapter(context, this.comments);
				
		headView = new DetailMovieHeadView(context);
		headView.setMovie(movie);
		
		listView = (ListView) rootView.findViewById(R.id.comment_movie_listview);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The header is added with isSelectable false, so taps on it are not list item clicks. It
		// is added before setAdapter so the ListView wraps the adapter with the header.
		listView.addHeaderView(headView,null,false);
		listView.setAdapter(commentAdapter);
		
		// The first request starts before the scroll listener is attached.
		reload();	
		
		listView.setOnScrollListener(new MovieScrollListener(this));				
	}
	
	@Override
	public void execute() {
		// Resets to page 1 and empties the list, notifying the adapter at once so old comments
		// disappear before the new reply arrives.
		page = 1;
		comments.clear();
		commentAdapter.notifyDataSetChanged();
		
		reload();
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {	
		// Requests whatever page is current. Neither this method nor loadComments changes page.
		reload();
	}
	
	/**
	 * Hides the activity's collect layout only while that activity has a static instance. It then
	 * shows the content view in every case.
	 */
	public void onLoadFailed() {
		if (DetailMovieActivity.instance != null) {
			DetailMovieActivity.instance.hideCollectLayout();
		}
		stateView.showContentView();
	}
	
	@Override
	public void onClick(View v) {

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews reads rootView, so it must be inflated and handed to stateView first.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_detail_movie, null);		
		stateView.setContent(rootView, this);

		initViews();
		
		return stateView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause();
	};
	
	@Override
	public void onResume() {
		super.onResume();
		AppUtils.onPageResume();
	}
	
	private void loadComments(boolean forceRefresh, boolean isFirst) {
		DataRequest<CommentModel> dataRequest = new DataRequest<CommentModel>();;
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("type", "1");
		// cate_id and video_id are read from movie at call time, so setMovie must have supplied
		// both before any load.
		params.put("cate_id",movie.cate_id);
		params.put("item_id", movie.video_id);
		params.put("page", String.valueOf(this.page));
		
		dataRequest.postForListCached(context, ApiUrls.commentListUrl, params, "CommentModel",forceRefresh,isFirst,null, new MovieCommentsCallback(this));
	}
	
}
