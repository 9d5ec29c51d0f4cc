/*
 * Opens the appraisal screen for a tapped hot item after stamping it with the fragment's current
 * page and the type string "3".
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.model.AppraisalModel;

/**
 * 热门碎片视图条目点击事件监听器
 * @Package com.galmetra.android.view
 */
class HotItemClickListener implements AdapterView.OnItemClickListener {

    final HotFragmentView hotFragmentView;

    HotItemClickListener(HotFragmentView view) {
        this.hotFragmentView = view;
    }

    /**
     * The model in the list is changed in place, so the stamped page and type stay on the listed
     * item for later taps too.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ((AppraisalModel) hotFragmentView.appraisals.get(i)).page = hotFragmentView.page;
            ((AppraisalModel) hotFragmentView.appraisals.get(i)).type = "3";
            AppraisalActivity.start(hotFragmentView.context, (AppraisalModel) hotFragmentView.appraisals.get(i));
    }


}
