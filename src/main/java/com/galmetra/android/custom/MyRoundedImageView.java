/*
 * Draws an ImageView's content clipped to a circle and outlines it with up to two concentric
 * rings. The ring colours and thickness are read once from attributes. onDraw works out how many
 * rings will show, shrinks the clip circle by that many thicknesses, and draws the image inside
 * it. It then strokes the outer ring and the inner ring outward-in. setImage hands loading of a
 * remote image to FinalBitmap for this view.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmetra.android.R;

import net.tsz.afinal.FinalBitmap;

/**
 * Image view cropped to a circle with two rings around it: border_outside_color outside and
 * border_inside_color inside, each border_thickness wide. A ring whose colour is not set is not
 * drawn.
 */
public class MyRoundedImageView extends ImageView {

	private final Path circle = new Path();
	private final Paint borderPaint = new Paint();
	private int borderThickness;
	private int insideColor;
	private int outsideColor;

	public MyRoundedImageView(Context context) {
		this(context, null);
	}

	public MyRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		// Both colours default to 0, and the draw code treats 0 as "no ring". A fully transparent
		// colour therefore also hides its ring.
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderThickness);
	}

	public void setImage(String url) {
		FinalBitmap.create(getContext()).display(this, url);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// For example, a 100-pixel view with thickness 4 and both colours set gives radius 50 and
		// an image clip of 50 - 2*4 = 42.
		int rings = (insideColor != 0 ? 1 : 0) + (outsideColor != 0 ? 1 : 0);
		circle.reset();
		circle.addCircle(cx, cy, radius - rings * borderThickness, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
		// A stroke is centred on its path, so the first ring is drawn half a thickness inside the
		// edge, at 48 in the example. The next ring goes one thickness further in, at 44, so the
		// two rings touch without overlapping.
		float ring = radius - borderThickness / 2f;
		if (outsideColor != 0) {
			borderPaint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, ring, borderPaint);
			ring -= borderThickness;
		}
		if (insideColor != 0) {
			borderPaint.setColor(insideColor);
			canvas.drawCircle(cx, cy, ring, borderPaint);
		}
	}
}
