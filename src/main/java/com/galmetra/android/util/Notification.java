/*
 * Maps numeric server status codes to localized message strings and displays them, either as a tip
 * attached to a given view or as a toast. showToastStatus looks up the string in the resources and
 * hands it to showToast. showToast picks how to display it by whether a root view was supplied.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.galmetra.android.R;

public class Notification {

	/**
	 * Only codes 4 to 17, 19 to 22 and 999 produce a message. Any other status, such as 18 or 0,
	 * shows nothing. For example, status 7 shows the pick-code error string.
	 */
	public static void showToastStatus(Context context, int status, View rootView) {
		Resources mResources = context.getResources();
		switch (status) {
		case 4:
			showToast(context, mResources.getString(R.string.status_token_error), rootView);
			break;
		case 5:
			showToast(context, mResources.getString(R.string.status_phone_already), rootView);
			break;
		case 6:
			showToast(context, mResources.getString(R.string.status_phone_pass_error), rootView);
			break;
		case 7:
			showToast(context, mResources.getString(R.string.status_pick_code_error), rootView);
			break;
		case 8:
			showToast(context, mResources.getString(R.string.status_old_pass_error), rootView);
			break;
		case 9:
			showToast(context, mResources.getString(R.string.status_old_pass_error_overtime), rootView);
			break;
		case 10:
			showToast(context, mResources.getString(R.string.status_new_pass_type_error), rootView);
			break;
		case 11:
			showToast(context, mResources.getString(R.string.status_pass_type_error), rootView);
			break;
		case 12:
			showToast(context, mResources.getString(R.string.status_send_code_time_overtime), rootView);
			break;
		case 13:
			showToast(context, mResources.getString(R.string.status_code_error), rootView);
			break;
		case 14:
			showToast(context, mResources.getString(R.string.status_code_overtime), rootView);
			break;
		case 15:
			showToast(context, mResources.getString(R.string.status_ip_overtime), rootView);
			break;
		case 16:
			showToast(context, mResources.getString(R.string.status_auto_login_not_exist), rootView);
			break;
		case 17:
			showToast(context, mResources.getString(R.string.status_auto_login_pass_error), rootView);
			break;
		case 19:
			showToast(context, mResources.getString(R.string.status_user_already), rootView);
			break;
		case 20:
			showToast(context, mResources.getString(R.string.status_user_not_exist), rootView);
			break;
		case 21:
			showToast(context, mResources.getString(R.string.status_phone_type_error), rootView);
			break;
		case 22:
			showToast(context, mResources.getString(R.string.status_phone_not_exist), rootView);
			break;
		case 999:
			showToast(context, mResources.getString(R.string.status_other_error), rootView);
			break;
		}
	}
	
	/**
	 * With a view, the tip goes through AppUtils.showTip, and any exception is printed and
	 * swallowed with no toast fallback. A null view falls back to a plain toast on the context.
	 */
	public static void showToast(Context context, String content, View rootView) {
		if (rootView != null) {
			try {
				AppUtils.showTip(rootView, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.showToast(context, content);
		}
	}
	
}
