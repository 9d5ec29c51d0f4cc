/*
 * Builds a horizontal slider row in code: a low icon pinned left, a high icon pinned right, and a
 * RelativeSeekBar stretched between them, all inside one inner RelativeLayout. Each constructor
 * runs the same setup, and the attribute set is never read. Callers set the two icons through
 * setLowView and setHighView and drive the bar through getSeekBar.
 */
package com.galmetra.android.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmetra.android.R;
import com.galmetra.android.util.AppUtils;

public class OperProgressView extends RelativeLayout {
	private RelativeLayout rlContainer;
	private ImageView ivLow;
	private RelativeSeekBar seekBar;
	private ImageView ivHigh;
	
	public OperProgressView(Context context) {
		super(context);
		initViews(context,null);
	}
	
	public OperProgressView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initViews(context,attrs);
	}
	
	public OperProgressView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initViews(context, attrs);
	}
	
	private void initViews(Context context,AttributeSet attrs) {
		rlContainer = new RelativeLayout(context);
		ivLow = new ImageView(context);
		seekBar = new RelativeSeekBar(context);
		ivHigh = new ImageView(context);
		
		// Fixed ids let the seek bar's RIGHT_OF and LEFT_OF rules refer to the icons; without them
		// the rules would have no anchor.
		ivLow.setId(0x01);
		seekBar.setId(0x02);
		ivHigh.setId(0x03);
		//设置ivLow在parent左边位置垂直居中
		LayoutParams lowLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lowLp.addRule(RelativeLayout.CENTER_VERTICAL);
		lowLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		ivLow.setLayoutParams(lowLp);
		ivLow.setScaleType(ImageView.ScaleType.CENTER_CROP);
		//设置ivHigh在parent的右边垂直居中
		LayoutParams highLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		highLp.addRule(RelativeLayout.CENTER_VERTICAL);
		highLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		ivHigh.setLayoutParams(highLp);
		//设置seekbar在ivlow的右边，在ivHigh的左边
		LayoutParams arl = new LayoutParams(LayoutParams.MATCH_PARENT,AppUtils.dipToPx(getContext(), 7.0F));
		arl.addRule(RelativeLayout.CENTER_VERTICAL);
		arl.addRule(RelativeLayout.RIGHT_OF,ivLow.getId());
		arl.addRule(RelativeLayout.LEFT_OF,ivHigh.getId());
		
		seekBar.setLayoutParams(arl);
		seekBar.setIndeterminate(false);
		seekBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_horizontal));
		seekBar.setThumb(getResources().getDrawable(R.drawable.seek_thumb_control));
		// The offset is in pixels and lets the thumb extend slightly past the ends of the track.
		seekBar.setThumbOffset(5);
		
		rlContainer.addView(ivLow);
		rlContainer.addView(ivHigh);
		rlContainer.addView(seekBar);

		addView(rlContainer);
	}

	public ImageView getHighIv() {
		return ivHigh;
	}

	public RelativeSeekBar getSeekBar() {
		return seekBar;
	}
	
	public ImageView getlowIv() {
		return ivLow;
	}
	/**
	 * 设置ivHigh的图片
	 * @param source
	 */
	public void setHighView(int source) {
		ivHigh.setImageResource(source);
	}
	/**
	 * 设置ivLow的图片
	 * @param source
	 */
	public void setLowView(int source) {
		ivLow.setImageResource(source);
	}

}
