/*
 * Handles the reply to a game comment publish request: every outcome turns the head view's send
 * button back on, and success also reloads through execute before dismissing the comment dialog
 * and showing a short publish-success toast.
 */
package com.galmetra.android.view;

import android.widget.Toast;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class GameHeadPublishCallback implements DataRequest.ListCallback<ResultModel> {

    final DetailGameHeadView headView;

    GameHeadPublishCallback(final DetailGameHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        this.headView.sendButton.setEnabled(true);
    }

    @Override
    public void onSuccessList(List<ResultModel> list) {
        this.headView.sendButton.setEnabled(true);
        this.headView.execute();
        this.headView.commentDialog.dismiss();
        Toast.makeText(this.headView.getContext(), "发布成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoNetwork() {
        this.headView.sendButton.setEnabled(true);
    }

}
