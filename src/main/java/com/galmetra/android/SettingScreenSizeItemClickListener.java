/*
 * Applies a screen size picked from a popup list. The position selects a name in
 * Constants.screenSizeNames, and ScreenSizes supplies that name's width and height. The choice is
 * shown in two labels, saved to preferences, and then the popup is closed. The list's positions
 * must line up with that name array.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.galmetra.android.util.Constants;
import com.galmetra.android.util.ScreenSizes;

class SettingScreenSizeItemClickListener implements AdapterView.OnItemClickListener {
	private SettingActivity activity;
	private final PopupWindow window;

	/**
	 * Constructs a new screen size item click listener.
	 *
	 * @param activity the setting activity
	 * @param window the popup window
	 */
	SettingScreenSizeItemClickListener(SettingActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Index 0 of the returned array is the width and index 1 is the height; getSize is called
		// twice with the same name.
		float width = ScreenSizes.getInstance().getSize(Constants.screenSizeNames[position])[0];
		float height = ScreenSizes.getInstance().getSize(Constants.screenSizeNames[position])[1];
		// Shows the name, a space, width*height and "mm". Example: name N with width 100.0 and
		// height 60.0 gives "N 100.0*60.0mm", since floats print with a decimal.
		activity.screenSizeView.setText(
				new StringBuilder(String.valueOf(Constants.screenSizeNames[position])).append(" ")
						.append(width).append("*").append(height).append("mm").toString());
		activity.sizeView.setText(Constants.screenSizeNames[position]);
		activity.prefs.putString("SCREEN_SIZE_PLAYER", Constants.screenSizeNames[position]);
		activity.prefs.putFloat2("SCREEN_SIZE_WIDTH_MEASURE", width);
		activity.prefs.putFloat2("SCREEN_SIZE_HEIGHT_MEASURE", height);
		window.dismiss();
	}

}
