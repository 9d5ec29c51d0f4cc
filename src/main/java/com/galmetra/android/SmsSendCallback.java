/*
 * When the SMS request succeeds, starts the activity's countdown, shows the sent tip in
 * errorLayout and closes the loading state. The tip is inside a try block, so an exception there
 * is printed and loading still closes. Failure and no network only close loading.
 */
package com.galmetra.android;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class SmsSendCallback implements ListCallback<ResultModel> {
	final ForgetPasswordActivity activity;
	
	SmsSendCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<ResultModel> list) {
		// Runs before the tip, so the countdown still starts if showing the tip fails.
		activity.startCountdown();
		try {
			AppUtils.showTip(activity.errorLayout, activity.getResources().getString(R.string.already_note_send));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		AppUtils.closeLoading(activity, null, false);
	}

	@Override
	public void onFailure(Throwable error, int cookie, String errorMsg) {
		AppUtils.closeLoading(activity, null, false);
	}

	@Override
	public void onNoNetwork() {
		AppUtils.closeLoading(activity, null, false);		
	}

}
