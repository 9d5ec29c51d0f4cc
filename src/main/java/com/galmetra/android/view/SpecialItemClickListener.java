/*
 * Opens the detail screen that matches the special view's content type: "1" opens movie detail,
 * "2" opens game detail from commons, and any other type opens an appraisal.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BaseModel;

/**
 * 专题条目点击监听器
 * @Package com.galmetra.android.view
 */
class SpecialItemClickListener implements AdapterView.OnItemClickListener {
    final SpecialView view;

    SpecialItemClickListener(SpecialView view) {
        this.view = view;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions are shifted by one, so position 1 maps to element 0 of the chosen list;
        // contentType must be non-null since equals is called on it.
        if(this.view.contentType.equals("1"))
            DetailMovieActivity.start(this.view.context, (BaseModel) this.view.movies.get(i - 1));
        else {
            if(this.view.contentType.equals("2"))
                DetailGameActivity.start(this.view.context, (BaseModel) this.view.commons.get(i - 1));
            else
                AppraisalActivity.start(this.view.context, (AppraisalModel) this.view.appraisals.get(i - 1));
        }
    }
}
