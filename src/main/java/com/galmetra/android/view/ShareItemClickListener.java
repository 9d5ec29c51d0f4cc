/*
 * Opens the appraisal screen for a tapped share, skipping items whose status is 6.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.model.AppraisalModel;

/**
 * 分享碎片条目点击事件监听器
 * @Package com.galmetra.android.view
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareFragmentView view;

    ShareItemClickListener(ShareFragmentView view) {
        this.view = view;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        AppraisalModel model = (AppraisalModel)this.view.shares.get(i);
        if(model.status != 6){
            // The model is filled in place before launch with a fixed tag name, img copied to
            // img_url, the fragment's current page and the type string "4".
            model.tag_name = "福利";
            model.img_url = model.img;
            model.page = this.view.page;
            model.type = "4";
            AppraisalActivity.start(this.view.context, model);
        }
    }
}
