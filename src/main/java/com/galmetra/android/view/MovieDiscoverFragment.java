package com.galmetra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmetra.android.R;
import com.galmetra.android.adapter.CateListAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.CommonUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.HttpRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Category list paged by a time cursor. Only footer loading is used; pull-down refresh is
 * disabled.
 */
public class MovieDiscoverFragment extends BaseView implements AbPullToRefreshView.OnFooterLoadListener {
    private ListView listView;
    private CateListAdapter adapter;
    private AbPullToRefreshView refreshView;
    private List<CateModel> cates = new ArrayList<CateModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_movie_discover, null);
        stateView.setContent(rootView, this);
        initViews();
        return stateView;
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    protected void initViews() {
        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setPullRefreshEnable(false);
        listView = (ListView) rootView.findViewById(R.id.movie_discover_listview);
        View headView = LayoutInflater.from(context).inflate(R.layout.view_space_bg, null);
        listView.addHeaderView(headView, null, false);
        adapter = new CateListAdapter(context, cates);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onResponse(ActionKind.Action action) {
        // cates is kept, so after a retry the time cursor still continues from the last loaded
        // category.
        page = 1;
        refreshView.setLoadMoreEnable(true);
        loadData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadData() {
        HttpRequest<CateModel> request = new HttpRequest<CateModel>();
        AjaxParams param = new AjaxParams();
        // The next request sends the time of the last loaded category, or "0" when nothing is
        // loaded yet.
        if (cates.size() > 0) {
            param.put("time", String.valueOf(cates.get(cates.size() - 1).time));
        } else {
            param.put("time", "0");
        }
        request.send(context, ApiUrls.cateListUrl, param, "CateModel", false, true, null, stateView, new DataRequest.ListCallback<CateModel>() {
            @Override
            public void onSuccessList(List<CateModel> result, int totalPage) {
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
                // The first successful response swaps the loading or error view for the content.
                if (cates.size() == 0) {
                    stateView.showContentView();
                }
                if (result.size() > 0) {
                    cates.addAll(CommonUtils.withPage(result, page));
                    adapter.notifyDataSetChanged();
                } else {
                    // 加载到底时显示
                    refreshView.setLoadMoreEnable(false);
                    // Load-more is switched off above, so footer loads stop here until onRetry
                    // turns it back on.
                    View view = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom, null);
                    listView.addFooterView(view, null, false);
                }
                // page advances on every success, including an empty one.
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

    /**
     * The error view appears only when nothing is loaded. Later failures just stop the spinners.
     */
    public void finishLoading() {
        refreshView.onHeaderRefreshFinish();
        refreshView.onFooterLoadFinish();
        if (cates.size() == 0) {
            stateView.showNetworkError();
        }
    }
}
