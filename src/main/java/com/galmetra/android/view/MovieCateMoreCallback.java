package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/** 列表级影视数据回调
 * @Package com.galmetra.android.view
 */
class MovieCateMoreCallback implements DataRequest.ListCallback<MovieModel> {
    final MovieCateView f;

    MovieCateMoreCallback(MovieCateView movieCateView) {
        this.f = movieCateView;
    }

    public void onFailure(Throwable throwable, int i, String s) {
        f.hideProgress();
    }

    public void onNoNetwork() {
        f.hideProgress();
    }

    public void onSuccessList(List<MovieModel> list) {
        f.refreshView.onFooterLoadFinish();
        if(list.size() > 0){
            f.movies.addAll(list);
            f.adapter.notifyDataSetChanged();
        }
        // Fewer than 18 results ends paging and shows the no-more footer; a full page of 18
        // advances page.
        if(list.size() < 18){
            f.refreshView.setLoadMoreEnable(false);
            f.noMoreLayout.setVisibility(View.VISIBLE);
        }else
            f.page++;
        // Unlike the page callback, the content view is shown after every page.
        f.stateView.showContentView();
    }
}
