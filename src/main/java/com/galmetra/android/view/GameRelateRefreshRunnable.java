/*
 * Runnable whose only job is to re-run the GameRelateView's initViews when executed.
 */
package com.galmetra.android.view;

class GameRelateRefreshRunnable implements Runnable {

    final GameRelateView relateView;

    GameRelateRefreshRunnable(final GameRelateView relateView) {
        this.relateView = relateView;
    }

    @Override
    public void run() {
        this.relateView.initViews();
    }
}
