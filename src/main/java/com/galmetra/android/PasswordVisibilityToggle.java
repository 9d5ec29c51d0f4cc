/*
 * Switches the password field between plain and masked text, using activity.canRequestCode as the
 * flag it reads and inverts. While the flag is true, a click shows the text with the show_sel
 * icon; while it is false, a click masks the text with the show_nor icon. The flag then flips, so
 * clicks alternate.
 */
package com.galmetra.android;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class PasswordVisibilityToggle implements View.OnClickListener {
		
	final ForgetPasswordActivity activity;

	PasswordVisibilityToggle(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.canRequestCode) {
			activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			activity.passwordStatusIcon.setBackgroundResource(R.drawable.account_btn_show_sel);
		} else {
			activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			activity.passwordStatusIcon.setBackgroundResource(R.drawable.account_btn_show_nor);
		}
		activity.canRequestCode = !activity.canRequestCode;
		// Asks for a redraw so the new transformation shows at once.
		activity.passwordInput.postInvalidate();
		// 切换后将EditText光标置于末尾
		CharSequence charSequence = activity.passwordInput.getText();
		// The cursor is moved only when the text is Spannable. Otherwise the selection is left as
		// it is.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}
}
