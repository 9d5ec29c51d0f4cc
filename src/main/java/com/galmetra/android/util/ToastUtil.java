/*
 * Shows messages through one shared long-duration Toast. Reusing it means a new message replaces
 * the visible text instead of queuing another toast. The first context passed creates the Toast;
 * later contexts only resolve string resources.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static Toast toast = null;

	public static void showToast(Context context, int strId) {

		if (toast != null) {
			toast.setText(context.getResources().getString(strId));
		} else {
			toast = Toast.makeText(context,
					context.getResources().getString(strId), Toast.LENGTH_LONG);
		}
		toast.show();
	}

	public static void showToast(Context context, String str) {

		if (toast != null) {
			toast.setText(str);
		} else {
			toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		}
		toast.show();
	}
}
