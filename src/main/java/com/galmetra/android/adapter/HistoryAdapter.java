package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.HistoryMovieModel;
import com.galmetra.android.util.UtilHelper;
import com.galmetra.android.util.AppUtils;

import java.util.List;

/**
 * Adapter for watch history rows with cover, name, last play time, duration and a selection
 * overlay.
 */
public class HistoryAdapter extends GenericListAdapter<HistoryMovieModel> {

    private HistoryMovieModel vm;

    public class ViewHolder {
        private MyImageView cover;
        private TextView name;
        private TextView play_time;
        private TextView play_duration;
        private RelativeLayout select;
    }

    public HistoryAdapter(Context context, List<HistoryMovieModel> lists) {
        super(context, lists);
        context = context;
        items = lists;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        vm = items.get(position);
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_history, null);
            vh.cover =
                (MyImageView) convertView.findViewById(R.id.cover);
            vh.name =
                (TextView) convertView.findViewById(R.id.name);
            vh.play_time =
                (TextView) convertView.findViewById(R.id.play_time);
            vh.play_duration =
                (TextView) convertView.findViewById(R.id.play_duration);
            vh.select = (RelativeLayout) convertView.findViewById(R.id.select);

            convertView.setTag(vh);
        } else {

            vh = (ViewHolder) convertView.getTag();
        }

        //初始化
        vh.select.setVisibility(View.GONE);

        // Rows are recycled, so the overlay is set on every bind from isSelect. Otherwise it could
        // show for the wrong item.
        if (vm.isSelect) {

            vh.select.setVisibility(View.VISIBLE);

        } else {
            vh.select.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams linearParams = RelativeLayout.LayoutParams.class
            .cast(vh.cover.getLayoutParams());
        // The multiply happens before the integer divide: 1080 px gives 1080 * 183 / 400 = 494
        // wide and 494 / 1.77 = 279 high.
        linearParams.width = AppUtils.getScreenWidth(context) * 183 / 400;
        linearParams.height = (int) (linearParams.width / 1.77);
        vh.cover.setLayoutParams(linearParams);
        vh.cover.setImage(vm.img);
        vh.name.setText(vm.name);

        // play_time must be a numeric string. If it is not, the exception is logged and both time
        // texts keep what the recycled row showed.
        try {

            try {

                vh.play_time.setText(UtilHelper.formatForHistory(Long.valueOf(vm.play_time)));
                vh.play_duration.setText(UtilHelper.formatSecond(vm.play_duration));
            } catch (Exception e) {

                e.printStackTrace();
            }

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }

        return convertView;
    }
}
