/*
 * Item-click handler that opens PhotoActivity from SharePublishActivity. It passes the clicked
 * position as the int extra "ID", so the first item sends 0.
 */
package com.galmetra.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OpenPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final SharePublishActivity activity;

    OpenPhotoItemClickListener(SharePublishActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this.activity, PhotoActivity.class);
        intent.putExtra("ID", position);
        this.activity.startActivity(intent);
    }
}
