/*
 * Runs a control panel shown over a stereo video player, with every control built twice (a left
 * copy and a right copy) and each change mirrored onto both. Five pages (status, volume,
 * brightness, display mode, distortion) sit in two linked pagers, with a tab row and a sliding
 * cursor above them. Input comes from touch and from key events fed to the key-down and key-up
 * handlers, which drive the move* methods. The move* methods track, per page, how far focus has
 * gone below the tab row, and act on the focused control. A Timer polls playback progress once a
 * second, and each interaction re-posts message 300 seven seconds ahead.
 */
package com.galmetra.android.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.adapter.ViewPagerAdapter;
import com.galmetra.android.nativeplayer.VideoSurfaceView;
import com.galmetra.android.nativeplayer.VideoSurfaceView.PlayMode;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.video.PlayerTouchProgressLayout.OnlineMode;
import com.galmetra.android.video.player.CotrolView;
import com.galmetra.android.video.player.OperProgressView;
import com.galmetra.android.video.player.RelativeSeekBar;
import com.galmetra.android.video.player.RelativeViewPager;
import com.galmetra.android.video.player.ScreenBrightness;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The window is its own click, touch and checked-change listener, so each of those callbacks
 * switches on the id of the view that fired.
 */
public class OperPopupWindow extends PopupWindow implements View.OnClickListener,
		View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox modelNormalCheck;
	private CheckBox model2dCheck;
	private CheckBox model3dLrCheck;
	private CheckBox model3dTbCheck;
	private CheckBox fullViewCheck;
	private RelativeLayout.LayoutParams leftLayoutParams;
	private RelativeLayout.LayoutParams rightLayoutParams;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	/**
	 * Display-mode checkboxes for the left copy, in list order. For local movies this is normal,
	 * 2D, 3D side-by-side, 3D top-bottom; for online videos it depends on videoType. The R lists
	 * mirror the right copy index for index.
	 */
	private List<CheckBox> modeCheckBoxes;
	private List<CheckBox> modeCheckBoxesR;
	/**
	 * 360-degree mode checkboxes (full, top-bottom, left-right), filled only for local movies.
	 * They continue the modePosition index after modeCheckBoxes.
	 */
	private ArrayList<CheckBox> fullViewCheckBoxes;
	private ArrayList<CheckBox> fullViewCheckBoxesR;
	private CheckBox fullViewTbCheck;
	private CheckBox fullViewRlCheck;
	private LinearLayout model2dLayout;
	private LinearLayout model3dTbLayout;
	private LinearLayout model360Layout;
	private LinearLayout modelNormalLayout;

	private ImageView cursor;
	private ImageView cursorR;
	/**
	 * Left margin that centres the cursor image inside the first of the five tab slots. It is
	 * computed in initCursor.
	 */
	private int pageOffset = 0;
	private int cursorWidth;
	/**
	 * Page the cursor was last animated to. PageChangeListener reads it as the animation start and
	 * then overwrites it.
	 */
	private int currentPage = 0;
	private List<View> pageViews = new ArrayList<View>();
	private List<View> pageViewsR = new ArrayList<View>();
	private CheckedTextView distortionTab;
	CheckedTextView statusTab;
	private CheckedTextView volumeTab;
	private CheckedTextView brightTab;
	private CheckedTextView modelTab;
	RelativeViewPager pager;
	RelativeViewPager pagerR;
	private CheckedTextView distortionTabR;
	CheckedTextView statusTabR;
	private CheckedTextView volumeTabR;
	private CheckedTextView brightTabR;
	private CheckedTextView modelTabR;
	/**
	 * Alpha applied to controls that are not focused. Focused controls are raised to 1.
	 */
	float dimAlpha = 0.5f;
	private CheckBox playPauseCheck;
	private CheckBox playPauseCheckR;
	RelativeSeekBar progressSeekBar;
	RelativeSeekBar progressSeekBarR;
	private TextView currentTimeText1;
	private TextView currentTimeText2;
	private TextView durationText1;
	private TextView durationText2;
	RelativeSeekBar brightSeekBar;
	RelativeSeekBar brightSeekBarR;
	private ImageView brightHighIcon;
	private Timer progressTimer;
	/**
	 * Playback progress as a 0 to 100 value. The timer task, the step seeks and updateProgress all
	 * share it.
	 */
	private float progressPercent;
	private String durationText;
	private String currentTimeText;
	private float duration;
	private float currentPos;
	/**
	 * Combined focus index for local movies. 0 to 3 selects modeCheckBoxes, and 4 and up selects
	 * fullViewCheckBoxes at modePosition minus the mode list size. For example, 5 selects the
	 * second full-view box.
	 */
	private int modePosition;
	private CheckBox undistortionCheckR;
	private CheckBox undistortionCheck;
	private CheckBox distortionCheckR;
	private CheckBox distortionCheck;
	RelativeSeekBar volumeSeekBar;
	RelativeSeekBar volumeSeekBarR;
	/**
	 * Set to 0 when focus enters the full-view row. The button-A handler only checks it against
	 * the full-view list size.
	 */
	private int modeListPosition;
	private float offsetX;
	@SuppressWarnings("unused")
	private float offsetY;
	private int maxVolume;
	AudioManager audioManager;
	private int volumeCurrent;
	/**
	 * True while an arrow key is held on the progress bar of a network video. Cleared on key-up.
	 */
	boolean seeking;
	/**
	 * Position captured on the first step of a local-file seek. Key-up seeks to this value plus
	 * seekDelta.
	 */
	private float seekStartPos;
	private Timer seekTimer;
	/**
	 * For local files this is the offset from seekStartPos. For network video (stepSeek) it is the
	 * absolute target position.
	 */
	private float seekDelta;
	private int volumeStart;
	/**
	 * Number of seek steps since the last key-up. Zero means the next step starts a new seek.
	 */
	private float seekStep;
	private float seekTargetPos;
	private int brightnessStart;
	/**
	 * Cleared on every key-down and set again only by a seek step. Key-up therefore seeks only if
	 * the last key actually moved the progress.
	 */
	private boolean shouldSeek = true;
	private float touchDeltaX;
	/**
	 * Focused index into modeCheckBoxes for online videos, which have no full-view row.
	 */
	private int modeIndex;
	/**
	 * Per-page focus depth below the tab row. 0 means the tab itself. Status goes to 2 (1 is
	 * play/pause, 2 is the progress bar). Model goes to 2 for local movies (1 is the mode row, 2
	 * is the full-view row). The others go to 1. Arrow keys change pages only while all five are
	 * 0.
	 */
	int statusPositionCounter = 0;
	int volumePositionCounter = 0;
	int brightPositionCounter = 0;
	int modelPositionCounter = 0;
	int distortionPositionCounter = 0;
	/**
	 * When false, keys, clicks, check changes and touches are ignored, and setEnabled also stops
	 * the progress timer.
	 */
	boolean enabled = true;
	/**
	 * True only while showPanel pushes the system brightness into the bars, so a brightness
	 * listener can tell that update apart from a user change.
	 */
	boolean syncingBrightness;
	private float touchDownX;
	/**
	 * Handler that receives message 100 from the progress timer and message 300. Message 300 is
	 * rescheduled seven seconds out by nearly every interaction.
	 */
	Handler messageHandler = new VideoControlHandler(this);

	Context context;
	private boolean localMovies;
	LinearLayout backgroundLayout;
	private VideoSurfaceView player;
	private int videoType;
	private boolean networkVideo;

	/**
	 * Stores the player and flags before initViews runs, because view setup reads localMovies,
	 * videoType, networkVideo and context.
	 */
	public OperPopupWindow(Context context, View contentView, int width,
			int height, boolean localMovies, LinearLayout backgroundLayout,
			VideoSurfaceView videoPlayer, int videoType, boolean networkVideo) {
		super(contentView, width, height);
		this.context = context;
		this.localMovies = localMovies;
		this.backgroundLayout = backgroundLayout;
		this.player = videoPlayer;
		this.videoType = videoType;
		this.networkVideo = networkVideo;
		initViews(contentView);
	}

	/**
	 * Looks up the mode checkboxes in one inflated copy, fills the given lists, and returns the
	 * same view. It is called once per copy, so the single-view fields such as model2dCheck end up
	 * pointing at the right copy's boxes; only the lists keep both sides.
	 */
	private View initModeViews(Context context, View contentView,
			List<CheckBox> modeCheckBoxes, List<CheckBox> fullViewCheckBoxes) {

		model2dLayout = (LinearLayout) contentView
				.findViewById(R.id.model_2d_lin);
		model3dTbLayout = (LinearLayout) contentView
				.findViewById(R.id.model_3d_tb_lin);
		model360Layout = (LinearLayout) contentView
				.findViewById(R.id.model_360_lin);
		modelNormalLayout = (LinearLayout) contentView
				.findViewById(R.id.model_normal_lin);

		model2dCheck = (CheckBox) contentView.findViewById(R.id.model_2d);
		model3dLrCheck = (CheckBox) contentView.findViewById(R.id.model_3d_lr);
		model3dTbCheck = (CheckBox) contentView.findViewById(R.id.model_3d_tb);
		fullViewCheck = (CheckBox) contentView.findViewById(R.id.model_full_view);
		fullViewTbCheck = (CheckBox) contentView
				.findViewById(R.id.model_full_view_tb);
		modelNormalCheck = (CheckBox) contentView
				.findViewById(R.id.model_normal);
		fullViewRlCheck = (CheckBox) contentView
				.findViewById(R.id.model_full_view_rl);

		// Local movies offer all four flat modes and all three 360 modes. Online videos hide the
		// 2D, 3D top-bottom and 360 rows and offer at most two boxes chosen by videoType.
		if (localMovies == true) {
			modeCheckBoxes.add(modelNormalCheck);
			modeCheckBoxes.add(model2dCheck);
			modeCheckBoxes.add(model3dLrCheck);
			modeCheckBoxes.add(model3dTbCheck);
			fullViewCheckBoxes.add(fullViewCheck);
			fullViewCheckBoxes.add(fullViewTbCheck);
			fullViewCheckBoxes.add(fullViewRlCheck);
		} else {
			model2dLayout.setVisibility(View.GONE);
			model3dTbLayout.setVisibility(View.GONE);
			model360Layout.setVisibility(View.GONE);
			AppUtils.logDebug("initModelView", "initModelView video_type:" + videoType);
			switch (videoType) {
			// Types 2 and 3 expose only the model3dLr box and set the activity's online mode to
			// online_mode_no. modeCheckBoxes then has one entry, so the mode row cannot move
			// sideways.
			case 3:
			case 2:
				VideoNativePlayerActivity.instance.onlineMode = OnlineMode.online_mode_no;
				modelNormalLayout.setVisibility(View.GONE);
				modelNormalCheck
						.setButtonDrawable(R.drawable.player_pattern_3d_lr_selector);
				modeCheckBoxes.add(model3dLrCheck);
				break;
			// Types 4 and 5 also reuse the model3dLr box, with a top-bottom icon. Its click
			// handler maps these types to mode_3d_tb.
			case 5:
			case 4:
				VideoNativePlayerActivity.instance.onlineMode = OnlineMode.online_mode_no;
				modelNormalLayout.setVisibility(View.GONE);
				modeCheckBoxes.add(model3dLrCheck);
				model3dLrCheck
						.setButtonDrawable(R.drawable.player_pattern_3d_td_selector);
				break;
			// Types 6 to 8 offer normal plus a reused model3dLr box whose icon, and whose mode in
			// onClick, is a 360 variant. Any other type leaves the list empty, and the size checks
			// in the move* methods then skip the mode row.
			case 6:
				VideoNativePlayerActivity.instance.onlineMode = OnlineMode.online_mode_other;
				modeCheckBoxes.add(modelNormalCheck);
				modeCheckBoxes.add(model3dLrCheck);
				model3dLrCheck
						.setButtonDrawable(R.drawable.player_pattern_360_selector);
				break;
			case 7:
				VideoNativePlayerActivity.instance.onlineMode = OnlineMode.online_mode_other;
				modeCheckBoxes.add(modelNormalCheck);
				modeCheckBoxes.add(model3dLrCheck);
				model3dLrCheck
						.setButtonDrawable(R.drawable.player_pattern_360_lr_selector);
				break;
			case 8:
				VideoNativePlayerActivity.instance.onlineMode = OnlineMode.online_mode_other;
				modeCheckBoxes.add(modelNormalCheck);
				modeCheckBoxes.add(model3dLrCheck);
				model3dLrCheck
						.setButtonDrawable(R.drawable.player_pattern_360_tb_selector);
				break;
			default:
				break;
			}
		}
		model2dCheck.setOnClickListener(this);
		model3dLrCheck.setOnClickListener(this);
		model3dTbCheck.setOnClickListener(this);
		fullViewCheck.setOnClickListener(this);
		fullViewTbCheck.setOnClickListener(this);
		fullViewRlCheck.setOnClickListener(this);
		modelNormalCheck.setOnClickListener(this);
		return contentView;
	}

	/**
	 * Order matters: the tabs and cursor must exist before initPagers, which the page-change
	 * listener relies on. The layout params are built here but applied only in updateLayoutNormal
	 * and updateLayoutDistorted.
	 */
	private void initViews(View contentView) {
		initTabs(contentView);
		initCursor(contentView);
		initPagers(contentView);
		setOnDismissListener(new VideoControlDismissListener(this));
		leftLayout = (RelativeLayout) contentView.findViewById(R.id.left);
		rightLayout = (RelativeLayout) contentView.findViewById(R.id.right);
		leftLayoutParams = new RelativeLayout.LayoutParams(
				context.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth),
				context.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowheight));
		rightLayoutParams = new RelativeLayout.LayoutParams(
				context.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth),
				context.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowheight));

	}

	/**
	 * Positions both cursors at the start of the first tab slot. The cursor width comes from
	 * decoding the cursor drawable itself.
	 */
	private void initCursor(View contentView) {
		cursor = (ImageView) contentView.findViewById(R.id.cursor);
		cursorR = (ImageView) contentView.findViewById(R.id.cursor_r);

		cursorWidth = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.player_oper_choose).getWidth();
		// The padded panel width is split into five slots and the cursor is centred in one. For
		// example, width 500, padding 25 and cursor 40 give ((500 - 50) / 5 - 40) / 2 = 25.
		pageOffset = (context.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth)
				- context.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindow_padding)*2 )
				/ 5 - cursorWidth;
		pageOffset = pageOffset / 2;
		Matrix cursorMatrix = new Matrix();
		cursorMatrix.postTranslate(pageOffset, 0);
		cursor.setImageMatrix(cursorMatrix);
		cursorR.setImageMatrix(cursorMatrix);
	}

	/**
	 * Reuses the Timer if one exists and runs a VideoControlHideTask every 100 ms, starting
	 * immediately. stopSeekTimer cancels it on key-up.
	 */
	private void startSeekTimer(boolean seekForward) {
		if (seekTimer == null)
			seekTimer = new Timer();
		seekTimer.schedule(new VideoControlHideTask(this, seekForward), 0, 100);
	}

	/**
	 * Each tab's index passed to TabClickListener is its page number. Both copies get the same
	 * indices so either one moves both pagers.
	 */
	private void initTabs(View contentView) {
		statusTab = (CheckedTextView) contentView
				.findViewById(R.id.oper_status);
		volumeTab = (CheckedTextView) contentView
				.findViewById(R.id.oper_volume);
		brightTab = (CheckedTextView) contentView
				.findViewById(R.id.oper_bright);
		modelTab = (CheckedTextView) contentView.findViewById(R.id.oper_model);
		distortionTab = (CheckedTextView) contentView
				.findViewById(R.id.oper_distortion_flag);
		statusTab.setOnClickListener(new TabClickListener(0));
		volumeTab.setOnClickListener(new TabClickListener(1));
		brightTab.setOnClickListener(new TabClickListener(2));
		modelTab.setOnClickListener(new TabClickListener(3));
		distortionTab.setOnClickListener(new TabClickListener(4));

		statusTabR = (CheckedTextView) contentView
				.findViewById(R.id.oper_status_r);
		volumeTabR = (CheckedTextView) contentView
				.findViewById(R.id.oper_volume_r);
		brightTabR = (CheckedTextView) contentView
				.findViewById(R.id.oper_bright_r);
		modelTabR = (CheckedTextView) contentView
				.findViewById(R.id.oper_model_r);
		distortionTabR = (CheckedTextView) contentView
				.findViewById(R.id.oper_distortion_flag_r);
		statusTabR.setOnClickListener(new TabClickListener(0));
		volumeTabR.setOnClickListener(new TabClickListener(1));
		brightTabR.setOnClickListener(new TabClickListener(2));
		modelTabR.setOnClickListener(new TabClickListener(3));
		distortionTabR.setOnClickListener(new TabClickListener(4));
		// The status page is page 0 and is shown first, so its tabs start checked.
		statusTab.setChecked(true);
		statusTabR.setChecked(true);
	}

	// Steps a network-video seek by another 15 seconds from the current position.
	void stepSeek(boolean seekForward) {
		// Each call widens the jump by another 15000 from the freshly read position. For example,
		// at 60000 the second forward step targets 60000 + 2 × 15000 = 90000.
		seekStep += 1;
		currentPos = player.getCurrentPosition();
		if (seekForward) {
			seekDelta = currentPos + seekStep * 15000;
		} else {
			seekDelta = currentPos - seekStep * 15000;
		}
		currentTimeText = AppUtils.formatTime(seekDelta, duration, networkVideo);
		// Progress is derived from the target rather than the player, so the bar previews the seek
		// before it happens.
		progressPercent = seekDelta * 100 / duration;
		AppUtils.logDebug("seek", "seek seekto00:" + seekStep);
		updateProgress();
		// Marks the seek as pending so the next arrow key-up calls seekTo with seekDelta.
		shouldSeek = true;
	}

	/**
	 * Builds both copies of the five pages and links each left control to its right twin: pager,
	 * progress bar, volume bar and brightness bar. Unfocused controls start dimmed.
	 */
	private void initPagers(View contentView) {
		pager = (RelativeViewPager) contentView
				.findViewById(R.id.oper_viewPager);
		pagerR = (RelativeViewPager) contentView
				.findViewById(R.id.oper_viewPager_r);
		// Each pager follows the other, and both report touches here so onTouch can drive volume
		// and brightness by swipe.
		pager.setFollowViewPager(pagerR);
		pagerR.setFollowViewPager(pager);
		pager.setOnTouchListener(this);
		pagerR.setOnTouchListener(this);

		// Each page layout is inflated twice, because a view can have only one parent and each
		// pager needs its own copy.
		View player_pop_state = LinearLayout.inflate(context,
				R.layout.player_pop_state, null);
		View player_pop_stateR = LinearLayout.inflate(context,
				R.layout.player_pop_state, null);

		playPauseCheck = (CheckBox) player_pop_state
				.findViewById(R.id.play_resume_pause);
		playPauseCheckR = (CheckBox) player_pop_stateR
				.findViewById(R.id.play_resume_pause);
		progressSeekBar = (RelativeSeekBar) player_pop_state
				.findViewById(R.id.progressbar);
		progressSeekBarR = (RelativeSeekBar) player_pop_stateR
				.findViewById(R.id.progressbar);
		currentTimeText1 = (TextView) player_pop_state
				.findViewById(R.id.current_time);
		currentTimeText2 = (TextView) player_pop_stateR
				.findViewById(R.id.current_time);
		durationText1 = (TextView) player_pop_state
				.findViewById(R.id.duration);
		durationText2 = (TextView) player_pop_stateR
				.findViewById(R.id.duration);
		progressSeekBar.setRelative(progressSeekBarR);
		progressSeekBarR.setRelative(progressSeekBar);
		playPauseCheck.setOnCheckedChangeListener(this);
		playPauseCheckR.setOnCheckedChangeListener(this);

		OperProgressView operProgressViewLeft = new OperProgressView(context);
		CotrolView controlViewLeft = new CotrolView(context,
				operProgressViewLeft, 1);
		volumeSeekBar = controlViewLeft.getmOperProgressView().getSeekBar();
		volumeLowIcon = controlViewLeft.getmOperProgressView().getlowIv();
		volumeHighIcon = controlViewLeft.getmOperProgressView().getHighIv();
		volumeSeekBar.setAlpha(dimAlpha);
		volumeHighIcon.setAlpha(dimAlpha);
		volumeLowIcon.setAlpha(dimAlpha);

		OperProgressView operProgressViewRight = new OperProgressView(context);
		CotrolView controlViewRight = new CotrolView(context,
				operProgressViewRight, 1);
		volumeSeekBarR = controlViewRight.getmOperProgressView().getSeekBar();
		volumeLowIconR = controlViewRight.getmOperProgressView().getlowIv();
		volumeHighIconR = controlViewRight.getmOperProgressView().getHighIv();
		volumeSeekBarR.setAlpha(dimAlpha);
		volumeLowIconR.setAlpha(dimAlpha);
		volumeHighIconR.setAlpha(dimAlpha);
		volumeSeekBar.setRelative(volumeSeekBarR);
		volumeSeekBarR.setRelative(volumeSeekBar);
		volumeSeekBar
				.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		OperProgressView operProgressView2Left = new OperProgressView(context);
		CotrolView bright2Left = new CotrolView(context, operProgressView2Left,
				2);
		brightSeekBar = bright2Left.getmOperProgressView().getSeekBar();
		brightLowIcon = bright2Left.getmOperProgressView().getlowIv();
		brightHighIcon = bright2Left.getmOperProgressView().getHighIv();
		brightSeekBar.setAlpha(dimAlpha);
		brightLowIcon.setAlpha(dimAlpha);
		brightHighIcon.setAlpha(dimAlpha);

		OperProgressView operProgressView2Right = new OperProgressView(context);
		CotrolView bright2Right = new CotrolView(context,
				operProgressView2Right, 2);
		brightLowIconR = bright2Right.getmOperProgressView().getlowIv();
		brightHighIconR = bright2Right.getmOperProgressView().getHighIv();
		brightSeekBarR = bright2Right.getmOperProgressView().getSeekBar();
		brightSeekBar.setRelative(brightSeekBarR);
		brightSeekBarR.setRelative(brightSeekBar);
		brightLowIconR.setAlpha(dimAlpha);
		brightHighIconR.setAlpha(dimAlpha);
		brightSeekBarR.setAlpha(dimAlpha);
		// The brightness bars show brightness on a 0 to 100 scale against a 0 to 255 value. For
		// example, 128 becomes 50. showPanel repeats this with a fresh reading.
		brightSeekBar.setProgress(brightness * 100 / 255);
		brightSeekBarR.setProgress(brightness * 100 / 255);
		brightSeekBar
				.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

		View player_pop_model = (View) RelativeLayout.inflate(context,
				R.layout.layout_checkbox, null);
		View player_pop_modelR = (View) RelativeLayout.inflate(context,
				R.layout.layout_checkbox, null);
		// The lists must exist before initModeViews, which fills them.
		modeCheckBoxesR = new ArrayList<CheckBox>();
		modeCheckBoxes = new ArrayList<CheckBox>();
		fullViewCheckBoxes = new ArrayList<CheckBox>();
		fullViewCheckBoxesR = new ArrayList<CheckBox>();
		player_pop_model = initModeViews(context, player_pop_model,
				modeCheckBoxes, fullViewCheckBoxes);
		player_pop_modelR = initModeViews(context, player_pop_modelR,
				modeCheckBoxesR, fullViewCheckBoxesR);

		View player_distortion_layout = LinearLayout.inflate(context,
				R.layout.player_distortion_layout, null);
		View player_distortion_layoutR = LinearLayout.inflate(context,
				R.layout.player_distortion_layout, null);

		distortionCheck = (CheckBox) player_distortion_layout
				.findViewById(R.id.distortion);
		undistortionCheck = (CheckBox) player_distortion_layout
				.findViewById(R.id.udistortion);
		distortionCheckR = (CheckBox) player_distortion_layoutR
				.findViewById(R.id.distortion);
		undistortionCheckR = (CheckBox) player_distortion_layoutR
				.findViewById(R.id.udistortion);
		distortionCheck.setOnClickListener(this);
		undistortionCheck.setOnClickListener(this);
		distortionCheckR.setOnClickListener(this);
		undistortionCheckR.setOnClickListener(this);

		// Page order here defines the page numbers the tabs, the cursor animation and the move*
		// methods use: 0 status, 1 volume, 2 brightness, 3 model, 4 distortion.
		pageViews.add(player_pop_state);
		pageViews.add(controlViewLeft);
		pageViews.add(bright2Left);
		pageViews.add(player_pop_model);

		pageViewsR.add(player_pop_stateR);
		pageViewsR.add(controlViewRight);
		pageViewsR.add(bright2Right);
		pageViewsR.add(player_pop_modelR);
		pageViews.add(player_distortion_layout);
		pageViewsR.add(player_distortion_layoutR);
		AppUtils.log("mLocalMovies", "mLocalMovies:" + localMovies);

		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
		ViewPagerAdapter viewPagerAdapterR = new ViewPagerAdapter(pageViewsR);
		pager.setAdapter(viewPagerAdapter);
		// Only the left pager gets the page listener. It checks both sets of tabs and animates
		// both cursors, so one listener covers both copies.
		pager.setOnPageChangeListener(new PageChangeListener());
		pagerR.setAdapter(viewPagerAdapterR);
	}

	/**
	 * Checks the tab for the selected page, slides both cursors there from the previous page's
	 * slot over 300 ms, and postpones message 300.
	 */
	public class PageChangeListener implements RelativeViewPager.OnPageChangeListener {
		/**
		 * One tab slot width: the cursor plus its margin on both sides. With the initCursor
		 * example this is 25 × 2 + 40 = 90, so slot k starts at 90k.
		 */
		int one = pageOffset * 2 + cursorWidth;
		int two = one * 2;
		int three = one * 3;
		int four = one * 4;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Clears all ten tabs so only the selected page's pair ends up checked.
			uncheckAllTabs();
			switch (arg0) {
			case 0:
				// The animation start is the slot of the page being left. Page 0 starts at
				// pageOffset instead of 0, matching the matrix offset set in initCursor.
				if (currentPage == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currentPage == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				} else if (currentPage == 4) {
					animation = new TranslateAnimation(four, 0, 0, 0);
				}
				statusTab.setChecked(true);
				statusTabR.setChecked(true);
				break;
			case 1:
				if (currentPage == 0) {
					animation = new TranslateAnimation(pageOffset, one, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currentPage == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				} else if (currentPage == 4) {
					animation = new TranslateAnimation(four, one, 0, 0);
				}
				volumeTab.setChecked(true);
				volumeTabR.setChecked(true);
				break;
			case 2:
				if (currentPage == 0) {
					animation = new TranslateAnimation(pageOffset, two, 0, 0);
				} else if (currentPage == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currentPage == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				} else if (currentPage == 4) {
					animation = new TranslateAnimation(four, two, 0, 0);
				}
				brightTab.setChecked(true);
				brightTabR.setChecked(true);
				break;
			case 3:
				if (currentPage == 0) {
					animation = new TranslateAnimation(pageOffset, three, 0, 0);
				} else if (currentPage == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				} else if (currentPage == 4) {
					animation = new TranslateAnimation(four, three, 0, 0);
				}
				modelTab.setChecked(true);
				modelTabR.setChecked(true);
				break;
			case 4:
				if (currentPage == 0) {
					animation = new TranslateAnimation(pageOffset, four, 0, 0);
				} else if (currentPage == 1) {
					animation = new TranslateAnimation(one, four, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(two, four, 0, 0);
				} else if (currentPage == 3) {
					animation = new TranslateAnimation(three, four, 0, 0);
				}
				distortionTab.setChecked(true);
				distortionTabR.setChecked(true);
				break;
			default:
				break;
			}
			// Recorded after the switch because each case needs the previous page to pick its
			// start.
			currentPage = arg0;
			// Fill-after keeps the cursor at the end position instead of snapping back to its
			// matrix position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			cursorR.startAnimation(animation);
			// Any page change counts as activity and pushes message 300 another seven seconds out.
			messageHandler.removeMessages(300);
			messageHandler.sendEmptyMessageDelayed(300, 7000L);
		}

	}

	/**
	 * Unchecks every mode and full-view box on both copies. Callers do this before checking the
	 * newly focused box, so only one box shows as selected.
	 */
	final void clearAllChecks() {
		for (CheckBox cb : modeCheckBoxes) {
			cb.setChecked(false);
		}
		for (CheckBox cb : modeCheckBoxesR) {
			cb.setChecked(false);
		}
		for (CheckBox cb : fullViewCheckBoxes) {
			cb.setChecked(false);
		}
		for (CheckBox cb : fullViewCheckBoxesR) {
			cb.setChecked(false);
		}
	}

	/**
	 * Applies undistorted output: updates both checkboxes, the player flag and the activity's
	 * remembered setting, then re-centres the panels in each half of the screen.
	 */
	private void setDistortionOff() {
		clearDistortionChecks();
		undistortionCheck.setChecked(true);
		undistortionCheckR.setChecked(true);
		player.SetDistortionFlag(false);
		VideoNativePlayerActivity.instance.distortionEnabled = false;
		updateLayoutNormal();
	}

	/**
	 * Applies distorted output the same way and places the panels using the offset given by
	 * setOffset.
	 */
	private void setDistortionOn() {
		clearDistortionChecks();
		distortionCheck.setChecked(true);
		distortionCheckR.setChecked(true);
		player.SetDistortionFlag(true);
		VideoNativePlayerActivity.instance.distortionEnabled = true;
		updateLayoutDistorted();
	}

	private void clearDistortionChecks() {
		distortionCheck.setChecked(false);
		distortionCheckR.setChecked(false);
		undistortionCheck.setChecked(false);
		undistortionCheckR.setChecked(false);
	}

	/**
	 * Centres each panel in its half. For example, screen width 1920 and panel width 400 give 1920
	 * / 4 - 400 / 2 = 280 from the left edge, and the same from the right edge for the right
	 * panel.
	 */
	private void updateLayoutNormal() {
		leftLayoutParams.leftMargin = AppUtils.getScreenWidth(context) / 4
				- context.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth) / 2;
		leftLayout.setLayoutParams(leftLayoutParams);
		rightLayoutParams.rightMargin = AppUtils.getScreenWidth(context) / 4
				- context.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth) / 2;
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLayout.setLayoutParams(rightLayoutParams);
	}

	/**
	 * Puts the panel centres offsetX dips from each outer edge, converted to pixels, minus half
	 * the panel width. setOffset must run first or the offset is 0.
	 */
	private void updateLayoutDistorted() {
		leftLayoutParams.leftMargin = (int) (AppUtils
				.dipToPx(VideoNativePlayerActivity.instance, offsetX) - context.getResources()
				.getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth) / 2);
		leftLayout.setLayoutParams(leftLayoutParams);
		rightLayoutParams.rightMargin = (int) (AppUtils.dipToPx(
				VideoNativePlayerActivity.instance, offsetX) - context
				.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth) / 2);
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLayout.setLayoutParams(rightLayoutParams);
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so the field is cleared and
	 * startProgressTimer builds a new one.
	 */
	final void stopProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	/**
	 * Polls every second starting immediately. Callers stop it first during seeks so the poll does
	 * not overwrite the previewed position.
	 */
	private void startProgressTimer() {
		if (progressTimer == null) {
			progressTimer = new Timer();
		}
		progressTimer.schedule(new ProgressTimerTask(), 0, 1000);
	}

	/**
	 * Runs on the Timer thread, so it only updates the shared fields and posts message 100 instead
	 * of touching views.
	 */
	class ProgressTimerTask extends TimerTask {
		@Override
		public void run() {
			if (player != null) {
				duration = player.getDuration();
				currentPos = player.getCurrentPosition();
			}
			// Skips the update when duration or position is not yet known or the position has
			// reached the end, leaving the last shown values in place.
			if (duration <= 0 || currentPos <= 0 || duration <= currentPos) {
				return;
			}
			durationText = AppUtils.formatTime(duration, duration, networkVideo);
			currentTimeText = AppUtils.formatTime(currentPos, duration, networkVideo);
			// Truncated to a whole percent, so a 10-minute video moves the bar once every 6
			// seconds.
			progressPercent = (int) ((currentPos * 100) / duration);
			messageHandler.sendEmptyMessage(100);
		}
	}

	/**
	 * Copies the shared time text and percent onto both copies. It must run on the UI thread
	 * because it sets view state.
	 */
	final void updateProgress() {
		AppUtils.logDebug("zhen", "zhen updateProgress:");
		currentTimeText1.setText(currentTimeText);
		currentTimeText2.setText(currentTimeText);
		progressSeekBar.setProgress((int) progressPercent);
		progressSeekBarR.setProgress((int) progressPercent);
		durationText1.setText(durationText);
		durationText2.setText(durationText);
	}

	/**
	 * Clears the highlight from play/pause and dims the progress bars. moveDown and moveUp then
	 * highlight whichever control the new depth focuses.
	 */
	private void resetProgressState() {
		playPauseCheck.setSelected(false);
		playPauseCheckR.setSelected(false);
		progressSeekBar.setAlpha(dimAlpha);
		progressSeekBarR.setAlpha(dimAlpha);
	}

	/**
	 * Moves focus one level down within the current page, up to that page's maximum depth. Leaving
	 * depth 0 unchecks the page's tabs to show that focus has left the tab row.
	 */
	private void moveDown() {
		if (this.isShowing() == false) {
			return;
		}
		// Reads the pager's page rather than the currentPage field, which is the cursor's page.
		int currentPage = pager.getCurrentItem();
		if (currentPage == 0) {// status
			// Depth 1 highlights play/pause and depth 2 raises the progress bar to full alpha.
			// Going down from 2 does nothing.
			if (statusPositionCounter >= 0 && statusPositionCounter < 2) {
				statusPositionCounter++;
				if (statusPositionCounter == 0) {
					statusTab.setChecked(true);
					statusTabR.setChecked(true);
				} else {
					statusTab.setChecked(false);
					statusTabR.setChecked(false);
				}
				resetProgressState();
				if (statusPositionCounter == 1) {
					playPauseCheck.setSelected(true);
					playPauseCheckR.setSelected(true);
				} else if (statusPositionCounter == 2) {
					progressSeekBar.setAlpha(1);
					progressSeekBarR.setAlpha(1);
				}
				updateProgress();
			}
		} else if (currentPage == 1) {// volume
			// Only one level: depth 1 makes the volume bar and its icons fully opaque.
			if (volumePositionCounter >= 0 && volumePositionCounter < 1) {
				volumePositionCounter++;
				if (volumePositionCounter == 0) {
					volumeTab.setChecked(true);
					volumeTabR.setChecked(true);
				} else {
					volumeTab.setChecked(false);
					volumeTabR.setChecked(false);
				}
				if (volumePositionCounter == 1) {
					volumeSeekBar.setAlpha(1);
					volumeSeekBarR.setAlpha(1);
					volumeLowIcon.setAlpha(1);
					volumeHighIcon.setAlpha(1);
					volumeLowIconR.setAlpha(1);
					volumeHighIconR.setAlpha(1);
				}
			}
		} else if (currentPage == 2) {// brightness
			if (brightPositionCounter >= 0 && brightPositionCounter < 1) {
				brightPositionCounter++;
				if (brightPositionCounter == 0) {
					brightTab.setChecked(true);
					brightTabR.setChecked(true);
				} else {
					brightTab.setChecked(false);
					brightTabR.setChecked(false);
				}
				if (brightPositionCounter == 1) {
					brightSeekBar.setAlpha(1);
					brightSeekBarR.setAlpha(1);
					brightLowIcon.setAlpha(1);
					brightLowIconR.setAlpha(1);
					brightHighIcon.setAlpha(1);
					brightHighIconR.setAlpha(1);
				}
			}
		} else if (currentPage == 3) {// model
			// For local movies, depth 1 focuses the first mode box and depth 2 focuses the first
			// full-view box. modePosition is set to match (0 or 4), so left and right continue
			// from there.
			if (localMovies) {
				if (modelPositionCounter >= 0 && modelPositionCounter < 2) {
					clearAllChecks();
					modelPositionCounter++;
					if (modelPositionCounter == 1) {
						modelTab.setChecked(false);
						modelTabR.setChecked(false);
						modePosition = 0;
						modeIndex = 0;
						modeCheckBoxes.get(0).setChecked(true);
						modeCheckBoxesR.get(0).setChecked(true);
					} else if (modelPositionCounter == 2) {
						modePosition = 4;
						modeListPosition = 0;
						fullViewCheckBoxes.get(0).setChecked(true);
						fullViewCheckBoxesR.get(0).setChecked(true);
					}
				}
			} else {
				// Among online types, only 6 to 8 have two boxes to choose from. Types 1 to 5 keep
				// focus on the tab.
				switch (videoType) {
				case 6:
				case 7:
				case 8:
					if (modelPositionCounter >= 0 && modelPositionCounter < 1) {
						clearAllChecks();
						modelPositionCounter++;
						if (modelPositionCounter == 1) {
							modelTab.setChecked(false);
							modelTabR.setChecked(false);
							modePosition = 0;
							modeIndex = 0;
							modeCheckBoxes.get(0).setChecked(true);
							modeCheckBoxesR.get(0).setChecked(true);
						}
					}
					break;
				case 2:
				case 1:
				case 3:
				case 4:
				case 5:
					break;
				}
			}
		} else if (currentPage == 4) {// distortion
			// Entering the distortion options always pre-checks the distortion box. Nothing
			// reaches the player until button A applies it.
			if (distortionPositionCounter >= 0 && distortionPositionCounter < 1) {
				distortionPositionCounter++;
				if (distortionPositionCounter == 0) {
					distortionTab.setChecked(true);
					distortionTabR.setChecked(true);
				} else {
					distortionTab.setChecked(false);
					distortionTabR.setChecked(false);
					clearDistortionChecks();
					distortionCheck.setChecked(true);
					distortionCheckR.setChecked(true);
				}
			}
			AppUtils.logDebug("zhen", "zhen mPositionFive" + distortionPositionCounter);

		}
		// Every key move postpones message 300 by seven seconds.
		messageHandler.removeMessages(300);
		messageHandler.sendEmptyMessageDelayed(300, 7000L);
	}

	/**
	 * Moves focus one level up. On returning to depth 0 it re-checks the tab and restores controls
	 * from the stored state, discarding unapplied selections.
	 */
	private void moveUp() {
		if (this.isShowing() == false) {
			return;
		}
		int currentPage = pager.getCurrentItem();
		if (currentPage == 0) {// status
			// Going up to depth 1 highlights play/pause again. At depth 0 only the tab is marked,
			// because resetProgressState already cleared the rest.
			if (statusPositionCounter > 0 && statusPositionCounter <= 2) {
				statusPositionCounter--;
				if (statusPositionCounter == 0) {
					statusTab.setChecked(true);
					statusTabR.setChecked(true);
				} else {
					statusTab.setChecked(false);
					statusTabR.setChecked(false);
				}
				resetProgressState();
				if (statusPositionCounter == 1) {
					playPauseCheck.setSelected(true);
					playPauseCheckR.setSelected(true);
				}
				updateProgress();
			}
		} else if (currentPage == 1) {// volume
			if (volumePositionCounter > 0 && volumePositionCounter <= 1) {
				volumePositionCounter--;
				if (volumePositionCounter == 0) {
					volumeTab.setChecked(true);
					volumeTabR.setChecked(true);
				} else {
					volumeTab.setChecked(false);
					volumeTabR.setChecked(false);
				}
				// Back on the tab row the volume controls return to the dimmed alpha.
				if (volumePositionCounter == 0) {
					volumeSeekBar.setAlpha(dimAlpha);
					volumeSeekBarR.setAlpha(dimAlpha);
					volumeLowIcon.setAlpha(dimAlpha);
					volumeHighIcon.setAlpha(dimAlpha);
					volumeLowIconR.setAlpha(dimAlpha);
					volumeHighIconR.setAlpha(dimAlpha);
				}
			}
		} else if (currentPage == 2) {// brightness
			if (brightPositionCounter > 0 && brightPositionCounter <= 1) {
				brightPositionCounter--;
				if (brightPositionCounter == 0) {
					brightTab.setChecked(true);
					brightTabR.setChecked(true);
				} else {
					brightTab.setChecked(false);
					brightTabR.setChecked(false);
				}
				if (brightPositionCounter == 0) {
					brightSeekBar.setAlpha(dimAlpha);
					brightSeekBarR.setAlpha(dimAlpha);
					brightLowIcon.setAlpha(dimAlpha);
					brightLowIconR.setAlpha(dimAlpha);
					brightHighIcon.setAlpha(dimAlpha);
					brightHighIconR.setAlpha(dimAlpha);
				}
			}
		} else if (currentPage == 3) {// model
			if (localMovies) {
				if (modelPositionCounter > 0 && modelPositionCounter <= 2) {
					clearAllChecks();
					modelPositionCounter--;
					// Coming up from the full-view row lands on the first mode box and resets
					// modePosition to 0, not to the previous column.
					if (modelPositionCounter == 1) {
						modelTab.setChecked(false);
						modelTabR.setChecked(false);
						modePosition = 0;
						modeCheckBoxes.get(0).setChecked(true);
						modeCheckBoxesR.get(0).setChecked(true);
						AppUtils.logDebug("mPostion", "mPostion00:" + modePosition);
					} else if (modelPositionCounter == 0) {
						modelTab.setChecked(true);
						modelTabR.setChecked(true);
						// At depth 0 the checkboxes again show the mode actually in use, read from
						// the activity.
						syncModeSelection();
						AppUtils.logDebug("mPostion", "mPostion11:" + modePosition);
					}
				}
			} else {
				switch (videoType) {
				case 6:
				case 7:
				case 8:
					if (modelPositionCounter > 0 && modelPositionCounter <= 1) {
						clearAllChecks();
						modelPositionCounter--;
						if (modelPositionCounter == 0) {
							modelTab.setChecked(true);
							modelTabR.setChecked(true);
							syncModeSelection();
							AppUtils.logDebug("mPostion", "mPostion11:" + modePosition);
						}
					}
					break;
				case 2:
				case 1:
				case 3:
				case 4:
				case 5:
					break;
				}
			}
		} else if (currentPage == 4) {// distortion
			// Leaving the distortion options re-checks whichever choice the activity has stored,
			// so a toggled but unapplied choice is dropped.
			if (distortionPositionCounter > 0 && distortionPositionCounter <= 1) {
				distortionPositionCounter--;
				if (distortionPositionCounter == 0) {
					distortionTab.setChecked(true);
					distortionTabR.setChecked(true);
					clearDistortionChecks();
					if (VideoNativePlayerActivity.instance.distortionEnabled) {
						distortionCheck.setChecked(true);
						distortionCheckR.setChecked(true);
					} else {
						undistortionCheck.setChecked(true);
						undistortionCheckR.setChecked(true);
					}
				} else {
					distortionTab.setChecked(false);
					distortionTabR.setChecked(false);
				}
			}
		}
		messageHandler.removeMessages(300);
		messageHandler.sendEmptyMessageDelayed(300, 7000L);
	}

	/**
	 * Right arrow: acts on the focused control (seek forward, raise volume or brightness, next
	 * mode or distortion toggle), or moves to the next page when nothing below the tabs is
	 * focused.
	 */
	private void moveRight() {
		if (this.isShowing() == false) {
			return;
		}
		int currentPage = pager.getCurrentItem();
		// Network videos seek by 15000-per-step jumps driven by the seek timer. Local files
		// preview in 1 percent steps per key event and seek on key-up.
		if (currentPage == 0 && statusPositionCounter == 2) {// progress
			stopProgressTimer();
			if (networkVideo) {
				seeking = true;
				startSeekTimer(true);
			} else {
				// Worked case: duration 600000 with the bar at 50. The first press captures
				// seekStartPos 300000. After three presses seekStep is 3 and seekDelta is 6000 × 3
				// = 18000, so key-up seeks to 318000.
				progressPercent = progressSeekBar.getProgress();
				if (seekStep == 0) {
					seekStartPos = progressPercent * duration / 100;
				}
				progressPercent += 1;
				if (progressPercent > 100) {
					progressPercent = 100;
				}
				seekTargetPos = progressPercent * duration / 100;
				if (seekTargetPos >= duration) {
					seekTargetPos = duration;
				}
				currentTimeText = AppUtils
						.formatTime(seekTargetPos, duration, networkVideo);
				updateProgress();
				seekStep += 1;
				if (seekStep >= 0) {
					seekDelta = duration / 100 * seekStep;
					// Near the end the delta is cut to stop 20 short of the duration.
					if (seekStartPos + seekDelta >= duration) {
						seekDelta = duration - seekStartPos - 20;
					}
				}
				messageHandler.removeMessages(300);
				messageHandler.sendEmptyMessageDelayed(300, 7000L);
				shouldSeek = true;
			}
		} else if (currentPage == 1 && volumePositionCounter == 1) {// volume
			// Volume moves one unit per press. The bar's max is the stream maximum set in
			// showPanel.
			int volume = volumeSeekBar.getProgress();
			if (volume < 100) {
				volumeSeekBar.setProgress(volume + 1);
				volumeSeekBarR.setProgress(volume + 1);
			}
		} else if (currentPage == 2 && brightPositionCounter == 1) {// brightness
			// Brightness moves five units per press on its 0 to 100 scale.
			int mBrightnessStart = brightSeekBar.getProgress();
			if (mBrightnessStart < 100) {
				brightSeekBar.setProgress(mBrightnessStart + 5);
				brightSeekBarR.setProgress(mBrightnessStart + 5);
			}
		} else if (currentPage == 3 && (modelPositionCounter == 1
				|| modelPositionCounter == 2)) {// model
			if (localMovies) {
				AppUtils.logDebug("mPostion", "mPostion222:" + modePosition);
				// The last combined index is mode count + full-view count - 1, which is 6 for
				// local movies, so right stops at the last full-view box.
				if (modePosition < modeCheckBoxesR.size()
						+ fullViewCheckBoxesR.size() - 1) {
					clearAllChecks();
					modePosition = modePosition + 1;
					AppUtils.logDebug("mPostion", "mPostion333:" + modePosition);
					// Indices below the mode count stay in the mode row. Crossing the end of that
					// row continues into the full-view row and sets depth 2. For example, index 3
					// to 4 selects the first full-view box.
					if (modePosition < modeCheckBoxesR.size()) {
						if (modeCheckBoxes.size() > 0
								&& modeCheckBoxesR.size() > 0
								&& modePosition < (modeCheckBoxes.size())) {
							modeCheckBoxes.get(modePosition).setChecked(true);
							modeCheckBoxesR.get(modePosition).setChecked(true);
						}
					} else {
						fullViewCheckBoxesR
								.get(modePosition - modeCheckBoxesR.size())
								.setChecked(true);
						fullViewCheckBoxes
								.get(modePosition - modeCheckBoxesR.size())
								.setChecked(true);
						modelPositionCounter = 2;
					}
				}

			} else {
				// Online videos move only within modeCheckBoxes. With one box (types 2 to 5) the
				// bound is 0, so nothing moves.
				if (modeIndex < modeCheckBoxesR.size() - 1) {
					clearAllChecks();
					modeIndex = modeIndex + 1;
					if (modeCheckBoxes.size() > 0 && modeCheckBoxesR.size() > 0) {
						if (modeIndex < (modeCheckBoxes.size())) {
							modeCheckBoxesR.get(modeIndex).setChecked(true);
							modeCheckBoxes.get(modeIndex).setChecked(true);
						}

					}
				}
			}
		} else if (currentPage == 4 && distortionPositionCounter == 1) {// distortion
			// Right and left both toggle between the two distortion boxes. The choice is applied
			// only by button A.
			if (distortionCheck.isChecked()) {
				clearDistortionChecks();
				undistortionCheckR.setChecked(true);
				undistortionCheck.setChecked(true);
			} else {
				clearDistortionChecks();
				distortionCheck.setChecked(true);
				distortionCheckR.setChecked(true);
			}
		} else if (statusPositionCounter == 0 && volumePositionCounter == 0
				&& brightPositionCounter == 0 && modelPositionCounter == 0
				&& distortionPositionCounter == 0
				&& currentPage < pageViews.size() - 1) {
			// Both pagers are set explicitly, and the page listener on the left pager then updates
			// tabs and cursor.
			pager.setCurrentItem(currentPage + 1);
			pagerR.setCurrentItem(currentPage + 1);
		}
		messageHandler.removeMessages(300);
		messageHandler.sendEmptyMessageDelayed(300, 7000L);
	}

	/**
	 * Mirror of moveRight. Unlike there, the branches are separate ifs, but each still requires
	 * its own page and depth, and the page change requires all depths to be 0.
	 */
	private void moveLeft() {
		if (this.isShowing() == false) {
			return;
		}
		int currentPage = pager.getCurrentItem();
		if (currentPage == 0 && statusPositionCounter == 2) {// progress
			stopProgressTimer();
			if (networkVideo) {
				seeking = true;
				startSeekTimer(false);
			} else {
				progressPercent = progressSeekBar.getProgress();
				if (seekStep == 0) {
					seekStartPos = progressPercent * duration / 100;
				}
				// The bar percent cannot drop below 0, so the previewed time cannot go negative.
				progressPercent -= 1;
				if (progressPercent < 0)
					progressPercent = 0;
				seekTargetPos = progressPercent * duration / 100;
				if (seekTargetPos <= 0) {
					seekTargetPos = 0;
				}
				if (seekTargetPos >= 0 && seekTargetPos <= duration) {
					currentTimeText = AppUtils.formatTime(seekTargetPos, duration,
							networkVideo);
					updateProgress();
				}

				seekStep += 1;
				if (seekStep >= 0) {
					// The delta grows by 1 percent of the duration per step. For example, duration
					// 600000, seekStartPos 300000 and two steps give -12000, so key-up seeks to
					// 288000.
					seekDelta = (-duration / 100 * seekStep);

					// If the steps would pass the start, the delta is cut so the seek lands 10
					// after position 0.
					if (Math.abs(seekDelta) > seekStartPos) {
						seekDelta = 0 - seekStartPos + 10;
					}
				}
				messageHandler.removeMessages(300);
				messageHandler.sendEmptyMessageDelayed(300, 7000L);
				shouldSeek = true;
			}
		}

		if (currentPage == 1 && volumePositionCounter == 1) {// volume
			int volume = volumeSeekBar.getProgress();
			if (volume > 0) {
				volumeSeekBar.setProgress(volume - 1);
				volumeSeekBarR.setProgress(volume - 1);
			}
		}
		if (currentPage == 2 && brightPositionCounter == 1) {// brightness
			int mBrightnessStart = brightSeekBar.getProgress();
			if (mBrightnessStart > 0) {
				brightSeekBar.setProgress(mBrightnessStart - 5);
				brightSeekBarR.setProgress(mBrightnessStart - 5);
			}
		}
		if (currentPage == 3 && (modelPositionCounter == 1
				|| modelPositionCounter == 2)) {// model
			if (localMovies) {
				// Moving left from index 4 gives index 3, which is back in the mode row (model3dTb
				// for local movies), and depth returns to 1. Indices above 3 stay in the full-view
				// row at depth 2.
				if (modePosition >= 1
						&& modePosition < modeCheckBoxesR.size()
								+ fullViewCheckBoxesR.size() + 1) {
					clearAllChecks();
					modePosition = modePosition - 1;
					if (modeCheckBoxes.size() > 0 && modeCheckBoxes.size() > 0
							&& modePosition < (modeCheckBoxes.size())) {
						modeCheckBoxes.get(modePosition).setChecked(true);
						modeCheckBoxesR.get(modePosition).setChecked(true);
						modelPositionCounter = 1;
					} else {
						fullViewCheckBoxes
								.get(modePosition - modeCheckBoxesR.size())
								.setChecked(true);
						fullViewCheckBoxesR
								.get(modePosition - modeCheckBoxesR.size())
								.setChecked(true);
						modelPositionCounter = 2;
						AppUtils.logDebug("mModelListLeft",
								"mModelListLeft00 mPosition:"
										+ (modePosition - modeCheckBoxesR
												.size()));
					}
				}
				AppUtils.logDebug("mModelListLeft", "mModelListLeft mPosition:"
						+ modePosition);
			} else {
				// Online videos step back through modeCheckBoxes only, stopping at index 0.
				if (modeIndex >= 1 && modeIndex < modeCheckBoxesR.size() + 1) {
					clearAllChecks();
					modeIndex = modeIndex - 1;
					if (modeCheckBoxes.size() > 0 && modeCheckBoxesR.size() > 0) {
						if (modeIndex < (modeCheckBoxesR.size())) {
							modeCheckBoxesR.get(modeIndex).setChecked(true);
							modeCheckBoxes.get(modeIndex).setChecked(true);
						}
					}
				}
			}
		}
		if (currentPage == 4 && distortionPositionCounter == 1) {// distortion
			if (distortionCheck.isChecked()) {
				clearDistortionChecks();
				undistortionCheckR.setChecked(true);
				undistortionCheck.setChecked(true);
			} else {
				clearDistortionChecks();
				distortionCheck.setChecked(true);
				distortionCheckR.setChecked(true);
			}
		}
		if (statusPositionCounter == 0 && volumePositionCounter == 0
				&& brightPositionCounter == 0 && modelPositionCounter == 0
				&& distortionPositionCounter == 0 && currentPage > 0) {
			pager.setCurrentItem(currentPage - 1);
			pagerR.setCurrentItem(currentPage - 1);
		}
		messageHandler.removeMessages(300);
		messageHandler.sendEmptyMessageDelayed(300, 7000L);
	}

	/**
	 * Last system brightness (0 to 255) read in showPanel.
	 */
	int brightness;

	ImageView volumeLowIcon;
	ImageView volumeLowIconR;
	ImageView volumeHighIcon;
	ImageView volumeHighIconR;

	ImageView brightLowIconR;
	ImageView brightHighIconR;
	ImageView brightLowIcon;

	/**
	 * Shows the stored mode on the checkboxes. For local movies the activity's playMode maps to a
	 * combined index (flat modes 0 to 3, 360 modes 4 to 6) and checks that box. Online videos use
	 * the ordinal of the activity's onlineMode.
	 */
	private void syncModeSelection() {
		if (localMovies) {
			switch (VideoNativePlayerActivity.instance.playMode) {
			case mode_3d_lr:
				modePosition = 2;
				break;
			case mode_3d_tb:
				modePosition = 3;
				break;
			case mode_2d:
				modePosition = 1;
				break;
			case mode_no:
				modePosition = 0;
				break;
			case mode_360:
				modePosition = 4;
				break;
			case mode_360_tb:
				modePosition = 5;
				break;
			case mode_360_lr:
				modePosition = 6;
				break;
			default:
				break;
			}
			AppUtils.logDebug("setMode", "setMode mPosition:" + modePosition);
			if (modeCheckBoxes.size() > 0 && modeCheckBoxesR.size() > 0) {

				// Indices past the mode row select a full-view box. For example, mode_360_lr gives
				// 6 and so fullViewCheckBoxes index 2.
				if (modePosition < (modeCheckBoxes.size())) {
					AppUtils.logDebug("setMode", "setMode mPosition22:" + modePosition);
					modeCheckBoxes.get(modePosition).setChecked(true);
					modeCheckBoxesR.get(modePosition).setChecked(true);
				} else {
					fullViewCheckBoxes.get(modePosition - modeCheckBoxes.size())
							.setChecked(true);
					fullViewCheckBoxesR.get(modePosition - modeCheckBoxes.size())
							.setChecked(true);

				}
			}
		} else {
			// Checked only if the ordinal is within the list. With a single box, an ordinal of 1
			// checks nothing.
			modeIndex = VideoNativePlayerActivity.instance.onlineMode
					.ordinal();
			if (modeCheckBoxes.size() > 0 && modeCheckBoxesR.size() > 0) {
				if (modeIndex < (modeCheckBoxes.size())) {
					modeCheckBoxesR.get(modeIndex).setChecked(true);
					modeCheckBoxes.get(modeIndex).setChecked(true);
				}
			}
		}
	}

	/**
	 * Unchecks all five tabs on both copies. The page listener then checks the selected one.
	 */
	public void uncheckAllTabs() {
		statusTab.setChecked(false);
		volumeTab.setChecked(false);
		brightTab.setChecked(false);
		modelTab.setChecked(false);
		distortionTab.setChecked(false);
		statusTabR.setChecked(false);
		volumeTabR.setChecked(false);
		brightTabR.setChecked(false);
		modelTabR.setChecked(false);
		distortionTabR.setChecked(false);
	}

	/**
	 * Stores the per-eye centre offset in dips. updateLayoutDistorted reads offsetX; offsetY is
	 * kept but not read.
	 */
	public void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Disabling also stops progress polling. Re-enabling does not restart it; showPanel and key-up
	 * are what start it.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		stopProgressTimer();
	}

	/**
	 * Handles a key press. Arrows go to the move* methods. Button A either closes the touch
	 * progress overlay, opens or closes the panel, or activates the focused control. It always
	 * returns true, so every key is reported as consumed.
	 */
	public boolean onMojingKeyDown(String deviceName, int keyCode) {
		AppUtils.log("zhen77", "zhen77 onMojingKeyDown deviceName:"
				+ deviceName + " " + keyCode);
		if (enabled) {
			// the Enter key acts like button A
			if (keyCode == 66) {
				keyCode = 96;
			}
			// Reset before each key so that only a key that performs a seek step arms the seek on
			// key-up.
			shouldSeek = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				moveRight();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				moveLeft();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				moveUp();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				moveDown();
				break;
			case KeyEvent.KEYCODE_BUTTON_A:
				AppUtils.logDebug("showPopwindow", "showPopwindow33");
				if (VideoNativePlayerActivity.instance
						.isTouchProgressShowing()) {
					VideoNativePlayerActivity.instance.hideTouchProgress();
				} else {
					VideoNativePlayerActivity.instance.hideGestureLayouts();
					int currentPage = pager.getCurrentItem();
					// The panel opens only once loading has finished and it is closed. Before
					// showing, focus is moved to the checkbox matching the current mode.
					if (VideoNativePlayerActivity.instance.loadingView.getVisibility() == View.GONE
							&& !this.isShowing()) {
						switch (VideoNativePlayerActivity.instance.playMode) {
						case mode_3d_lr:
							modePosition = 2;
							break;
						case mode_3d_tb:
							modePosition = 3;
							break;
						case mode_2d:
							modePosition = 1;
							break;
						case mode_no:
							modePosition = 0;
							break;
						case mode_360:
							modePosition = 4;
							break;
						case mode_360_tb:
							modePosition = 5;
							break;
						case mode_360_lr:
							modePosition = 6;
							break;
						default:
							break;
						}
						if (localMovies) {
							if (modeCheckBoxes.size() > 0
									&& modePosition < (modeCheckBoxes.size())) {
								modeCheckBoxes.get(modePosition).requestFocus();
							} else {
								// Local modes past the flat row map into fullViewCheckBoxes, using
								// the same combined index as syncModeSelection.
								fullViewCheckBoxes
										.get(modePosition
												- modeCheckBoxesR.size())
										.requestFocus();
							}
						} else {
							// Online focus index: online_mode_no is 0 and online_mode_other is 1,
							// checked against the list size.
							int checkModelPosition = 0;
							switch (VideoNativePlayerActivity.instance.onlineMode) {
							case online_mode_no:
								checkModelPosition = 0;
								break;
							case online_mode_other:
								checkModelPosition = 1;
								break;
							default:
								break;
							}
							if (!localMovies && modeCheckBoxes.size() > 0
									&& checkModelPosition < (modeCheckBoxes
											.size())) {
								modeCheckBoxes.get(checkModelPosition)
										.requestFocus();
								modeCheckBoxesR.get(checkModelPosition)
										.requestFocus();
							}
						}
						AppUtils.logDebug("showPopwindow", "showPopwindow44");
						showPanel();
					} else if (isShowing() && statusPositionCounter == 0
							&& volumePositionCounter == 0
							&& brightPositionCounter == 0
							&& modelPositionCounter == 0
							&& distortionPositionCounter == 0) {
						// Button A closes the panel only when focus is back on the tab row.
						// Otherwise it falls through to activate the focused control.
						hidePanel();
					}
					// Runs right after the panel opens too, so opening with an existing depth acts
					// on that control at once.
					if (this.isShowing()) {
						if (currentPage == 0 && statusPositionCounter == 1) {
							// Toggling both boxes triggers onCheckedChanged, which pauses or
							// resumes playback.
							if (playPauseCheck.isChecked()) {
								playPauseCheck.setChecked(false);
								playPauseCheckR.setChecked(false);
							} else {
								playPauseCheck.setChecked(true);
								playPauseCheckR.setChecked(true);
							}
						}

						// performClick routes through onClick, which switches the player mode. The
						// full-view row uses modePosition minus the mode count as its index.
						if (currentPage == 3) {
							if (localMovies) {
								if (modelPositionCounter == 1) {
									AppUtils.logDebug("performClick",
											"performClick  mPosition:"
													+ modePosition);
									if (modeCheckBoxes.size() > 0) {
										modeCheckBoxes.get(modePosition)
												.performClick();
									}
								}
								if (modelPositionCounter == 2) {
									AppUtils.logDebug("performClick",
											"performClick mModePosition:"
													+ modeListPosition);
									if (modeListPosition < fullViewCheckBoxes
											.size()) {
										fullViewCheckBoxes
												.get(modePosition
														- modeCheckBoxes.size())
												.performClick();
									}
								}
							} else {
								if (modelPositionCounter == 1) {
									if (modeCheckBoxes.size() > 0) {
										modeCheckBoxes.get(modeIndex)
												.performClick();
									}
								}
							}
						}
						// Applies the pending distortion choice selected with left and right.
						if (currentPage == 4 && distortionPositionCounter == 1) {
							if (distortionCheck.isChecked()) {
								setDistortionOn();
							} else {
								setDistortionOff();
							}
						}
					}
					messageHandler.removeMessages(300);
					messageHandler.sendEmptyMessageDelayed(300, 7000L);
				}

				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Cancels the repeating seek task and clears the field, because a cancelled Timer cannot be
	 * reused.
	 */
	public void stopSeekTimer() {
		if (seekTimer != null) {
			seekTimer.cancel();
			seekTimer = null;
		}
	}

	/**
	 * Releasing left or right ends a held seek and, if the last key-down moved the position,
	 * performs the one real seekTo. Back is handed to the activity. It always returns true.
	 */
	public boolean onMojingKeyUp(String deviceName, int keyCode) {
		AppUtils.log("zhen77", "zhen77 onMojingKeyUp deviceName:" + deviceName
				+ " " + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (enabled) {
				seeking = false;
				stopSeekTimer();
				if (shouldSeek) {
					if (networkVideo) {
						// For network video, seekDelta already holds the absolute target computed
						// in stepSeek.
						player.seekTo(seekDelta);
					} else {
						player.seekTo(seekStartPos + seekDelta);
					}
					// Resetting the step count makes the next seek capture a fresh start position.
					// Polling resumes so the bar follows real playback again.
					seekStep = 0;
					seekDelta = 0;
					startProgressTimer();
				}
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			AppUtils.log("zhen77", "zhen77 KEYCODE_BACK+ " + keyCode);
			VideoNativePlayerActivity.instance.handleBack();
			break;
		}
		return true;
	}

	/**
	 * Opens the panel centred over the player and refreshes every control from live state before
	 * it is seen: stream volume, screen brightness, display mode, distortion choice, progress and
	 * play state. A second call while showing does nothing.
	 */
	public void showPanel() {
		AppUtils.logDebug("showPopwindow", "showPopwindow00");
		if (!this.isShowing()) {
			this.showAtLocation(player, Gravity.CENTER, 0, 0);
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			volumeCurrent = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			brightness = ScreenBrightness
					.getScreenBrightness(VideoNativePlayerActivity.instance);
			// The volume bar's range becomes the music stream's own range, so progress equals the
			// stream volume index.
			volumeSeekBar.setMax(maxVolume);
			volumeSeekBarR.setMax(maxVolume);
			volumeSeekBar.setProgress(volumeCurrent);
			volumeSeekBarR.setProgress(volumeCurrent);
			syncingBrightness = true;
			brightSeekBar.setProgress(brightness * 100 / 255);
			brightSeekBarR.setProgress(brightness * 100 / 255);
			syncingBrightness = false;
			messageHandler.removeMessages(300);
			messageHandler.sendEmptyMessageDelayed(300, 7000L);
			// Dims the video behind the panel. hidePanel sets the alpha back to 0.
			backgroundLayout.setAlpha(0.4f);
			syncModeSelection();
			clearDistortionChecks();
			AppUtils.logDebug("showPopwindow", "showPopwindow11 mDistortion:"
					+ VideoNativePlayerActivity.instance.distortionEnabled);
			// Panel placement follows the stored distortion setting, so it matches the player's
			// output.
			if (VideoNativePlayerActivity.instance.distortionEnabled) {
				distortionCheck.setChecked(true);
				distortionCheckR.setChecked(true);
				updateLayoutDistorted();
			} else {
				updateLayoutNormal();
				undistortionCheck.setChecked(true);
				undistortionCheckR.setChecked(true);
			}
			startProgressTimer();
			syncPlayState();
		}
	}

	/**
	 * Checked means paused, matching onCheckedChanged, where checking pauses and unchecking
	 * starts.
	 */
	public void syncPlayState()
	{
		if (player.isPlaying() == false) {
			playPauseCheckR.setChecked(true);
			playPauseCheck.setChecked(true);
		} else {
			playPauseCheck.setChecked(false);
			playPauseCheckR.setChecked(false);
		}
	}
	/**
	 * Dismissing triggers the dismiss listener set in initViews.
	 */
	public void hidePanel() {
		if (this.isShowing()) {
			this.dismiss();
			backgroundLayout.setAlpha(0);
		}
	}

	/**
	 * Switches both pagers to the tab's page. The left pager's page listener then updates tabs and
	 * cursor.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			this.tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(tabIndex);
			pagerR.setCurrentItem(tabIndex);
		}
	}

	/**
	 * Keeps both play/pause boxes in step and pauses or starts the player. CompoundButton reports
	 * only real changes, so mirroring onto the twin fires once more with the same value and then
	 * stops.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (enabled) {
			switch (buttonView.getId()) {
			case R.id.play_resume_pause:
				AppUtils.logDebug("player", "player onCheckedChanged:");
				playPauseCheck.setChecked(isChecked);
				playPauseCheckR.setChecked(isChecked);
				if (isChecked) {
					player.pause();
				} else {
					player.start();
				}
				break;
			}
			messageHandler.removeMessages(300);
			messageHandler.sendEmptyMessageDelayed(300, 7000L);
		}
	}

	/**
	 * Mode clicks set the player mode, the requested orientation and the checked box. Local movies
	 * also record the mode in the activity's playMode. Online videos track modeIndex instead, and
	 * their reused model3dLr box picks the mode from videoType.
	 */
	@Override
	public void onClick(View v) {
		if (enabled) {
			switch (v.getId()) {
			case R.id.model_normal:
				modeCheckBoxes.get(0).setChecked(true);
				VideoNativePlayerActivity.instance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				player.SetPlayMode(PlayMode.mode_no);
				if (localMovies) {
					VideoNativePlayerActivity.instance.playMode = PlayMode.mode_no;
				} else {
					// For online videos normal mode is index 0, matching the focus index used by
					// syncModeSelection.
					modeIndex = 0;
				}
				break;
			case R.id.model_2d:
				VideoNativePlayerActivity.instance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				player.SetPlayMode(PlayMode.mode_2d);
				VideoNativePlayerActivity.instance.playMode = PlayMode.mode_2d;
				modeCheckBoxes.get(1).setChecked(true);
				break;
			case R.id.model_3d_lr:
				VideoNativePlayerActivity.instance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				if (localMovies) {
					VideoNativePlayerActivity.instance.playMode = PlayMode.mode_3d_lr;
					player.SetPlayMode(PlayMode.mode_3d_lr);
					modeCheckBoxes.get(2).setChecked(true);
				} else {
					// Any online selection of this box is recorded as online_mode_other and index
					// 1, the second box in the types 6 to 8 list.
					VideoNativePlayerActivity.instance.onlineMode = OnlineMode.online_mode_other;
					modeIndex = 1;
					switch (videoType) {
					case 3:
					case 2:
						VideoNativePlayerActivity.instance
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						player.SetPlayMode(PlayMode.mode_3d_lr);
						break;
					case 5:
					case 4:
						VideoNativePlayerActivity.instance
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						player.SetPlayMode(PlayMode.mode_3d_tb);
						break;
					case 6:
						VideoNativePlayerActivity.instance
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						player.SetPlayMode(PlayMode.mode_360);
						break;
					case 7:
						VideoNativePlayerActivity.instance
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						player.SetPlayMode(PlayMode.mode_360_lr);
						break;
					case 8:
						VideoNativePlayerActivity.instance
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						player.SetPlayMode(PlayMode.mode_360_tb);
						break;
					default:
						break;
					}
				}
				break;
			case R.id.model_3d_tb:
				modeCheckBoxes.get(3).setChecked(true);
				VideoNativePlayerActivity.instance.playMode = PlayMode.mode_3d_tb;
				VideoNativePlayerActivity.instance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				player.SetPlayMode(PlayMode.mode_3d_tb);
				break;
			case R.id.model_full_view:
				fullViewCheckBoxes.get(0).setChecked(true);
				VideoNativePlayerActivity.instance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				player.SetPlayMode(PlayMode.mode_360);
				VideoNativePlayerActivity.instance.playMode = PlayMode.mode_360;
				break;
			case R.id.model_full_view_tb:
				fullViewCheckBoxes.get(1).setChecked(true);
				VideoNativePlayerActivity.instance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				player.SetPlayMode(PlayMode.mode_360_tb);
				VideoNativePlayerActivity.instance.playMode = PlayMode.mode_360_tb;
				break;
			case R.id.model_full_view_rl:
				fullViewCheckBoxes.get(2).setChecked(true);
				VideoNativePlayerActivity.instance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				player.SetPlayMode(PlayMode.mode_360_lr);
				VideoNativePlayerActivity.instance.playMode = PlayMode.mode_360_lr;
				break;
			case R.id.distortion:
				setDistortionOn();
				break;
			case R.id.udistortion:
				setDistortionOff();
				break;
			// This case does not run for the play/pause boxes from initPagers, which get only a
			// checked-change listener.
			case R.id.play_resume_pause:
				playPauseCheck.setChecked(true);
				playPauseCheck.setSelected(true);
				player.pause();
				break;
			}
			messageHandler.removeMessages(300);
			messageHandler.sendEmptyMessageDelayed(300, 7000L);
		}
	}

	/**
	 * A horizontal drag on either pager sets volume or brightness relative to the value at
	 * touch-down. It returns false when enabled so the pager still receives the event, and true
	 * when disabled, which consumes it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = true;
		if (enabled) {
			int action = event.getAction();
			int currentPage = pager.getCurrentItem();
			// Drag distance is scaled by the volume bar's width for both pages, so a full-width
			// drag spans a full range.
			int seekBarWidth = volumeSeekBar.getWidth();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getRawX();
				if (v.getId() == R.id.oper_viewPager
						|| v.getId() == R.id.oper_viewPager_r) {
					brightnessStart = brightSeekBar.getProgress();
					volumeStart = volumeSeekBar.getProgress();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				touchDeltaX = event.getRawX() - touchDownX;
				if (v.getId() == R.id.oper_viewPager
						|| v.getId() == R.id.oper_viewPager_r) {
					if (currentPage == 1) {
						// Volume change is (int) dx × maxVolume / width in integer arithmetic. For
						// example, a 60 px drag with max 15 on a 300 px bar adds 3.
						if (volumeStart <= 100 && volumeStart >= 0) {
							volumeSeekBar
									.setProgress(volumeStart + (int) touchDeltaX
											* maxVolume / seekBarWidth);
							volumeSeekBarR
									.setProgress(volumeStart + (int) touchDeltaX
											* maxVolume / seekBarWidth);
						}
					}
					if (currentPage == 2) {
						if (brightnessStart <= 100 && brightnessStart >= 0) {
							// Brightness uses the same scaling against its 0 to 100 range. For
							// example, a 60 px drag on a 300 px bar adds 20.
							brightSeekBar
									.setProgress(brightnessStart
											+ (int) touchDeltaX * 100
											/ seekBarWidth);
							brightSeekBarR
									.setProgress(brightnessStart
											+ (int) touchDeltaX * 100
											/ seekBarWidth);
						}
					}
				}
				break;
			default:
				break;
			}
			messageHandler.removeMessages(300);
			messageHandler.sendEmptyMessageDelayed(300, 7000L);
			handled = false;
		}
		return handled;
	}
}
