/*
 * Shows a success toast and closes FeedBackActivity whenever the request returns a list, even an
 * empty one. Failure and no network leave the screen open with no message.
 */
package com.galmetra.android;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.DataRequest.ListCallback;
import com.galmetra.android.util.ToastUtil;

import java.util.List;

class FeedBackSubmitCallback implements ListCallback<ResultModel> {
		final FeedBackActivity activity;
		FeedBackSubmitCallback(FeedBackActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccessList(List<ResultModel> list) {
			ToastUtil.showToast(activity, "提交成功");
			activity.finish();
		}

		@Override
		public void onFailure(Throwable error, int cookie, String errorMsg) { }

		@Override
		public void onNoNetwork() { }

	}
