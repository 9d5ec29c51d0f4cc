/*
 * Opens ShareAdapter's seal dialog for the ShareModel that getItemView stored in the tapped
 * button's tag.
 */
package com.galmetra.android.adapter;

import android.view.View;

import com.galmetra.android.model.ShareModel;

class SealButtonListener implements View.OnClickListener{

    final ShareAdapter adapter;

    SealButtonListener(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ShareModel model = (ShareModel) v.getTag();
        adapter.showSealInvitationDialog(model);
    }
}
