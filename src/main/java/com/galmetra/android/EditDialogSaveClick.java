/*
 * Click listener for the edit dialog's save button. It dismisses the dialog first, then asks
 * EditActivity to pick an image from the gallery.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.view.View;

class EditDialogSaveClick implements View.OnClickListener
{
    EditDialogSaveClick(EditActivity editactivity, Dialog dialog1) { 
    	activity = editactivity; 
    	dialog = dialog1;
    }

    public void onClick(View view) {
        dialog.dismiss();
        activity.pickFromGallery();
    }

    private final EditActivity activity;
    private final Dialog dialog;
}
