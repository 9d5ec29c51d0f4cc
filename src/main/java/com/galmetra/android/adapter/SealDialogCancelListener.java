/*
 * Closes the seal dialog and sends no request; denyDays keeps whatever value was chosen.
 */
package com.galmetra.android.adapter;

import android.app.Dialog;
import android.view.View;

class SealDialogCancelListener implements View.OnClickListener{

    private final Dialog dialog;

    SealDialogCancelListener(Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
