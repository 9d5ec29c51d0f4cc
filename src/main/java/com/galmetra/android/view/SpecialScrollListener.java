/*
 * Fades the SpecialActivity title bar as the topic list scrolls. While the first row is on screen,
 * the part of it scrolled off sets a blend from 0 to 1. The blend turns the title from white to
 * black and the bar from transparent to white, and the back icon switches past the halfway point.
 * When the first row is gone, the bar is white with its divider shown. The row's height is written
 * to pageIndex on each such callback and sets the fade distance.
 */
package com.galmetra.android.view;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import com.galmetra.android.R;
import com.galmetra.android.SpecialActivity;

/*
 * 专题的滚动事件
 */
class SpecialScrollListener implements AbsListView.OnScrollListener
{
    final SpecialView view; // 父view

    SpecialScrollListener(SpecialView specialView)
    {
        view = specialView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (firstVisibleItem == 0)
        {
            SpecialActivity.instance.titleLine.setVisibility(View.GONE);
            SpecialActivity.instance.backButton.setBackgroundResource(R.drawable.back1);

            // The parameter named view shadows the field, so the list comes from the parameter and
            // the SpecialView is reached as this.view.
            View firstView = view.getChildAt(0);
            if (null != firstView)
            {
                int scrollY = -firstView.getTop();
                this.view.pageIndex = firstView.getHeight();
                if (scrollY <= this.view.pageIndex && scrollY >= 0)
                {
                    // Example: a row 400 px tall scrolled 100 px gives alpha 0.25, a colour a
                    // quarter of the way along each blend. Since 100 is at most 200, back1 is
                    // kept.
                    float alpha = (float)scrollY / this.view.pageIndex;
                    int color1 = (Integer)this.view.colorEvaluator.evaluate(alpha, Color.WHITE, Color.BLACK);
                    int color2 = (Integer)this.view.colorEvaluator.evaluate(alpha, Color.TRANSPARENT, Color.WHITE);
                    SpecialActivity.instance.titleView.setTextColor(color1);
                    SpecialActivity.instance.backLayout.setBackgroundColor(color2);
                    SpecialActivity.instance.backLayout.invalidate();

                    if (scrollY <= this.view.pageIndex / 2 && scrollY >= 0)
                    {
                        SpecialActivity.instance.backButton.setBackgroundResource(R.drawable.back1);
                    }
                    else
                    {
                        SpecialActivity.instance.backButton.setBackgroundResource(R.drawable.back);
                    }
                }
            }
        }
        else if (firstVisibleItem > 0)
        {
            SpecialActivity.instance.backLayout.setBackgroundColor(Color.WHITE);
            SpecialActivity.instance.backButton.setBackgroundResource(R.drawable.back);
            SpecialActivity.instance.titleLine.setVisibility(View.VISIBLE);
        }
        else
        {
            SpecialActivity.instance.backLayout.setBackgroundColor(Color.WHITE);
            SpecialActivity.instance.titleLine.setVisibility(View.VISIBLE);
            SpecialActivity.instance.titleView.setTextColor(Color.TRANSPARENT);
        }
    }
}
