/* Stand-in for andbase's com.ab.view.app.AbPopoverView (no registry serves it): a popover laid over
 * a ViewGroup, its box pointing at a view, under the obfuscated names its callers use:
 * a(ViewGroup, Rect, int, boolean) = showPopoverFromRectInViewGroup, static a(View) = getFrameForView,
 * a(boolean) = dismissPopover, a_2 = PopoverViewListener (a will show, b did show, c will dismiss,
 * d did dismiss). A touch outside the box dismisses it. */
package com.ab.view.app;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AbPopoverView extends RelativeLayout {

	public interface a_2 {
		void a(AbPopoverView view);

		void b(AbPopoverView view);

		void c(AbPopoverView view);

		void d(AbPopoverView view);
	}

	/** The arrow direction "down": the box sits above the view. */
	private static final int ARROW_DOWN = 2;

	private LinearLayout box;
	private final LinearLayout popover;
	private final ImageView arrow;
	private Drawable arrowDownDrawable;
	private Point contentSize;
	private a_2 listener;

	public AbPopoverView(Context context) {
		super(context);
		popover = new LinearLayout(context);
		popover.setOrientation(LinearLayout.VERTICAL);
		box = new LinearLayout(context);
		arrow = new ImageView(context);
		popover.addView(box);
		popover.addView(arrow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(popover, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** The box's background; before the box exists (in the constructor) the view's own. */
	@Override
	public void setBackgroundDrawable(Drawable background) {
		if (box == null)
			super.setBackgroundDrawable(background);
		else
			box.setBackgroundDrawable(background);
	}

	public void setArrowDownDrawable(Drawable drawable) {
		arrowDownDrawable = drawable;
	}

	public void setContentSizeForViewInPopover(Point size) {
		contentSize = size;
	}

	public void setPopoverViewListener(a_2 listener) {
		this.listener = listener;
	}

	public void setPopoverContentView(View content) {
		box.removeAllViews();
		if (content.getParent() instanceof ViewGroup)
			((ViewGroup) content.getParent()).removeView(content);
		int width = contentSize != null ? contentSize.x : LayoutParams.WRAP_CONTENT;
		int height = contentSize != null ? contentSize.y : LayoutParams.WRAP_CONTENT;
		box.addView(content, new LinearLayout.LayoutParams(width, height));
	}

	/** The view's frame on the screen. */
	public static Rect a(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
	}

	/** Shows the popover in group, pointing at originRect (screen coordinates). */
	public void a(ViewGroup group, Rect originRect, int arrowDirections, boolean animated) {
		// The animated flag is ignored and the popover appears at once, unlike the public class,
		// which fades it in when the flag is set.
		if (listener != null)
			listener.a(this);
		if (getParent() instanceof ViewGroup)
			((ViewGroup) getParent()).removeView(this);
		int[] origin = new int[2];
		group.getLocationOnScreen(origin);
		Rect rect = new Rect(originRect);
		rect.offset(-origin[0], -origin[1]);

		// Only the down direction is honored: any other mask puts the box below the view with no
		// arrow, whereas the public class picks among the allowed directions by free space.
		boolean above = (arrowDirections & ARROW_DOWN) != 0;
		arrow.setImageDrawable(above ? arrowDownDrawable : null);
		popover.measure(MeasureSpec.makeMeasureSpec(group.getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(group.getHeight(), MeasureSpec.AT_MOST));
		int width = popover.getMeasuredWidth();
		int height = popover.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = Math.max(0, Math.min(group.getWidth() - width, rect.centerX() - width / 2));
		params.topMargin = Math.max(0, above ? rect.top - height : rect.bottom);
		popover.setLayoutParams(params);
		group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (listener != null)
			listener.b(this);
	}

	/** Dismisses the popover. */
	public void a(boolean animated) {
		// Removal is immediate whatever animated says; the public class fades out first and
		// removes the view when that animation ends.
		if (!(getParent() instanceof ViewGroup))
			return;
		if (listener != null)
			listener.c(this);
		((ViewGroup) getParent()).removeView(this);
		if (listener != null)
			listener.d(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Rect frame = new Rect();
			popover.getHitRect(frame);
			if (!frame.contains((int) event.getX(), (int) event.getY()))
				a(true);
		}
		return true;
	}
}
