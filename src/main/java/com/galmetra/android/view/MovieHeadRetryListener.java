/*
 * VoidCallback that, when onDone fires, calls playMovie on the DetailMovieHeadView it holds.
 */
package com.galmetra.android.view;

import com.galmetra.android.listener.VoidCallback;

class MovieHeadRetryListener implements VoidCallback {

    final DetailMovieHeadView headView;

    MovieHeadRetryListener(final DetailMovieHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onDone() {
        this.headView.playMovie();
    }

}
