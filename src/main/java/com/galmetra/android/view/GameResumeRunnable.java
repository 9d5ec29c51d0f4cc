/*
 * Runnable that sets DetailGameView's status text to 继续 (continue).
 */
package com.galmetra.android.view;

class GameResumeRunnable implements Runnable {

    final DetailGameView gameView;

    GameResumeRunnable(final DetailGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public void run() {
        this.gameView.statusText.setText("继续");
    }
}
