/*
 * Opens ShareAdapter's delete dialog for the ShareModel that getItemView stored in the tapped
 * button's tag.
 */
package com.galmetra.android.adapter;

import android.view.View;

import com.galmetra.android.model.ShareModel;

class DeleteButtonListener implements View.OnClickListener{
    final ShareAdapter adapter;

    DeleteButtonListener(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ShareModel model = (ShareModel) v.getTag();
        adapter.showDeleteInvitationDialog(model);
    }
}
