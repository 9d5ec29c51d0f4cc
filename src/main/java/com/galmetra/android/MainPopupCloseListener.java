/*
 * Dismisses the popup window given at construction when the attached view is clicked, which also
 * fires any dismiss listener set on that window.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.PopupWindow;

class MainPopupCloseListener implements View.OnClickListener {

	final MainActivity activity;
	private final PopupWindow window;
	MainPopupCloseListener(MainActivity parent, final PopupWindow temp) {
		activity = parent;
		window = temp;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}

}
