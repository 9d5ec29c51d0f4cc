/*
 * Fades in the DetailMovieActivity title bar background as the movie detail list scrolls: the
 * first row's scrolled distance is divided by a threshold of 23/120 of the screen width, and the
 * ratio becomes the background alpha.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AbsListView;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.util.AppUtils;

class MovieScrollListener implements AbsListView.OnScrollListener {

    final DetailMovieView movieView;

    MovieScrollListener(final DetailMovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(final AbsListView listView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = listView.getChildAt(0);
            if (firstVisibleItemView == null) {
                return;
            }
            int scrollY = -firstVisibleItemView.getTop();
            // The threshold is stored in commentPage; a 720-pixel-wide screen gives 720*23/120 =
            // 138 pixels.
            this.movieView.commentPage = (AppUtils.getScreenWidth(this.movieView.context)) * 23 / 120;
            if (scrollY <= this.movieView.commentPage && scrollY >= 0) {
                // Scrolling 69 of those 138 pixels gives percent 0.5 and alpha 127.
                float percent = scrollY / (float)this.movieView.commentPage;
                DetailMovieActivity.titleLayout.getBackground().setAlpha((int)(255 * percent));
                DetailMovieActivity.titleLayout.invalidate();
            } else if (scrollY > this.movieView.commentPage) {
                DetailMovieActivity.titleLayout.getBackground().setAlpha(255);
                DetailMovieActivity.titleLayout.invalidate();
            }
        } else if (firstVisibleItem > 0) {
            DetailMovieActivity.titleLayout.getBackground().setAlpha(255);
        } else {
            DetailMovieActivity.titleLayout.getBackground().setAlpha(0);
        }
    }
}
