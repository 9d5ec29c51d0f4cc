/*
 * Supplies BannerModel items to an adapter view as adapter_horizontal rows, each showing a title
 * and a poster. The list passed to the constructor is used directly for the count, item lookup and
 * binding, and item ids are simply positions. getView recycles rows through a ViewHolder stored in
 * each view's tag.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class HorizontalAdapter extends BaseAdapter {

    private Context mContext;
    private List<BannerModel> mBannerLists;
    private BannerModel bm;

    public HorizontalAdapter(Context context, List<BannerModel> lists) {
        this.mContext = context;
        this.mBannerLists = lists;
    }

    @Override
    public int getCount() {
        return mBannerLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mBannerLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        bm = mBannerLists.get(position);
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_horizontal, null);
            vh.poster=(MyImageView)convertView.findViewById(R.id.poster);
            vh.title = (TextView) convertView.findViewById(R.id.title);

            // The tag lets the else branch reuse these lookups when a recycled view is passed in.
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.title.setText(bm.title);
        vh.poster.setImage(bm.img);

        //设置banner的宽度
        RelativeLayout.LayoutParams linearParams1 = RelativeLayout.LayoutParams.class
                .cast(vh.poster.getLayoutParams());
        // Only the width is scaled, using integer math: a 1080 pixel screen gives 1080 * 97 / 500
        // = 209 pixels. The poster's height stays as the layout sets it.
        linearParams1.width = AppUtils.getScreenWidth(mContext) * 97 / 500;

        vh.poster.setLayoutParams(linearParams1);

        return convertView;
    }

    public class ViewHolder {
        public MyImageView poster;
        public TextView title;
    }

}
