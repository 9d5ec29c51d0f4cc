/*
 * Opens the movie detail screen for a tapped movie in the movie fragment, using the tap position
 * directly as the index into its movies list.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.model.BaseModel;

/**
 * 电影碎片视图条目点击事件监听器
 * @Package com.galmetra.android.view
 */
class MovieFragmentItemClickListener implements AdapterView.OnItemClickListener {

    final MovieFragmentView movieFragmentView;

    MovieFragmentItemClickListener(MovieFragmentView view) {
        this.movieFragmentView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DetailMovieActivity.start(movieFragmentView.context, (BaseModel) movieFragmentView.movies.get(position));
    }
}
