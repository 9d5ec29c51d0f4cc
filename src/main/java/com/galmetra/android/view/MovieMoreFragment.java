package com.galmetra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.MovieGridAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.MyGridView;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.HttpRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Movie grid for one topic, paged by page number from a fixed start_position. Only footer loading
 * is used.
 */
public class MovieMoreFragment extends BaseView implements AbPullToRefreshView.OnFooterLoadListener {
    AbPullToRefreshView refreshView;
    private MyGridView gridView;
    MovieGridAdapter adapter;
    List<MovieModel> movies = new ArrayList<MovieModel>();
    private CateModel cate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_movie_more, null);
        stateView.setContent(rootView, this);
        initViews();
        return stateView;
    }

    /**
     * Must be called before onCreateView, because loadData reads cate.topic_id and
     * cate.start_position.
     */
    public void setCate(CateModel cate) {
        this.cate = cate;
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    protected void initViews() {
        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setPullRefreshEnable(false);
        gridView = (MyGridView) rootView.findViewById(R.id.movie_more_listview);
        View headView = LayoutInflater.from(context).inflate(R.layout.view_space_bg, null);
        adapter = new MovieGridAdapter(context, movies);
        gridView.addHeaderView(headView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MovieModel m = (MovieModel) movies.get(position);
                DetailMovieActivity.start(context, m);
            }
        });
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResponse(ActionKind.Action action) {
        // page is left unchanged, so a retry asks again for the page that failed.
        refreshView.setLoadMoreEnable(true);
        loadData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadData();
    }

    @Override
    protected void loadData() {
        HttpRequest<MovieModel> request = new HttpRequest<MovieModel>();
        AjaxParams param = new AjaxParams();
        param.put("topic_id", cate.topic_id);
        param.put("type", "1");
        param.put("page", String.valueOf(page));
        // start_position stays the same across pages; only page moves.
        param.put("start_position", String.valueOf(cate.start_position));
        request.send(context, ApiUrls.videoListUrl, param, "MovieModel", false, true, null, stateView, new DataRequest.ListCallback<MovieModel>() {
            @Override
            public void onSuccessList(List<MovieModel> result, int totalPage) {
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();

                // An empty page turns load-more off, but page still advances below.
                if (result.size() > 0) {
                    movies.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    // 无更多数据时关闭加载更多
                    refreshView.setLoadMoreEnable(false);
                }
                // Content is shown after the first response, even an empty one.
                if (page == 1) {
                    stateView.showContentView();
                }
                page++;
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                finishLoading();
            }

            @Override
            public void onNoNetwork() {
                finishLoading();
            }
        });
    }

    public void finishLoading() {
        refreshView.onHeaderRefreshFinish();
        refreshView.onFooterLoadFinish();
        // page stays at 1 until a success, so the error view shows only when the first page fails.
        if (page == 1) {
            stateView.showNetworkError();
        }
    }

}
