/*
 * Opens DetailGameActivity for a tapped entry of GameRelateView's relatedGames, then finishes the
 * activity held in the static DetailGameActivity.instance.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.model.BaseModel;

class GameRelateItemClickListener implements AdapterView.OnItemClickListener {

    final GameRelateView relateView;

    GameRelateItemClickListener(final GameRelateView relateView) {
        this.relateView = relateView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        DetailGameActivity.start(this.relateView.context, (BaseModel) this.relateView.relatedGames.get(position));
        // A null instance means there is no detail activity to close, so only the launch happens.
        if (DetailGameActivity.instance != null) {
            DetailGameActivity.instance.finish();
        }
    }
}
