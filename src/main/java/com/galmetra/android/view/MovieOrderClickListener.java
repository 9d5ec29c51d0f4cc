/*
 * Highlights the chosen sort option and reloads the movie fragment with the matching sort type id.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 影视排序视图点击监听器
 * @Package com.galmetra.android.view
 */
class MovieOrderClickListener implements AdapterView.OnItemClickListener {
    final MovieFragmentView f;

    MovieOrderClickListener(MovieFragmentView movieFragmentView) {
        this.f = movieFragmentView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.f.sortAdapter.selectedIndex = i;
        this.f.sortAdapter.notifyDataSetChanged();
        if(MovieFragmentView.tagModel != null && MovieFragmentView.tagModel.sort_types != null){
            // sortType is static, so the choice is shared by every MovieFragmentView; without tag
            // data only the highlight changes and no reload happens.
            MovieFragmentView.sortType = MovieFragmentView.tagModel.sort_types.get(i).id;
            this.f.loadMovies(true);
        }
    }
}
