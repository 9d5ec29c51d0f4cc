/*
 * Switches the password field between plain and masked text on each click and swaps the status
 * icon to match. The activity's initialFlag records which mode the next click applies: true means
 * the next click reveals the text. After the switch, the cursor is moved to the end of the text.
 */
package com.galmetra.android;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class RegisterPasswordToggleListener implements View.OnClickListener {
	private RegisterActivity activity;

	/**
	 * Constructs a new register password toggle listener.
	 *
	 * @param activity the register activity
	 */
	RegisterPasswordToggleListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.initialFlag) {
			// 设置成明文显示
			activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			activity.passwordStatusView.setBackgroundResource(R.drawable.account_btn_show_sel);
		} else {
			// 设置成密文显示
			activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			activity.passwordStatusView.setBackgroundResource(R.drawable.account_btn_show_nor);
		}
		// The flag is flipped after the branch, so it always names the next mode, not the current
		// one.
		activity.initialFlag = !activity.initialFlag;

		// 更新界面元素
		activity.passwordEdit.postInvalidate();
		// 切换后将EditText光标置于末尾
		CharSequence charSequence = activity.passwordEdit.getText();
		// The check guards the cast, because Selection works only on Spannable text.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

}
