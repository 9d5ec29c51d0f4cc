package com.galmetra.android;

import android.os.Message;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
	private RegisterActivity activity;

	/**
	 * Constructs a new countdown task.
	 *
	 * @param activity the register activity
	 */
	RegisterCountdownTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		// Posts the current value and then decrements it, so a count of 3 posts 3, 2, 1, 0.
		msg.what = activity.defaultCount--;
		activity.handler.sendMessage(msg);
	}

}
