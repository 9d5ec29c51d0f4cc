/*
 * Shows one movie's details in a DetailMovieView fragment and lets the user collect it, uncollect
 * it and queue it for download. The movie travels through the static movieModel. start sets it,
 * onCreate restores it from the saved "temp" JSON, and initViews copies it into shownMovie so
 * onResume can put it back. Collect and uncollect requests are posted through DataRequest with the
 * user id and login token from PreferenceStore and handled by callback objects. The two collect
 * buttons swap visibility at once and schedule a timer task for 500 ms later. The download
 * button's image shows whether MovieCacheDao already holds a record for the movie.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.video.cache.CacheManager;
import com.galmetra.android.video.cache.MovieCacheDao;
import com.galmetra.android.view.DetailMovieHeadView;
import com.galmetra.android.view.DetailMovieView;

import java.util.Timer;

/**
 * 电影详情界面
 */
public class DetailMovieActivity extends BaseActivity {
	public static DetailMovieActivity instance;

	public LinearLayout sureLayout;
	public LinearLayout cancelLayout;
	private LinearLayout backLayout;
	public LinearLayout collectLayout;

	private ImageView downloadButton;

	PreferenceStore dbHelper;
	static MovieModel movieModel = new MovieModel();
	/**
	 * This screen's own movie; onResume puts it back into movieModel, which opening another
	 * movie's details replaces.
	 */
	private MovieModel shownMovie;

	/**
	 * The cache record found for the movie, or null when MovieCacheDao has none; it decides which
	 * download image is shown.
	 */
	private MovieModel cachedModel = new MovieModel();

	public static RelativeLayout titleLayout;

	public DetailMovieView detailView;

	public static void start(Context context, BaseModel item) {
		Intent intent = new Intent(context, DetailMovieActivity.class);
		// Callers must pass a MovieModel; for any other BaseModel type the cast throws
		// ClassCastException.
		movieModel = (MovieModel) item;
		context.startActivity(intent);
	}

	/**
	 * 收藏电影
	 */
	void collectMovie(boolean showDialog, boolean forceRefresh) {

		DataRequest request = new DataRequest<>();

		// Sends the stored user id and login token together with type "1" and the movie's video_id
		// and cate_id to the add-collection URL; the reply goes to DetailMovieCollectCallback.
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("user_id", dbHelper.getString("USER_ID"));
		params.put("token", dbHelper.getString("LOGIN_TOKEN"));

		params.put("type", "1");
		params.put("item_id", movieModel.video_id);
		params.put("cate_id", movieModel.cate_id);
		request.postForListCached(this, ApiUrls.addCollectionUrl, params, "CollectMovieModel",
				showDialog, forceRefresh, null, new DetailMovieCollectCallback(this));
	}

	/**
	 * 取消收藏电影
	 */
	final void cancelCollect(boolean showDialog, boolean forceRefresh) {
		DataRequest request = new DataRequest<>();

		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("token", dbHelper.getString("LOGIN_TOKEN"));
		params.put("user_id", dbHelper.getString("USER_ID"));
		params.put("type", "1");
		// The ids to delete are not taken from the movie itself; they are read from the preference
		// store under "COLLECT_VIDEO", keyed by the movie's cate_id and video_id.
		String ret = dbHelper.getCompositeString("COLLECT_VIDEO",
				movieModel.cate_id, movieModel.video_id);
		params.put("collection_ids", ret);
		request.postForListCached(this, ApiUrls.deleteCollectionUrl, params,
				"ResultModel", showDialog, forceRefresh, null, new DetailMovieUncollectCallback(
						this));
	}

	private void initViews() {
		instance = this;
		dbHelper = new PreferenceStore(this);

		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

		if (AppUtils.supportsTranslucentStatus()) {
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) titleLayout
					.getLayoutParams();
			layoutParams1.height = AppUtils.getScreenWidth(this) / 5;
			titleLayout.setLayoutParams(layoutParams1);
		}

		sureLayout = (LinearLayout) findViewById(R.id.collcet_sure_layout);
		sureLayout.setOnClickListener(this);
		cancelLayout = (LinearLayout) findViewById(R.id.collcet_cancel_layout);
		cancelLayout.setOnClickListener(this);
		collectLayout = (LinearLayout) findViewById(R.id.collcet_layout);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		downloadButton = (ImageView) findViewById(R.id.movie_download);
		downloadButton.setOnClickListener(this);

		detailView = new DetailMovieView();
		// Recorded before anything can replace the static movieModel, so onResume can restore this
		// screen's own movie.
		shownMovie = movieModel;
		detailView.setMovie(movieModel);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.view_detail_movie_fragment, detailView).commit();

		// A null result means the movie has no cache record yet, shown by the normal download
		// image; otherwise the selected image is used.
		cachedModel = MovieCacheDao.getInstance(this)
				.findByVideoId(movieModel.video_id);
		if (cachedModel == null) {
			downloadButton
					.setBackgroundResource(R.drawable.video_detail_btn_download_nor);
		} else {
			downloadButton
					.setBackgroundResource(R.drawable.video_detail_btn_download_sel);
		}
	};

	public void hideCollectLayout() {
		collectLayout.setVisibility(View.GONE);
	}

	public void refreshCollectState() {
		// Posts the updater 100 ms later on a Handler for the calling thread and reports the page
		// resume; onResume reaches both through this method.
		new Handler().postDelayed(new DetailMovieCollectStateUpdater(this), 100);
		AppUtils.onPageResume(this);
	}

	Timer timer;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.collcet_sure_layout:
			// Only logged-in users get the button swap, toast and timer; anyone else is sent to
			// LoginActivity, and the buttons stay unchanged.
			if (dbHelper.getBoolean("LOGIN_STATE", false)) {
				cancelLayout.setVisibility(View.VISIBLE);
				sureLayout.setVisibility(View.GONE);

				ToastUtil.showToast(this, R.string.collect_cancel);
				// Cancelling the pending timer first means rapid taps on either button leave only
				// the latest task scheduled.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				timer = new Timer();
				timer.schedule(new DetailMovieReloadTimerTask(this),
						500);

			} else {
				LoginActivity.start(this);
			}
			break;
		case R.id.collcet_cancel_layout:
			if (dbHelper.getBoolean("LOGIN_STATE", false)) {
				cancelLayout.setVisibility(View.GONE);
				sureLayout.setVisibility(View.VISIBLE);

				ToastUtil.showToast(this, R.string.collect_already);

				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				timer = new Timer();

				timer.schedule(new DetailMovieRefreshTimerTask(this),
						500);

			} else {
				LoginActivity.start(this);
			}
			break;
		case R.id.movie_download:
			// The button is disabled while the download is queued and enabled again at the end of
			// this branch, whether or not anything was queued.
			downloadButton.setClickable(false);
			// Nothing is queued unless DetailMovieHeadView has a movie with a non-empty
			// download_url; that movie then replaces the static movieModel.
			if (DetailMovieHeadView.instance != null && DetailMovieHeadView.instance.movie != null) {
				movieModel = DetailMovieHeadView.instance.movie;

				if (!AppUtils.isEmpty(DetailMovieHeadView.instance.movie.download_url)) {
					cachedModel = MovieCacheDao.getInstance(this)
							.findByVideoId(movieModel.video_id);
					// A cache record is inserted only the first time, with a per-movie storage
					// directory and downloadState 0. Later taps reuse the record and only call
					// startDownload again.
					if (cachedModel == null) {
						movieModel.cacheModel.downloadPath = StorageUtils.getStorageDirectory(
								this, movieModel.video_id);
						movieModel.cacheModel.downloadState = 0;
						MovieCacheDao.getInstance(this).insert(movieModel);
					}
					CacheManager.getInstance(this).startDownload(movieModel);
					downloadButton
							.setBackgroundResource(R.drawable.video_detail_btn_download_sel);
					ToastUtil.showToast(this, "已添加到缓存列表，可到我的缓存中查看");
				} 
			}
			downloadButton.setClickable(true);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_detail);
		// On recreation the static field may have been lost, so the movie is rebuilt from the JSON
		// that onSaveInstanceState wrote under "temp".
		if (savedInstanceState != null) {
			movieModel = new com.google.gson.Gson().fromJson(savedInstanceState.getString("temp"),
					MovieModel.class);
		}
		if (AppUtils.supportsTranslucentStatus()) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp", new com.google.gson.Gson().toJson(movieModel));
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores this screen's movie, which another detail screen opened in the meantime may
		// have replaced in the static field. refreshCollectState then also reports the page resume
		// that pairs with onPagePause.
		movieModel = shownMovie;
		refreshCollectState();
	}
}
