/*
 * Adds a comment reply to DetailMovieView's comment list. A non-empty reply hides
 * DetailMovieHeadView's static blank layout, is cut to ten entries and appended. An empty first
 * page shows the blank layout. Failure and no network do nothing.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.model.CommentModel;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

class MovieCommentsCallback implements DataRequest.ListCallback<CommentModel> {

    final DetailMovieView movieView;

    MovieCommentsCallback(final DetailMovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {

    }

    @Override
    public void onSuccessList(List<CommentModel> list) {
        if (list.size() > 0) {
            if (DetailMovieHeadView.blankCommentLayout != null) {
                DetailMovieHeadView.blankCommentLayout.setVisibility(View.GONE);
            }
            // keep at most the first 10 comments
            if (list.size() > 10) {
                // The list is trimmed in place: a 12-item reply keeps items 0 to 9.
                final List<CommentModel> tempList = new ArrayList<CommentModel>();
                for (int i = 0; i < 10; ++i) {
                    tempList.add(list.get(i));
                }
                list.clear();
                list.addAll(tempList);
            }
            // Comments are appended rather than replaced, so each non-empty reply adds to what is
            // already shown.
            this.movieView.comments.addAll(list);
            this.movieView.commentAdapter.notifyDataSetChanged();
        } else if (this.movieView.page == 1 && DetailMovieHeadView.blankCommentLayout != null) {
            DetailMovieHeadView.blankCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoNetwork() {

    }
}
