/*
 * On a successful reply, deletes the stored COLLECT_GAME entry keyed by the current game's cate_id
 * and app_id, then asks AppDataManager to reload the type list pages for type "2". Failure and no
 * network are ignored.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class GameCollectCallback implements DataRequest.ListCallback<ResultModel> {

    final DetailGameView gameView;

    GameCollectCallback(final DetailGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {

    }

    @Override
    public void onSuccessList(List<ResultModel> list) {
        this.gameView.settingsStore.removeCompositeString("COLLECT_GAME", DetailGameView.gameModel.cate_id, DetailGameView.gameModel.app_id);
        AppDataManager.getInstance().loadTypeListPages("2");
    }

    @Override
    public void onNoNetwork() {

    }
}
