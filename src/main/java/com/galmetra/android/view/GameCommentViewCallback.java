/*
 * Feeds a GameCommentView with the comment list reply. Failure and no network both route to
 * showNetworkError, while success reveals the views and swaps in the new comments.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.model.CommentModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class GameCommentViewCallback implements DataRequest.ListCallback<CommentModel> {

    final GameCommentView commentView;

    GameCommentViewCallback(final GameCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        this.commentView.showNetworkError();
    }

    @Override
    public void onNoNetwork() {
        this.commentView.showNetworkError();
    }

    @Override
    public void onSuccessList(List<CommentModel> list) {
        // Any successful reply shows the content, which an earlier network error hid, and hides
        // the progress view, even an empty one.
        this.commentView.rootView.setVisibility(View.VISIBLE);
        this.commentView.viewLayout.setVisibility(View.VISIBLE);
        this.commentView.progressView.setVisibility(View.GONE);
        // Only a non-empty reply replaces the shared comments list, so an empty result keeps
        // whatever the adapter showed before; clearing before adding keeps entries from piling up
        // twice.
        if (list.size() > 0) {
            this.commentView.comments.clear();
            this.commentView.comments.addAll(list);
            this.commentView.adapter.notifyDataSetChanged();
        }
    }
}
