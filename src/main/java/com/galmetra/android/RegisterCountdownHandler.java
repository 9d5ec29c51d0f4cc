/*
 * Renders a countdown on the get-code button from messages whose what field holds the remaining
 * seconds. A positive value disables the button and shows the count. Zero or below re-enables the
 * button, resets the counter to the SMS interval, and cancels and clears the timer so the next
 * countdown starts fresh.
 */
package com.galmetra.android;

import android.os.Handler;
import android.os.Message;

import com.galmetra.android.util.ApiUrls;

class RegisterCountdownHandler extends Handler {
	private RegisterActivity activity;

	/**
	 * Constructs a new handler for countdown.
	 *
	 * @param activity the register activity
	 */
	RegisterCountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Example: what 5 shows the number 5 followed by the fixed suffix.
		if (msg.what > 0) {
			activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.item8));
			activity.getCodeView.setClickable(false);
			activity.getCodeView.setTextSize(15.0f);
			activity.getCodeView.setText(msg.what + "秒后重新获取");
		} else {
			activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.item7));
			activity.getCodeView.setClickable(true);
			activity.getCodeView.setTextSize(15.0f);
			activity.getCodeView.setText(R.string.get_code_again);
			activity.defaultCount = ApiUrls.smsIntervalSeconds;
			if (activity.countdownTimer != null) {
				activity.countdownTimer.cancel();
				activity.countdownTimer = null;
			}
		}
	}

}
