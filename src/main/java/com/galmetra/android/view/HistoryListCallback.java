/*
 * Fills the history fragment from a loaded history list and sets the host activity's edit
 * controls. A non-empty list shows the content and the edit button and leaves edit mode. An empty
 * one shows the no-history state with no edit button. Failures only hide the progress.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.HistoryActivity;
import com.galmetra.android.model.HistoryMovieModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * 浏览纪录列表的回调
 * @Package com.galmetra.android.view
 */
class HistoryListCallback implements DataRequest.ListCallback<HistoryMovieModel> {

    final HistoryFragment f;

    HistoryListCallback(HistoryFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onFailure(Throwable throwable, int i, String s) {
        f.hideProgress();
    }

    @Override
    public void onNoNetwork() {
        f.hideProgress();
    }

    @Override
    public void onSuccessList(List<HistoryMovieModel> list) {
        if(list.size() > 0){
            f.movies.clear();
            f.movies.addAll(list);
            f.historyAdapter.notifyDataSetChanged();
            // These controls are reached through the activity's static instance, which must be set
            // while this callback runs.
            HistoryActivity.instance.editMode = false;
            HistoryActivity.instance.editButton.setVisibility(View.VISIBLE);
            HistoryActivity.instance.editLayout.setVisibility(View.GONE);
            f.stateView.showContentView();
        }else {
            // Old rows are cleared here too, so a previous list does not stay behind the empty
            // state.
            f.movies.clear();
            f.historyAdapter.notifyDataSetChanged();
            HistoryActivity.instance.editButton.setVisibility(View.GONE);
            HistoryActivity.instance.editLayout.setVisibility(View.GONE);
            f.stateView.showNoHistory();
        }
    }
}
