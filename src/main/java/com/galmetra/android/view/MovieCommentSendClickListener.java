/*
 * Send-button handler for the movie comment box: the typed text goes through AppUtils.filterText,
 * a non-empty result is posted with postComment(text, true, false), and otherwise a toast asks for
 * a comment.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.EditText;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

class MovieCommentSendClickListener implements View.OnClickListener {

    final DetailMovieHeadView headView;
    private final EditText commentInput;

    MovieCommentSendClickListener(final DetailMovieHeadView headView, final EditText commentInput) {
        this.headView = headView;
        this.commentInput = commentInput;
    }

    @Override
    public void onClick(final View view) {
        final String text = AppUtils.filterText(this.headView.getContext(), this.commentInput.getText().toString());
        // Both the filtered text and the raw input must be non-empty, so input that filtering
        // turns into "" is refused.
        if (!"".equals(text) && this.commentInput.length() > 0) {
            this.headView.postComment(text, true, false);
        } else {
            ToastUtil.showToast(this.headView.getContext(), "请填写评论！");
        }
    }
}
