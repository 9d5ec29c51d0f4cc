/*
 * All three TextWatcher callbacks have empty bodies, so edits pass through unchanged; the activity
 * given to the constructor is kept in a private field.
 */
package com.galmetra.android;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the title field of the share publish and edit screens. Its behaviour is not known from
 * the code (only its construction is), so it changes nothing.
 */
class TitleTextWatcher implements TextWatcher {
	private Activity activity;

	TitleTextWatcher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
