/*
 * Maps the checked radio button to activity.questionType as "1", "2" or "3". Any other ID keeps
 * the previous value. The ID is read back from the group rather than taken from the checkedId
 * argument.
 */
package com.galmetra.android;

import android.widget.RadioGroup;

class FeedBackTypeListener implements RadioGroup.OnCheckedChangeListener {
	
	final FeedBackActivity activity;
	
	FeedBackTypeListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
		case R.id.faxian_button:
			activity.questionType = "1";
			break;
		case R.id.tucao_button:
			activity.questionType = "2";
			break;
		case R.id.yijian_button:
			activity.questionType = "3";
			break;
		}
	}
}
