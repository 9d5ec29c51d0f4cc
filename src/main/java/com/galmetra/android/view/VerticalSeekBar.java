/*
 * Draws and handles a SeekBar turned upright, with its minimum at the bottom and its maximum at
 * the top. The superclass is given swapped width and height, onDraw rotates the canvas, and
 * touches are mapped from the y coordinate to progress. Outside a scrolling container a drag
 * begins on touch down. Inside one it begins only after the finger moves more than touchSlop, so
 * the parent can still scroll. After progress changes, onSizeChanged is run again with the current
 * size so the superclass recomputes the thumb for the rotated layout.
 */
package com.galmetra.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

import com.galmetra.android.util.AppUtils;

public class VerticalSeekBar extends SeekBar
{
    private boolean dragging;
    private int touchSlop;
    private float downY;
    private boolean inScrollingContainer = false;
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // The single-argument constructor does not read the touch slop. There it stays 0, so any
        // movement starts a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    
    public VerticalSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    public VerticalSeekBar(Context context)
    {
        super(context);
    }
    
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		AppUtils.log("seek222", "seek222 onMeasure() widthMeasureSpec:" + widthMeasureSpec + " " + heightMeasureSpec);
		
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) 
	{
		AppUtils.log("seek222", "seek222 onSizeChanged() w:" + w + " " + h + " " + oldw+ " " + oldh);
		
		// width and height are swapped for the rotated bar
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	/**
	 * Touches below the padded track give 0 and touches above it give max; otherwise progress is
	 * the fraction from the bottom plus offset. Example: height 200, padding 10 at top and bottom,
	 * and y 100 give (180 - 100 + 10) / 180 = 0.5, so progress is offset + 50 when max is 100.
	 */
	private void setProgressFromTouch(final MotionEvent event) 
	{
        float scale=0;
        float progress = 0;

        int height = getHeight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int availableHeight = height-top-bottom;
        int y = (int) event.getY();
        if (y > height - bottom) 
        {
            scale = 0.0f;
        } 
        else if (y < top) 
        {
            scale = 1.0f;
        } 
        else 
        {
            scale = (float) (availableHeight - y + top) / availableHeight;
            progress = offset;
        }
        
		progress += scale * getMax();

		setProgress((int) progress);
		
		AppUtils.log("seek", "seek progress:" + progress);
		AppUtils.log("seek", "seek scale:" + scale);
	}
	/**
	 * Added to the progress only when the touch falls inside the padded track.
	 */
	float offset;
	/**
	 * Stops a scrolling parent from taking the rest of the gesture once dragging starts.
	 */
	private void disallowParentIntercept()
	{
		ViewParent parent = getParent();
		if (parent != null)
		{
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}
    
    public boolean isInScrollingContainer()
    {
    	return inScrollingContainer;
    }
    
    public void setInScrollingContainer(boolean isInScoll)
    {
    	this.inScrollingContainer = isInScoll;
    }

	void startDrag()
	{
		dragging = true;
	}

	void stopDrag()
	{
		dragging = false;
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) 
	{
		if (! isEnabled()) 
		{
			return false;
		}

		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				if (isInScrollingContainer()) 
				{
					downY = event.getY();
				} 
				else 
				{
					setPressed(true);
					invalidate();
					startDrag();
					setProgressFromTouch(event);
					disallowParentIntercept();
					onSizeChanged(getWidth(), getHeight(), 0, 0);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging) 
				{
					setProgressFromTouch(event);
				} 
				else 
				{
					final float y = event.getY();
					if (Math.abs(y - downY) > touchSlop)
					{
						setPressed(true);
						invalidate();
						startDrag();
						setProgressFromTouch(event);
						disallowParentIntercept();
					}
				}
				onSizeChanged(getWidth(), getHeight(), 0, 0);

				break;
			case MotionEvent.ACTION_UP:
				if (dragging) 
				{
					setProgressFromTouch(event);
					stopDrag();
					setPressed(false);
				} 
				else 
				{
					// A touch that never became a drag still sets progress once, like a tap.
					startDrag();
					setProgressFromTouch(event);
					stopDrag();
				}
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				invalidate();
				
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel leaves dragging and the pressed state unchanged.
				break;
		}

		return true;
	}
	
	@Override
	protected synchronized void onDraw(Canvas c) 
	{
		AppUtils.log("seek222", "seek222 +onDraw");
		
		// 先旋转画布
		c.rotate(-90);
		// After rotating by -90 degrees, shifting by -height maps the superclass's x range
		// 0..height onto the view from bottom to top.
		c.translate(-getHeight(),0);
		super.onDraw(c);
	}

    @Override
    public synchronized void setProgress(int progress) 
    {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
