/*
 * A GridView that measures its height with an AT_MOST bound, so it lays out at the full height of
 * all its rows.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context) {
			super(context);
		}
		public NoScrollGridView(Context context, AttributeSet attrs) {
		        super(context, attrs);
		    }
		@Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // The top two bits of a MeasureSpec hold the mode, so shifting by 2 gives the largest
	        // size that fits in the remaining bits.
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);
	    }
}
