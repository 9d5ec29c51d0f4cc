/*
 * Runnable whose only job is to re-run the GameDetailView's initViews when executed.
 */
package com.galmetra.android.view;

class GameDetailViewRefreshRunnable implements Runnable {

    final GameDetailView detailView;

    GameDetailViewRefreshRunnable(final GameDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void run() {
        this.detailView.initViews();
    }
}
