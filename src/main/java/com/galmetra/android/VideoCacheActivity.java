/*
 * Lists cached videos and lets the user open, select or delete them. onCreate records the activity
 * in the static instance, builds the list over movies, and registers a receiver for download
 * progress. Each onResume and each deletion ask CacheListHandler for a refresh. An edit mode,
 * shown by editLayout, turns item clicks into selection toggles kept in selectedMovies, and the
 * select-all and delete labels are coloured to match. onDestroy unregisters the receiver and
 * clears instance.
 */
package com.galmetra.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.adapter.VideoCacheAdapter;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.video.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at the same activity.
	 */
	public static VideoCacheActivity instance;
	public static String TAG = VideoCacheActivity.class.getSimpleName();

	View emptyView;
	private RelativeLayout titleLayout;
	LinearLayout editLayout;
	TextView editButton;
	private TextView selectAllButton;
	private TextView deleteButton;
	private ListView listView;
	VideoCacheAdapter adapter;
	private DownloadProgressReceiver receiver;

	/**
	 * The adapter is built over this list in initViews.
	 */
	List<MovieModel> movies = new ArrayList<MovieModel>();

	/**
	 * The movies chosen in edit mode; cleared whenever edit mode ends, select-all turns off, or a
	 * delete runs.
	 */
	List<MovieModel> selectedMovies = new ArrayList<MovieModel>();

	private Handler handler = new CacheListHandler(this);

	public static void launch(Context context) {
		Intent intent = new Intent(context, VideoCacheActivity.class);
		context.startActivity(intent);
	}

	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter(ApiUrls.videoCacheAction);
		receiver = new DownloadProgressReceiver();
		registerReceiver(receiver, filter);
	}

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.download_title_layout);
		emptyView = findViewById(R.id.layout_download_no_data);
		editLayout = (LinearLayout) findViewById(R.id.download_edit_layout);
		editButton = (TextView) findViewById(R.id.download_edit);
		selectAllButton = (TextView) findViewById(R.id.download_select_all);
		deleteButton = (TextView) findViewById(R.id.download_delete);
		listView = (ListView) findViewById(R.id.download_listview);
		adapter = new VideoCacheAdapter(movies, this,listView);
		listView.setAdapter(adapter);
		registerDownloadReceiver();
	}

	private void bindListeners() {
		titleLayout.setOnClickListener(this);
		editButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	public void requestRefresh() {
		// Sends message 0 to CacheListHandler, so the refresh is queued on that handler rather
		// than done inside this call.
		handler.sendEmptyMessage(0);
	}

	public void updateSelectionButtons() {
		// Delete lights up with at least one selection. Select-all lights up only when every movie
		// is selected and the list is not empty. With 3 movies and 2 selected, delete takes the
		// title colour and select-all stays dimmed.
		if (null != selectedMovies && selectedMovies.size() > 0) {
			deleteButton.setTextColor(getResources().getColor(R.color.title));
		} else {
			deleteButton.setTextColor(getResources().getColor(
					R.color.new_hot_text1));
		}
		if (selectedMovies.size() > 0 && selectedMovies.size() == movies.size()) {
			selectAllButton.setTextColor(getResources().getColor(
					R.color.title));
		} else {
			selectAllButton.setTextColor(getResources().getColor(
					R.color.new_hot_text1));
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.download_title_layout:
			// In edit mode the title bar leaves edit mode and drops the selection; otherwise it
			// closes the screen.
			if (editLayout.getVisibility() == View.VISIBLE) {
				editLayout.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				selectedMovies.clear();
				adapter.deselectAll();
			} else {
				finish();
			}
			break;
		case R.id.download_edit:
			// Entering edit mode starts with nothing highlighted, matching an empty selection.
			if (editButton.getVisibility() == View.VISIBLE) {
				editButton.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
				selectAllButton.setTextColor(getResources().getColor(
						R.color.new_hot_text1));
				deleteButton.setTextColor(getResources().getColor(
						R.color.new_hot_text1));
			}
			break;
		case R.id.download_select_all:
			// Acts as a toggle: when everything is selected it clears, otherwise it selects every
			// movie. With an empty list, 0 equals 0, so it takes the clearing branch.
			if (selectedMovies.size() == movies.size()) {
				selectAllButton.setTextColor(getResources().getColor(
						R.color.new_hot_text1));
				deleteButton.setTextColor(getResources().getColor(
						R.color.new_hot_text1));
				selectedMovies.clear();
				adapter.deselectAll();
			} else {
				selectAllButton.setTextColor(getResources().getColor(
						R.color.title));
				deleteButton.setTextColor(getResources().getColor(
						R.color.title));
				selectedMovies.clear();
				for (int i = 0; i < movies.size(); i++) {
					selectedMovies.add(movies.get(i));
				}
				adapter.selectAll();
			}
			break;
		case R.id.download_delete:
			if (selectedMovies.size() > 0) {
				// Each selected movie is removed through CacheManager; the shown list is reloaded
				// through requestRefresh rather than edited here.
				for (int i = 0; i < selectedMovies.size(); i++) {
					CacheManager.getInstance(this).deleteDownload(
							selectedMovies.get(i));
				}
				selectedMovies.clear();
				requestRefresh();
			}
			// Runs even when nothing was selected, so the labels always match the selection.
			updateSelectionButtons();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_video_download);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
		// The receiver exists only if initViews ran, so it is unregistered only then.
		if (null != receiver)
			unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MovieModel currentMovie = (MovieModel) parent.getAdapter().getItem(
				position);

		// Outside edit mode a click opens the movie's detail page. Inside it, the click flips
		// isSelect and keeps selectedMovies, the label colours and the list in step.
		if (editLayout.getVisibility() == View.GONE) {
			DetailMovieActivity.start(this, currentMovie);
		} else {
			if (currentMovie.isSelect) {
				currentMovie.isSelect = false;
				selectedMovies.remove(currentMovie);
				updateSelectionButtons();
				adapter.notifyDataSetChanged();
			} else {
				if (!currentMovie.isSelect) {
					currentMovie.isSelect = true;
					selectedMovies.add(currentMovie);
					updateSelectionButtons();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestRefresh();
	}

	private class DownloadProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ApiUrls.videoCacheAction.equals(intent.getAction())) {
				String video_id = intent.getStringExtra("video_id");
				String speed = intent.getStringExtra("speed");
				// Progress defaults to 0 when the broadcast carries no value; the adapter finds
				// the row by video_id.
				float progress = intent.getFloatExtra("progress", 0.0f);
				adapter.updateDownloadProgress(video_id, progress, speed);
				AppUtils.log("mMovieDownloadBroadCastIntent","mMovieDownloadBroadCastIntent current_size=" + progress);
			}
		}
	}
}
