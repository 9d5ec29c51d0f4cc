/*
 * Shows a movie's comment list under a DetailSpecialMovieHeadView and fades the hosting activity's
 * title bar in as the header scrolls away. setMovie must be called before onCreateView, since
 * initViews binds the header and loads the first comment page from that movie. Paging uses the
 * inherited page counter: onFooterLoad advances it, while onHeaderRefresh, onCommentPosted and
 * onResponse reset it to 1 and clear the list before reloading.
 */
package com.galmetra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmetra.android.DetailSpecialMovieActivity;
import com.galmetra.android.R;
import com.galmetra.android.listener.CommentPostedListener;
import com.galmetra.android.adapter.CommentListAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class DetailSpecialMovieView extends BaseView implements CommentPostedListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Set on each initViews, so it refers to the most recently built view.
     */
    public static DetailSpecialMovieView instance;
    private ListView commentListView;
    private DetailSpecialMovieHeadView headView;
    private MovieModel movie = new MovieModel();
    List<CommentModel> comments = new ArrayList<CommentModel>();
    CommentListAdapter commentAdapter;
    /**
     * Scroll distance over which the title bar goes from transparent to opaque, recomputed on
     * every scroll event.
     */
    private int headerHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_detail_special_movie, null);
        stateView.setContent(rootView, this);
        initViews();
        return stateView;
    }

    public void setMovie(MovieModel movie) {
        this.movie = movie;
    }

    protected void releaseViews() {

    }

    protected void initViews() {
        instance = this;

        commentAdapter = new CommentListAdapter(context, comments);

        headView = new DetailSpecialMovieHeadView(context, stateView);
        headView.bindMovie(movie);

        commentListView = (ListView) rootView.findViewById(R.id.comment_movie_listview);
        commentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Added as a non-selectable header so the movie details scroll together with the comments.
        commentListView.addHeaderView(headView, null, false);
        commentListView.setAdapter(commentAdapter);
        loadData();
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the header is the first visible row, its negated top is how far the list
                // has scrolled. Alpha grows linearly up to headerHeight, e.g. on a 1920-pixel-high
                // screen headerHeight is 368, so 184 pixels scrolled gives scale 0.5 and alpha
                // 127; beyond that, or once the header leaves the screen, the bar is fully opaque.
                if (firstVisibleItem == 0) {
                    View itemView = view.getChildAt(0);
                    if (itemView != null) {
                        int top = -itemView.getTop();
                        // 计算划过的距离，最大距离为屏幕高度的23/120
                        headerHeight = AppUtils.getScreenHeight(context) * 23 / 120;
                        if (top <= headerHeight && top >= 0) {
                            float scale = (float) (top) / headerHeight;
                            int alpha = (int) ((scale) * 255);
                            DetailSpecialMovieActivity.titleLayout.getBackground().setAlpha(alpha);
                            DetailSpecialMovieActivity.titleLayout.invalidate();
                        } else if (top > headerHeight) {
                            DetailSpecialMovieActivity.titleLayout.getBackground().setAlpha(255);
                            DetailSpecialMovieActivity.titleLayout.invalidate();
                        }
                    }
                } else if (firstVisibleItem > 0) {
                    DetailSpecialMovieActivity.titleLayout.getBackground().setAlpha(255);
                } else {
                    DetailSpecialMovieActivity.titleLayout.getBackground().setAlpha(0);
                }
            }
        });
    }

    @Override
    public void onResponse(ActionKind.Action action) {
        headView.bindMovie(movie);
        onHeaderRefresh(null);
    }

    /**
     * Resets to page 1 and empties the adapter before loading, so the refreshed first page
     * replaces the list rather than appending to it.
     */
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onCommentPosted() {
        onHeaderRefresh(null);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Advancing page before loadData means each footer load asks for the next page and appends
        // it.
        page++;
        loadData();
    }

    @Override
    public void onClick(View v) {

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

    public void loadData() {
        // Requests comments of type "1" for the movie's cate_id and video_id at the current page.
        DataRequest<CommentModel> request = new DataRequest<CommentModel>();
        AjaxParams param = new AjaxParams();
        param.put("type", "1");
        param.put("cate_id", movie.cate_id);
        param.put("item_id", movie.video_id);
        param.put("page", String.valueOf(page));
        request.postForListCached(context, ApiUrls.commentListUrl, param, "CommentModel", false, true, stateView, new DataRequest.ListCallback<CommentModel>() {
            @Override
            public void onSuccessList(List<CommentModel> result) {
                // Any non-empty page hides the header's empty-comment placeholder and appends at
                // most ten comments; e.g. a 25-item result is cut to its first 10 in place.
                if (result.size() > 0) {
                    if (DetailSpecialMovieHeadView.blankCommentLayout != null) {
                        DetailSpecialMovieHeadView.blankCommentLayout.setVisibility(View.GONE);
                    }
                    if (result.size() > 10) {
                        // 只取前10条评论
                        List<CommentModel> temp = new ArrayList<CommentModel>();
                        for (int i = 0; i < 10; i++) {
                            temp.add(result.get(i));
                        }
                        result.clear();
                        result.addAll(temp);
                    }

                    comments.addAll(result);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // Only an empty first page shows the placeholder; an empty later page just
                    // adds nothing.
                    if (page == 1) {
                        if (DetailSpecialMovieHeadView.blankCommentLayout != null) {
                            DetailSpecialMovieHeadView.blankCommentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure and no network both switch the state view to its error screen, whatever
                // the page.
                stateView.showNetworkError();
            }

            @Override
            public void onNoNetwork() {
                stateView.showNetworkError();
            }
        });
    }
}
