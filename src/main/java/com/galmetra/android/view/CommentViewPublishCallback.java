/*
 * Handles the reply to a comment publish request from a CommentView: every outcome turns the send
 * button back on, and only success also closes the comment dialog, reloads comments through
 * execute and shows a publish-success toast.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

import java.util.List;

class CommentViewPublishCallback implements DataRequest.ListCallback<ResultModel> {

    final CommentView commentView;

    CommentViewPublishCallback(final CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // The button is turned back on whatever the outcome, so another attempt can be made after
        // a failed send.
        this.commentView.sendButton.setEnabled(true);
    }

    @Override
    public void onSuccessList(List<ResultModel> list) {
        this.commentView.sendButton.setEnabled(true);
        this.commentView.commentDialog.dismiss();
        this.commentView.execute();
        ToastUtil.showToast(this.commentView.context, "发布成功");
    }
    
    @Override
    public void onNoNetwork() {
        this.commentView.sendButton.setEnabled(true);
    }
}
