/*
 * Applies a pick from the host popup: it sets hostSelected, copies the chosen host's serveIp into
 * hostText, where the AirPlay connect click later looks it up, and closes the popup.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.galmetra.android.model.HostModel;

class MainHostItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	private final PopupWindow window;
	MainHostItemClickListener(MainActivity parent, final PopupWindow temp) {
		activity = parent;
		window = temp;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
		activity.hostSelected = true;
		activity.hostText.setText(((HostModel) activity.hosts.get(position)).serveIp);
		window.dismiss();
	}

}
