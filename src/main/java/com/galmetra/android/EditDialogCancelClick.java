/*
 * Click listener for the edit dialog's cancel button. It only dismisses the dialog it was built
 * with.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.view.View;

class EditDialogCancelClick implements View.OnClickListener
{
    EditDialogCancelClick(EditActivity editactivity, Dialog dialog1) { 
    	activity = editactivity; 
    	dialog = dialog1;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }

    private final EditActivity activity;
    private final Dialog dialog;
}
