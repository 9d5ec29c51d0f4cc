/*
 * Send-button handler for the game comment box: the typed text goes through AppUtils.filterText, a
 * non-empty result is posted with postComment(text, true, false), and otherwise a toast asks for a
 * comment.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.EditText;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

class GameHeadCommentSendClickListener implements View.OnClickListener {

    final DetailGameHeadView headView;
    private final EditText commentInput;

    GameHeadCommentSendClickListener(final DetailGameHeadView headView, final EditText commentInput) {
        this.headView = headView;
        this.commentInput = commentInput;
    }

    @Override
    public void onClick(final View view) {
        final String inputText = AppUtils.filterText(this.headView.getContext(), this.commentInput.getText().toString());
        // Both the filtered text and the raw input must be non-empty, so input that filtering
        // turns into "" is refused.
        if (!"".equals(inputText) && this.commentInput.length() > 0) {
            this.headView.postComment(inputText, true, false);
        } else {
            ToastUtil.showToast(this.headView.getContext(), "请填写评论！");
        }
    }
}
