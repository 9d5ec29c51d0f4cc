/*
 * Status-bar panel built by inflating statusbar_layout into itself. It keeps references to the
 * time, movie name, battery, lock, restore, lock tip and back-area views. Setters update text and
 * battery color, and getters hand the lock, restore, tip and back views to callers.
 */
package com.galmetra.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.R;

public class PlayerStatusBarLayout extends LinearLayout {
	
	private Context context;
	private TextView timeView;
	private TextView movieNameView;
	private TextView powerView;
	private ImageView lockImageView;
	private ImageView restoreImageView;
	private TextView lockTipView;
	private LinearLayout backLayout;

	public PlayerStatusBarLayout(Context context) {
		super(context);
		this.context=context;
		initViews();
	}
	
	public PlayerStatusBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}
	
	public PlayerStatusBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initViews();
	}

	private void initViews(){
		// Passing this as root attaches the inflated children directly to this LinearLayout, and
		// the returned view is this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.statusbar_layout, this);
		lockImageView = (ImageView) view.findViewById(R.id.lock);
		restoreImageView = (ImageView) view.findViewById(R.id.restore);
		lockTipView = (TextView) view.findViewById(R.id.lock_tip);
		backLayout = (LinearLayout) view.findViewById(R.id.back_layout);
		timeView =(TextView) view.findViewById(R.id.time);
		movieNameView =(TextView) view.findViewById(R.id.movie_name);
		powerView =(TextView) view.findViewById(R.id.power);
	}
	
	/**
	 * Hides the battery, lock and restore views; nothing in this class makes them visible again.
	 */
	public void hideControls(){
		powerView.setVisibility(View.GONE);
		lockImageView.setVisibility(View.GONE);
		restoreImageView.setVisibility(View.GONE);
	}
	public void setTime(CharSequence time){
		timeView.setText(time);
	}
	
	public void setMovieName(String name){
		movieNameView.setText(name);
	}
	/**
	 * Color and text are chosen separately. Charging always gives the charge color. Otherwise, a
	 * level above 20 gives the normal color and anything else gives the low-power color. Only 0 to
	 * 100 prints as the number followed by the unit string, so a non-charging -1 shows the unknown
	 * text in the low-power color.
	 */
	public void setPower(boolean charge,int power){
		if(charge){
			// 充电状态下
			powerView.setTextColor(context.getResources().getColor(R.color.vr_statusbar_text_powercharge));
		}else{
			if(power>20){
				powerView.setTextColor(context.getResources().getColor(R.color.vr_text_unselected));
			}else{
				// 电源剩余电量
				powerView.setTextColor(context.getResources().getColor(R.color.vr_statusbar_text_lowpower));
			}
		}

		if(power>=0&&power<=100){
			String unit = context.getString(R.string.vr_power_text);
			powerView.setText(new StringBuilder().append(power).append(unit).toString());
		}else{
			powerView.setText(context.getString(R.string.vr_unknown));
		}
	}
	/**
	 * Writes the same view as setTime but accepts only a String.
	 */
	public void setTimeText(String str) {
		timeView.setText(str);
	}

	public ImageView getLockIV() {
		return lockImageView;
	}

	public TextView getLockTextView(){
		return lockTipView;
	}
	/**
	 * Returns the back-area LinearLayout, not a PicTextView.
	 */
	public LinearLayout getPicTextView() {
		return backLayout;
	}
	public ImageView getResoreIV(){
		return restoreImageView;
	}

}
