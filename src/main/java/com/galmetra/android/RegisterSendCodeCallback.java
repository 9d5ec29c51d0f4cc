/*
 * Handles the reply to a request for an SMS code. Any success reply, even an empty list, starts
 * the resend countdown and shows a "sent" tip. Every outcome ends by closing the loading indicator
 * without a message.
 */
package com.galmetra.android;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class RegisterSendCodeCallback implements DataRequest.ListCallback<ResultModel> {
	private RegisterActivity activity;

	/**
	 * Constructs a new send code callback.
	 *
	 * @param activity the register activity
	 */
	RegisterSendCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<ResultModel> result) {
		activity.startCountdown();
		// The tip is wrapped so that an exception while showing it cannot stop the loading
		// indicator from closing below.
		try {
			AppUtils.showTip(activity.errorLayout, activity.getResources().getString(R.string.already_note_send));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppUtils.closeLoading(activity, null, false);
	}

	@Override
	public void onFailure(Throwable arg0, int arg1, String arg2) {
		AppUtils.closeLoading(activity, null, false);
	}

	@Override
	public void onNoNetwork() {
		AppUtils.closeLoading(activity, null, false);
	}

}
