/*
 * One-shot timer task: calls loadCollectStatus(false, false) on DetailGameView, then cancels the
 * view's collectTimer and sets it to null so no further runs are scheduled.
 */
package com.galmetra.android.view;

import java.util.TimerTask;

class GameReloadTimerTask extends TimerTask {

    final DetailGameView gameView;

    GameReloadTimerTask(final DetailGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public void run() {
        this.gameView.loadCollectStatus(false, false);
        if (this.gameView.collectTimer != null) {
            this.gameView.collectTimer.cancel();
            this.gameView.collectTimer = null;
        }
    }
}
