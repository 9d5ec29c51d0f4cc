/*
 * Shows an update prompt dialog built from a layout, with a close icon and a confirm area that
 * both report to this dialog's click handler. The constructor builds the view. setTextView then
 * fills in the version and description and stores the confirm callback. Closing checks the update
 * type in the shared application model.
 */
package com.galmetra.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;
import com.galmetra.android.model.ResultModel;

public class MyUpdateDialog extends Dialog implements View.OnClickListener {

	private ImageView mCannelButton;
	private RelativeLayout mSureButton;
	private TextView mVersionTextView, mDescTextView;
	private Activity mContext;
	private View mView;
	private ISure mSure;
	
	public interface ISure {
		public void sure();
	}
	
	public MyUpdateDialog(Activity context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(initView());
		setCanceledOnTouchOutside(true);
	}

	private View initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog, null);
		mCannelButton = (ImageView) mView.findViewById(R.id.cannel);
		mSureButton = (RelativeLayout) mView.findViewById(R.id.sure);
		mVersionTextView = (TextView) mView.findViewById(R.id.version);
		mDescTextView = (TextView) mView.findViewById(R.id.desc);
		mCannelButton.setOnClickListener(this);
		mSureButton.setOnClickListener(this);
		return mView;
	}
	
	/**
	 * Must be called before the confirm area is tapped, because onClick calls the stored callback
	 * without a check. A null model leaves the text views as the layout set them.
	 */
	public void setTextView(ResultModel rm, ISure sure) {
		mSure = sure;
		if (rm != null) {
			mDescTextView.setText(rm.content + "");
			mVersionTextView.setText(rm.version + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cannel:
			// Reads the shared model in BaseApplication, not the one passed to setTextView. Type 2
			// finishes the owning activity, and any other type only dismisses the dialog.
			switch (Integer.valueOf(BaseApplication.resultModel.update_type)) {
			case 2:
				mContext.finish();
				break;

			default:
				dismiss();
				break;
			}
			break;
		case R.id.sure:
			mSure.sure();
			break;
		}
	}
	
}
