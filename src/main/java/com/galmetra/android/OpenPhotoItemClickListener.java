package com.galmetra.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OpenPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final SharePublishActivity activity;

    OpenPhotoItemClickListener(SharePublishActivity paramSharePublishActivity)
    {
        this.activity = paramSharePublishActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        Intent intent = new Intent(this.activity, PhotoActivity.class);
        // PhotoActivity receives the clicked grid position, not the row id, as the int extra "ID".
        intent.putExtra("ID", paramInt);
        this.activity.startActivity(intent);
    }
}
