/*
 * Closes the delete dialog it was built with and sends no request.
 */
package com.galmetra.android.adapter;

import android.app.Dialog;
import android.view.View;

class DeleteDialogCancelListener implements View.OnClickListener{


    private final Dialog dialog;

    DeleteDialogCancelListener(Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
