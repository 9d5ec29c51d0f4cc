/*
 * Receives game detail info for DetailGameHeadView. Failure, no network or an empty reply all call
 * refreshDetailView. For a non-empty reply, the first model is bound to the head view and related
 * games are then requested.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class GameHeadInfoCallback implements DataRequest.ListCallback<CommonModel> {

    final DetailGameHeadView headView;

    GameHeadInfoCallback(final DetailGameHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        this.headView.refreshDetailView();
    }

    @Override
    public void onSuccessList(List<CommonModel> list) {
        if (list.size() > 0) {
            this.headView.appModel = list.get(0);
            // The model is also published to the static DetailGameView.gameModel, which the
            // collect callbacks read for cate_id and app_id.
            DetailGameView.gameModel = this.headView.appModel;
            this.headView.title = this.headView.appModel.logo_url;
            this.headView.bindGame(this.headView.appModel);
            this.headView.loadRelatedGames(false, true);
        } else {
            this.headView.refreshDetailView();
        }
    }

    @Override
    public void onNoNetwork() {
        this.headView.refreshDetailView();
    }
}
