/*
 * Shows related games in GameRelateView. Failure hides the root view and reveals the error view.
 * Success makes the content visible, hides the error and replaces relatedGames when the reply is
 * non-empty.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class GameRelateListCallback implements DataRequest.ListCallback<CommonModel> {

    final GameRelateView relateView;

    GameRelateListCallback(final GameRelateView relateView) {
        this.relateView = relateView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        this.relateView.rootView.setVisibility(View.GONE);
        this.relateView.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessList(List<CommonModel> list) {
        this.relateView.rootView.setVisibility(View.VISIBLE);
        // loadRelated hid the content while offline
        this.relateView.viewLayout.setVisibility(View.VISIBLE);
        this.relateView.errorView.setVisibility(View.GONE);
        // An empty reply leaves the earlier related games on screen.
        if (list.size() > 0) {
            this.relateView.relatedGames.clear();
            this.relateView.relatedGames.addAll(list);
            this.relateView.adapter.notifyDataSetChanged();
        }
    }

    /**
     * No network changes nothing here, leaving the views as loadRelated set them.
     */
    @Override
    public void onNoNetwork() {

    }
}
