/*
 * Splits the changed text around a label from Constants.extractCodeLabels. On each change it finds
 * the first label in that array that occurs in the text and removes every occurrence of it. The
 * part before the label's position goes into the address field and the rest into the password
 * field.
 */
package com.galmetra.android;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmetra.android.util.Constants;

class ShareEditTextWatcher implements TextWatcher {
	private ShareEditPublishActivity activity;

	/**
	 * Constructs a new share edit text watcher.
	 *
	 * @param activity the share edit publish activity
	 */
	ShareEditTextWatcher(ShareEditPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		for (int i = 0; i < Constants.extractCodeLabels.length; i++) {
			int index = str.indexOf(Constants.extractCodeLabels[i]);
			if (index != -1) {
				String txt = str.replace(Constants.extractCodeLabels[i], "");
				// Example: with label L, "urlLcode" gives "url" and "code"; the break means only
				// the first matching label in the array is used.
				activity.addressEdit.setText(txt.substring(0, index));
				activity.passwordEdit.setText(txt.substring(index));
				break;
			}
		}
	}
}
