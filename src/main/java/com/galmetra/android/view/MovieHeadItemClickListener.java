/*
 * Opens the detail screen of a tapped related movie and closes the current screen. The row
 * position indexes the head view's relateMovies. After DetailMovieActivity starts with that model,
 * the hosting context is finished only when it is an Activity; any other Context just launches.
 */
package com.galmetra.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.model.BaseModel;

class MovieHeadItemClickListener implements AdapterView.OnItemClickListener {

    final DetailMovieHeadView headView;

    MovieHeadItemClickListener(final DetailMovieHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        DetailMovieActivity.start(this.headView.getContext(), (BaseModel) this.headView.relateMovies.get(position));
        if (this.headView.getContext() instanceof Activity) {
            ((Activity)this.headView.getContext()).finish();
        }
    }
}
