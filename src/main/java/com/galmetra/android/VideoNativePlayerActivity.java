/*
 * Full-screen landscape player. onCreate reads the intent extras and saved preferences, picks a
 * render mode from the video type, builds the views and opens the stream in VideoSurfaceView. The
 * render thread reports back through onPrepared, onError, onRenderResult and onPlayerExit, which
 * set canOperate and post work to the UI thread or to the handler; most touch and key input is
 * ignored until canOperate is true. Touches reach a GestureDetector whose onScroll drives zoom,
 * seeking, brightness or volume, and keys go to the handler, handleBack or the operation popup.
 * Leaving saves the resume position under recordKey and, for a signed-in user's online video,
 * posts a history record.
 */
package com.galmetra.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.ResultModel;
import com.galmetra.android.nativeplayer.NativePlayerRender;
import com.galmetra.android.nativeplayer.VideoSurfaceView;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.GlassBoxInfo;
import com.galmetra.android.video.PlayerStatusBarLayout;
import com.galmetra.android.video.PlayerTouchProgressLayout;
import com.galmetra.android.video.player.ScreenBrightness;
import com.galmetra.android.view.OperPopupWindow;

import com.quadetec.playertest.PlayerRenderListener;

import net.tsz.afinal.http.AjaxParams;

/**
 * 播放器：在线视频(VIDEO_ONLINE)与本地/局域网视频(VIDEO_LOCAL)，MediaPlayer 解码，VideoSurfaceView 分屏渲染
 */
public class VideoNativePlayerActivity extends Activity implements
		NativePlayerRender.onPlayerPreparedListener, NativePlayerRender.onPlayerErrorListener,
		NativePlayerRender.OnPlayerExitListener, PlayerRenderListener, GestureDetector.OnGestureListener {

	/** 当前播放器，渲染线程与控制条通过它读写播放状态 */
	public static VideoNativePlayerActivity instance;
	/** 2000：横向滑动调进度 */
	public static int gestureMode;

	public VideoSurfaceView.PlayMode playMode = VideoSurfaceView.PlayMode.mode_no;
	public PlayerTouchProgressLayout.OnlineMode onlineMode = PlayerTouchProgressLayout.OnlineMode.online_mode_other;
	public boolean distortionEnabled = true;
	/** 缩放 0.5 ~ 2.0 */
	public float zValue = 1.0F;
	/**
	 * The zoom a pinch starts from; onScroll adds the pinch distance, as a fraction of the screen
	 * width, to it.
	 */
	float savedZoom = 1.0F;
	float lastScale;
	float pinchStartDistance;
	/**
	 * When this equals 2, onScroll treats the gesture as a pinch zoom.
	 */
	int extraCounter;
	/**
	 * The position a horizontal drag points to, clamped to 0..duration.
	 */
	float seekTo;
	float duration;
	boolean hardwareDecode;
	/** 播放器已就绪，可以操作 */
	boolean canOperate;
	GestureDetector gestureDetector;
	/**
	 * Message codes used here: 200 carries a volume key, 500 is sent on prepare, on the first
	 * render result and on error, and 10000 is re-sent 2 s after each volume step.
	 */
	NativePlayerHandler handler = new NativePlayerHandler(this);

	VideoSurfaceView surfaceView;
	/**
	 * The same object as surfaceView, exposed publicly.
	 */
	public VideoSurfaceView player;
	public View loadingView;
	View leftGifView;
	View rightGifView;
	PlayerTouchProgressLayout touchProgressLayout;
	OperPopupWindow operPopup;
	PlayerStatusBarLayout statusBarLayout;
	View brightGestureLayout;
	View volumeGestureLayout;
	View speedGestureLayout;
	View speedHeadsetLayoutLeft;
	View speedHeadsetLayoutRight;
	View volumeHeadsetLayoutLeft;
	View volumeHeadsetLayoutRight;
	ViewPager guidePager;
	ImageView[] guideImageViews;
	View guideLayout;
	private View errorLayout;

	private PreferenceStore spu;
	private AudioManager audioManager;
	private String type;
	private String name;
	private String videoUrl;
	private String cateId;
	private String videoId;
	private int videoType;
	/**
	 * True only when type is VIDEO_LOCAL; a local video never posts a history record.
	 */
	private boolean local;
	/** 手势开始时的进度、亮度、音量 */
	private float gestureStartPosition;
	/**
	 * The brightness (0..255) or volume index captured when the gesture mode is chosen; onScroll
	 * adds the drag to this value.
	 */
	private int gestureStartValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so the render callbacks and listeners can reach this activity; onDestroy
		// clears it only if no newer player has replaced it.
		instance = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(R.layout.activity_player);
		spu = new PreferenceStore(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		videoUrl = getIntent().getStringExtra("video_url");
		cateId = getIntent().getStringExtra("cate_id");
		videoId = getIntent().getStringExtra("video_id");
		// Any other type, including null, counts as online.
		local = "VIDEO_LOCAL".equals(type);
		try {
			// A missing or non-numeric video_type throws, which gives 0 and so mode_no.
			videoType = Integer.parseInt(getIntent().getStringExtra("video_type"));
		} catch (Exception e) {
			videoType = 0;
		}
		hardwareDecode = spu.getBoolean("DECODE_HARDWARE", true);
		// 选定眼镜的畸变参数交给渲染器
		GlassBoxInfo.getInstance().loadCoefficients(spu.getInt("DEVICE_GLASS_TYPE"));
		// 上次退出播放时静音，恢复原音量
		int volume = spu.getInt("player_current_volume");
		// A stored value of 0 or less leaves the current volume unchanged.
		if (volume > 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		}
		// playMode must be set before openPlayer passes it to the surface view.
		playMode = playModeOf(videoType);
		// initViews must run before openPlayer, which uses touchProgressLayout and surfaceView.
		initViews();
		openPlayer();
	}

	/** 视频类型对应的播放模式：2/3 左右，4/5 上下，6 全景，7 全景左右，8 全景上下 */
	private static VideoSurfaceView.PlayMode playModeOf(int videoType) {
		// For example, video_type 5 gives mode_3d_tb, while 0, 1 or anything above 8 gives
		// mode_no.
		switch (videoType) {
		case 2:
		case 3:
			return VideoSurfaceView.PlayMode.mode_3d_lr;
		case 4:
		case 5:
			return VideoSurfaceView.PlayMode.mode_3d_tb;
		case 6:
			return VideoSurfaceView.PlayMode.mode_360;
		case 7:
			return VideoSurfaceView.PlayMode.mode_360_lr;
		case 8:
			return VideoSurfaceView.PlayMode.mode_360_tb;
		default:
			return VideoSurfaceView.PlayMode.mode_no;
		}
	}

	private void initViews() {
		surfaceView = (VideoSurfaceView) findViewById(R.id.player);
		player = surfaceView;
		loadingView = findViewById(R.id.player_loading);
		leftGifView = findViewById(R.id.player_loading_left);
		rightGifView = findViewById(R.id.player_loading_right);
		// Both loading animations start at once and keep running until loadingView is hidden.
		leftGifView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.player_loading_ani));
		rightGifView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.player_loading_ani));
		brightGestureLayout = findViewById(R.id.bright_gesture_layout);
		volumeGestureLayout = findViewById(R.id.volume_gesture_layout);
		speedGestureLayout = findViewById(R.id.speed_gesture_layout);
		speedHeadsetLayoutLeft = findViewById(R.id.speed_headset_layout_left);
		speedHeadsetLayoutRight = findViewById(R.id.speed_headset_layout_right);
		volumeHeadsetLayoutLeft = findViewById(R.id.volume_headset_layout_left);
		volumeHeadsetLayoutRight = findViewById(R.id.volume_headset_layout_right);
		statusBarLayout = (PlayerStatusBarLayout) findViewById(R.id.player_touch_statusbar_layout);
		statusBarLayout.setMovieName(name);
		statusBarLayout.getPicTextView().setOnClickListener(new NativePlayerBackListener(this));
		touchProgressLayout = (PlayerTouchProgressLayout) findViewById(R.id.player_touch_progress_layout);
		errorLayout = findViewById(R.id.error_layout);
		findViewById(R.id.player_error_quit).setOnClickListener(new NativePlayerFinishListener(this));

		View operView = LayoutInflater.from(this).inflate(R.layout.popupwindow_oper, null);
		operPopup = new OperPopupWindow(this, operView, AppUtils.getScreenWidth(this), AppUtils.getScreenHeight(this),
				local, (LinearLayout) findViewById(R.id.player_bg), surfaceView, videoType, !local);

		guideLayout = findViewById(R.id.player_guid_layout);
		guidePager = (ViewPager) findViewById(R.id.player_guid_viewpager);
		int[] pics = {R.drawable.player_help_pic01, R.drawable.player_help_pic02,
				R.drawable.player_help_pic03, R.drawable.player_help_pic04};
		guideImageViews = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			guideImageViews[i] = new ImageView(this);
			guideImageViews[i].setImageResource(pics[i]);
			guideImageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
			// Each guide page's click goes to the next-page listener.
			guideImageViews[i].setOnClickListener(new NativePlayerNextListener(this));
		}
		guidePager.setAdapter(new GuidePagerAdapter());
		// 首次播放显示引导页
		if (spu.getBoolean("PLAYER_GUIDE_SHOWN", false)) {
			guideLayout.setVisibility(View.GONE);
		} else {
			spu.putBoolean2("PLAYER_GUIDE_SHOWN", true);
		}

		// This activity is the detector's listener, so onDown, onSingleTapUp and onScroll below
		// receive its events.
		gestureDetector = new GestureDetector(this, this);
		surfaceView.setOnTouchListener(new NativePlayerTouchListener(this));
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new NativePlayerUiVisibilityListener(this));
		enableImmersiveMode();
	}

	private void openPlayer() {
		// The player is chosen first; the listeners, video type, mode and distortion flag are all
		// applied before Open.
		surfaceView.setPlayer(hardwareDecode);
		surfaceView.setPlayerPreparedListener(this);
		surfaceView.setPlayerErrorListener(this);
		surfaceView.setPlayerExitListener(this);
		surfaceView.setPlayerEventListener(this);
		surfaceView.SetVideoType(videoType);
		surfaceView.SetPlayMode(playMode);
		surfaceView.SetDistortionFlag(distortionEnabled);
		touchProgressLayout.setPlayerInfo(handler, surfaceView, hardwareDecode, videoType, local,
				(RelativeLayout) findViewById(R.id.root_view));
		// The controls stay hidden until a single tap shows them.
		touchProgressLayout.setVisibility(View.GONE);
		// 屏幕尺寸(米)，眼距，轴向
		float width = spu.getFloat("SCREEN_SIZE_WIDTH_MEASURE") / 1000;
		float height = spu.getFloat("SCREEN_SIZE_HEIGHT_MEASURE") / 1000;
		// The resume point is the position savePlayRecord last stored under the same key, so each
		// video restarts where it stopped.
		float resume = spu.getDurationFloat(recordKey());
		surfaceView.Open(videoUrl, width, height, 0.062F, 0.0F, resume, videoId, cateId, local, this, spu);
	}

	/** 续播位置的键：在线视频用 video_id，本地用地址 */
	private String recordKey() {
		// String.valueOf turns a null url into the text null, so a video with neither id nor url
		// uses the key null.
		return AppUtils.isEmpty(videoId) ? String.valueOf(videoUrl) : videoId;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 渲染线程回调
		canOperate = true;
		// The duration is read here, once, after preparation.
		duration = surfaceView.getDuration();
		handler.sendEmptyMessage(500);
		// View work must run on the UI thread; canOperate is set first so the refresh sees the
		// player as ready.
		runOnUiThread(new VideoPlayerRefreshTask(this));
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra, int errorcount) {
		AppUtils.log("player", "player onError what:" + what + " extra:" + extra + " count:" + errorcount);
		// With canOperate false, closePlayer calls finish directly instead of asking the surface
		// view to close.
		canOperate = false;
		runOnUiThread(new NativePlayerRunnable(this));
		// Always returns true, whatever the error.
		return true;
	}

	@Override
	public void onPlayerExit() {
		// Writes back the saved volume before closing; unlike onCreate, it does not skip a value
		// of 0 or less.
		int volume = spu.getInt("player_current_volume");
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		finish();
	}

	/** 软解渲染结果：2/3 播放结束，其余为正在播放 */
	@Override
	public void onRenderResult(int result) {
		if (result == 2 || result == 3) {
			finish();
		} else if (!canOperate) {
			canOperate = true;
			handler.sendEmptyMessage(500);
			runOnUiThread(new VideoPlayerRefreshTask(this));
		}
	}

	/** 记录播放位置；登录用户的在线视频同时写入观看历史 */
	public void savePlayRecord() {
		float position = surfaceView.getCurrentPosition();
		// A position of 0 or less, for example before playback starts, saves nothing, so an
		// earlier resume point is kept.
		if (position <= 0) {
			return;
		}
		spu.putDurationFloat(recordKey(), position);
		// The local position above is always saved; the history post needs an online video with an
		// id and a stored user id.
		if (local || AppUtils.isEmpty(videoId) || AppUtils.isEmpty(spu.getString("USER_ID"))) {
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("user_id", spu.getString("USER_ID"));
		params.put("token", spu.getString("LOGIN_TOKEN"));
		params.put("cate_id", cateId);
		params.put("video_id", videoId);
		// The position is in milliseconds and is sent in whole seconds, so 90500 becomes 90.
		params.put("play_duration", String.valueOf((int) (position / 1000)));
		new DataRequest<ResultModel>().postForListCached(this, ApiUrls.addVideoHistoryUrl, params, "ResultModel",
				false, false, null, new NativePlayerResultCallback(this));
	}

	public void showErrorLayout() {
		handler.sendEmptyMessage(500);
		// The controls are hidden and the popup disabled, so no further input reaches the failed
		// player.
		hideTouchProgress();
		touchProgressLayout.setPlayerErrorFlag(false);
		operPopup.setEnabled(false);
		errorLayout.setVisibility(View.VISIBLE);
	}

	public void showTouchProgress(boolean fromActivatePlayback, boolean distortion) {
		touchProgressLayout.setVisibility(View.VISIBLE);
		statusBarLayout.setVisibility(View.VISIBLE);
		touchProgressLayout.showControls(fromActivatePlayback, distortion);
	}

	public void hideTouchProgress() {
		touchProgressLayout.hideControls();
		statusBarLayout.setVisibility(View.GONE);
	}

	public boolean isTouchProgressShowing() {
		return touchProgressLayout.getVisibility() == View.VISIBLE;
	}

	public void hideGestureLayouts() {
		brightGestureLayout.setVisibility(View.GONE);
		volumeGestureLayout.setVisibility(View.GONE);
		speedGestureLayout.setVisibility(View.GONE);
	}

	public void increaseVolume() {
		changeVolume(AudioManager.ADJUST_RAISE);
	}

	public void decreaseVolume() {
		changeVolume(AudioManager.ADJUST_LOWER);
	}

	private void changeVolume(int direction) {
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
		// The left and right bars both show the same percentage.
		int percent = AppUtils.percent(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		((ProgressBar) findViewById(R.id.progress_volume_headset_left)).setProgress(percent);
		((ProgressBar) findViewById(R.id.progress_volume_headset_right)).setProgress(percent);
		volumeHeadsetLayoutLeft.setVisibility(View.VISIBLE);
		volumeHeadsetLayoutRight.setVisibility(View.VISIBLE);
		// Removing the pending 10000 first means only the last press's message fires, 2 s after
		// it.
		handler.removeMessages(10000);
		handler.sendEmptyMessageDelayed(10000, 2000L);
	}

	public void enableImmersiveMode() {
		// With IMMERSIVE_STICKY, a swipe shows the system bars briefly without clearing these
		// flags.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/** 两指间距 */
	float pinchDistance(MotionEvent event) {
		// Needs at least two pointers; with points (0,0) and (3,4) it returns 5.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 返回：记录播放位置后关闭播放器 */
	public void handleBack() {
		// savePlayRecord reads the position from surfaceView, so it must run before closePlayer
		// shuts it down.
		savePlayRecord();
		closePlayer();
	}

	/** 关闭播放器；渲染线程释放后回调 onPlayerExit 结束界面 */
	public void closePlayer() {
		// When the player is not ready, finish is called directly instead of waiting for
		// onPlayerExit.
		if (canOperate)
			surfaceView.Close();
		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys go through the handler together with how long the key has been held
			// (event time minus down time), which is 0 on the first press and larger on repeats.
			Message msg = handler.obtainMessage(200);
			msg.getData().putInt("key_code", keyCode);
			msg.getData().putLong("event_time", event.getEventTime() - event.getDownTime());
			handler.sendMessage(msg);
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Back never reaches super, so the system does not finish the activity before the
			// position is saved.
			handleBack();
			return true;
		default:
			// Other keys go to the popup only when the player is ready; a device with no
			// InputDevice is passed as an empty name.
			if (canOperate && operPopup.onMojingKeyDown(event.getDevice() == null ? "" : event.getDevice().getName(), keyCode))
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The same exclusions as onKeyDown, so the up events of back and the volume keys reach
		// super.
		if (canOperate && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
			return operPopup.onMojingKeyUp(event.getDevice() == null ? "" : event.getDevice().getName(), keyCode);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is paused before the surface view's own onPause; onResume runs the same two
		// steps in reverse order.
		surfaceView.pause();
		surfaceView.onPause();
		touchProgressLayout.stopProgressTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceView.onResume();
		surfaceView.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every pending message so none runs against destroyed views.
		handler.removeCallbacksAndMessages(null);
		touchProgressLayout.stopProgressTimer();
		operPopup.stopSeekTimer();
		if (operPopup.isShowing())
			operPopup.dismiss();
		if (instance == this)
			instance = null;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Every gesture records the start position here; returning true claims the gesture so the
		// later events arrive.
		gestureStartPosition = surfaceView.getCurrentPosition();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Taps do nothing until the player is ready.
		if (!canOperate)
			return false;
		if (isTouchProgressShowing())
			hideTouchProgress();
		else
			showTouchProgress(false, distortionEnabled);
		return true;
	}

	/**
	 * 两指：缩放；横向：调进度；纵向左半屏：亮度，右半屏：音量
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// e1 can be null when the detector missed the down event.
		if (!canOperate || e1 == null)
			return false;
		if (extraCounter == 2) {
			zValue = savedZoom + pinchStartDistance / AppUtils.getScreenWidth(this);
			// With savedZoom 1.0 and a 540 px pinch on a 1080 px wide screen, the result is 1.5;
			// the clamp keeps it within 0.5..2.0.
			zValue = Math.max(0.5F, Math.min(2.0F, zValue));
			NativePlayerRender.nativeSetZoomPara(zValue);
			return true;
		}
		float dx = e2.getX() - e1.getX();
		// Inverted so that an upward drag is positive.
		float dy = e1.getY() - e2.getY();
		int width = AppUtils.getScreenWidth(this);
		int height = AppUtils.getScreenHeight(this);
		// The mode is chosen only while gestureMode is 0, so later scroll events keep the first
		// choice.
		if (gestureMode == 0) {
			// A tie favours the vertical gestures.
			if (Math.abs(dx) > Math.abs(dy)) {
				gestureMode = 2000;
			} else if (e1.getX() < width / 2) {
				gestureMode = 1000;
				gestureStartValue = ScreenBrightness.getScreenBrightness(this);
			} else {
				gestureMode = 3000;
				gestureStartValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
		}
		if (gestureMode == 2000) {
			duration = surfaceView.getDuration();
			// With a duration of 600000 and a width of 1920, a 960 px drag adds 300000 to the
			// start position before the clamp.
			seekTo = Math.max(0, Math.min(duration, gestureStartPosition + dx * duration / width));
			((TextView) findViewById(R.id.speed_tv)).setText(AppUtils.formatTime(seekTo, duration, hardwareDecode));
			speedGestureLayout.setVisibility(View.VISIBLE);
		} else if (gestureMode == 1000) {
			// On a 1080 px tall screen, a 540 px upward drag adds 127 (127.5 truncated), clamped
			// to 0..255.
			int brightness = Math.max(0, Math.min(255, gestureStartValue + (int) (dy * 255 / height)));
			// Automatic brightness is switched to manual first, so the new level is not left under
			// automatic control.
			if (ScreenBrightness.isAutoBrightness(getContentResolver()))
				ScreenBrightness.setManualBrightness(this);
			ScreenBrightness.setScreenBrightness(getContentResolver(), brightness);
			((ProgressBar) findViewById(R.id.progress_bright_gesture)).setProgress(brightness * 100 / 255);
			brightGestureLayout.setVisibility(View.VISIBLE);
		} else {
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// With max 15 on a 1080 px tall screen, a 540 px drag adds 7 (7.5 truncated), clamped
			// to 0..max.
			int volume = Math.max(0, Math.min(max, gestureStartValue + (int) (dy * max / height)));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			((ProgressBar) findViewById(R.id.progress_volume_gesture)).setProgress(AppUtils.percent(volume, max));
			volumeGestureLayout.setVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/** 引导页 */
	private class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return guideImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same prebuilt views are reused: each is added on instantiate and removed on
			// destroy, so a view is never in two containers at once.
			container.addView(guideImageViews[position]);
			return guideImageViews[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
