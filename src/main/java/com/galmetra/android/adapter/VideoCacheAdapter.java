/*
 * Lists cached videos with their download progress and state, and lets rows be selected and
 * played. getView binds each MovieModel and derives the shown state from cacheModel.downloadState
 * and the downloaded size. It then attaches a CacheItemClickListener, which pauses, cancels, or
 * plays the video through playLocalVideo. Between full rebinds, updateDownloadProgress patches one
 * visible row in place: it finds the matching video_id among the visible positions and writes
 * straight into that child view. selectAll and deselectAll set isSelect on every model and then
 * rebind.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.VideoCacheActivity;
import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.video.cache.MovieCacheDao;

import java.util.List;

public class VideoCacheAdapter extends BaseAdapter {
    /**
     * Package-private so CacheItemClickListener can reach resources, CacheManager and
     * MovieCacheDao through it.
     */
    Context context;
    private List<MovieModel> movies;
    /**
     * Used to map a video id to its on-screen child view; when it is null, progress updates are
     * skipped.
     */
    private ListView listView;
    /**
     * A PreferenceStore that CacheItemClickListener reads DEVICE_GLASS_TYPE from before playing.
     */
    PreferenceStore cacheManager;
    public static String TAG = "VideoCacheAdapter";

    public VideoCacheAdapter(List<MovieModel> list, Context ctx, ListView listView) {
        this.movies = list;
        this.context = ctx;
        this.listView = listView;
        cacheManager = new PreferenceStore(context);
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views in its tag; CacheItemClickListener also keeps it so it can
     * change this row's views after a tap.
     */
    class VideoCacheViewHolder {
        MyImageView cover;
        TextView videoName;
        TextView videoSize;
        TextView speedText;
        TextView downloadStateText;
        ImageView downloadStateIcon;
        ProgressBar progressBar;
        RelativeLayout selectMark;
        LinearLayout downloadStateLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MovieModel movie = movies.get(position);
        final VideoCacheViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_download_listview, null);
            holder = new VideoCacheViewHolder();
            holder.cover = (MyImageView) convertView.findViewById(R.id.cover);
            holder.videoName = (TextView) convertView
                    .findViewById(R.id.video_name);
            holder.videoSize = (TextView) convertView
                    .findViewById(R.id.video_size);
            holder.speedText = (TextView) convertView
                    .findViewById(R.id.speed);
            holder.downloadStateText = (TextView) convertView
                    .findViewById(R.id.download_state_tv);
            holder.downloadStateIcon = (ImageView) convertView
                    .findViewById(R.id.download_state_iv);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressbar);
            holder.selectMark = (RelativeLayout) convertView
                    .findViewById(R.id.select);
            holder.downloadStateLayout = (LinearLayout) convertView
                    .findViewById(R.id.download_state_layout);
            convertView.setTag(holder);
        } else {
            holder = (VideoCacheViewHolder) convertView.getTag();
        }
        holder.cover.setImage(movie.img);
        holder.videoName.setText(movie.name);
        // The speed is reset on every bind because a recycled row may still show another video's
        // speed.
        holder.speedText.setText("0" + "K/s");

        // movie.size is a numeric string, and Long.valueOf throws NumberFormatException for
        // anything else; nothing in getView catches it.
        float percent = AppUtils.percent(movie.cacheModel.currentSize, Long.valueOf(movie.size));

        holder.videoSize.setText(AppUtils.formatSize(movie.cacheModel.currentSize) + "/" + AppUtils.formatSize(Long.valueOf(movie.size)));
        holder.progressBar.setProgress((int) percent);
        // 下载状态：2 等待，8 暂停，256 完成，其余为缓存中
        switch (movie.cacheModel.downloadState) {
            case 2:
                holder.downloadStateText.setText(context.getResources().getString(R.string.download_state_waitting));
                holder.downloadStateIcon.setImageResource(R.drawable.cache_btn_download);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.speedText.setVisibility(View.VISIBLE);
                holder.speedText.setText("0" + "K/s");
                break;
            case 8:
                holder.downloadStateText.setText(context.getResources().getString(R.string.download_state_pause));
                holder.speedText.setText(context.getResources().getString(R.string.download_state_pause));
                holder.downloadStateIcon.setImageResource(R.drawable.cache_btn_pause);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.speedText.setVisibility(View.VISIBLE);
                break;
            case 256:
                // A finished row shows the full size on both sides of the slash, whatever
                // currentSize holds.
                holder.videoSize.setText(AppUtils.formatSize(Float.valueOf(movie.size)) + "/" + AppUtils.formatSize(Float.valueOf(movie.size)));
                holder.downloadStateText.setText(context.getResources().getString(R.string.download_state_finish));
                holder.downloadStateIcon.setImageResource(R.drawable.cache_btn_play);
                holder.progressBar.setVisibility(View.GONE);
                holder.speedText.setVisibility(View.GONE);

                break;
            // States 1, 4, 32 and any other state not listed above are drawn as caching.
            default:
                holder.downloadStateText.setText(context.getResources().getString(R.string.download_state_caching));
                holder.downloadStateIcon.setImageResource(R.drawable.cache_btn_download);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.speedText.setVisibility(View.VISIBLE);
        }

        // This runs regardless of the switch above. Once cacheModel.currentSize reaches a non-zero size, the
        // row is drawn as finished and 256 is stored. A size of 0 never counts as finished.
        if (Long.valueOf(movie.size)!=0&&movie.cacheModel.currentSize >= Long.valueOf(movie.size)){
            holder.videoSize.setText(AppUtils.formatSize(Float.valueOf(movie.size)) + "/" + AppUtils.formatSize(Float.valueOf(movie.size)));
            holder.downloadStateText.setText(context.getResources().getString(R.string.download_state_finish));
            holder.downloadStateIcon.setImageResource(R.drawable.cache_btn_play);
            holder.progressBar.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.GONE);
            // Because 256 is written to MovieCacheDao, the next tap, which reads the state from
            // the DAO, takes the play branch in CacheItemClickListener.
            MovieCacheDao.getInstance(context).updateDownloadState(movie.video_id, 256);
        }

        // The tag carries the model that CacheItemClickListener reads on tap; a new listener is
        // made on every bind.
        holder.downloadStateLayout.setTag(movie);
        holder.downloadStateLayout
                .setOnClickListener(new CacheItemClickListener(this, holder));
        if (movie.isSelect) {
            holder.selectMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectMark.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Starts the native player in VIDEO_LOCAL mode, passing cacheModel.downloadPath as video_url.
     */
    final void playLocalVideo(MovieModel movie) {
        Intent intent = new Intent(context, VideoNativePlayerActivity.class);
        intent.putExtra("type", "VIDEO_LOCAL");
        intent.putExtra("name", movie.name);
        String path = movie.cacheModel.downloadPath;
        intent.putExtra("video_type", movie.video_type);
        intent.putExtra("video_url", path);
        intent.putExtra("cate_id", movie.cate_id);
        intent.putExtra("video_id", movie.video_id);
        context.startActivity(intent);
    }

    public void selectAll() {
        for (int i = 0; i < movies.size(); i++) {
            movies.get(i).isSelect = true;
        }
        // Rebinds all rows so the selection marks match the new isSelect values.
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < movies.size(); i++) {
            movies.get(i).isSelect = false;
        }
        notifyDataSetChanged();
    }

    public void updateDownloadProgress(String video_id,
                                       float percent, String speed) {
        // Locks on the adapter, the same monitor updateItemProgress takes, so two progress updates
        // do not write into rows at the same time.
        synchronized (this) {
            try {
                if (listView != null) {
                    // The loop runs from the first visible position through the last visible one;
                    // visibleItemCount holds that last position, not a count.
                    int index = listView.getFirstVisiblePosition();
                    int visibleItemCount = listView.getLastVisiblePosition();
                    for (int i = index; i <= visibleItemCount; i++) {
                        MovieModel temp_data = (MovieModel) listView.getItemAtPosition(i);
                        if (temp_data == null) {
                            continue;
                        }
                        // Rows with a null or empty video_id are skipped. The scan stops at the
                        // first row whose id matches the video_id passed in.
                        if (!"".equals(temp_data.video_id) && temp_data.video_id != null) {
                            try {
                                if (video_id.equals(temp_data.video_id)) {
                                    if (i - index < 0) {
                                        break;
                                    }
                                    // The child index is the position relative to the first
                                    // visible one. For example, if the first visible position is 5
                                    // and the match is at 7, child 2 is updated.
                                    updateItemProgress(i - index, percent,
                                            speed, temp_data.size);
                                    break;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes progress straight into a visible child view without a rebind. percent is on a 0–100
     * scale, and at 100 or above VideoCacheActivity.instance, when set, is asked to refresh the
     * whole list.
     */
    private void updateItemProgress(int index, float percent,
                                    String speed, String length) {
        synchronized (this) {
            View v = listView.getChildAt(index);
            if (v != null) {
                if (percent >= 100 && VideoCacheActivity.instance != null) {
                    VideoCacheActivity.instance.requestRefresh();
                }
                ProgressBar bar = (ProgressBar) v
                        .findViewById(R.id.progressbar);
                TextView sizeText = (TextView) v
                        .findViewById(R.id.video_size);
                TextView stateText = (TextView) v
                        .findViewById(R.id.download_state_tv);
                ImageView stateIcon = (ImageView) v
                        .findViewById(R.id.download_state_iv);
                // Each progress update forces the caching text and icon, whatever state the row
                // showed before.
                stateText.setText(context.getResources().getString(R.string.download_state_caching));
                stateIcon
                        .setImageResource(R.drawable.cache_btn_download);
                TextView speedText = (TextView) v
                        .findViewById(R.id.speed);
                // length is the model's size string; a non-numeric value throws here and is caught
                // by the caller's inner try.
                float size = Float.parseFloat(length);
                speedText.setText(speed);

                // The downloaded size is derived as percent * size / 100. For example, 40 percent
                // of 1000000 gives 400000 before formatting.
                sizeText.setText(AppUtils.formatSize(percent * size / 100) + "/" + AppUtils.formatSize(size));
                // The bar shows one more than percent up to 98 and the value itself above it. For
                // example, 40 draws 41, 98 draws 99, and 99 or 100 draw unchanged.
                percent = percent > 98 ? percent : percent + 1;
                bar.setProgress((int) percent);
            }
        }
    }

}
