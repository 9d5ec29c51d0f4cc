/*
 * Selects a tag in the movie fragment, shows its name in the sort name view and reloads the movies
 * filtered by that tag's id.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分类查询视图点击监听器
 * @Package com.galmetra.android.view
 */
class MovieTagClickListener implements AdapterView.OnItemClickListener {
    final MovieFragmentView f;

    MovieTagClickListener(MovieFragmentView movieFragmentView) {
        this.f = movieFragmentView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.f.tagAdapter.selectedIndex = i;
        this.f.tagAdapter.notifyDataSetChanged();
        if(MovieFragmentView.tagModel != null && MovieFragmentView.tagModel.tags != null){
            // The static tagId is set before loadMovies(true) is called; if tagModel or its tags
            // are null, only the highlight changes.
            MovieFragmentView.tagId = MovieFragmentView.tagModel.tags.get(i).id;
            this.f.sortNameView.setText(MovieFragmentView.tagModel.tags.get(i).name);
            this.f.loadMovies(true);
        }
    }
}
