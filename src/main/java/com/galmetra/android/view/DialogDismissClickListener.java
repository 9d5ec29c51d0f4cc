/*
 * Click handler that dismisses the dialog given at construction, whatever view was clicked.
 */
package com.galmetra.android.view;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final DetailMovieHeadView headView;
    /**
     * The dialog this listener closes; it is fixed when the listener is built.
     */
    private final Dialog dialog;

    DialogDismissClickListener(final DetailMovieHeadView headView, final Dialog dialog) {
        this.headView = headView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
