/*
 * Click listener for the edit dialog's confirm button. It dismisses the dialog first, then asks
 * EditActivity to open the camera.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.view.View;

class EditDialogConfirmClick implements View.OnClickListener
{
    EditDialogConfirmClick(EditActivity editactivity, Dialog dialog1) { 
    	activity = editactivity; 
    	dialog = dialog1;
    }

    public void onClick(View view) {
        dialog.dismiss();
        activity.openCamera();
    }

    private final EditActivity activity;
    private final Dialog dialog;
}
