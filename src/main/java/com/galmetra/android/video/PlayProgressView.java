/*
 * Lays out a row made of a left text, a progress bar and a right text at fixed fractions of its
 * width. Children are created once. When the bounds change, onLayout measures them unconstrained
 * and then places them by width alone, ignoring their measured sizes.
 */
package com.galmetra.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PlayProgressView extends ViewGroup {

	private TextView leftText;
	private TextView rightText;
	private ProgressBar progressBar;
	private int width;
	private int height;
	
	public PlayProgressView(Context context) {
		super(context);
		initView(context, null);
	}

	public PlayProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public PlayProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs){
		leftText = new TextView(context);
		rightText = new TextView(context);
		progressBar = new ProgressBar(context);
		addView(leftText);
		addView(rightText);
		addView(progressBar);
	}
	/**
	 * The inherited onMeasure does not measure children, so measuring here gives them sizes before
	 * layout.
	 */
	private void getViewMeasure() {

		leftText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		rightText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		progressBar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		width = leftText.getMeasuredWidth();
		height = leftText.getMeasuredHeight();

	
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			int tWidth=r-l;
			int tHeight=b-t;
			
			getViewMeasure();
			
			// The width is split into sixths. On 600 the left text takes 0 to 100, the bar 100 to
			// 400 and the right text 500 to 600, leaving 400 to 500 empty. Each child spans the
			// full height.
			leftText.layout(0, 0, tWidth/6, tHeight);
			// Division happens before multiplication, so rounding is lost at each step: for width
			// 100, 100/6 is 16, which puts the bar's end at 64 and the right text's start at 80
			// instead of 66 and 83.
			progressBar.layout(tWidth/6, 0, tWidth/6*4, tHeight);
			rightText.layout(tWidth/6*5, 0, tWidth, tHeight);
		}
	}

}
