/*
 * Opens AppraisalActivity for the tapped item in AppraisalViewActivity's list.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.model.AppraisalModel;

class AppraisalViewItemClickListener implements AdapterView.OnItemClickListener
{
    AppraisalViewItemClickListener(AppraisalViewActivity appraisalviewactivity) { activity = appraisalviewactivity; }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        ((AppraisalModel)activity.items.get(i)).page = activity.page;
        AppraisalActivity.start(activity, (AppraisalModel)activity.items.get(i));
    }

    private final AppraisalViewActivity activity;
}
