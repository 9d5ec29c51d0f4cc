/*
 * Confirm action of the delete dialog. It dismisses the dialog first, then calls
 * ShareAdapter.sealInvitation, which posts the item's post_id to ApiUrls.shareDeleteUrl.
 */
package com.galmetra.android.adapter;

import android.app.Dialog;
import android.view.View;

import com.galmetra.android.model.ShareModel;

class DeleteDialogConfirmListener implements View.OnClickListener{

    final ShareAdapter adapter;
    private final Dialog dialog;
    private final ShareModel model;

    DeleteDialogConfirmListener(ShareAdapter adapter, Dialog dialog, ShareModel model) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        adapter.sealInvitation(model);
    }
}
