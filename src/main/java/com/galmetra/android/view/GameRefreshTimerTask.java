/*
 * One-shot timer task: calls loadCollectionIds(false, false) on DetailGameView, then cancels the
 * view's collectTimer and sets it to null so no further runs are scheduled.
 */
package com.galmetra.android.view;

import java.util.TimerTask;

class GameRefreshTimerTask extends TimerTask {

    final DetailGameView gameView;

    GameRefreshTimerTask(final DetailGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public void run() {
        this.gameView.loadCollectionIds(false, false);
        if (this.gameView.collectTimer != null) {
            this.gameView.collectTimer.cancel();
            this.gameView.collectTimer = null;
        }
    }
}
