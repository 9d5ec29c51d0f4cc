/*
 * SeekBar that can mirror its touches onto one linked RelativeSeekBar, so dragging one moves both;
 * the link is set with setRelative and may be null.
 */
package com.galmetra.android.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class RelativeSeekBar extends SeekBar {

	public RelativeSeekBar(Context context) {
		super(context);
	}
	
	public RelativeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RelativeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private RelativeSeekBar linkedSeekBar;

	/**
	 * Calls SeekBar's own handler, bypassing the override, so two bars linked to each other do not
	 * pass events back and forth endlessly.
	 */
	private void superTouchEvent(MotionEvent motionEvent) {
		super.onTouchEvent(motionEvent);
	}

	// Forwards each touch event to the linked seek bar as well.
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (linkedSeekBar != null) {
			linkedSeekBar.superTouchEvent(motionEvent);
		}
		return super.onTouchEvent(motionEvent);
	}

	public void setRelative(RelativeSeekBar relative) {
		this.linkedSeekBar = relative;
	}

}
