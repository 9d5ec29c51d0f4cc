/*
 * Shows two PlayerStatusBarLayout copies side by side, each centered vertically in the bar. As in
 * the other status bars, children are measured only inside onLayout, and only when the bounds
 * change. The right copy starts where the left one ends, at its measured width rather than at half
 * the bar's width, so where it lands depends on the content and not on the bar's size.
 */
package com.galmetra.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class DouStatusBar2 extends ViewGroup {
    
    private Context context = null;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private PlayerStatusBarLayout leftLayout;
    private PlayerStatusBarLayout rightLayout;
    
    public DouStatusBar2(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    public DouStatusBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    public DouStatusBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
        leftLayout = new PlayerStatusBarLayout(context);
        rightLayout = new PlayerStatusBarLayout(context);
        
        addView(leftLayout);
        addView(rightLayout);
    }
    
    /**
     * Measures both copies unconstrained and keeps only the left one's size, which is used for
     * both. It also logs that size at error level on each layout change.
     */
    private void getViewMeasure() {
        
        leftLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemWidth = leftLayout.getMeasuredWidth();
        itemHeight = leftLayout.getMeasuredHeight();
        rightLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        
        Log.e("DouStatusBar2", "mItemWidth:" + itemWidth + "    mItemHeight:" + itemHeight);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            
            int width = r - l;
            int height = b - t;
            getViewMeasure();
            
            // Centers both copies vertically: with height 60 and item height 40 they span 10 to
            // 50.
            int areaTop = (height - itemHeight) / 2;
            int areaBottom = (height + itemHeight) / 2;
            
            leftLayout.layout(0, areaTop, itemWidth, areaBottom);
            // The right copy spans itemWidth to twice itemWidth, so content wider than half the
            // bar runs past its right edge.
            rightLayout.layout(itemWidth, areaTop, itemWidth*2, areaBottom);
            
        }
        
    }
    
}
