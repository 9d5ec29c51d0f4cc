/*
 * Shows the videos of one category in the two linked galleries and starts online playback of the
 * chosen one. onCreate reads cate_id, cate_name and count from the launching intent, puts one
 * shared ItemListAdapter over movies on both galleries, then requests page 1 through a cached list
 * request. loadPage fetches further pages, which go to MovieAppendCallback. Selection keeps the
 * right gallery on the left one's position and shows it as "n/count" in both status bars.
 * Direction keys go to the base class's repeat timer, and playback is refused with a toast when
 * offline.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.adapter.ItemListAdapter;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends VideoBaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private String cateId;
	private String cateName;
	private int count;
	int pageCount;
	private Context context;
	boolean firstLoad = true;

	/**
	 * Backing list for the shared adapter; the select key indexes it by gallery position.
	 */
	protected List<MovieModel> movies = new ArrayList<MovieModel>();

	Handler handler = new VideoDetailHandler(this);

	/**
	 * Marks the launch as online playback and passes the movie's name, url, ids and type as
	 * extras.
	 */
	private void startPlayer(MovieModel movieModel) {
		Intent intent = new Intent(VideoDetailActivity.this,
				VideoNativePlayerActivity.class);
		intent.putExtra("type", "VIDEO_ONLINE");
		intent.putExtra("name", movieModel.name);
		intent.putExtra("video_url", movieModel.video_url);
		intent.putExtra("cate_id", movieModel.cate_id);
		intent.putExtra("video_id", movieModel.video_id);
		intent.putExtra("video_type", movieModel.video_type);
		context.startActivity(intent);
	}

	/**
	 * Private, so the base class's own bindBackButtons still runs in super.onCreate. Requests page
	 * 1 of this category through the cached request, and the result goes to MovieListCallback.
	 */
	private void bindBackButtons() {
		DataRequest<MovieModel> cacheRequestData = new DataRequest<MovieModel>();
		net.tsz.afinal.http.AjaxParams cacheParams = new net.tsz.afinal.http.AjaxParams();
		cacheParams.put("cate_id", cateId);
		cacheParams.put("page", "1");
		cacheParams.put("sort_type", "1");
		cacheParams.put("system", "1");
		cacheRequestData.postForListCached(this, ApiUrls.playerVideoListUrl,
				cacheParams, "MovieModel", false, true, null,
				new MovieListCallback(this));
	}

	private void bindViews() {
		rightAdapter = new ItemListAdapter(movies);
		leftGallery.setAdapter(rightAdapter);
		rightGallery.setAdapter(rightAdapter);
		leftGallery.setOnItemClickListener(this);
		leftGallery.setOnItemSelectedListener(this);
		rightGallery.setOnItemSelectedListener(this);
	}

	public void loadPage(int page) {
		AppUtils.log("zhen", "zhen getMoreData page" + page);
		DataRequest<MovieModel> movieRequest = new DataRequest<MovieModel>();
		net.tsz.afinal.http.AjaxParams movieParams = new net.tsz.afinal.http.AjaxParams();
		movieParams.put("cate_id", cateId);
		movieParams.put("page", String.valueOf(page));
		movieParams.put("sort_type", "1");
		movieParams.put("system", "1");
		// Uses the uncached request and MovieAppendCallback, unlike the page-1 load.
		movieRequest.postForList(this, ApiUrls.playerVideoListUrl, movieParams,
				"MovieModel", new MovieAppendCallback(this));
	}
	
	

	@Override
	void onSelectKey(KeyEvent keyEvent) {
		int position = rightGallery.getSelectedItemPosition();
		if (AppUtils.isNetworkAvailable(context)) {
			// A right gallery with no selection reports INVALID_POSITION, and then nothing starts.
			if (position != AdapterView.INVALID_POSITION)
				startPlayer(movies.get(position));
		} else {
			ToastUtil.showToast(context,
					getResources().getString(R.string.player_error_tips_no_network));
		}
	}

	@Override
	void onDirectionKey(KeyEvent keyEvent) {
		// Instead of moving once, starts the base class's repeat timer, whose tasks keep calling
		// back while keyHeld is true.
		startRepeat(keyEvent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// getExtras() must be non-null; VideoActivity supplies all three extras when it opens this
		// screen.
		cateId = getIntent().getExtras().getString("cate_id");
		cateName = getIntent().getExtras().getString("cate_name");
		count = getIntent().getExtras().getInt("count");
		// Integer division by 8, so a count of 20 gives 2.
		pageCount = count / 8;
		// bindViews runs first so the adapter is on the galleries before the page-1 request.
		bindViews();
		bindBackButtons();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		if (AppUtils.isNetworkAvailable(context)) {
			startPlayer((MovieModel) parent.getAdapter().getItem(position));
		} else {
			ToastUtil.showToast(context,
					getResources().getString(R.string.player_error_tips_no_network));
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		rightGallery.setSelection(leftGallery.getSelectedItemPosition());
		rightAdapter.setSelectedIndex(position);
		// Shows a 1-based position over the total, so position 0 of 24 reads "1/24".
		String episode = String.valueOf(position + 1) + "/"
				+ String.valueOf(count);
		leftStatusBar.setTimeText(episode);
		rightStatusBar.setTimeText(episode);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
