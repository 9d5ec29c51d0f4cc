/*
 * Toggles whether the login password is shown, tracked by the activity's loginEnabled flag. When
 * true, the text is revealed and the selected icon is used; when false, the text is masked with
 * the normal icon. The flag then flips, so the next click does the opposite.
 */
package com.galmetra.android;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class LoginPasswordToggleListener implements View.OnClickListener {

	final LoginActivity activity;
	LoginPasswordToggleListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		if (activity.loginEnabled) {
			activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			activity.accountPasswordStatusView.setBackgroundResource(R.drawable.account_btn_show_sel);
		} else {
			activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			activity.accountPasswordStatusView.setBackgroundResource(R.drawable.account_btn_show_nor);
		}
		activity.loginEnabled = !activity.loginEnabled;
		activity.passwordEdit.postInvalidate();
		// The cursor is set to the end of the text so typing continues after the existing
		// characters.
		CharSequence text = activity.passwordEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

}
