/*
 * Turns a numeric response status into a localized message from the app's string resources and
 * shows it. Codes with no case, such as 18, 23 to 25, 28 to 33 or any other value, show nothing.
 * showMessage chooses how to show it: a tip on the given view when one is passed, otherwise a
 * toast on the context.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.galmetra.android.R;

/**
 *根据响应码显示提示信息
 */
public class StatusMessages {
	
	/**
	 * 根据响应码显示提示信息
	 */
	public static void showStatus(Context context, int status, View v) {
		// Resources are fetched before the switch, so even codes that show nothing call
		// getResources.
		Resources res = context.getResources();
		// Example: status 13 looks up status_code_error, and with v null it appears as a toast.
		switch (status) {
		case 5:
			showMessage(context, res.getString(R.string.status_phone_already),v);
			break;
		case 6:
			showMessage(context, res.getString(R.string.status_phone_pass_error),v);
			break;
        case 7:
            showMessage(context, res.getString(R.string.status_pick_code_error),v);
            break;
		case 8:
			showMessage(context, res.getString(R.string.status_old_pass_error),v);
			break;
		case 9:
			showMessage(context, res.getString(R.string.status_old_pass_error_overtime),v);
			break;
		case 10:
			showMessage(context, res.getString(R.string.status_new_pass_type_error),v);
			break;
		case 11:
			showMessage(context, res.getString(R.string.status_pass_type_error),v);
			break;
		case 12:
			showMessage(context, res.getString(R.string.status_send_code_time_overtime),v);
			break;
		case 13:
			showMessage(context, res.getString(R.string.status_code_error),v);
			break;
		case 14:
			showMessage(context, res.getString(R.string.status_code_overtime),v);
			break;
		case 15:
			showMessage(context, res.getString(R.string.status_ip_overtime),v);
			break;
		case 16:
			showMessage(context, res.getString(R.string.status_auto_login_not_exist),v);
			break;
		case 17:
			showMessage(context, res.getString(R.string.status_auto_login_pass_error),v);
			break;
		case 19:
			showMessage(context, res.getString(R.string.status_user_already),v);
			break;
		case 20:
			showMessage(context, res.getString(R.string.status_user_not_exist),v);
			break;
		case 21:
			showMessage(context, res.getString(R.string.status_phone_type_error),v);
			break;
		case 22:
			showMessage(context, res.getString(R.string.status_phone_not_exist),v);
			break;
		case 26:
			showMessage(context, res.getString(R.string.status_26),v);
			break;
		case 27:
			showMessage(context, res.getString(R.string.status_27),v);
			break;
		case 34:
			showMessage(context, res.getString(R.string.status_34),v);
			break;
		case 35:
			showMessage(context, res.getString(R.string.status_35),v);
			break;
		case 36:
			showMessage(context, res.getString(R.string.status_36),v);
			break;
		case 37:
			showMessage(context, res.getString(R.string.status_37),v);
			break;
		case 38:
			showMessage(context, res.getString(R.string.status_38),v);
			break;
		case 39:
			showMessage(context, res.getString(R.string.status_39),v);
			break;
		case 40:
			showMessage(context, res.getString(R.string.status_40),v);
			break;
		// 999 maps to the generic error text.
		case 999:
			showMessage(context, res.getString(R.string.status_other_error),v);
			break;
		default:
			break;
		}
	}

	public static void showMessage(Context context, String msg,View v) {
		// A failure inside showTip is caught and printed, so the message is lost and no toast is
		// shown in its place.
		if (v != null) {
			try {
				AppUtils.showTip(v, msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.showToast(context, msg);
		}

	}
}
