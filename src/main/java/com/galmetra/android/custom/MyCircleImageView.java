/*
 * Loads a url through FinalBitmap, and in onDraw clips the canvas to a circle centred in the view
 * before ImageView draws.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

/**
 * Image view cropped to the largest circle that fits it (avatars). setImage loads a url in colour,
 * setGrayImage in gray.
 */
public class MyCircleImageView extends ImageView {

	private final Path circle = new Path();

	public MyCircleImageView(Context context) {
		super(context);
	}

	public MyCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(String url) {
		// Clears any gray filter left by an earlier setGrayImage on this view.
		clearColorFilter();
		FinalBitmap.create(getContext()).display(this, url);
	}

	public void setGrayImage(String url) {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns the colour matrix into a grayscale one.
		matrix.setSaturation(0);
		setColorFilter(new ColorMatrixColorFilter(matrix));
		FinalBitmap.create(getContext()).display(this, url);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		// The path is rebuilt on every draw so it follows size changes: a 100 × 60 view gets
		// radius 30 centred at (50, 30).
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		// The restore removes the clip again, so it does not reach anything drawn after this view.
		canvas.restore();
	}
}
