/*
 * Text watcher for SharePublishActivity that acts only in onTextChanged. On each change it looks
 * for one of Constants.extractCodeLabels and splits the text around it into the address and
 * password fields. The other two callbacks do nothing.
 */
package com.galmetra.android;

import android.text.Editable;
import android.text.TextWatcher;

class SplitTextWatcher implements TextWatcher{
    final SharePublishActivity activity;

    SplitTextWatcher(SharePublishActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String text = s.toString();
        // split the pasted text at the first known label into the two fields
        for (int i = 0;i < com.galmetra.android.util.Constants.extractCodeLabels.length; ++i)
        {
            // Labels are tried in array order rather than by position, and start is reused to hold
            // the index of the first match. All copies of that label are removed, the text before
            // the index goes to addressEdit, and the rest goes to passwordEdit. For example, "ab"
            // + label + "cd" gives "ab" and "cd".
            start = text.indexOf(com.galmetra.android.util.Constants.extractCodeLabels[i]);
            if (start != -1)
            {
                String stripped = text.replace(com.galmetra.android.util.Constants.extractCodeLabels[i], "");
                this.activity.addressEdit.setText(stripped.substring(0, start));
                this.activity.passwordEdit.setText(stripped.substring(start));
                break;
            }
        }
    }
}
