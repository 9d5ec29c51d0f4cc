/*
 * Inflates a player control bar with a pause/play box, time labels, a seek bar, a distortion
 * toggle and a mode bar that opens a popover of play modes, and drives the video surface from
 * them. setPlayerInfo must run before any control is used: it supplies the handler, surface, time
 * format, video type and local flag, and builds the popover from the last two. A java.util.Timer
 * task polls the surface every second on a background thread, stores duration, position and
 * percentage, and posts message 100 to the handler; updateProgress copies those fields into the
 * views. Seeking comes from the seek bar or from horizontal drags on the progress area, using an
 * absolute position when useHourFormat is set and an offset from the drag start otherwise. Mode
 * choices and the distortion flag are also written into VideoNativePlayerActivity.instance so
 * showControls can restore the labels, and most interactions re-send message 300 with a 7000 ms
 * delay.
 */
package com.galmetra.android.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ab.view.app.AbPopoverView;
import com.galmetra.android.R;
import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.nativeplayer.VideoSurfaceView;
import com.galmetra.android.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * player touch 进度条
 */
public class PlayerTouchProgressLayout extends RelativeLayout implements
        View.OnClickListener, View.OnTouchListener,
        android.widget.SeekBar.OnSeekBarChangeListener {

    /**
     * Popover content width, passed through AppUtils.dipToPx when the popover size is set.
     */
    private static final float POPWINDOW_WIDTH = 75.0F;
    /**
     * Only an initial value: initModelPopover assigns mPopHeight before any use.
     */
    private static final int POPWINDOW_HEIGHT = 160;
    /**
     * Converted with dipToPx and subtracted twice from the screen height to size the popover for
     * local videos.
     */
    private static final float POPWINDOW_CHILD_HEIGHT = 56.0F;
    private Context context;
    private int mPopHeight = POPWINDOW_HEIGHT;
    /**
     * Set by setPlayerInfo; local videos get the full mode list and store modes in playMode,
     * others get a single entry and store them in onlineMode.
     */
    boolean isLocal;
    /**
     * Duration and position as last read from the surface by ProgressTimerTask; onTouch also moves
     * mCurrentPosition while dragging.
     */
    private float mDuration;
    private float mCurrentPosition;
    /**
     * Value passed to videoSurface.seekTo: an absolute position in hour-format mode, an offset
     * from mSeekStartPos otherwise.
     */
    private float mSeekPos;
    /**
     * Position where a drag started; only set and read when useHourFormat is false.
     */
    private float mSeekStartPos;
    /**
     * Progress on a 0-100 scale: every conversion to a position multiplies by mDuration and
     * divides by 100.
     */
    private float mProgressPercent;
    /**
     * For online videos the code maps 2 and 3 to mode_3d_lr, 4 and 5 to mode_3d_tb, 6 to mode_360,
     * 7 to mode_360_lr and 8 to mode_360_tb.
     */
    int videoType;
    /**
     * Besides the time format passed to formatTime, selects absolute seeking (true) or seeking by
     * offset from mSeekStartPos (false).
     */
    private boolean useHourFormat;
    private RelativeLayout progressLayout;
    private CheckBox pauseStartCheckBox;
    private TextView currentTimeView;
    private TextView durationView;
    private LinearLayout modelLayout;
    private SeekBar seekBar;
    /**
     * Entries of the mode popover, found in initModelPopover; modelTextView is the label on the
     * bar itself and is set whenever a mode changes.
     */
    CheckedTextView modelTextView;
    CheckedTextView model2dView;
    CheckedTextView model360View;
    CheckedTextView modelNormalView;
    CheckedTextView model3dLrView;
    CheckedTextView model3dTbView;
    CheckedTextView model360LrView;
    CheckedTextView model360TbView;
    /**
     * Inflated once in initModelPopover and attached as the popover content each time it opens.
     */
    private View modelPopupView;
    private Handler uiHandler;

    private VideoSurfaceView videoSurface;
    /**
     * Null while no polling runs; startProgressTimer creates it lazily.
     */
    private Timer mProgressTimer;
    /**
     * Container the mode popover is shown over.
     */
    private RelativeLayout mPopoverLayout;

    private AbPopoverView modelPopover;
    private LinearLayout distortionFlagLayout;
    private CheckedTextView distortionFlagView;
    /**
     * Cleared by setPlayerErrorFlag(false); while false, touches, clicks and seek-bar releases are
     * ignored.
     */
    private boolean mIsPlayerEnabled = true;

    /**
     * Raw screen x at ACTION_DOWN and the horizontal distance moved since; more than 15 px counts
     * as a drag.
     */
    private float mTouchX;
    private float mDeltaX;

    public PlayerTouchProgressLayout(Context context) {
        super(context);
        this.context = context;
        // initViews uses context for the inflater, so the field is set first; the other two
        // constructors follow the same order.
        initViews();
    }

    public PlayerTouchProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PlayerTouchProgressLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view and wires the listeners; the popover waits for
     * setPlayerInfo because its contents depend on the video info.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_player_progress_touch, this);
        progressLayout = (RelativeLayout) view
                .findViewById(R.id.progress_layout);
        pauseStartCheckBox = (CheckBox) view
                .findViewById(R.id.player_pause_start_cb);
        currentTimeView = (TextView) view
                .findViewById(R.id.player_current_time_tv);
        durationView = (TextView) view.findViewById(R.id.player_duration);
        modelLayout = (LinearLayout) view.findViewById(R.id.player_model_ll);
        modelTextView = (CheckedTextView) view
                .findViewById(R.id.player_model_tv);
        // Looked up on this view rather than the inflated root; inflate with this as attached root
        // returns this layout, so both find the same views.
        distortionFlagLayout = (LinearLayout) findViewById(R.id.player_distortion_flag);
        distortionFlagView = (CheckedTextView) distortionFlagLayout.findViewById(R.id.player_distortion_flag_tv);
        distortionFlagLayout.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        modelLayout.setOnClickListener(this);
        pauseStartCheckBox.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The progress area handles drags itself through onTouch, alongside the seek bar's own
        // listener.
        progressLayout.setOnTouchListener(this);

    }

    /**
     * Reads isLocal and videoType, so it must run after setPlayerInfo assigns them; local videos
     * also read VideoNativePlayerActivity.instance, which must be set.
     */
    private void initModelPopover() {
        // Screen height minus twice the child height in px, converted back through pxToDip because
        // mPopHeight goes through dipToPx again when the size is set.
        mPopHeight = AppUtils.getScreenHeight(context) - AppUtils.dipToPx(context, POPWINDOW_CHILD_HEIGHT) * 2;

        mPopHeight = AppUtils.pxToDip(context, mPopHeight);

        modelPopupView = RelativeLayout.inflate(context,
                R.layout.popwindow_player_model, null);

        modelNormalView = (CheckedTextView) modelPopupView
                .findViewById(R.id.player_model_normal);
        model2dView = (CheckedTextView) modelPopupView
                .findViewById(R.id.player_model_2d);
        model3dLrView = (CheckedTextView) modelPopupView
                .findViewById(R.id.player_model_3d_lr);
        model3dTbView = (CheckedTextView) modelPopupView
                .findViewById(R.id.player_model_3d_tb);
        model360View = (CheckedTextView) modelPopupView
                .findViewById(R.id.player_model_360);
        model360LrView = (CheckedTextView) modelPopupView
                .findViewById(R.id.player_model_360_lr);
        model360TbView = (CheckedTextView) modelPopupView
                .findViewById(R.id.player_model_360_tb);

        // Online videos keep only the normal entry and model3dLrView, which serves as the single
        // mode entry relabelled per videoType.
        if (!isLocal) {
            model360LrView.setVisibility(View.GONE);
            model3dTbView.setVisibility(View.GONE);
            model360View.setVisibility(View.GONE);
            model360TbView.setVisibility(View.GONE);
            model2dView.setVisibility(View.GONE);
            // Fixed height for the two remaining entries, replacing the screen-based value.
            mPopHeight = 96;
            model3dLrView.setChecked(true);

            // online videos offer a single mode entry, labelled by the video type
            AppUtils.logDebug("video_type", "video_type:" + videoType);
            // Types 2 to 5 make the mode bar unclickable, so the popover never opens, and put the
            // label on the bar directly.
            if (videoType == 3 || videoType == 2) {
                modelLayout.setClickable(false);
                modelTextView.setText("3D\u5de6\u53f3");
                modelTextView.setBackgroundResource(R.color.player_touch_bg);
            } else if (videoType == 5 || videoType == 4) {
                modelLayout.setClickable(false);
                modelTextView.setText("3D\u4e0a\u4e0b");
                modelTextView.setBackgroundResource(R.color.player_touch_bg);
            } else if (videoType == 6) {
                model3dLrView.setText("360");
            } else if (videoType == 7) {
                model3dLrView.setText("360\u5de6\u53f3");
            } else if (videoType == 8) {
                model3dLrView.setText("360\u4e0a\u4e0b");
            }

        } else {

            // Local videos restore the distortion check from the flag stored in the activity.
            distortionFlagView.setChecked(VideoNativePlayerActivity.instance.distortionEnabled);
        }


        modelNormalView.setOnClickListener(this);
        model360LrView.setOnClickListener(this);
        model3dLrView.setOnClickListener(this);
        model3dTbView.setOnClickListener(this);
        model360View.setOnClickListener(this);
        model360TbView.setOnClickListener(this);
        model2dView.setOnClickListener(this);
        // Drawables and size are set once here; onClick attaches the content view each time the
        // popover opens.
        modelPopover = new AbPopoverView(context);
        modelPopover.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.player_single_icon_bg));
        modelPopover.setArrowDownDrawable(getResources().getDrawable(
                R.drawable.player_single_icon_tips));
        modelPopover.setContentSizeForViewInPopover(new Point(AppUtils.dipToPx(context, POPWINDOW_WIDTH),
                AppUtils.dipToPx(context, mPopHeight)));
        modelPopover.setPopoverViewListener(new PlayModePopoverListener(this));
    }

    /**
     * Runs a ProgressTimerTask at once and then every 1000 ms; each call adds another task to the
     * current timer, and stopProgressTimer cancels all of them together.
     */
    void startProgressTimer() {
        if (null == mProgressTimer) {
            mProgressTimer = new Timer();
        }
        mProgressTimer.schedule(new ProgressTimerTask(), 0, 1000);
    }

    public void stopProgressTimer() {
        if (null != mProgressTimer) {
            mProgressTimer.cancel();
            // Dropped after cancel because a cancelled Timer throws IllegalStateException on
            // schedule; the next start creates a new one.
            mProgressTimer = null;
        }
    }

    /**
     * Touches views, so it must run on the UI thread rather than from the timer task; a percentage
     * of 25.0 sets the bar to 25.
     */
    public void updateProgress() {
        AppUtils.log("ProgressTask", "ProgressTask updateProgress");
        currentTimeView.setText(AppUtils.formatTime(mCurrentPosition, mDuration, useHourFormat));
        durationView.setText(AppUtils.formatTime(mDuration, mDuration, useHourFormat));
        seekBar.setProgress((int) mProgressPercent);
    }

    /**
     * Starts polling, restores the distortion check and mode label from the activity's stored
     * mode, syncs the play box, and unless fromActivatePlayback restarts the message 300
     * countdown.
     */
    public void showControls(boolean fromActivatePlayback, boolean distortionEnabled) {
        startProgressTimer();
        distortionFlagView.setChecked(distortionEnabled);

        // Local videos label by playMode; mode_no also switches the distortion button to the lock
        // drawable, as onClick does for the normal entry.
        if (isLocal) {
            switch (VideoNativePlayerActivity.instance.playMode) {
            case mode_2d:
                modelTextView.setText("\u5206\u5c4f");
                break;
            case mode_3d_lr:
                modelTextView.setText("3D\u5de6\u53f3");
                break;
            case mode_3d_tb:
                modelTextView.setText("3D\u4e0a\u4e0b");
                break;
            case mode_360:
                modelTextView.setText("360");
                break;
            case mode_no:
                modelTextView.setText("\u539f\u7247");
                distortionFlagView.setBackgroundResource(R.drawable.player_common_lock);
                break;
            case mode_360_lr:
                modelTextView.setText("360\u5de6\u53f3");
                break;
            case mode_360_tb:
                modelTextView.setText("360\u4e0a\u4e0b");
                break;
            default:
                break;
            }
        } else {
            // Online videos label by onlineMode and videoType; online_mode_no only relabels types
            // 6 to 8, leaving other types with their current label.
            switch (VideoNativePlayerActivity.instance.onlineMode) {
            case online_mode_no:
                if (videoType == 6 ||
                   videoType == 7 ||
                   videoType == 8) {
                    modelTextView.setText("\u539f\u7247");
                }
                break;
            case online_mode_other:
                if (videoType == 3 ||
                   videoType == 2) {
                    modelTextView.setText("3D\u5de6\u53f3");
                } else if (videoType == 4 ||
                        videoType == 5) {
                    modelTextView.setText("3D\u4e0a\u4e0b");
                } else if (videoType == 6) {
                    modelTextView.setText("360");
                } else if (videoType == 7) {
                    modelTextView.setText("360\u5de6\u53f3");
                } else if (videoType == 8) {
                    modelTextView.setText("360\u4e0a\u4e0b");
                }
                break;
            default:
                break;
            }
        }

      setPlayState();
      if (!fromActivatePlayback) {
        // Removing before sending keeps one pending 300, so the 7000 ms countdown restarts from
        // now.
        uiHandler.removeMessages(300);
        uiHandler.sendEmptyMessageDelayed(300, 7000L);
      }
    }

    /**
     * Uses modelPopover, so setPlayerInfo must have run; polling stops so no ticks run while the
     * bar is gone.
     */
    public void hideControls() {
        setVisibility(View.GONE);
        stopProgressTimer();
        if (modelPopover.isShown()) {
            modelPopover.a(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Only user drags preview the time; setProgress from updateProgress or onTouch does not.
        // Progress 25 with mDuration 120000 shows position 30000.
        if (fromUser) {
            currentTimeView.setText(AppUtils.formatTime(progress * mDuration / 100, mDuration, useHourFormat));
            uiHandler.removeMessages(300);
            uiHandler.sendEmptyMessageDelayed(300, 7000L);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops so timer ticks do not move the bar under the finger.
        stopProgressTimer();
        if (!useHourFormat) {
            mSeekStartPos = seekBar.getProgress() * mDuration / 100;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When disabled nothing is seeked and polling stays stopped.
        if (mIsPlayerEnabled) {
            mProgressPercent = seekBar.getProgress();
            if (useHourFormat) {
                // Absolute seek: 60 on the bar with mDuration 200000 seeks to 120000, and polling
                // restarts.
                mSeekPos = mProgressPercent * mDuration / 100;
                AppUtils.log("zhen ", "zhen mSeekPos:" + mSeekPos);
                videoSurface.seekTo(mSeekPos);
                startProgressTimer();
            } else {
                // seek by the offset from the position where the drag started
                mSeekPos = mProgressPercent * mDuration / 100 - mSeekStartPos;

                // Started at 40 and released at 60 with mDuration 200000: 120000 minus 80000 gives
                // 40000 for seekTo; polling is not restarted here.
                videoSurface.seekTo(mSeekPos);
                uiHandler.postDelayed(
                new TouchProgressHideRunnable(this), 1000);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mIsPlayerEnabled) {
            int action = event.getAction();
            // Pixels are turned into bar points against this width, so a full-width drag spans 100
            // points.
            int maxWidth = progressLayout.getWidth();
            switch (action) {
            // Stores the start x and, for the progress area, the bar value and start position;
            // polling stops so ticks cannot overwrite the drag.
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getRawX();
                mDeltaX = 0;
                if (v.getId() == R.id.progress_layout) {
                    mProgressPercent = seekBar.getProgress();
                    if (!useHourFormat) {
                        mSeekStartPos = mProgressPercent * mDuration / 100;
                    }
                    stopProgressTimer();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                mDeltaX = event.getRawX() - mTouchX;
                AppUtils.logDebug("zhen", "zhen distance:" + mDeltaX);
                // Moves of 15 px or less are treated as taps and change nothing.
                if (v.getId() == R.id.progress_layout && Math.abs(mDeltaX) > 15) {
                    if (mCurrentPosition >= 0 && mCurrentPosition <= mDuration) {
                        // Start 40, width 500, dragged 100 px: 40 + 100*100/500 = 60, clamped to
                        // 0-100; position, bar and label follow, but no seek happens until UP.
                        float movedPercent = mProgressPercent + mDeltaX * 100 / maxWidth;
                        movedPercent = Math.max(0, Math.min(100, movedPercent));
                        mCurrentPosition = mDuration * movedPercent / 100;
                        seekBar.setProgress((int) movedPercent);
                        currentTimeView.setText(AppUtils.formatTime(mCurrentPosition, mDuration, useHourFormat));
                    }
                }

                break;
            // Hour-format mode seeks to the bar's absolute position only after a real drag and
            // always restarts polling; offset mode always seeks, so a tap with no drag seeks by 0.
            case MotionEvent.ACTION_UP:
                mProgressPercent = seekBar.getProgress();
                if (useHourFormat) {
                    if (Math.abs(mDeltaX) > 15) {
                        mSeekPos = mProgressPercent * mDuration / 100;
                        videoSurface.seekTo(mSeekPos);
                        AppUtils.log("zhen", "zhen mSeekPos:" + mSeekPos);
                    }
                    startProgressTimer();
                } else {
                    mSeekPos = mProgressPercent * mDuration / 100 - mSeekStartPos;
                    videoSurface.seekTo(mSeekPos);
                    uiHandler.postDelayed(
                            new TouchProgressHideRunnableAlt(this), 1000);
                }
                break;
            }

            // Each touch event handled while enabled restarts the 7000 ms countdown for message
            // 300.
            uiHandler.removeMessages(300);
            uiHandler.sendEmptyMessageDelayed(300, 7000L);

        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the player is disabled.
        if (!mIsPlayerEnabled) {
            return;
        }
        // Runs for every click, including play/pause and the distortion flag, so those clear all
        // popup checks too; the mode cases then check only the chosen entry.
        clearModelChecks();
        switch (v.getId()) {
        case R.id.player_pause_start_cb:
            // The box is checked while paused, matching setPlayState.
            if (videoSurface.isPlaying()) {
                videoSurface.pause();
                pauseStartCheckBox.setChecked(true);
            } else {
                videoSurface.start();
                pauseStartCheckBox.setChecked(false);
            }

            break;
            case R.id.player_distortion_flag:

                // The flag is locked in normal mode: local mode_no, or online types 6 to 8 in
                // online_mode_no.
                if (isLocal) {
                    if (VideoNativePlayerActivity.instance.playMode == VideoSurfaceView.PlayMode.mode_no) {
                        return;
                    }
                } else {
                    if ((videoType == 6 || videoType == 7 || videoType == 8) &&
                         VideoNativePlayerActivity.instance.onlineMode == OnlineMode.online_mode_no) {
                        return;
                    }
                }
                // Toggles the flag on the surface and stores it in the activity so showControls
                // and initModelPopover can restore it.
                if (distortionFlagView.isChecked()) {
                    distortionFlagView.setChecked(false);
                    videoSurface.SetDistortionFlag(false);
                    VideoNativePlayerActivity.instance.distortionEnabled = false;
                    uiHandler.removeMessages(300);
                    uiHandler.sendEmptyMessageDelayed(300, 7000L);
                } else if (!distortionFlagView.isChecked()) {
                    distortionFlagView.setChecked(true);
                    videoSurface.SetDistortionFlag(true);
                    VideoNativePlayerActivity.instance.distortionEnabled = true;
                    uiHandler.removeMessages(300);
                    uiHandler.sendEmptyMessageDelayed(300, 7000L);
                }
                break;
            case R.id.player_model_ll:
                // Opening checks the bar label and attaches modelPopupView as content before
                // showing it over mPopoverLayout.
                if (!modelPopover.isShown()) {
                    modelTextView.setChecked(true);

                    modelPopover.setPopoverContentView(modelPopupView);

                    modelPopover.a(mPopoverLayout,
                            AbPopoverView.a(v), 2, true);
                } else {
                    modelPopover.a(true);
                }

            break;
        case R.id.player_model_normal:
            // Normal mode uses sensor landscape and the lock drawable, and is stored in playMode
            // or onlineMode depending on isLocal.
            VideoNativePlayerActivity.instance.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            modelTextView.setText("\u539f\u7247");
            modelNormalView.setChecked(true);
            videoSurface.SetPlayMode(VideoSurfaceView.PlayMode.mode_no);
            distortionFlagView.setBackgroundResource(R.drawable.player_common_lock);
            if (isLocal) {
                VideoNativePlayerActivity.instance.playMode =
                        VideoSurfaceView.PlayMode.mode_no;
            } else {
                VideoNativePlayerActivity.instance.onlineMode =
                        OnlineMode.online_mode_no;
            }
        break;
        // This entry and the 3d_tb and 360 entries below write only playMode; initModelPopover
        // hides all of them for online videos.
        case R.id.player_model_2d:
            VideoNativePlayerActivity.instance.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            distortionFlagView.setBackgroundResource(R.drawable.player_model_distortion_selection);
            model2dView.setChecked(true);
            videoSurface.SetPlayMode(VideoSurfaceView.PlayMode.mode_2d);
            VideoNativePlayerActivity.instance.playMode =
                    VideoSurfaceView.PlayMode.mode_2d;
            modelTextView.setText("\u5206\u5c4f");
        break;
        // model3dLrView is the single online entry, so for online videos the surface mode is
        // picked from videoType.
        case R.id.player_model_3d_lr:
            model3dLrView.setChecked(true);
            distortionFlagView
                    .setBackgroundResource(R.drawable.player_model_distortion_selection);
            if (isLocal) {

                VideoNativePlayerActivity.instance.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                VideoNativePlayerActivity.instance.playMode =
                        VideoSurfaceView.PlayMode.mode_3d_lr;
                videoSurface.SetPlayMode(
                        VideoSurfaceView.PlayMode.mode_3d_lr);
                modelTextView.setText("3D\u5de6\u53f3");
            } else {

                // online videos switch to the mode that matches the video type
                if (videoType == 3 ||
                    videoType == 2) {
                    // Every typed branch ends with break; a type outside 2 to 8 leaves only the
                    // check set.
                    model3dLrView.setText("3D\u5de6\u53f3");
                    VideoNativePlayerActivity.instance.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    VideoNativePlayerActivity.instance.onlineMode =
                                        OnlineMode.online_mode_other;
                    videoSurface.SetPlayMode(
                                        VideoSurfaceView.PlayMode.mode_3d_lr);
                    modelTextView.setText("3D\u5de6\u53f3");
                    break;
                } else if (videoType == 5 ||
                           videoType == 4) {
                    model3dLrView.setText("3D\u4e0a\u4e0b");
                    VideoNativePlayerActivity.instance.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    VideoNativePlayerActivity.instance.onlineMode =
                            OnlineMode.online_mode_other;
                    videoSurface.SetPlayMode(
                            VideoSurfaceView.PlayMode.mode_3d_tb);
                    modelTextView.setText("3D\u4e0a\u4e0b");
                    break;
                } else if (videoType == 6) {
                    model3dLrView.setText("360");
                    VideoNativePlayerActivity.instance.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    VideoNativePlayerActivity.instance.onlineMode =
                            OnlineMode.online_mode_other;
                    videoSurface.SetPlayMode(
                            VideoSurfaceView.PlayMode.mode_360);
                    modelTextView.setText("360");
                    break;
                } else if (videoType == 7) {
                    model3dLrView.setText("360\u5de6\u53f3");
                    VideoNativePlayerActivity.instance.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    VideoNativePlayerActivity.instance.onlineMode =
                            OnlineMode.online_mode_other;
                    videoSurface.SetPlayMode(
                            VideoSurfaceView.PlayMode.mode_360_lr);
                    modelTextView.setText("360\u5de6\u53f3");
                    break;
                } else if (videoType == 8) {
                    model3dLrView.setText("360\u4e0a\u4e0b");
                    VideoNativePlayerActivity.instance.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    VideoNativePlayerActivity.instance.onlineMode =
                            OnlineMode.online_mode_other;
                    videoSurface.SetPlayMode(
                            VideoSurfaceView.PlayMode.mode_360_tb);
                    modelTextView.setText("360\u4e0a\u4e0b");
                    break;
                }
            }
        break;
        case R.id.player_model_3d_tb:
            VideoNativePlayerActivity.instance.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            model3dTbView.setChecked(true);
            videoSurface.SetPlayMode(VideoSurfaceView.PlayMode.mode_3d_tb);
            VideoNativePlayerActivity.instance.playMode =
                    VideoSurfaceView.PlayMode.mode_3d_tb;
            modelTextView.setText("3D\u4e0a\u4e0b");
            distortionFlagView.setBackgroundResource(R.drawable.player_model_distortion_selection);

        break;
        // The three 360 modes request SCREEN_ORIENTATION_LANDSCAPE, while the flat modes use the
        // sensor landscape variant.
        case R.id.player_model_360:
            VideoNativePlayerActivity.instance.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            model360View.setChecked(true);
            videoSurface.SetPlayMode(VideoSurfaceView.PlayMode.mode_360);
            VideoNativePlayerActivity.instance.playMode =
                    VideoSurfaceView.PlayMode.mode_360;
            modelTextView.setText("360");
            distortionFlagView.setBackgroundResource(R.drawable.player_model_distortion_selection);

        break;
        case R.id.player_model_360_lr:
            VideoNativePlayerActivity.instance.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            model360LrView.setChecked(true);
            videoSurface.SetPlayMode(VideoSurfaceView.PlayMode.mode_360_lr);
            VideoNativePlayerActivity.instance.playMode =
                    VideoSurfaceView.PlayMode.mode_360_lr;
            modelTextView.setText("360\u5de6\u53f3");
            distortionFlagView.setBackgroundResource(R.drawable.player_model_distortion_selection);

        break;
        case R.id.player_model_360_tb:
            VideoNativePlayerActivity.instance.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            model360TbView.setChecked(true);
            videoSurface.SetPlayMode(VideoSurfaceView.PlayMode.mode_360_tb);
            VideoNativePlayerActivity.instance.playMode =
                    VideoSurfaceView.PlayMode.mode_360_tb;
            modelTextView.setText("360\u4e0a\u4e0b");
            distortionFlagView.setBackgroundResource(R.drawable.player_model_distortion_selection);

        break;
        default:
            break;
        }

    }

    /**
     * Unchecks all seven popup entries so only the entry checked afterwards is marked.
     */
    void clearModelChecks() {
        model2dView.setChecked(false);
        model360View.setChecked(false);
        modelNormalView.setChecked(false);
        model360LrView.setChecked(false);
        model3dLrView.setChecked(false);
        model3dTbView.setChecked(false);
        model360TbView.setChecked(false);
    }

    public void setPlayState() {
        AppUtils.logDebug("zhen", "zhen setPlayState:" + videoSurface.isPlaying());
        // Checked means not playing, matching the toggle in onClick.
        if (!videoSurface.isPlaying()) {
            pauseStartCheckBox.setChecked(true);
        } else {
            pauseStartCheckBox.setChecked(false);
        }
    }

    public void setPlayerErrorFlag(boolean isEnbaled) {
        // false blocks onTouch, onClick and onStopTrackingTouch; polling stops either way, and
        // passing true does not restart it.
        mIsPlayerEnabled = isEnbaled;
        stopProgressTimer();
    }

    /**
     * Stored in the activity: online_mode_no after the normal entry, online_mode_other after the
     * single typed entry.
     */
    public enum OnlineMode {
        online_mode_no, online_mode_other
    };

    /** 设置播放控制的需要用的参数参数 **/
    public void setPlayerInfo(Handler handler, VideoSurfaceView videoView,
            boolean isHour, int videoType, boolean isLocalVideo,
            RelativeLayout layout) {
        // Fields are assigned before initModelPopover because it reads isLocal and videoType; each
        // call builds a new popover.
        videoSurface = videoView;
        useHourFormat = isHour;
        this.videoType = videoType;
        isLocal = isLocalVideo;
        mPopoverLayout = layout;
        uiHandler = handler;
        initModelPopover();
        AppUtils.log("setPlayerInfo", "setPlayerInfo local:" + isLocalVideo);
    }

    /**
     * Runs on the Timer's thread, so it only reads the surface and posts message 100 instead of
     * touching views.
     */
    class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            AppUtils.log("ProgressTask", "ProgressTask ProgressTask0:");
            if (videoSurface != null) {
                mDuration = videoSurface.getDuration();
                mCurrentPosition = videoSurface.getCurrentPosition();

                // Skips position 0, positions at or past the end and non-positive durations; 30000
                // of 120000 gives (int) 25.0 = 25.
                if (mDuration > 0 && mCurrentPosition > 0
                        && mDuration > mCurrentPosition) {
                    mProgressPercent = (int) (mCurrentPosition * 100 / mDuration);
                    uiHandler.sendEmptyMessage(100);
                }
                AppUtils.log("ProgressTask", "ProgressTask ProgressTask1:");
            }
        }
    }
}
