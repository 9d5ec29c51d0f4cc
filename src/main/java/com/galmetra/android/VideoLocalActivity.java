/*
 * Lists local videos in two galleries that share one adapter and mirror each other's selection.
 * onCreate binds both galleries to a LocalVideoAdapter over localMovies, then starts a thread. The
 * thread scans the storage directory and appends downloaded movies into scannedMovies, records the
 * count and sends message 1 to LocalVideoHandler. Selecting an item shows "n/count" on both status
 * bars. A click or the select key launches VideoNativePlayerActivity with the item's name,
 * optional video_type and download path.
 */
package com.galmetra.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.adapter.LocalVideoAdapter;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoLocalActivity extends VideoBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener{
	
	/** 本地资源 */
	List<MovieModel> localMovies = new ArrayList<MovieModel>();

	/** 扫描的资源 */
	List<MovieModel> scannedMovies = new ArrayList<MovieModel>();
	
	/**
	 * The handler gets this activity, and it is the only route from the loader thread back to the
	 * activity.
	 */
	private Handler handler = new LocalVideoHandler(this);
	
	LocalVideoAdapter adapter;
	
	/**
	 * Written by the loader thread before it sends its message and read in onItemSelected as the
	 * denominator. It stays 0 until the scan finishes.
	 */
	int movieCount;
	
	/**
	 * Both galleries share one adapter, so a data change shows in both. Only the left gallery gets
	 * the click listener, while both get the select listener.
	 */
	private void bindBackButtons() {
		adapter = new LocalVideoAdapter(this, localMovies);
		leftGallery.setAdapter(adapter);
		rightGallery.setAdapter(adapter);
		leftGallery.setOnItemClickListener(this);
		leftGallery.setOnItemSelectedListener(this);
		rightGallery.setOnItemSelectedListener(this);
		leftStatusBar.setMovieName(getResources().getString(R.string.local_moive));
		rightStatusBar.setMovieName(getResources().getString(R.string.local_moive));
	}
	
	private void bindViews() {
		localMovies.clear();
		// The scan runs on its own thread and does not touch localMovies. Its results reach the
		// activity only through the handler message.
		new LoadLocalMoviesThread().start();
	}
	
	@Override
	void onSelectKey(KeyEvent event) {
		// With no videos nothing is selected, and the key does nothing. A null cacheModel throws
		// here.
		MovieModel item = (MovieModel) leftGallery.getSelectedItem();
		if (item == null)
			return;
		Intent player = new Intent(this, VideoNativePlayerActivity.class);
		player.putExtra("type", "VIDEO_LOCAL");
		player.putExtra("name", item.name);
		if (!AppUtils.isEmpty(item.video_type))
			player.putExtra("video_type", item.video_type);
		player.putExtra("video_url", item.cacheModel.downloadPath);
		startActivity(player);
	}

	@Override
	void onDirectionKey(KeyEvent event) {
		// Direction keys are passed to startRepeat with their event.
		startRepeat(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindBackButtons();
		bindViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the clicked gallery's adapter, which is the shared
		// LocalVideoAdapter.
		MovieModel item = (MovieModel) parent.getAdapter().getItem(position);
		Intent player = new Intent(this, VideoNativePlayerActivity.class);
		player.putExtra("type", "VIDEO_LOCAL");
		player.putExtra("name", item.name);
		if (!AppUtils.isEmpty(item.video_type))
			player.putExtra("video_type", item.video_type);
		player.putExtra("video_url", item.cacheModel.downloadPath);
		startActivity(player);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Each select event moves the right gallery to the left gallery's position and marks the
		// event's position in the adapter.
		rightGallery.setSelection(leftGallery.getSelectedItemPosition());
		adapter.setSelectedIndex(position);
		// The position is zero-based, so the third item of 10 shows "3/10".
		String progress = new StringBuilder(String.valueOf(String.valueOf(position + 1))).append("/").append(String.valueOf(movieCount)).toString();
		leftStatusBar.setTimeText(progress);
		rightStatusBar.setTimeText(progress);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	class LoadLocalMoviesThread extends Thread {
		@Override
		public void run() {
			super.run();
			// scanVideos fills scannedMovies in place. The downloaded movies are appended
			// afterwards, so the count covers both sources.
			AppUtils.scanVideos(StorageUtils.getStorageDirectory(VideoLocalActivity.this, ""), scannedMovies);
			AppUtils.log("UtilHelper", "UtilHelper path:" + StorageUtils.getStorageDirectory(VideoLocalActivity.this, ""));
			scannedMovies.addAll(AppUtils.getDownloadedMovies(VideoLocalActivity.this));
			movieCount = scannedMovies.size();
			// Message 1 is sent only after scannedMovies and movieCount are set, so the handler
			// sees the finished list.
			handler.sendEmptyMessage(1);
		}
	}
}
