/*
 * Fills the DetailGameView comment preview from a comment list reply. Failure or no network calls
 * onPausePage on the game view. Success trims the list to ten, toggles the static blank-comment
 * layout of DetailGameHeadView and replaces the view's comments.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.model.CommentModel;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

class GameCommentsCallback implements DataRequest.ListCallback<CommentModel> {

    final DetailGameView gameView;

    GameCommentsCallback(final DetailGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        this.gameView.onPausePage();
    }

    @Override
    public void onSuccessList(List<CommentModel> list) {
        if (list.size() > 0) {
            if (DetailGameHeadView.blankCommentLayout != null) {
                DetailGameHeadView.blankCommentLayout.setVisibility(View.GONE);
            }
            // keep at most the first 10 comments
            if (list.size() > 10) {
                // The trim copies the first ten into a temporary list and refills the reply list
                // in place, so a 25-item reply becomes 10.
                final List<CommentModel> tempList = new ArrayList<CommentModel>();
                for (int i = 0; i < 10; ++i) {
                    tempList.add(list.get(i));
                }
                list.clear();
                list.addAll(tempList);
            }
        } else {
            // The blank placeholder appears only for an empty first page; an empty later page
            // leaves it as is, though the comments are still cleared below.
            if (this.gameView.page == 1) {
                if (DetailGameHeadView.blankCommentLayout != null) {
                    DetailGameHeadView.blankCommentLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Clearing first means the shown comments are exactly this reply, not an accumulation.
        this.gameView.comments.clear();
        this.gameView.comments.addAll(list);
        this.gameView.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoNetwork() {
        this.gameView.onPausePage();
    }
}
