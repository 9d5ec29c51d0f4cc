/*
 * Runnable whose only job is to re-run the GameCommentView's initViews when executed.
 */
package com.galmetra.android.view;

class GameCommentViewRefreshRunnable implements Runnable {

    final GameCommentView commentView;

    GameCommentViewRefreshRunnable(final GameCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void run() {
        this.commentView.initViews();
    }
}
