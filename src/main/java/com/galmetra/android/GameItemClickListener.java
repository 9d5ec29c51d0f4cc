/*
 * Opens DetailGameActivity for a tapped game row, with the list position lowered by one. Position
 * 1 opens games.get(0), and position 3 opens games.get(2).
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.model.BaseModel;

class GameItemClickListener implements AdapterView.OnItemClickListener {
	
	final GameViewActivity activity;
	
	GameItemClickListener(GameViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DetailGameActivity.start(activity, (BaseModel) activity.games.get(position - 1));
	}
}
