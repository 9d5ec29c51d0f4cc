/*
 * Runnable that syncs the game detail screen's collect buttons with the local record.
 */
package com.galmetra.android;

import android.view.View;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.DetailGameHeadView;
import com.galmetra.android.view.DetailGameView;

class DetailGameCollectStateUpdater implements Runnable
{
    DetailGameCollectStateUpdater(DetailGameActivity detailgameactivity) { activity = detailgameactivity; }

    public void run() {
        // The COLLECT_GAME entry is keyed by cate_id plus app_id. A non-empty value means
        // collected, so the sure view shows and the cancel view hides; otherwise it is the
        // reverse.
        if(!AppUtils.isEmpty(activity.dbHelper.getCompositeString("COLLECT_GAME", DetailGameActivity.gameModel.cate_id, DetailGameActivity.gameModel.app_id)))
        {
        	DetailGameView.collectCancelView.setVisibility(View.INVISIBLE);
        	DetailGameView.collectSureView.setVisibility(View.VISIBLE);
        } else
        {
        	DetailGameView.collectCancelView.setVisibility(View.VISIBLE);
        	DetailGameView.collectSureView.setVisibility(View.INVISIBLE);
        }
        // The avatar refresh goes through the static DetailGameHeadView.instance.
        DetailGameHeadView.instance.refreshUserAvatar();
    }

    private final DetailGameActivity activity;
}
