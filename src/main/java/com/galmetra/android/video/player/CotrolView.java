/*
 * Wraps a supplied OperProgressView in a full-size container, centered at a fixed width from
 * dimension resources, and picks its end icons by type: 1 sets the vol drawables, 2 the bright
 * drawables, and any other value leaves the icons as they are. The view passed in is kept and
 * returned by getmOperProgressView.
 */
package com.galmetra.android.video.player;

import android.content.Context;
import android.widget.RelativeLayout;

import com.galmetra.android.R;

//自定义的音量/亮度调节界面
public class CotrolView extends RelativeLayout {
	
	private OperProgressView mOperProgressView;

	public CotrolView(Context context,OperProgressView opv,int type) {
		super(context);
		mOperProgressView=opv;
		initLayout(context,opv,type);
	}

	private void initLayout(Context context, OperProgressView opv,int type) {
		RelativeLayout rl = new RelativeLayout(context);
		if (type == 1) {
			opv.setLowView(R.drawable.vol_l);
			opv.setHighView(R.drawable.vol_h);
		}else if(type == 2){
			opv.setLowView(R.drawable.bright_l);
			opv.setHighView(R.drawable.bright_h);
		}
		LayoutParams volParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindow_volumnx), LayoutParams.WRAP_CONTENT);
		volParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		opv.setLayoutParams(volParams);
		rl.addView(opv);
		rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(rl);
	}

	public OperProgressView getmOperProgressView() {
		return mOperProgressView;
	}
	

}
