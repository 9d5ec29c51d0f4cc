/*
 * Handles a tag tap in the movie fragment: highlights the tag, stores its id in the shared static
 * tagId, puts its name in the sort name view and reloads the movie list.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 电影碎片视图点击监听器
 * @Package com.galmetra.android.view
 */

class MovieTagSelectListener implements AdapterView.OnItemClickListener {

    final MovieFragmentView movieFragmentView;

    MovieTagSelectListener(MovieFragmentView view) {
        this.movieFragmentView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.movieFragmentView.tagAdapter.selectedIndex = i;
        this.movieFragmentView.tagAdapter.notifyDataSetChanged();
        // Position i indexes tags directly, so the tag adapter must hold them in the same order as
        // tagModel.tags.
        if (MovieFragmentView.tagModel != null && MovieFragmentView.tagModel.tags != null) {
            MovieFragmentView.tagId = MovieFragmentView.tagModel.tags.get(i).id;
            this.movieFragmentView.sortNameView.setText(MovieFragmentView.tagModel.tags.get(i).name);
            this.movieFragmentView.loadMovies(true);
        }
    }
}
