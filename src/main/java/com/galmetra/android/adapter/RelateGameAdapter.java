/*
 * Binds rows of related games, each showing a name, a download count and a rounded logo whose
 * width follows the screen width. Views are inflated only when no recycled view is given, cached
 * in RelateGameViewHolder through the view tag, and refilled for each position on reuse.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyRoundedImageView;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class RelateGameAdapter extends GenericListAdapter<CommonModel> {

    /**
     * Holds the item for the current bind only and is overwritten on each getItemView call.
     */
    private CommonModel cm;

    public RelateGameAdapter(Context context, List<CommonModel> lists) {
        super(context, lists);
        context = context;
        items = lists;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        cm = items.get(position);
        final RelateGameViewHolder rgvh;
        if (convertView == null) {
            rgvh = new RelateGameViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_game_relate, null);
            rgvh.logo = (MyRoundedImageView) convertView.findViewById(R.id.logo);
            rgvh.count = (TextView) convertView.findViewById(R.id.count);
            rgvh.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(rgvh);
        } else {
            rgvh = (RelateGameViewHolder) convertView.getTag();
        }

        // All three fields are set on every call, so a recycled row never shows the previous
        // game's data.
        rgvh.name.setText(cm.name);
        rgvh.logo.setImage(cm.logo_url);
        rgvh.count.setText(cm.download_count);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rgvh.logo.getLayoutParams();
        // Logo width is 23/120 of the screen width; for 1080 px that is 1080*23/120 = 207 px, and
        // only the width is changed, so the height stays as the layout defines it.
        linearParams.width = AppUtils.getScreenWidth(context) * 23 / 120;
        rgvh.logo.setLayoutParams(linearParams);
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the row's tag so findViewById runs only when the
     * view is inflated.
     */
    class RelateGameViewHolder {
        TextView count;
        MyRoundedImageView logo;
        TextView name;
    }

}
