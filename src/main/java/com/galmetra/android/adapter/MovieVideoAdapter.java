/*
 * Binds each category row of a list: a banner at the top, up to three movie tiles and a header
 * that opens the whole category. getItemView inflates adapter_movie_video only when no recycled
 * view is given, caches its children in MovieVideoViewHolder through the view tag, then fills them
 * from the CateModel at that position. Banner and tiles both go through setMovieTypeBackground for
 * the type and definition badges and through setOnClickListener, which opens DetailMovieActivity
 * with the chosen MovieModel. Tapping sort_layout opens MovieCateActivity, and view sizes are
 * worked out from the screen width so the row scales with the device.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.MovieCateActivity;
import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class MovieVideoAdapter extends GenericListAdapter<CateModel> {

    /**
     * Item being bound, overwritten on every getItemView call, so click handlers must not read it
     * later; they use the view tag or captured final locals instead.
     */
    private CateModel cm;

    public MovieVideoAdapter(Context context, List<CateModel> lists) {
        super(context, lists);
        context = context;
        items = lists;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        // Recycled views still hold the previous row's text and images, so every field below is
        // set again on each call rather than only when the view is new.
        cm = items.get(position);
        final MovieVideoViewHolder hvvh;
        // Holder pattern: findViewById runs once per inflated view, and later binds read the
        // cached holder back from the tag.
        if (convertView == null) {
            hvvh = new MovieVideoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_movie_video, null);
            hvvh.top_video_image_layout = (RelativeLayout) convertView.findViewById(R.id.top_video_image_layout);
            hvvh.top_video_image = (MyImageView) convertView.findViewById(R.id.top_video_image);
            hvvh.top_video_title = (TextView) convertView.findViewById(R.id.top_video_title);
            hvvh.top_video_desc = (TextView) convertView.findViewById(R.id.top_video_desc);
            hvvh.sort_layout = (LinearLayout) convertView.findViewById(R.id.sort_layout);
            hvvh.top_image = (ImageView) convertView.findViewById(R.id.top_image);
            hvvh.top_desc = (TextView) convertView.findViewById(R.id.top_desc);

            hvvh.name1 = (TextView) convertView.findViewById(R.id.name1);
            hvvh.name2 = (TextView) convertView.findViewById(R.id.name2);
            hvvh.name3 = (TextView) convertView.findViewById(R.id.name3);

            hvvh.type0 = (ImageView) convertView.findViewById(R.id.type0);
            hvvh.type1 = (ImageView) convertView.findViewById(R.id.type1);
            hvvh.type2 = (ImageView) convertView.findViewById(R.id.type2);
            hvvh.type3 = (ImageView) convertView.findViewById(R.id.type3);

            hvvh.rating1 = (TextView) convertView.findViewById(R.id.rating1);
            hvvh.rating2 = (TextView) convertView.findViewById(R.id.rating2);
            hvvh.rating3 = (TextView) convertView.findViewById(R.id.rating3);

            hvvh.cover1 = (MyImageView) convertView.findViewById(R.id.cover1);
            hvvh.cover2 = (MyImageView) convertView.findViewById(R.id.cover2);
            hvvh.cover3 = (MyImageView) convertView.findViewById(R.id.cover3);

            hvvh.summary1 = (TextView) convertView.findViewById(R.id.summary1);
            hvvh.summary2 = (TextView) convertView.findViewById(R.id.summary2);
            hvvh.summary3 = (TextView) convertView.findViewById(R.id.summary3);

            hvvh.linear1 = (LinearLayout) convertView.findViewById(R.id.linear1);
            hvvh.linear2 = (LinearLayout) convertView.findViewById(R.id.linear2);
            hvvh.linear3 = (LinearLayout) convertView.findViewById(R.id.linear3);

            hvvh.definition0 = (ImageView) convertView.findViewById(R.id.definition0);
            hvvh.definition1 = (ImageView) convertView.findViewById(R.id.definition1);
            hvvh.definition2 = (ImageView) convertView.findViewById(R.id.definition2);
            hvvh.definition3 = (ImageView) convertView.findViewById(R.id.definition3);

            convertView.setTag(hvvh);
        } else {
            hvvh = (MovieVideoViewHolder) convertView.getTag();
        }
        // cateImageTop is used as a drawable resource id, so it must be a valid resource or
        // setBackgroundResource fails.
        hvvh.top_image.setBackgroundResource(cm.cateImageTop);
        hvvh.top_desc.setText(cm.cateDesTop);
        if (cm.bannerModel != null) {
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) hvvh.top_video_image_layout.getLayoutParams();
            // Banner keeps a 2:1 shape at 47/50 of the screen width; for a 1080 px screen,
            // 1080*47/50 = 1015 wide and 1015/2 = 507 high, with integer division dropping
            // fractions.
            linearParams1.width = AppUtils.getScreenWidth(context) * 47 / 50;
            linearParams1.height = linearParams1.width / 2;
            hvvh.top_video_image_layout.setLayoutParams(linearParams1);
            hvvh.top_video_image.setImage(cm.bannerModel.img);
            hvvh.top_video_title.setText(cm.bannerModel.title);
            hvvh.top_video_desc.setText(cm.bannerModel.description);
            // Builds a MovieModel from the banner's ids, type and definition so the same badge and
            // click helpers used for the tiles also serve the banner.
            MovieModel mm = new MovieModel();
            mm.cate_id = cm.bannerModel.cate_id;
            mm.video_id = cm.bannerModel.item_id;
            mm.video_type = cm.bannerModel.video_type;
            mm.definition = cm.bannerModel.definition;
            setMovieTypeBackground(hvvh.type0, hvvh.definition0, mm);
            setOnClickListener(hvvh.top_video_image, mm);
        }
        if (cm.list != null) {
            // Exactly three entries are read. With fewer, get throws and the catch ends binding
            // there: earlier tiles are set, later tiles stay hidden.
            hvvh.linear1.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the tiles' space reserved, so a row with fewer
            // movies keeps the same height and column layout.
            hvvh.linear2.setVisibility(View.INVISIBLE);
            hvvh.linear3.setVisibility(View.INVISIBLE);
            try {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) hvvh.cover1.getLayoutParams();
                // Cover is 115/384 of the screen width with height 1.44 times that; for 1080 px,
                // 1080*115/384 = 323 wide and 323*1.44 = 465 high after the int cast.
                linearParams.width = AppUtils.getScreenWidth(context) * 115 / 384;
                linearParams.height = (int) (linearParams.width * 1.44);

                final MovieModel movieView1 = cm.list.get(0);
                hvvh.name1.setText(movieView1.name);
                hvvh.cover1.setImage(movieView1.img);
                hvvh.rating1.setText(movieView1.rating);
                hvvh.summary1.setText(movieView1.summary);
                // The same LayoutParams object is applied to all three covers, so every tile gets
                // the identical size computed above.
                hvvh.cover1.setLayoutParams(linearParams);
                setMovieTypeBackground(hvvh.type1, hvvh.definition1, movieView1);
                setOnClickListener(hvvh.linear1, movieView1);
                // A tile is made visible only after all its fields and its listener are set, so a
                // failure partway leaves it hidden.
                hvvh.linear1.setVisibility(View.VISIBLE);
                final MovieModel movieView2 = cm.list.get(1);
                hvvh.name2.setText(movieView2.name);
                hvvh.cover2.setImage(movieView2.img);
                hvvh.rating2.setText(movieView2.rating);
                hvvh.summary2.setText(movieView2.summary);
                hvvh.cover2.setLayoutParams(linearParams);
                setMovieTypeBackground(hvvh.type2, hvvh.definition2, movieView2);
                setOnClickListener(hvvh.linear2, movieView2);
                hvvh.linear2.setVisibility(View.VISIBLE);
                final MovieModel movieView3 = cm.list.get(2);
                hvvh.name3.setText(movieView3.name);
                hvvh.cover3.setImage(movieView3.img);
                hvvh.rating3.setText(movieView3.rating);
                hvvh.summary3.setText(movieView3.summary);
                hvvh.cover3.setLayoutParams(linearParams);
                setMovieTypeBackground(hvvh.type3, hvvh.definition3, movieView3);
                setOnClickListener(hvvh.linear3, movieView3);
                hvvh.linear3.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The tag carries the row's own CateModel, so the click opens the category this view was
        // last bound to even after the cm field has moved on.
        hvvh.sort_layout.setTag(cm);
        hvvh.sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CateModel cm = (CateModel) view.getTag();
                MovieCateActivity.start(context, cm);
            }
        });

        return convertView;
    }

    /**
     * view1 shows the video type badge: "6" gives the 360 icon and any other non-empty value gives
     * the 3D icon; an empty type leaves view1's background unchanged.
     */
    private void setMovieTypeBackground(View view1, View view2, MovieModel movieModel) {
        if (!AppUtils.isEmpty(movieModel.video_type)) {
            if (movieModel.video_type.equals("6"))
                view1.setBackgroundResource(R.drawable.vedio_icon_360);
            else
                view1.setBackgroundResource(R.drawable.vedio_icon_3d);
        }
        if (!AppUtils.isEmpty(movieModel.definition)) {
            // definition 1, 2 and 3 map to the HD, 1080 and 2K badges, any other number clears the
            // badge to transparent; a non-numeric string makes Integer.valueOf throw, which inside
            // the tile try block ends binding the same way a short list does.
            switch (Integer.valueOf(movieModel.definition)) {
                case 1:
                    view2.setBackgroundResource(R.drawable.vedio_icon_hd);
                    break;
                case 2:
                    view2.setBackgroundResource(R.drawable.vedio_icon_1080);
                    break;
                case 3:
                    view2.setBackgroundResource(R.drawable.vedio_icon_2k);
                    break;
                default:
                    view2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    break;
            }
        } else {
            view2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Each call replaces the view's earlier listener, so a recycled tile always opens the movie it
     * was most recently bound to.
     */
    private void setOnClickListener(View view, final MovieModel movieModel) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailMovieActivity.start(context, movieModel);
            }
        });
    }

    /**
     * Caches the row's child views; index 0 of the type and definition badges belongs to the
     * banner and indexes 1 to 3 to the three tiles.
     */
    class MovieVideoViewHolder {
        RelativeLayout top_video_image_layout;
        MyImageView top_video_image;
        TextView top_video_title;
        TextView top_video_desc;
        LinearLayout sort_layout;
        ImageView top_image;
        TextView top_desc;

        TextView name1, name2, name3;
        ImageView type0, type1, type2, type3;
        TextView rating1, rating2, rating3;
        MyImageView cover1, cover2, cover3;
        TextView summary1, summary2, summary3;
        LinearLayout linear1, linear2, linear3;
        ImageView definition0, definition1, definition2, definition3;
    }

}
