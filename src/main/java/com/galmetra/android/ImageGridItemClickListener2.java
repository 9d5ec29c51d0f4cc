/*
 * Item-click handler for TestPicActivity that opens ImageGridActivity with the items of the
 * clicked bucket.
 */
package com.galmetra.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ImageGridItemClickListener2 implements AdapterView.OnItemClickListener{
    final TestPicActivity activity;

    ImageGridItemClickListener2(TestPicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this.activity, ImageGridActivity.class);
        // The position indexes buckets directly. The items are cast to Serializable for the
        // "imagelist" extra, so their runtime list type must be serializable.
        intent.putExtra("imagelist", (Serializable)this.activity.buckets.get(position).items);
        this.activity.startActivity(intent);
    }
}
