/*
 * Opens GameActivity for the CommonModel stored in the clicked view's tag, which GameAdapter sets
 * on each row's title layout.
 */
package com.galmetra.android.adapter;

import android.view.View;

import com.galmetra.android.GameActivity;
import com.galmetra.android.model.CommonModel;

class GameItemClickListener implements View.OnClickListener {
	final GameAdapter owner;


    GameItemClickListener(GameAdapter owner) {
		this.owner = owner;
    }

    @Override
	public void onClick(View v) {

		CommonModel model = (CommonModel) v.getTag();
		GameActivity.start(owner.context,model);
	}

}
