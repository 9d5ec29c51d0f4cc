/*
 * Shows a toast on the owning activity for the outcome of a share request: one message for cancel,
 * one for completion, and one shared unknown-error message for every UiError, whose details are
 * not read.
 */
package com.galmetra.android;

import com.galmetra.android.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class AppraisalShareListener implements IUiListener {

	final AppraisalActivity activity;

	AppraisalShareListener(AppraisalActivity parent) {
		activity = parent;
	}

	@Override
	public void onCancel() {
		ToastUtil.showToast(activity, R.string.errcode_cancel);
	}

	@Override
	public void onError(UiError arg0) {
		ToastUtil.showToast(activity, R.string.errcode_unknown);
	}

	@Override
	public void onComplete(Object arg0) {
		ToastUtil.showToast(activity, R.string.errcode_success);
	}

}
