/*
 * Builds, in code, one grid cell for local videos: a thumbnail with a centered icon and a bottom
 * title bar, inside a frame that sits at 80% of the cell size and grows to full size with an
 * overlay when selected. The cell size comes from shared preferences read once at construction, so
 * those values must be stored before any cell is created. Callers fill the cell through setImage,
 * setText and getIv, and toggle the highlight through setSelect.
 */
package com.galmetra.android.video.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;

public class LocalItemView extends RelativeLayout{
	
	private ImageView selectBackground;
	private MyImageView thumbnail;
	private ImageView centerIcon;
	private TextView titleText;
	private FrameLayout frameLayout;
	private RelativeLayout contentLayout;
	private LayoutParams frameLayoutParams;
	/**
	 * Cell size in pixels from preferences, kept so setSelect can rebuild the frame parameters at
	 * full or 80% size.
	 */
	private int width;
	private int height;
	public LocalItemView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		SharedPreferences sharedPref=context.getSharedPreferences("player_perference",Context.MODE_PRIVATE);
		// Both sizes default to 0 when the keys were never written, which leaves the whole cell
		// zero-sized.
		width = sharedPref.getInt("local_icon_width",0);
		height = sharedPref.getInt("local_icon_height",0);
		// Unselected frame size; for a 200x150 cell this is 160x120, truncated toward zero by the
		// int cast.
		int w = (int)(width*0.8f);
		int h = (int)(height*0.8f);
		RelativeLayout mainLayout=new RelativeLayout(context);
		frameLayout=new FrameLayout(context);
		contentLayout=new RelativeLayout(context);
		thumbnail=new MyImageView(context);
		centerIcon=new ImageView(context);
		selectBackground =new ImageView(context);		
		titleText=new TextView(context);
		mainLayout.setLayoutParams(new LayoutParams(width,height));
		frameLayoutParams=new LayoutParams(w,h);
		frameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		frameLayout.setLayoutParams(frameLayoutParams);
		// One parameters instance is shared by contentLayout and selectBackground, so both fill
		// the frame and a change to it affects both.
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(layoutParams);
		selectBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		selectBackground.setImageResource(R.drawable.fillet_palyer);
		selectBackground.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		thumbnail.setLayoutParams(layoutParams1);
		LayoutParams centerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerIcon.setLayoutParams(centerParams);
		LayoutParams textParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleText.setBackgroundColor(context.getResources().getColor(R.color.doubar_back_color));
		titleText.setGravity(Gravity.CENTER);
		titleText.setLayoutParams(textParams);
		// Add order sets drawing order: the title bar draws over the thumbnail and icon, and the
		// overlay, added after the content, draws over everything; it starts visible until
		// setSelect(false) hides it.
		contentLayout.addView(thumbnail);
		contentLayout.addView(centerIcon);
		contentLayout.addView(titleText);
		frameLayout.addView(contentLayout);
		frameLayout.addView(selectBackground);
		mainLayout.addView(frameLayout);	
		addView(mainLayout);
	}
	
	
	
	public MyImageView getIv() {
		return thumbnail;
	}
	
	
	
	public void setImage(Bitmap bitmap){
		thumbnail.setImageBitmap(bitmap);
	}
	
	public void setImage(String url){
		thumbnail.setImage(url);
	}

	public void setSelect(boolean isSelected) {
		if(isSelected){
			// Selecting swaps in full-cell parameters, so a 200x150 cell's frame expands from
			// 160x120 around the center.
			frameLayoutParams=new LayoutParams(width,height);
			frameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			frameLayout.setLayoutParams(frameLayoutParams);
			selectBackground.setVisibility(ImageView.VISIBLE);
		}else{
			// Deselecting shrinks the frame back to 80% of the cell and hides the overlay.
			frameLayoutParams=new LayoutParams((int)(width*0.8f),(int)(height*0.8f));
			frameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			frameLayout.setLayoutParams(frameLayoutParams);
			selectBackground.setVisibility(ImageView.GONE);
		}
		
	}

	public void setText(String name) {
		titleText.setText(name);
	}

}
