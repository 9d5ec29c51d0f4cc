/*
 * Draws the SMS-code button's countdown on the UI thread from messages whose what field holds the
 * seconds left, as CountdownTask posts them. A positive count greys the button and blocks clicks.
 * Zero or below restores the colour and clicks, resets countdownTotal to
 * ApiUrls.smsIntervalSeconds, and cancels the activity's timer and sets it to null.
 */
package com.galmetra.android;

import android.os.Handler;
import android.os.Message;

import com.galmetra.android.util.ApiUrls;

class CountdownHandler extends Handler {
	final ForgetPasswordActivity activity;

	CountdownHandler(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// For example, what = 42 shows "42" followed by the fixed suffix text, and clicks stay
		// blocked.
		if (msg.what > 0) {
			activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.item8));
			activity.getCodeButton.setClickable(false);
			activity.getCodeButton.setTextSize(15);
			activity.getCodeButton.setText(new StringBuilder(String.valueOf(msg.what)).append("秒后重新获取").toString());
		} else {
			activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.item7));
			activity.getCodeButton.setClickable(true);
			activity.getCodeButton.setTextSize(15);
			activity.getCodeButton.setText(R.string.get_code_again);
			activity.countdownTotal = ApiUrls.smsIntervalSeconds;
			if (activity.countdownTimer != null) {
				activity.countdownTimer.cancel();
				activity.countdownTimer = null;
			}
		}
	}
	
}
