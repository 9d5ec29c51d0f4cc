/*
 * Lists playable local videos, gathered from the app video directory, from an optional external
 * path stored in PreferenceStore, and from AppUtils.getDownloadedMovies. Tapping an item plays it.
 * Edit mode lets the user select items and delete their files. movies is the same list object the
 * adapter displays, and each selected MovieModel carries isSelect = true while it is in
 * selectedMovies. onClick, loadVideos and updateActionColors share these two lists.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.adapter.MovieLocalAdapter;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MovieLocalActivity extends BaseActivity {


    public static int requestCode = 100;
    private TextView titleView;
    LinearLayout editLayout;
    TextView editView;
    private TextView deleteView;
    private TextView selectAllView;
    private ImageView refreshView;


    private ListView listView;
    MovieLocalAdapter localAdapter;
    /**
     * The adapter holds this exact list, so loadVideos clears and refills it in place instead of
     * replacing it.
     */
    List<MovieModel> movies = new ArrayList<MovieModel>();
    List<MovieModel> selectedMovies = new ArrayList<MovieModel>();
    com.galmetra.android.db.PreferenceStore database;
    /**
     * The refresh click sets this to false, and the shown code never sets it back to true.
     */
    boolean canRefresh = true;
    boolean isRefreshing = false;

    private void initViews() {
        editView = (TextView) findViewById(R.id.video_edit);
        editView.setOnClickListener(this);
        selectAllView = (TextView) findViewById(R.id.video_select_all);
        selectAllView.setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.video_delete);
        deleteView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.local_moive);
        editLayout = (LinearLayout) findViewById(R.id.video_edit_layout);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        refreshView = (ImageView) findViewById(R.id.refresh);
        refreshView.setOnClickListener(this);

        database = new com.galmetra.android.db.PreferenceStore(this);
        listView = (ListView) findViewById(R.id.movie_local_listview);
        localAdapter = new MovieLocalAdapter(this, movies, listView);
        listView.setAdapter(localAdapter);
        // Item clicks go to MovieLocalItemClickListener, which holds this activity.
        listView.setOnItemClickListener(new MovieLocalItemClickListener(this));
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, MovieLocalActivity.class));
    }

    /**
     * Plays from cacheModel.downloadPath. movie.video_url is only logged. video_type is added only
     * when it is non-empty.
     */
    void playVideo(MovieModel movie) {
        Intent intent = new Intent(this, VideoNativePlayerActivity.class);
        AppUtils.log("trace", "trace name" + movie.name);
        AppUtils.log("trace", "trace video_url" + movie.video_url);
        intent.putExtra("type", "VIDEO_LOCAL");
        intent.putExtra("name", movie.name);
        if (!AppUtils.isEmpty(movie.video_type))
            intent.putExtra("video_type", movie.video_type);
        intent.putExtra("video_url", movie.cacheModel.downloadPath);
        startActivity(intent);
    }

    /**
     * Clears movies, then appends in this order: the app video directory, the external path (only
     * when HAS_LOCAL_STORAGE is true and the path is non-empty), then the downloaded movies.
     * isRefreshing records whether this call was a refresh.
     */
    private void loadVideos(boolean isRefresh) {
        movies.clear();
        isRefreshing = isRefresh;
        AppUtils.scanVideos(StorageUtils.getVideoDir(this), movies);
        if (database.getBoolean("HAS_LOCAL_STORAGE", false) && !AppUtils.isEmpty(database.getString("EXTERNAL_STORAGE_PATH"))) {
            AppUtils.scanVideos(database.getString("EXTERNAL_STORAGE_PATH"), movies);
        }
        List<MovieModel> movieDownloadeds = AppUtils.getDownloadedMovies(this);
        movies.addAll(movieDownloadeds);
        localAdapter.notifyDataSetChanged();
        // The delay is the value of ApiUrls.okCode, which postDelayed reads as milliseconds.
        handler.postDelayed(new MovieLocalRefreshRunnable(this), ApiUrls.okCode);
    }

    /**
     * 更新全选按钮和删除按钮的颜色
     */
    final void updateActionColors() {
        // The sizes are equal when everything is selected. With no movies and no selection, both
        // sizes are 0, so select-all also shows the title color.
        if (selectedMovies.size() == movies.size()) {
            selectAllView.setTextColor(getResources().getColor(R.color.title));
        } else {
            selectAllView.setTextColor(getResources().getColor(R.color.new_hot_text1));
        }
        // Delete shows the title color only while at least one item is selected.
        if (selectedMovies.size() > 0) {
            deleteView.setTextColor(getResources().getColor(R.color.title));
        } else {
            deleteView.setTextColor(getResources().getColor(R.color.new_hot_text1));
        }
    }

    private Handler handler = new Handler();

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        File videoFile = null;
        switch (v.getId()) {
            case R.id.back_layout:
                // When the edit button is hidden, the screen is in edit mode. With a non-empty
                // list, back leaves edit mode and clears both the flags and the selection. With an
                // empty list, back finishes the screen even in edit mode.
                if (editView.getVisibility() != View.VISIBLE && movies.size() != 0) {
                    editView.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    for (int i = 0; i < selectedMovies.size(); i++) {
                        selectedMovies.get(i).isSelect = false;
                    }
                    selectedMovies.clear();
                    localAdapter.notifyDataSetChanged();
                    updateActionColors();
                } else {
                    this.finish();
                }
                break;
            case R.id.refresh:
                // Only a click while canRefresh is true reloads. The flag is then left false
                // either way.
                if (canRefresh) {
                    loadVideos(true);
                }
                canRefresh = false;
                break;
            case R.id.video_edit:
                editView.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.video_select_all:
                // Select-all toggles. For example, with 3 movies and 1 selected, the selection is
                // cleared, all 3 are added and each is flagged. With 3 of 3 selected, all are
                // unflagged and the selection is cleared.
                if (selectedMovies.size() == movies.size()) {
                    for (int i = 0; i < selectedMovies.size(); i++) {
                        selectedMovies.get(i).isSelect = false;
                    }
                    selectedMovies.clear();
                } else {
                    selectedMovies.clear();
                    selectedMovies.addAll(movies);
                    for (int i = 0; i < selectedMovies.size(); i++) {
                        selectedMovies.get(i).isSelect = true;
                    }
                }
                localAdapter.notifyDataSetChanged();
                updateActionColors();
                break;
            case R.id.video_delete:
                if (selectedMovies.size() > 0) {
                    for (int i = 0; i < selectedMovies.size(); i++) {
                        // Deletes by the same cacheModel.downloadPath value that playVideo passes as
                        // video_url.
                        videoFile = new File(selectedMovies.get(i).cacheModel.downloadPath);
                        // Only paths that exist on disk are deleted. Other entries are skipped.
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }
                    }
                    // The list is rebuilt from disk after deletion. The selection is cleared
                    // afterwards, and both buttons are set straight to the inactive color instead
                    // of going through updateActionColors.
                    loadVideos(true);
                    selectedMovies.clear();
                    selectAllView.setTextColor(getResources().getColor(R.color.new_hot_text1));
                    deleteView.setTextColor(getResources().getColor(R.color.new_hot_text1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_local);
        initViews();
        // The first load runs after initViews, because it needs the database and the adapter
        // created there.
        loadVideos(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onPageResume(this);
    }
}
