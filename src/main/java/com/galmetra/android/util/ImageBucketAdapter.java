/*
 * Backs a list of image buckets (PageResult), where each row shows the bucket title, its item
 * count and the thumbnail of its first item. Rows are recycled through a view holder kept in the
 * row's tag. The thumbnail view's own tag holds the image path, which BucketImageCallback checks
 * before it sets a loaded bitmap. Each adapter owns its own BitmapCache, and the selection mark is
 * always hidden.
 */
package com.galmetra.android.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.R;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

    final String logTag = getClass().getSimpleName();

    Activity activity;
    List<PageResult> buckets;
    BitmapCache imageLoader;
    BitmapCache.ImageCallback imageCallback;

    /**
     * The callback gets this adapter so it can log under logTag; the list is stored by reference,
     * so changes to it appear after notifyDataSetChanged.
     */
    public ImageBucketAdapter(Activity activity, List<PageResult> buckets) {
        this.imageCallback = new BucketImageCallback(this);
        this.activity = activity;
        this.buckets = buckets;
        imageLoader = new BitmapCache();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        if (buckets != null) return buckets.size();
        return 0;
    }

    @Override
    public Object getItem(int position) { return null; }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BucketViewHolder bucketViewHolder;
        // A null convertView is inflated and given a new holder; otherwise the holder comes from
        // its tag, which only works because every recycled row was built here.
        if (convertView == null) {
            bucketViewHolder = new BucketViewHolder();
            convertView = View.inflate(activity, R.layout.item_image_bucket, null);
            bucketViewHolder.thumbView = (ImageView) convertView.findViewById(R.id.image);
            bucketViewHolder.checkView = (ImageView) convertView.findViewById(R.id.isselected);
            bucketViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            bucketViewHolder.countView = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(bucketViewHolder);
        } else {
            bucketViewHolder = (BucketViewHolder) convertView.getTag();
        }

        PageResult bucketItem = buckets.get(position);
        // Appending "" turns count into text, so setText never takes the int overload that looks
        // up a string resource.
        bucketViewHolder.countView.setText(bucketItem.count + "");
        bucketViewHolder.nameView.setText(bucketItem.title);
        bucketViewHolder.checkView.setVisibility(View.GONE);


        // 显示第一张图片
        if (bucketItem.items != null && bucketItem.items.size() > 0) {
            String thumbnailPath = bucketItem.items.get(0).thumbnailPath;
            String imagePath = bucketItem.items.get(0).imagePath;
            bucketViewHolder.thumbView.setTag(imagePath); // 防止因View复用造成的异步加载错乱
            imageLoader.display(bucketViewHolder.thumbView, thumbnailPath, imagePath, imageCallback);
        } else {
            bucketViewHolder.thumbView.setImageBitmap(null);
            Log.e(logTag, "no images in bucket "+bucketItem.title);
        }

        return convertView;
    }

    class BucketViewHolder {
        private ImageView thumbView;
        private ImageView checkView;
        private TextView nameView;
        private TextView countView;
    }
}
