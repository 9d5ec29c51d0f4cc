/*
 * Fades in the DetailGameActivity title bar as the game detail list scrolls. On each scroll
 * callback it measures how far the first row has moved up and scales that against a threshold of
 * 7/40 of the screen width. The ratio sets the title background alpha and a transparent-to-black
 * color on the static blackImage.
 */
package com.galmetra.android.view;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.util.AppUtils;

class GameScrollListener implements AbsListView.OnScrollListener {

    final DetailGameView gameView;

    GameScrollListener(final DetailGameView gameView) {
        this.gameView = gameView;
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
            // The first child's top is zero or negative while the head row scrolls off, so
            // negating it gives the pixels scrolled.
            int scrollY = -firstVisibleItemView.getTop();
            // The threshold is recomputed on every call: a 1080-pixel-wide screen gives 1080*7/40
            // = 189 pixels.
            this.gameView.pendingScroll = (AppUtils.getScreenWidth(this.gameView.context)) * 7 / 40;
            if (scrollY <= this.gameView.pendingScroll && scrollY >= 0) {
                // At 94 pixels scrolled against that 189 threshold, percent is about 0.497, giving
                // alpha 126 and a color about halfway from transparent to black.
                float percent = scrollY / (float)this.gameView.pendingScroll;
                DetailGameActivity.titleLayout.getBackground().setAlpha((int)(255 * percent));
                Integer evaluate = (Integer) this.gameView.colorEvaluator.evaluate(percent, Color.TRANSPARENT, Color.BLACK);
                DetailGameActivity.blackImage.setBackgroundColor(evaluate);
                DetailGameActivity.titleLayout.invalidate();
            } else if (scrollY > this.gameView.pendingScroll) {
                DetailGameActivity.titleLayout.getBackground().setAlpha(255);
                DetailGameActivity.blackImage.setBackgroundColor(Color.BLACK);
                DetailGameActivity.titleLayout.invalidate();
            }
        } else if (firstVisibleItem > 0) {
            DetailGameActivity.titleLayout.getBackground().setAlpha(255);
            DetailGameActivity.blackImage.setBackgroundColor(Color.BLACK);
        } else {
            DetailGameActivity.titleLayout.getBackground().setAlpha(0);
            DetailGameActivity.blackImage.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
