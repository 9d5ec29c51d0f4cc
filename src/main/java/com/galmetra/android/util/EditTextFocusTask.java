/*
 * Moves the cursor to the end of the text, focuses the field, makes it single-line, opens the soft
 * keyboard and attaches an AppUtils.InputTextWatcher. It touches views, so it must run on the UI
 * thread.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextFocusTask implements Runnable {
    private final EditText editText;
    private final Context context;

    EditTextFocusTask(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }
    
    @Override
    public void run() {
        editText.setSelection(editText.getText().toString().length());
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSingleLine();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        // Each run adds another watcher, so running it twice on one field registers two.
        editText.addTextChangedListener(new AppUtils.InputTextWatcher(context, editText));
    }
}
