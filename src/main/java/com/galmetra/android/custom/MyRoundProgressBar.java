/*
 * Draws a circular progress indicator from styled attributes read once in the constructor. onDraw
 * paints the background ring first and then the optional percentage text. The progress arc or
 * sector is drawn last, so it lies on top of the ring. setMax and setProgress share one lock and
 * keep progress within 0..max; setProgress schedules a redraw from any thread through
 * postInvalidate.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galmetra.android.R;

/**
 * Round progress bar: a ring in roundColor with the progress drawn over it in roundProgressColor,
 * as an arc (STROKE) or a filled sector (FILL), and the percentage in the middle when
 * textIsDisplayable. setProgress may be called from any thread.
 */
public class MyRoundProgressBar extends View {

	/**
	 * Any style value other than this one is drawn as a filled sector, and no text is drawn in
	 * that case.
	 */
	private static final int STROKE = 0;

	private final Paint paint = new Paint();
	private final RectF oval = new RectF();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public MyRoundProgressBar(Context context) {
		this(context, null);
	}

	public MyRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFDDDDDD);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF2E9BE6);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xFF2E9BE6);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The centre and radius come from the width alone, so the ring is laid out as if the view
		// were square. Subtracting half the stroke width keeps the whole stroke inside the view.
		float centre = getWidth() / 2f;
		float radius = centre - roundWidth / 2;

		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		// The multiplication is done in long so that a large progress value cannot overflow. For
		// example, progress 50 of max 200 gives 5000 / 200 = 25%. When max is 0 the result is 0,
		// which avoids a division by zero.
		int percent = max > 0 ? (int) (progress * 100L / max) : 0;
		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			// The text is centred horizontally by its measured width. The baseline sits half the
			// text size below the centre, which roughly centres it vertically.
			canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2, paint);
		}

		paint.setColor(roundProgressColor);
		paint.setStrokeWidth(roundWidth);
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		// For example, 50 of 200 sweeps 90 degrees. The sweep starts at -90 degrees, which is the
		// top of the circle, and runs clockwise.
		float sweep = max > 0 ? 360f * progress / max : 0f;
		if (style == STROKE) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, -90, sweep, false, paint);
		} else if (progress != 0) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(oval, -90, sweep, true, paint);
		}
	}

	public synchronized void setMax(int max) {
		if (max < 0)
			throw new IllegalArgumentException("max not less than 0");
		this.max = max;
	}

	/**
	 * Clamped to max.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0)
			throw new IllegalArgumentException("progress not less than 0");
		// A value above max is stored as max; for example, 150 with max 100 becomes 100. A
		// negative value throws before any state changes.
		this.progress = Math.min(progress, max);
		postInvalidate();
	}
}
