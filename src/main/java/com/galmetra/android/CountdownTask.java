/*
 * On each timer tick, posts the activity's current countdownTotal to its handler and then
 * decrements it. The post-decrement means the values arrive as N, N-1 and so on, the pre-decrement
 * value each time.
 */
package com.galmetra.android;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final ForgetPasswordActivity activity;
	
	CountdownTask(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = activity.countdownTotal--;
		activity.handler.sendMessage(message);
	}
}
