/*
 * Appends one page of games to GameFragmentView. Failure and no network both call onLoadComplete.
 * Success ends the footer loading, appends the games and notifies the static adapter, then uses
 * the page size to decide whether more loading is allowed, before showing content.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class GameFragmentListCallback implements DataRequest.ListCallback<CommonModel> {

    final GameFragmentView fragmentView;

    GameFragmentListCallback(final GameFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        this.fragmentView.onLoadComplete();
    }

    @Override
    public void onSuccessList(List<CommonModel> list) {
        this.fragmentView.refreshView.onFooterLoadFinish();
        if (list.size() > 0) {
            this.fragmentView.games.addAll(list);
            GameFragmentView.adapter.notifyDataSetChanged();
        }
        // a short page means there is nothing more to load
        if (list.size() < 18) {
            this.fragmentView.refreshView.setLoadMoreEnable(false);
            this.fragmentView.noMoreLayout.setVisibility(View.VISIBLE);
        } else{
            // The page number moves on only after a full page; a short page leaves it unchanged.
            ++this.fragmentView.page;
        }
        this.fragmentView.stateView.showContentView();
    }

    @Override
    public void onNoNetwork() {
        this.fragmentView.onLoadComplete();
    }
}
