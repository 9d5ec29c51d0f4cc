/*
 * A ViewPager subclass that adds no behaviour and only supplies the two standard constructors, so
 * layouts can name it.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 详情页截图翻页控件（布局中使用）
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
