/*
 * Fades the BestVRActivity title bar as the list scrolls. While the first row is at the top, the
 * share of that row scrolled off gives a blend from 0 to 1. The blend moves the title text from
 * white to black and the bar from transparent to white, and the back icon changes halfway. Once
 * the first row has gone, the bar is solid white and its divider line is shown. Each callback with
 * row 0 stores that row's height in view.shareIndex, which is the fade distance.
 */
package com.galmetra.android.view;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import com.galmetra.android.BestVRActivity;
import com.galmetra.android.R;

/*
 * 列表的滚动事件
 */
class BestVRScrollListener implements AbsListView.OnScrollListener
{
    final BestVRFragmentView view; // 父view

    BestVRScrollListener(BestVRFragmentView bestvrView)
    {
        view = bestvrView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (firstVisibleItem == 0)
        {
            BestVRActivity.instance.titleLine.setVisibility(View.GONE);
            BestVRActivity.instance.backButton.setBackgroundResource(R.drawable.back1);

            View firstView = absListView.getChildAt(0);
            if (firstView != null)
            {
                // The first child's top is zero or negative as it scrolls up, so negating it gives
                // the distance moved; a top of -150 gives 150.
                int scrollY = -firstView.getTop();
                view.shareIndex = firstView.getHeight();
                if (scrollY <= view.shareIndex && scrollY >= 0)
                {
                    // For a 300 px row scrolled 150 px, alpha is 0.5 and both colours sit halfway
                    // between their ends. Because 150 is not above 300 / 2, the back1 icon stays.
                    float alpha = (float) scrollY / view.shareIndex;
                    int color1 = (Integer)view.colorEvaluator.evaluate(alpha, Color.WHITE, Color.BLACK);
                    int color2 = (Integer)view.colorEvaluator.evaluate(alpha, Color.TRANSPARENT, Color.WHITE);
                    BestVRActivity.instance.titleView.setTextColor(color1);
                    BestVRActivity.instance.backLayout.setBackgroundColor(color2);
                    BestVRActivity.instance.backLayout.invalidate();
                    if (scrollY <= view.shareIndex / 2 && scrollY >=0)
                    {
                        BestVRActivity.instance.backButton.setBackgroundResource(R.drawable.back1);
                    }
                    else
                    {
                        BestVRActivity.instance.backButton.setBackgroundResource(R.drawable.back);
                    }
                }
            }
        }
        else if (firstVisibleItem > 0)
        {
            BestVRActivity.instance.backLayout.setBackgroundColor(Color.WHITE);
            BestVRActivity.instance.backButton.setBackgroundResource(R.drawable.back);
            BestVRActivity.instance.titleLine.setVisibility(View.VISIBLE);
        }
        else
        {
            BestVRActivity.instance.backLayout.setBackgroundColor(Color.WHITE);
            BestVRActivity.instance.titleLine.setVisibility(View.VISIBLE);
            BestVRActivity.instance.titleView.setTextColor(Color.TRANSPARENT);
        }
    }
}
