package com.galmetra.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.video.cache.MovieCacheDao;

import java.util.List;
import java.util.Timer;

/**
 * Online movie adapter with collect, cache and play actions. The click listeners read the row's
 * MovieModel from the clicked view's tag.
 */
public class OnlineMovieAdapter extends GenericListAdapter<MovieModel> {

    private MovieModel currentMovie;
    PreferenceStore config;
    /**
     * One timer for all rows: each collect click cancels it and schedules anew, so only the latest
     * click's task stays pending.
     */
    Timer timer;

    public OnlineMovieAdapter(Context context, List<MovieModel> items) {
        super(context, items);
        this.context = context;
        this.items = items;
        config = new PreferenceStore(this.context);
    }

    class OnlineMovieViewHolder {
        MyImageView coverImage;
        LinearLayout collectLayout;
        LinearLayout cacheLayout;
        LinearLayout definitionLayout;
        ImageView collectIcon;
        ImageView cacheIcon;
        TextView collectText;
        TextView cacheText;
        TextView nameText;
        TextView numberText;
        TextView describeText;
    }

    /**
     * Cancels any pending timer and clears the field; does nothing when no timer is set.
     */
    final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Opens VideoNativePlayerActivity in VIDEO_ONLINE mode, passing the movie's name, URL and ids
     * as extras.
     */
    final void openPlayer(MovieModel movie) {
        final Intent intent = new Intent(this.context, VideoNativePlayerActivity.class);
        intent.putExtra("type", "VIDEO_ONLINE");
        intent.putExtra("name", movie.name);
        intent.putExtra("video_url", movie.video_url);
        intent.putExtra("cate_id", movie.cate_id);
        intent.putExtra("video_id", movie.video_id);
        intent.putExtra("video_type", movie.video_type);
        this.context.startActivity(intent);
    }

    /**
     * Sends the stored COLLECT_VIDEO entry for this cate_id and video_id as collection_ids to
     * deleteCollectionUrl. CollectAddCallback handles the result.
     */
    final void addToCollection(MovieModel movie) {
        final DataRequest dataRequest = new DataRequest<>();
        final net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("token", this.config.getString("LOGIN_TOKEN"));
        params.put("user_id", this.config.getString("USER_ID"));
        params.put("type", "1");
        params.put("collection_ids", this.config.getCompositeString("COLLECT_VIDEO", movie.cate_id, movie.video_id));
        dataRequest.postForListCached(this.context, ApiUrls.deleteCollectionUrl, params, "ResultModel", false, false, null, new CollectAddCallback(this, movie));
    }

    /**
     * Posts item_id and cate_id to addCollectionUrl. The response is read as CollectMovieModel and
     * handled by CollectQueryCallback.
     */
    final void collectMovie(MovieModel movie) {

        final DataRequest dataRequest = new DataRequest<>();
        final net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("user_id", this.config.getString("USER_ID"));
        params.put("token", this.config.getString("LOGIN_TOKEN"));
        params.put("type", "1");
        params.put("item_id", movie.video_id);
        params.put("cate_id", movie.cate_id);
        dataRequest.postForListCached(this.context, ApiUrls.addCollectionUrl, params, "CollectMovieModel", false, false, null, new CollectQueryCallback(this, movie));
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {

        OnlineMovieViewHolder viewHolder;
        // Overwritten on every call, so this field only holds the row being bound right now.
        currentMovie = items.get(position);

        if (view == null) {
            viewHolder = new OnlineMovieViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_bestvr, null);
            viewHolder.coverImage = (MyImageView) view.findViewById(R.id.cover);
            viewHolder.describeText = (TextView) view.findViewById(R.id.describe);
            viewHolder.nameText = (TextView) view.findViewById(R.id.name);
            viewHolder.numberText = (TextView) view.findViewById(R.id.number);
            viewHolder.collectText = (TextView) view.findViewById(R.id.collect_text);
            viewHolder.cacheText = (TextView) view.findViewById(R.id.cache_text);
            viewHolder.collectIcon = (ImageView) view.findViewById(R.id.collect_image);
            viewHolder.cacheIcon = (ImageView) view.findViewById(R.id.cache_image);
            viewHolder.collectLayout = (LinearLayout) view.findViewById(R.id.collect_layout);
            viewHolder.cacheLayout = (LinearLayout) view.findViewById(R.id.cache_layout);
            viewHolder.definitionLayout = (LinearLayout) view.findViewById(R.id.definition_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (OnlineMovieViewHolder) view.getTag();
        }
        viewHolder.coverImage.setImage(currentMovie.img);
        viewHolder.describeText.setText(currentMovie.content);
        viewHolder.nameText.setText(currentMovie.name);
        // Rank is 1-based: position 0 shows "1".
        viewHolder.numberText.setText((position + 1) + "");
        // The movie is tagged again on every bind, so a recycled row's clickable views always
        // point at the movie now shown.
        viewHolder.collectLayout.setTag(currentMovie);
        viewHolder.cacheLayout.setTag(currentMovie);
        viewHolder.coverImage.setTag(currentMovie);

        // A stored COLLECT_VIDEO entry for this cate_id and video_id marks the row as collected.
        if (!"".equals(config.getCompositeString("COLLECT_VIDEO", currentMovie.cate_id, currentMovie.video_id))) {
            viewHolder.collectIcon.setBackgroundResource(R.drawable.bestvr_icon_collect_sel);
            viewHolder.collectText.setText("已收藏");
        } else {
            viewHolder.collectIcon.setBackgroundResource(R.drawable.bestvr_icon_collect_nor);
            viewHolder.collectText.setText("收藏");
        }
        // 判断当前电影是否已经被缓存过
        if (MovieCacheDao.getInstance(this.context).findByVideoId(currentMovie.video_id) == null) {
            viewHolder.cacheIcon.setBackgroundResource(R.drawable.bestvr_icon_download_nor);
            viewHolder.cacheText.setText("缓存");
        } else {
            viewHolder.cacheIcon.setBackgroundResource(R.drawable.bestvr_icon_download_sel);
            viewHolder.cacheText.setText("已缓存");
        }
        // 判断是否是2K视频
        if (!AppUtils.isEmpty(currentMovie.definition)) {
            if (Integer.valueOf(currentMovie.definition).intValue() == 3) {
                viewHolder.definitionLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.definitionLayout.setVisibility(View.GONE);
            }
        }

        // New listeners are attached on every bind, so they hold the holder of the current row.
        viewHolder.collectLayout.setOnClickListener(new CollectClickListener(this, viewHolder));
        viewHolder.cacheLayout.setOnClickListener(new CacheClickListener(this, viewHolder));
        viewHolder.coverImage.setOnClickListener(new CoverClickListener(this));
        return view;
    }

}
