/*
 * Opens the detail screen of a tapped related game and closes the current screen. The row position
 * indexes the head view's relateList. After DetailGameActivity starts with that model, the hosting
 * context is finished only when it is an Activity; any other Context just launches.
 */
package com.galmetra.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.model.BaseModel;

class GameHeadItemClickListener implements AdapterView.OnItemClickListener {

    final DetailGameHeadView headView;

    GameHeadItemClickListener(final DetailGameHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        DetailGameActivity.start(this.headView.getContext(), (BaseModel) this.headView.relateList.get(position));
        if (this.headView.getContext() instanceof Activity) {
            ((Activity)this.headView.getContext()).finish();
        }
    }
}
