/*
 * Handles taps on HistoryFragment rows. In the static HistoryActivity's edit mode, a tap toggles
 * the row's isSelect flag and adds or removes its history_id in selectedIds. Outside edit mode,
 * the tap opens DetailMovieActivity for that movie. Either way, the fragment's title color is
 * updated afterwards.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.HistoryActivity;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.HistoryMovieModel;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryFragment historyFragment;

    HistoryItemClickListener(final HistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (HistoryActivity.instance.editMode) {
            // The flag and selectedIds change together, so a row's history_id is added when its
            // flag turns true and removed when it turns false.
            if (((HistoryMovieModel) this.historyFragment.movies.get(position)).isSelect) {
                ((HistoryMovieModel) this.historyFragment.movies.get(position)).isSelect = false;
                this.historyFragment.selectedIds.remove(((HistoryMovieModel) this.historyFragment.movies.get(position)).history_id);
            } else {
                ((HistoryMovieModel) this.historyFragment.movies.get(position)).isSelect = true;
                this.historyFragment.selectedIds.add(((HistoryMovieModel) this.historyFragment.movies.get(position)).history_id);
            }
            // The adapter is notified so the row redraws with its new selection state.
            this.historyFragment.historyAdapter.notifyDataSetChanged();
        } else {
            DetailMovieActivity.start(this.historyFragment.context, (BaseModel) this.historyFragment.movies.get(position));
        }
        // This runs in both branches, after any selection change.
        this.historyFragment.updateTitleColor();
    }
}
