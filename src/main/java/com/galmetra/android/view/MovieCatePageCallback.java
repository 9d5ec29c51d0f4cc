package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * 影视详情分页数据回调
 * @Package com.galmetra.android.view
 */
class MovieCatePageCallback implements DataRequest.ListCallback<MovieModel> {
    final MovieCateView f;

    MovieCatePageCallback(MovieCateView movieCateView) {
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
        // Only the first page swaps in the content view.
        if(f.page == 1){
            f.stateView.showContentView();
        }
        // A page shorter than 18 is taken as the last: 17 items stops paging, 18 moves on to the
        // next page.
        if(list.size() < 18){
            f.refreshView.setLoadMoreEnable(false);
            f.noMoreLayout.setVisibility(View.VISIBLE);
        }else
            f.page++;
    }
}
