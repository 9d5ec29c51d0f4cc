/*
 * Shows an update prompt with a version and a description from a ResultModel, a cancel icon and a
 * confirm area. Cancel reads the global BaseApplication.resultModel, not the model passed to
 * setUpdateInfo. Confirm hands control to the UpdateListener, so setUpdateInfo must be given a
 * listener before the confirm area is tapped.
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

public class UpdateDialog extends Dialog implements View.OnClickListener {
	
	private Activity activity;
	private ImageView cancelButton;
	private RelativeLayout sureButton;
	private View contentView;
	private TextView versionText;
	private TextView descText;
	private UpdateListener listener;
	
	public UpdateDialog(Activity context, int theme) {
		super(context, theme);
		this.activity = context;
		View view = initViews();
		// Views are inflated and wired here, so setUpdateInfo can fill them at any time after
		// construction.
		setContentView(view);
		// A touch outside cancels the dialog without running the cancel-icon logic, so the
		// activity is not finished even when update_type is 2.
		setCanceledOnTouchOutside(true);
	}
	
	private View initViews() {
		contentView = LayoutInflater.from(activity).inflate(
				R.layout.view_dialog, null);
		cancelButton = (ImageView) contentView.findViewById(R.id.cannel);
		sureButton = (RelativeLayout) contentView.findViewById(R.id.sure);
		versionText = (TextView) contentView.findViewById(R.id.version);
		descText = (TextView) contentView.findViewById(R.id.desc);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		return contentView;
	}
	
	public void setUpdateInfo(ResultModel update,UpdateListener listener){
		this.listener = listener;
		// A null update leaves the layout's texts in place but still stores the listener.
		if(update!=null){
			// Concatenating "" makes setText take a CharSequence, and a null field shows as the
			// text null.
			descText.setText(update.content + "");
			versionText.setText(update.version + "");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cannel:
			// With update_type 2 the cancel icon finishes the host activity; with any other value
			// it only closes the dialog.
			switch (Integer.valueOf(BaseApplication.resultModel.update_type)){
			case 2:
				activity.finish();
				break;
			default:
				dismiss();
				break;
			}
			break;
		case R.id.sure:
			listener.onConfirm();
			break;
		default:
			break;
		}
	}
	
	public interface UpdateListener {
		public void onConfirm();
	}

}
