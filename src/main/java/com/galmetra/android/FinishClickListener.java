package com.galmetra.android;

import android.view.View;

/**
 * Click listener that simply closes TestPicActivity.
 */
class FinishClickListener implements View.OnClickListener{
    final TestPicActivity activity;

    FinishClickListener(TestPicActivity paramTestPicActivity)
    {
        this.activity = paramTestPicActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        this.activity.finish();
    }
}
