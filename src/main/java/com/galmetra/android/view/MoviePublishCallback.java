/*
 * Handles the reply to a movie comment publish request: every outcome turns the head view's send
 * button back on, and success also dismisses the comment dialog, reloads through execute and shows
 * a short publish-success toast.
 */
package com.galmetra.android.view;

import android.widget.Toast;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class MoviePublishCallback implements DataRequest.ListCallback<ResultModel> {

    final DetailMovieHeadView headView;

    MoviePublishCallback(final DetailMovieHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        this.headView.sendButton.setEnabled(true);
    }

    @Override
    public void onSuccessList(List<ResultModel> list) {
        this.headView.sendButton.setEnabled(true);
        this.headView.commentDialog.dismiss();
        this.headView.execute();
        Toast.makeText(this.headView.getContext(), "发布成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoNetwork() {
        this.headView.sendButton.setEnabled(true);
    }

}
