/*
 * Lets a ListView grow to the full height of all its rows when it is placed inside a ScrollView.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that sits inside a ScrollView: it measures to the height of all its rows, so the
 * ScrollView scrolls them.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height limit is shifted right by 2 because a measure spec keeps its mode in the top
		// two bits, so the size must fit in the remaining 30. Under AT_MOST, ListView measures the
		// sum of its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
