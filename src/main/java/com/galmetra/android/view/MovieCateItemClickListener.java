/*
 * Opens the movie detail screen for the tapped row of the category view, using the tap position
 * directly as the index into its movies list.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.model.BaseModel;

/**
 * 影视分类视图条目点击事件监听器
 * @Package com.galmetra.android.view
 */
class MovieCateItemClickListener implements AdapterView.OnItemClickListener {
    final MovieCateView view;

    MovieCateItemClickListener(MovieCateView cateView) {
        this.view = cateView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DetailMovieActivity.start(this.view.context, (BaseModel) this.view.movies.get(i));
    }
}
