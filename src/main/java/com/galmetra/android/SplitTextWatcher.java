package com.galmetra.android;

import android.text.Editable;
import android.text.TextWatcher;

class SplitTextWatcher implements TextWatcher{
    final SharePublishActivity activity;

    SplitTextWatcher(SharePublishActivity paramSharePublishActivity)
    {
        this.activity = paramSharePublishActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        String str2 = paramCharSequence.toString();
        // split the pasted text at the first known label into the two fields
        for (int i = 0;i < com.galmetra.android.util.Constants.extractCodeLabels.length; ++i)
        {
            // Labels are tried in array order, so the first label listed wins, not the one that
            // appears earliest in the text.
            paramInt1 = str2.indexOf(com.galmetra.android.util.Constants.extractCodeLabels[i]);
            if (paramInt1 != -1)
            {
                // replace removes every copy of the label, but the text before the first copy
                // stays the same: "fooLbar" with label "L" gives "foo" and "bar".
                String str1 = str2.replace(com.galmetra.android.util.Constants.extractCodeLabels[i], "");
                this.activity.addressEdit.setText(str1.substring(0, paramInt1));
                this.activity.passwordEdit.setText(str1.substring(paramInt1));
                break;
            }
        }
    }
}
