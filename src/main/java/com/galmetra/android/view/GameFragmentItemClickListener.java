/*
 * Opens the game detail screen for a tapped row in GameFragmentView: the clicked position indexes
 * the view's games list, and that entry, cast to BaseModel, is passed with the view's context to
 * DetailGameActivity.start.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.model.BaseModel;

class GameFragmentItemClickListener implements AdapterView.OnItemClickListener {

    final GameFragmentView fragmentView;

    GameFragmentItemClickListener(final GameFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        DetailGameActivity.start(this.fragmentView.context, (BaseModel) this.fragmentView.games.get(position));
    }
}
