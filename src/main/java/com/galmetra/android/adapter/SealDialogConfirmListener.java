/*
 * Confirm action of the seal dialog. It dismisses the dialog, then calls
 * ShareAdapter.cancelInvitation with the adapter's current denyDays, which posts to
 * ApiUrls.shareDenyUserUrl.
 */
package com.galmetra.android.adapter;

import android.app.Dialog;
import android.view.View;

import com.galmetra.android.model.ShareModel;

class SealDialogConfirmListener implements View.OnClickListener{
    final ShareAdapter adapter;
    private final Dialog dialog;
    private final ShareModel model;

    SealDialogConfirmListener(ShareAdapter adapter, Dialog dialog, ShareModel model) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // denyDays is read at tap time, so a radio choice made after the dialog opened is the one
        // sent.
        adapter.cancelInvitation(model, adapter.denyDays);
    }
}
