package com.galmetra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.DetailSpecialMovieActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.SpecialAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.MyGridView;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 专题分类
 */
public class SpecialCateView extends BaseView implements
        AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView pullRefreshView;
    private MyGridView gridView;
    private SpecialAdapter adapter;
    private CateModel cateModel;
    private List<SpecialModel> specials = new ArrayList<SpecialModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.view_special_cate, null);
        stateView.setContent(rootView, this);
        initView();
        // rootView was bound into stateView, so the state wrapper is returned.
        return stateView;
    }

    public void setCateModel(CateModel cateModel) {
        this.cateModel = cateModel;
    }

    @Override
    protected void initView() {
        pullRefreshView = (AbPullToRefreshView) rootView
                .findViewById(R.id.mPullRefreshView);
        pullRefreshView.setOnFooterLoadListener(this);
        // Only footer loading is used; pull-down refresh is turned off.
        pullRefreshView.setPullRefreshEnable(false);
        gridView = (MyGridView) rootView
                .findViewById(R.id.special_cate_listview);
        View headerview = LayoutInflater.from(context).inflate(
                R.layout.view_space_bg, null);
        adapter = new SpecialAdapter(context, specials);
        gridView.addHeaderView(headerview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                DetailSpecialMovieActivity.start(context, new MovieModel());
            }
        });
        loadData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadData();
    }


    /**
     * Requests page `page` for cateModel.topic_id. setCateModel must run before onCreateView,
     * because initView calls this at once and a null cateModel fails here.
     */
    private void loadData() {
        HttpRequest<SpecialModel> request = new HttpRequest<SpecialModel>();
        AjaxParams params = new AjaxParams();
        params.put("topic_id", cateModel.topic_id);
        params.put("page", String.valueOf(page));
        request.send(context, ApiUrls.SPECIAL_LIST, params, "SpecialModel", false, true,
                null, stateView, new DataRequest.ListCallback<SpecialModel>() {

                    @Override
                    public void onSuccessList(List<SpecialModel> results,
                            int count) {
                        pullRefreshView.onFooterLoadFinish();
                        // Only the first page moves the state view out of its loading state; later
                        // pages just append.
                        if (page == 1) {
                            stateView.showContentView();
                        }
                        if (results.size() > 0) {
                            specials.addAll(results);
                            adapter.notifyDataSetChanged();
                        } else {
                            // no more pages
                            pullRefreshView.setLoadMoreEnable(false);
                        }
                        // Advanced only on success, so after a failure the next load asks for the
                        // same page again. It is also advanced after an empty page, though loading
                        // more is off by then.
                        page++;
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        onLoadError();
                    }

                    @Override
                    public void onNoNetwork() {
                        onLoadError();
                    }
                });
    }

    public void onLoadError() {
        // Stops the footer spinner so another load-more can start.
        pullRefreshView.onFooterLoadFinish();
        // A failed later page keeps the items already shown; only a failed first page switches to
        // the error state.
        if (page == 1) {
            stateView.showNetworkError();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
    }

    @Override
    protected void onPause() {
    }

    /**
     * The page argument is ignored; the page field that loadData advances is used instead.
     */
    @Override
    public void loadMore(int page) {
        loadData();
    }

}
