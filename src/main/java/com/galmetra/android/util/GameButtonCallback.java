/*
 * Handles the list response of a version request. It compares the first result's version string
 * with the installed app's version name and stores HIDE_GAME_BUTTON as true on an exact match,
 * false otherwise, then runs the optional action. An empty list writes nothing and skips the
 * action. Failures and no-network leave everything unchanged.
 */
package com.galmetra.android.util;

import android.content.Context;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.ResultModel;

import java.util.List;

class GameButtonCallback implements DataRequest.ListCallback<ResultModel> {
    private final Context context;
    private final PreferenceStore dbCache;
    private final Action callback;

    GameButtonCallback(Context context, PreferenceStore dbCache, Action callback) {
        this.context = context;
        this.dbCache = dbCache;
        this.callback = callback;
    }

    @Override
    public void onSuccessList(List<ResultModel> list) {
        if (list.size() > 0) {
            if (AppUtils.getVersionName(context).equals(list.get(0).version)) {
                dbCache.putBoolean2("HIDE_GAME_BUTTON", true);
            } else {
                dbCache.putBoolean2("HIDE_GAME_BUTTON", false);
            }

            if (null != callback) {
                callback.execute();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, int i, String s) {

    }

    @Override
    public void onNoNetwork() {

    }
}
