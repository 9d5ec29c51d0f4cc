/*
 * Delivers hand-picked games to HandpickFootView. Failure and no network reset
 * HandpickViewActivity's load state when its static instance exists. A non-empty reply marks the
 * footer loaded, fires its optional listener, then binds the games.
 */
package com.galmetra.android.view;

import com.galmetra.android.HandpickViewActivity;
import com.galmetra.android.model.HandpickGameModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class HandpickFootCallback implements DataRequest.ListCallback<HandpickGameModel> {

    final HandpickFootView footView;

    HandpickFootCallback(final HandpickFootView footView) {
        this.footView = footView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (HandpickViewActivity.instance != null) {
            HandpickViewActivity.instance.resetLoadState();
        }
    }

    @Override
    public void onSuccessList(List<HandpickGameModel> list) {
        // A null or empty reply returns early, leaving loaded unchanged and the listener uncalled.
        if (list == null || list.size() <= 0) {
            return;
        }
        this.footView.loaded = true;

        // The listener runs before bindGames, so it sees the footer marked loaded but not yet
        // filled.
        if (this.footView.listener != null) {
            this.footView.listener.execute();
        }

        this.footView.bindGames(list);
    }

    @Override
    public void onNoNetwork() {
        if  (HandpickViewActivity.instance != null) {
            HandpickViewActivity.instance.resetLoadState();
        }
    }

}
