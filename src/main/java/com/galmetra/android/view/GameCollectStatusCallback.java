/*
 * Records the collection id returned for the current game: on a non-empty reply, the first model's
 * collection_id is stored under COLLECT_GAME with the static gameModel's cate_id and app_id, and
 * type "2" list pages are reloaded.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.CollectGameModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class GameCollectStatusCallback implements DataRequest.ListCallback<CollectGameModel> {

    final DetailGameView gameView;

    GameCollectStatusCallback(final DetailGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {

    }

    @Override
    public void onSuccessList(List<CollectGameModel> list) {
        // An empty list stores nothing and skips the reload; failure and no network are silent
        // too.
        if (list.size() > 0) {
            CollectGameModel model = list.get(0);
            this.gameView.settingsStore.putCompositeString("COLLECT_GAME", DetailGameView.gameModel.cate_id, DetailGameView.gameModel.app_id, model.collection_id);
            AppDataManager.getInstance().loadTypeListPages("2");
        }
    }

    @Override
    public void onNoNetwork() {

    }
}
