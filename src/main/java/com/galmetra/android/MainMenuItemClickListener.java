/*
 * Routes a click in the main menu popup by position: 0 opens history, 1 the collect screen, 2 the
 * video cache and 3 local movies. Any other position opens nothing, and the popup is dismissed in
 * every case.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	private final PopupWindow window;
	MainMenuItemClickListener(MainActivity parent, final PopupWindow pw) {
		activity = parent;
		window = pw;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
		switch (position) {
			case 0: {
				HistoryActivity.launch(activity);
				break;
			}
			case 1: {
				// 跳到收藏页面
				CollectActivity.start(activity);
				break;
			}

			case 2: {
				VideoCacheActivity.launch(activity);
				break;
			}

			case 3: {
				MovieLocalActivity.start(activity);

				break;
			}

		}
		window.dismiss();
	}

}
