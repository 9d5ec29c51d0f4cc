/*
 * Click handler that closes TestPicActivity by calling finish, whichever view was clicked.
 */
package com.galmetra.android;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
    final TestPicActivity activity;

    FinishClickListener(TestPicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
