/*
 * Marks a tapped sort entry as selected and reloads the movies using the sort type id at that
 * position.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 影视种类视图点击监听器
 * @Package com.galmetra.android.view
 */
class MovieSortClickListener implements AdapterView.OnItemClickListener {

    final MovieFragmentView f;


    MovieSortClickListener(MovieFragmentView movieFragmentView) {
        this.f = movieFragmentView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.f.sortAdapter.selectedIndex = i;
        this.f.sortAdapter.notifyDataSetChanged();
        if(MovieFragmentView.tagModel != null && MovieFragmentView.tagModel.sort_types != null){
            // Position i indexes sort_types directly, so the adapter must list them in the same
            // order; the static sortType then drives loadMovies(true).
            MovieFragmentView.sortType = MovieFragmentView.tagModel.sort_types.get(i).id;
            this.f.loadMovies(true);
        }
    }
}
