/*
 * Launches online playback from a dialog. On click, the intent passed in gets type VIDEO_ONLINE
 * plus the current movie's name, video_url, cate_id, video_id and video_type. The intent is
 * started from the head view's context, then the dialog is dismissed.
 */
package com.galmetra.android.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galmetra.android.model.MovieModel;

class MovieOnlineVideoClickListener implements View.OnClickListener {

    final DetailMovieHeadView headView;
    private final Intent intent;
    private final Dialog dialog;

    MovieOnlineVideoClickListener(final DetailMovieHeadView headView, final Intent intent, final Dialog dialog) {
        this.headView = headView;
        this.intent = intent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The extras are added at click time, so they carry whichever movie the head view holds
        // then, not the one held at construction.
        this.intent.putExtra("type", "VIDEO_ONLINE");
        this.intent.putExtra("name", ((MovieModel)this.headView.movie).name);
        this.intent.putExtra("video_url", this.headView.movie.video_url);
        this.intent.putExtra("cate_id", this.headView.movie.cate_id);
        this.intent.putExtra("video_id", this.headView.movie.video_id);
        this.intent.putExtra("video_type", this.headView.movie.video_type);
        this.headView.getContext().startActivity(this.intent);
        this.dialog.dismiss();
    }
}
