/*
 * Shows a playback control panel twice, in left and right halves, each with a ViewPager of five
 * pages: play state and progress, volume, brightness, play mode and distortion. The two pagers,
 * title strips, cursors and seek bars are linked so that a change on one side is repeated on the
 * other. Input comes from touch, clicks and key events (dispatchKeyEvent,
 * onMojingKeyDown/onMojingKeyUp). Up and down move a focus depth on the current page, and left and
 * right change values or switch pages. Most interactions remove and resend message 300, so the
 * panel hides itself 4 seconds after the last one, while a Timer-driven ProgressTask posts message
 * 100 each second to refresh the progress display. Play mode, online mode and the distortion flag
 * are shared with the player screen through the static VideoNativePlayerActivity.instance, and
 * showPopwindow must run before the seek-bar and touch callbacks rely on am and maxVolum, which it
 * assigns.
 */
package com.galmetra.android.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.adapter.ViewPagerAdapter;
import com.galmetra.android.video.player.RelativeViewPager;
import com.galmetra.android.nativeplayer.VideoSurfaceView;
import com.galmetra.android.util.BrightnessUtil;
import com.galmetra.android.util.CommonUtils;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.video.PlayerTouchProgressLayout.OnlinePlayMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerHandlerPopWindow extends PopupWindow implements OnClickListener, OnTouchListener,OnCheckedChangeListener{

	// ViewPager
	private RelativeViewPager oper_viewPager;
	private RelativeViewPager oper_viewPager_r;
	// cursor相关视图
	private ImageView cursor;
	private ImageView cursor_r;
	/**
	 * Left inset in pixels that centres the cursor image inside one fifth of the title strip;
	 * computed in initImageView.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Page index the cursor currently sits under; onPageSelected uses it as the start point of the
	 * cursor animation.
	 */
	private int currIndex = 0;
	// 透明度
	private float UnSelectalpha = 0.5f;
	// 分页面的布局
	private List<View> listViews = new ArrayList<View>();
	private List<View> listViews_r = new ArrayList<View>();
	// 标题
	private CheckedTextView t1, t2, t3, t4, t5;
	private CheckedTextView t1r, t2r, t3r, t4r, t5r;

	// 选择状态
	private AudioManager am;
	/**
	 * Music stream volume read each time the panel is shown.
	 */
	private int current_v;
	/**
	 * Volume and brightness bar progress captured at ACTION_DOWN; a drag adds its offset to these
	 * start values instead of to the live progress.
	 */
	private int progress_volum;
	private int progress_b;
	/**
	 * Raw screen X of the last ACTION_DOWN; ACTION_MOVE measures the drag distance from it.
	 */
	private float MoriX;
	private float distance;
	/**
	 * Maximum music stream index; it is the volume bar's max and the scale for drag-to-volume.
	 */
	private int maxVolum;

	/**
	 * Focus depth per page for D-pad navigation, in page order. Zero means the page's title tab
	 * has focus. Page 0 uses 1 for play/pause and 2 for the progress bar. Pages 1, 2 and 4 use 1
	 * for their control. Page 3 uses 1 for the first mode row and, for local videos, 2 for the
	 * second. Left and right switch pages only while all five are zero.
	 */
	private int mPositionOne = 0;
	private int mPositionTwo = 0;
	private int mPositionTree = 0;
	private int mPositionFour = 0;
	private int mPositionFive = 0;

	private Context mContext;
	/**
	 * Duration and position read from the player by ProgressTask on the timer thread, and by seek
	 * on the native path.
	 */
	private float mLength;
	private float mCurrent;
	/**
	 * Text and percent handed to updateProgress; they are written by ProgressTask and by the seek
	 * code paths.
	 */
	private String mDuration;
	private String mCurrenttime;
	private float mProgress;
	/**
	 * Layout params for the left and right halves; one instance per side is kept and its margin is
	 * rewritten by setPopWindowParamsUndistor and setPopWindowParamsdistor.
	 */
	private RelativeLayout.LayoutParams mPopWinParamsLeft;
	private RelativeLayout.LayoutParams mPopWinParamsRight;
	private RelativeLayout mLeftPopWindowLayout;
	private RelativeLayout mRightPopWindowLayout;
	/**
	 * Screen size set by setScreenSize; only the width is read, as input to the distorted-layout
	 * centre.
	 */
	private float mScreenWM;
	private float mScreenHM;
	/**
	 * For local videos, a flat index over both mode rows: 0 to 3 index mCheckedViewList (normal,
	 * 2D, 3D LR, 3D TB) and 4 and up index mModelList at mPosition minus the first row's size.
	 */
	private int mPosition;
	/**
	 * Chooses between the full local mode rows and the reduced online layout built by
	 * initModelView.
	 */
	private boolean mLocalMovies;
	
	//Second页面的View
	private RelativeSeekBar rSeekBar;
	private RelativeSeekBar rSeekBar_r;
	private ImageView mVolumnLowLeft;
	private ImageView mVolumnHighLeft;
	private ImageView mVolumnLowRight;
	private ImageView mVolumnHighRight;
	
	/**
	 * Background layout dimmed to alpha 0.4 when the panel shows; the message-300 handler and
	 * dismissPopwindow set it back to 0.
	 */
	private LinearLayout mBg;
	
	//走马灯
	private RelativeSeekBar mProgressBarLeft;
	private RelativeSeekBar mProgressBarRight;
	private CheckBox mCBResumeLeft;
	private CheckBox mCBResumeRight;
	private TextView mCurrentTimeLeft;
	private TextView mCurrentTimeRight;
	private TextView mDurationLeft;
	private TextView mDurationRight;

	/**
	 * Target position computed from the progress percent during a non-native seek, used only for
	 * the displayed time.
	 */
	private float mCurrentPosition;
	
	/**
	 * Timer that runs ProgressTask; replaced by startProgressTask and stopped by cancleTask.
	 */
	private Timer mTimer;
	/**
	 * True while a held D-pad key drives native seeking; the timer runnables in startSeekTo step
	 * only while it is set, and key release clears it.
	 */
	private boolean flag;
	/**
	 * Repeating timer for held-key native seeking; created lazily by startSeekTo and dropped by
	 * cancleTimer.
	 */
	private Timer mSeekTimer;
	/**
	 * Position at the first step of a non-native seek run, used to cap the accumulated offset.
	 */
	private float mStartPosition;
	/**
	 * Value passed to seekTo on key release. On the native path it is current position plus steps
	 * times 15000; on the other path it is steps times one percent of mLength, capped.
	 */
	private float mSeekPos;
	private VideoSurfaceView mPlayer;
	/**
	 * Number of seek steps taken since the last key release; reset to 0 when the seek is applied.
	 */
	private float mSeekCount;
	
	//distortion layout
	private CheckBox mDistortionCTLeft;
	private CheckBox mUDistortionCTLeft;
	private CheckBox mDistortionCTRight;
	private CheckBox mUDistortionCTRight;
	
	//screen Brightness
	private RelativeSeekBar rSeekBar_bri;
	private RelativeSeekBar rSeekBar_bri_r;
	private ImageView mBrightLowLeft;
	private ImageView mBrightHighLeft;
	private ImageView mBrightLowRight;
	private ImageView mBrightHighRight;
	/**
	 * Brightness on a 0 to 255 scale, while the bars run 0 to 100. For example, 128 becomes
	 * 128*100/255 = 50 on the bar, and bar 50 becomes 50*255/100 = 127, because integer division
	 * truncates both ways.
	 */
	private int mCurrentBrightness;
	/**
	 * Raised while showPopwindow sets the brightness bars, so the bar listener does not write that
	 * programmatic value back as a new brightness.
	 */
	private boolean mSyncBrightness;
	
	/**
	 * Video type number from the caller; for online videos the values 2 to 11 choose which mode
	 * boxes appear and what the 3D LR box does.
	 */
	private int video_type;
	
	/**
	 * First mode row per side (mCheckedViewList) and second row per side (mModelList, filled only
	 * for local videos); each is ordered as initModelView adds the boxes.
	 */
	private List<CheckBox> mCheckedViewListRight;
	private List<CheckBox> mCheckedViewListLeft;
	/**
	 * These mode views are reassigned by each initModelView call, so after initViewPager they
	 * refer to the right-side copy.
	 */
	private LinearLayout mModel3DtdLin;
	private LinearLayout mModelFullViewLin;
	private LinearLayout mModel2DLin;
	private LinearLayout mModelNormalLin;
	private CheckBox mModel2D;
	private CheckBox mModel3Dlr;
	private CheckBox mModel3Dtd;
	private CheckBox mModelNormal;
	private CheckBox mModelFullView;
	private CheckBox mModelFullViewTB;
	private CheckBox mModel180LR;
	private CheckBox mModelFullViewLR;
	private ArrayList<CheckBox> mModelListLeft;
	private ArrayList<CheckBox> mModelListRight;
	/**
	 * Index into mModelList chosen when focus first enters the second mode row.
	 */
	private int mModePosition;
	/**
	 * Online mode index: 0 for the normal box, 1 for the single alternative mode box.
	 */
	private int mOnlinePosition;
	/**
	 * Selects timed 15-second native seeking over percent-step seeking, and is passed to every
	 * formatTime call.
	 */
	private boolean mNativePlayer;
	/**
	 * When false, touch, click, checked-change and most key handling do nothing; set through
	 * setPlayerErrorFlag.
	 */
	private boolean mPlayerNormal = true;
	
	/**
	 * initView runs after the fields are stored because initModelView reads mLocalMovies and
	 * video_type while it builds page four.
	 */
	public PlayerHandlerPopWindow(Context context, View view, int width, int height,boolean mLocalMovies,LinearLayout mLinear,
			                             VideoSurfaceView player, int video_type,boolean native_player) {
		super(view, width, height);
		this.mContext = context;
		this.mLocalMovies = mLocalMovies;
		this.mBg = mLinear;
		this.mPlayer = player;
		this.video_type = video_type;
		this.mNativePlayer = native_player;
		initView(view);
	}
	
	private void initView(View view) {
		initTextView(view);
		initImageView(view);
		initViewPager(view);
		// On dismissal the panel resets to page 0 at title level, dims every control, clears mode
		// checks and stops the progress timer, so the next showPopwindow starts from a known state
		// and setMode can re-check the current mode.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				oper_viewPager.setCurrentItem(0);
				oper_viewPager_r.setCurrentItem(0);
				t1.setChecked(true);
				t1r.setChecked(true);
				mPositionOne = 0; mPositionTwo = 0;mPositionTree = 0; mPositionFour = 0;mPositionFive = 0;
				rSeekBar.setAlpha(UnSelectalpha);rSeekBar_r.setAlpha(UnSelectalpha);mVolumnLowLeft.setAlpha(UnSelectalpha);
				mVolumnHighLeft.setAlpha(UnSelectalpha);mVolumnLowRight.setAlpha(UnSelectalpha);mVolumnHighRight.setAlpha(UnSelectalpha);
				mCBResumeLeft.setSelected(false);mCBResumeRight.setSelected(false);
				
				rSeekBar_bri.setAlpha(UnSelectalpha);rSeekBar_bri_r.setAlpha(UnSelectalpha);
				mBrightLowRight.setAlpha(UnSelectalpha);mBrightLowLeft.setAlpha(UnSelectalpha);
				mBrightHighRight.setAlpha(UnSelectalpha);mBrightHighLeft.setAlpha(UnSelectalpha);
				mProgressBarLeft.setAlpha(UnSelectalpha);mProgressBarRight.setAlpha(UnSelectalpha);
				restoreState();
				
				cancleTask();
			}
		});
		mLeftPopWindowLayout = (RelativeLayout) view.findViewById(R.id.left);
		mRightPopWindowLayout = (RelativeLayout) view.findViewById(R.id.right);
		// Both sides get a panel-sized params object that the distortion layout methods later
		// rewrite and apply.
		mPopWinParamsLeft = new RelativeLayout.LayoutParams( mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth),
				                                                                 mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowheight));
		
		mPopWinParamsRight = new RelativeLayout.LayoutParams( mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth),
                                                                                   mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowheight));
	}

	private void initImageView(View view) {
		cursor = (ImageView) view.findViewById(R.id.cursor);
		cursor_r = (ImageView) view.findViewById(R.id.cursor_r);
		// 初始化动画--
		bmpW = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.player_oper_choose).getWidth();
		offset = ((mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth) - mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindow_padding) * 2) / 5 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		cursor_r.setImageMatrix(matrix);
	}

	// 初始化标题
	private void initTextView(View view) {
		t1 = (CheckedTextView) view.findViewById(R.id.oper_status);
		t2 = (CheckedTextView) view.findViewById(R.id.oper_volume);
		t3 = (CheckedTextView) view.findViewById(R.id.oper_bright);
		t4 = (CheckedTextView) view.findViewById(R.id.oper_model);
		t5 = (CheckedTextView) view.findViewById(R.id.oper_distortion_flag);
		// Each listener's index is the page it opens, in the same order as the pages added in
		// initViewPager.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
		t4.setOnClickListener(new MyOnClickListener(3));
		t5.setOnClickListener(new MyOnClickListener(4));
		
		t1r = (CheckedTextView) view.findViewById(R.id.oper_status_r);
		t2r = (CheckedTextView) view.findViewById(R.id.oper_volume_r);
		t3r = (CheckedTextView) view.findViewById(R.id.oper_bright_r);
		t4r = (CheckedTextView) view.findViewById(R.id.oper_model_r);
		t5r = (CheckedTextView) view.findViewById(R.id.oper_distortion_flag_r);
		t1r.setOnClickListener(new MyOnClickListener(0));
		t2r.setOnClickListener(new MyOnClickListener(1));
		t3r.setOnClickListener(new MyOnClickListener(2));
		t4r.setOnClickListener(new MyOnClickListener(3));
		t5r.setOnClickListener(new MyOnClickListener(4));
		// Page 0 is shown first, so its title pair starts checked.
		t1.setChecked(true);
		t1r.setChecked(true);
	}

	// 初始化ViewPager
	private void initViewPager(View view) {
		oper_viewPager = (RelativeViewPager) view.findViewById(R.id.oper_viewPager);
		oper_viewPager_r = (RelativeViewPager) view.findViewById(R.id.oper_viewPager_r);
		// 将相对应的视图加入视图集合
		oper_viewPager.setFollowViewPager(oper_viewPager_r);
		oper_viewPager_r.setFollowViewPager(oper_viewPager);
		oper_viewPager.setOnTouchListener(this);
		oper_viewPager_r.setOnTouchListener(this);
		
		//First Page
		View firstView_left = LinearLayout.inflate(mContext, R.layout.player_pop_state, null);
		View firstView_right = LinearLayout.inflate(mContext, R.layout.player_pop_state, null);
		mCBResumeLeft = (CheckBox) firstView_left.findViewById(R.id.play_resume_pause);
		mCBResumeRight = (CheckBox) firstView_right.findViewById(R.id.play_resume_pause);
		mProgressBarLeft = (RelativeSeekBar) firstView_left.findViewById(R.id.progressbar);
		mProgressBarRight = (RelativeSeekBar) firstView_right.findViewById(R.id.progressbar);
		mCurrentTimeLeft = (TextView)  firstView_left.findViewById(R.id.current_time);
		mCurrentTimeRight = (TextView)  firstView_right.findViewById(R.id.current_time);
		mDurationLeft = (TextView)  firstView_left.findViewById(R.id.duration);
		mDurationRight = (TextView)  firstView_right.findViewById(R.id.duration);
		mProgressBarLeft.setRelative(mProgressBarRight);
		mProgressBarRight.setRelative(mProgressBarLeft);
		// onCheckedChanged copies the new state to both boxes; CompoundButton fires the listener
		// only on a real change, so the mirrored call does not recurse.
		mCBResumeLeft.setOnCheckedChangeListener(this);
		mCBResumeRight.setOnCheckedChangeListener(this);
		
		
		//Second Page
		OperProgressView mOperProgressViewLeft = new OperProgressView(mContext);
		CotrolView mSecondView_left = new CotrolView(mContext,mOperProgressViewLeft,1);
		rSeekBar = mSecondView_left.getmOperProgressView().getSeekBar();
		mVolumnLowLeft = mSecondView_left.getmOperProgressView().getlowIv();
		mVolumnHighLeft = mSecondView_left.getmOperProgressView().getHighIv();
		rSeekBar.setAlpha(UnSelectalpha);
		mVolumnHighLeft.setAlpha(UnSelectalpha);
		mVolumnLowLeft.setAlpha(UnSelectalpha);
		
		OperProgressView mOperProgressViewRight = new OperProgressView(mContext);
		CotrolView mSecondView_right = new CotrolView(mContext,mOperProgressViewRight,1);
		rSeekBar_r = mSecondView_right.getmOperProgressView().getSeekBar();
		mVolumnLowRight = mSecondView_right.getmOperProgressView().getlowIv();
		mVolumnHighRight = mSecondView_right.getmOperProgressView().getHighIv();
		rSeekBar_r.setAlpha(UnSelectalpha);mVolumnLowRight.setAlpha(UnSelectalpha);mVolumnHighRight.setAlpha(UnSelectalpha);
		
		rSeekBar.setRelative(rSeekBar_r);
		rSeekBar_r.setRelative(rSeekBar);
		// Only the left volume bar has a listener; its progress is written straight to the music
		// stream as a volume index, since showPopwindow sets the bar max to maxVolum.
		rSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				// Any volume change restarts the 4-second hide delay.
				am.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, AudioManager.FLAG_PLAY_SOUND);
				handler.removeMessages(300);
				handler.sendEmptyMessageDelayed(300, 4000);
			}
		});
		
		//Third Page
		OperProgressView mOperProgressViewBriLeft = new OperProgressView(mContext);
		CotrolView mThirdView_l = new CotrolView(mContext,mOperProgressViewBriLeft,2);
		rSeekBar_bri = mThirdView_l.getmOperProgressView().getSeekBar();
		mBrightLowLeft = mThirdView_l.getmOperProgressView().getlowIv();
		mBrightHighLeft = mThirdView_l.getmOperProgressView().getHighIv();
		rSeekBar_bri.setAlpha(UnSelectalpha);mBrightLowLeft.setAlpha(UnSelectalpha);mBrightHighLeft.setAlpha(UnSelectalpha);
		
		OperProgressView mOperProgressViewBriRight = new OperProgressView(mContext);
		CotrolView mThirdView_r = new CotrolView(mContext,mOperProgressViewBriRight,2);
		mBrightLowRight = mThirdView_r.getmOperProgressView().getlowIv();
		mBrightHighRight = mThirdView_r.getmOperProgressView().getHighIv();
		rSeekBar_bri_r = mThirdView_r.getmOperProgressView().getSeekBar();
		rSeekBar_bri.setRelative(rSeekBar_bri_r);rSeekBar_bri_r.setRelative(rSeekBar_bri);
		mBrightLowRight.setAlpha(UnSelectalpha);mBrightHighRight.setAlpha(UnSelectalpha);rSeekBar_bri_r.setAlpha(UnSelectalpha);
		// mCurrentBrightness is still its default 0 here; showPopwindow sets the real value each
		// time the panel opens.
		rSeekBar_bri.setProgress(mCurrentBrightness * 100 / 255);
		rSeekBar_bri_r.setProgress(mCurrentBrightness * 100 / 255);
		
		rSeekBar_bri.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				// Writes brightness only for user-driven changes: mSyncBrightness blocks the echo
				// from showPopwindow, and auto brightness is switched off first so the saved value
				// takes effect.
				if (mPlayerNormal && !mSyncBrightness) {
					// 判断是否开启了自动亮度调节
					if (BrightnessUtil.isAutoBrightness(mContext.getContentResolver()) && VideoNativePlayerActivity.instance != null) {
						// 关闭亮度自动调节
						BrightnessUtil.stopAutoBrightness(VideoNativePlayerActivity.instance);
					}
					// The 0 to 100 bar value is scaled to 0 to 255 before it is saved, e.g. 40
					// becomes 40*255/100 = 102.
					mCurrentBrightness = arg1 * 255/100;
					BrightnessUtil.saveBrightness(mContext.getContentResolver(), mCurrentBrightness);
					handler.removeMessages(300);
					handler.sendEmptyMessageDelayed(300, 4000);
				}
			}
		});
		
		//Four Page 
		View fourView_left = RelativeLayout.inflate(mContext, R.layout.layout_checkbox, null);
		View fourView_right = RelativeLayout.inflate(mContext, R.layout.layout_checkbox, null);
		mCheckedViewListRight = new ArrayList<CheckBox>();
		mCheckedViewListLeft  = new ArrayList<CheckBox>();
		mModelListLeft = new ArrayList<CheckBox>();
		mModelListRight = new ArrayList<CheckBox>();
		
         View left_Binocular = initModelView(mContext,fourView_left,mCheckedViewListLeft,mModelListLeft);
         View right_Binocular = initModelView(mContext,fourView_right,mCheckedViewListRight,mModelListRight);
		
		
		//Five Page 
		View five_left = LinearLayout.inflate(mContext, R.layout.player_distortion_layout, null);
		View five_right = LinearLayout.inflate(mContext, R.layout.player_distortion_layout, null);
		mDistortionCTLeft = (CheckBox) five_left.findViewById(R.id.distortion);
		mUDistortionCTLeft = (CheckBox) five_left.findViewById(R.id.udistortion);
		mDistortionCTRight = (CheckBox) five_right.findViewById(R.id.distortion);
		mUDistortionCTRight = (CheckBox) five_right.findViewById(R.id.udistortion);
		mDistortionCTLeft.setOnClickListener(this);
		mUDistortionCTLeft.setOnClickListener(this);
		mDistortionCTRight.setOnClickListener(this);
		mUDistortionCTRight.setOnClickListener(this);
		// Page order is state, volume, brightness, mode, distortion; the title indices and every
		// currentItem check in this class rely on it.
		listViews.add(firstView_left);listViews.add(mSecondView_left);listViews.add(mThirdView_l);listViews.add(left_Binocular);listViews_r.add(firstView_right);listViews_r.add(mSecondView_right);listViews_r.add(mThirdView_r);listViews_r.add(right_Binocular);
		listViews.add(five_left);listViews_r.add(five_right);
		// Only the left pager gets the page-change listener; the right pager follows through
		// setFollowViewPager.
		ViewPagerAdapter adapter = new ViewPagerAdapter(listViews);ViewPagerAdapter mAdapter = new ViewPagerAdapter(listViews_r);
		oper_viewPager.setAdapter(adapter);oper_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());oper_viewPager_r.setAdapter(mAdapter);
	}
	
	/**
	 * For local videos, fills the first row list with normal, 2D, 3D LR and 3D TB and the second
	 * with 360, 360 TB, 360 LR and 180 LR. For online videos it hides the 2D, 3D TB and 360 rows
	 * and builds a short list based on video_type, with the activity's online mode set to match.
	 * An unhandled type leaves both lists empty.
	 */
	private View initModelView(Context mContext,View view,List<CheckBox> checkboxlist,List<CheckBox> checkboxlist_full_360) {
		mModel2DLin = (LinearLayout) view.findViewById(R.id.model_2d_lin);
		mModel3DtdLin = (LinearLayout) view.findViewById(R.id.model_3d_tb_lin);
		mModelFullViewLin = (LinearLayout) view.findViewById(R.id.model_360_lin);
		mModelNormalLin = (LinearLayout) view.findViewById(R.id.model_normal_lin);
		
		mModel2D = (CheckBox) view.findViewById(R.id.model_2d);
		mModel3Dlr = (CheckBox) view.findViewById(R.id.model_3d_lr);
		mModel3Dtd = (CheckBox) view.findViewById(R.id.model_3d_tb);
		mModelFullView = (CheckBox) view.findViewById(R.id.model_full_view);
		mModelFullViewTB = (CheckBox) view.findViewById(R.id.model_full_view_tb);
		mModelNormal = (CheckBox) view.findViewById(R.id.model_normal);
		mModelFullViewLR = (CheckBox) view.findViewById(R.id.model_full_view_rl);
		mModel180LR = (CheckBox) view.findViewById(R.id.model_180_rl);
		
		//local
		if (mLocalMovies) {
			checkboxlist.add(mModelNormal);checkboxlist.add(mModel2D);checkboxlist.add(mModel3Dlr);checkboxlist.add(mModel3Dtd);
			checkboxlist_full_360.add(mModelFullView);checkboxlist_full_360.add(mModelFullViewTB);
			checkboxlist_full_360.add(mModelFullViewLR);checkboxlist_full_360.add(mModel180LR);
		}else {
			mModel2DLin.setVisibility(View.GONE);
			mModel3DtdLin.setVisibility(View.GONE);
			mModelFullViewLin.setVisibility(View.GONE);
			// Types 2 to 5 list only the 3D LR box with the normal row hidden, and mark the online
			// mode as no. Types 6 to 11 list normal plus the 3D LR box, re-skinned for the 360 or
			// 180 variant, and mark the online mode as other.
			switch (video_type) {
			case 2:
			case 3:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onlinePlayMode = OnlinePlayMode.online_mode_no;
				}
				//假如无普通模式3D双目左右
				mModelNormalLin.setVisibility(View.GONE);
				mModelNormal.setButtonDrawable(R.drawable.player_pattern_3d_lr_selector);
				checkboxlist.add(mModel3Dlr);
				break;
			case 4:
			case 5:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onlinePlayMode = OnlinePlayMode.online_mode_no;
				}
				mModelNormalLin.setVisibility(View.GONE);//也只有三模
				checkboxlist.add(mModel3Dlr);
				mModel3Dlr.setButtonDrawable(R.drawable.player_pattern_3d_td_selector);
				break;
			case 6:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onlinePlayMode = OnlinePlayMode.online_mode_other;
				}
				checkboxlist.add(mModelNormal);checkboxlist.add(mModel3Dlr);
				mModel3Dlr.setButtonDrawable(R.drawable.player_pattern_360_selector);
				break;
			case 7:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onlinePlayMode = OnlinePlayMode.online_mode_other;
				}
				checkboxlist.add(mModelNormal);checkboxlist.add(mModel3Dlr);
				mModel3Dlr.setButtonDrawable(R.drawable.player_pattern_360_lr_selector);
				break;
			case 8:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onlinePlayMode = OnlinePlayMode.online_mode_other;
				}
				checkboxlist.add(mModelNormal);checkboxlist.add(mModel3Dlr);
				mModel3Dlr.setButtonDrawable(R.drawable.player_pattern_360_tb_selector);
				break;
			case 9:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onlinePlayMode = OnlinePlayMode.online_mode_other;
				}
				checkboxlist.add(mModelNormal);checkboxlist.add(mModel3Dlr);
				mModel3Dlr.setButtonDrawable(R.drawable.player_pattern_180_selector);
				break;
			case 10:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onlinePlayMode = OnlinePlayMode.online_mode_other;
				}
				checkboxlist.add(mModelNormal);checkboxlist.add(mModel3Dlr);
				mModel3Dlr.setButtonDrawable(R.drawable.player_pattern_180_lr_selector);
				break;
			case 11:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onlinePlayMode = OnlinePlayMode.online_mode_other;
				}
				checkboxlist.add(mModelNormal);checkboxlist.add(mModel3Dlr);
				mModel3Dlr.setButtonDrawable(R.drawable.player_pattern_180_tb_selector);
				break;
			default:
				break;
			}
		}
		// Listeners are set on every mode box, including hidden ones, all routed to onClick.
		mModel2D.setOnClickListener(this);
		mModel3Dlr.setOnClickListener(this);
		mModel3Dtd.setOnClickListener(this);
		mModelFullView.setOnClickListener(this);
		mModelFullViewTB.setOnClickListener(this);
		mModelFullViewLR.setOnClickListener(this);
		mModelNormal.setOnClickListener(this);
		mModel180LR.setOnClickListener(this);
		return view;
	}

	/**
	 * Only the width is used, as input to getDistortedCenterX in the distorted layout.
	 */
	public void setScreenSize(float ScreenWM, float ScreenHM) {
		this.mScreenWM = ScreenWM;
		this.mScreenHM = ScreenHM;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mPlayerNormal) {
			int action = event.getAction();
			int currentItem = oper_viewPager.getCurrentItem();
			int relativeDistance = rSeekBar.getWidth();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				float MoriX_ = event.getRawX();
				MoriX = MoriX_;
				// Start values are captured at touch down, so repeated MOVE events recompute from
				// them rather than compounding.
				if (v.getId() == R.id.oper_viewPager || v.getId() == R.id.oper_viewPager_r) {
					progress_b = rSeekBar_bri.getProgress();
					progress_volum = rSeekBar.getProgress();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float MnowX = event.getRawX();
				float mDistance = MnowX - MoriX;
				distance = mDistance;
				if (v.getId() == R.id.oper_viewPager || v.getId() == R.id.oper_viewPager_r) {
					// The range check applies to the value captured at ACTION_DOWN, not to the sum
					// set on the bar.
					if (currentItem == 1 && (progress_volum <= 100) && (progress_volum >= 0)) {
						rSeekBar.setProgress(progress_volum + ((int) distance *  maxVolum/ relativeDistance));
						rSeekBar_r.setProgress(progress_volum + ((int) distance *  maxVolum/ relativeDistance));
					}
					if (currentItem == 2 && (progress_b <= 100) && (progress_b >= 0)) {// 亮度调节
						// (int) binds to distance before the multiply; a 150 px drag on a 300 px
						// bar adds 150*100/300 = 50 brightness points.
						rSeekBar_bri.setProgress(progress_b + (int) distance * 100 / relativeDistance);
						rSeekBar_bri_r.setProgress(progress_b + (int) distance * 100 /relativeDistance);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			// Any touch restarts the 4-second hide delay.
			handler.removeMessages(300);
            handler.sendEmptyMessageDelayed(300, 4000);
            return false;
		}
		return true;
	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mPlayerNormal) {
			switch (buttonView.getId()) {
			case R.id.play_resume_pause:
				mCBResumeLeft.setChecked(isChecked);
				mCBResumeRight.setChecked(isChecked);
				if (isChecked) {
					if (mPlayer != null) {
						mPlayer.pause();
					}
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.onPlayerPause();
					}
				}else {
					if (mPlayer != null) {
						mPlayer.start();
					}
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.onPlayerResume();
					}
				}
				break;

			default:
				break;
			}
			handler.removeMessages(300);
            handler.sendEmptyMessageDelayed(300, 4000);
		}
	}
	

	@Override
	public void onClick(View v) {
		if (mPlayerNormal) {
			if (mPlayer != null) {
				switch (v.getId()) {
				case R.id.model_3d_lr:
					//四个模式需要加判断去区分在线和本地视频播放
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
					if (mLocalMovies) {
						if (VideoNativePlayerActivity.instance != null) {
							VideoNativePlayerActivity.instance.playMode = VideoSurfaceView.PlayMode.mode_3d_lr;
						}
						mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_3d_lr);
						// Index 2 is the 3D LR box in the local first-row order.
						mCheckedViewListLeft.get(2).setChecked(true);
					}else {
						if (VideoNativePlayerActivity.instance != null) {
							VideoNativePlayerActivity.instance.onlinePlayMode = OnlinePlayMode.online_mode_other;
						}
						//不是普通模式所以position==1
						mOnlinePosition = 1;
						// video_type picks the real mode: 2 and 3 give 3D LR, 4 and 5 give 3D TB,
						// 6 to 8 give 360, 360 LR and 360 TB, and 9 to 11 give 180, 180 LR and 180
						// TB.
						switch (video_type) {
						case 2:
						case 3:
							if (VideoNativePlayerActivity.instance != null) {
								VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
							}
							mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_3d_lr);
							break;
						case 4:
						case 5:
							if (VideoNativePlayerActivity.instance != null) {
								VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
							}
							mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_3d_tb);
							break;

						case 6:
							if (VideoNativePlayerActivity.instance != null) {
								VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_360);
							break;
						case 7:
							if (VideoNativePlayerActivity.instance != null) {
								VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_360_lr);
							break;
						case 8:
							if (VideoNativePlayerActivity.instance != null) {
								VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_360_tb);
							break;
						case 9:
							if (VideoNativePlayerActivity.instance != null) {
								VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_180);
							break;
						case 10:
							if (VideoNativePlayerActivity.instance != null) {
								VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_180_lr);
							break;
						case 11:
							if (VideoNativePlayerActivity.instance != null) {
								VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_180_tb);
							break;
						default:
							break;
						}
					}
					break;
				case R.id.model_3d_tb:
					// Index 3 is the 3D TB box in the local first-row order.
					mCheckedViewListLeft.get(3).setChecked(true);
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.playMode = VideoSurfaceView.PlayMode.mode_3d_tb;
						VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
					mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_3d_tb);
					break;
				case R.id.model_full_view:
					// Second-row indices are 0 for 360, 1 for 360 TB, 2 for 360 LR and 3 for 180
					// LR, matching the local add order.
					mModelListLeft.get(0).setChecked(true);
					mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_360);
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						VideoNativePlayerActivity.instance.playMode = VideoSurfaceView.PlayMode.mode_360;
					}
					break;
				case R.id.model_full_view_tb:
					mModelListLeft.get(1).setChecked(true);
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						VideoNativePlayerActivity.instance.playMode = VideoSurfaceView.PlayMode.mode_360_tb;
					}
					mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_360_tb);
					break;
				case R.id.model_full_view_rl:
					mModelListLeft.get(2).setChecked(true);
					mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_360_lr);
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						VideoNativePlayerActivity.instance.playMode = VideoSurfaceView.PlayMode.mode_360_lr;
					}
					break;
				case R.id.model_180_rl:
					mModelListLeft.get(3).setChecked(true);
					mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_180_lr);
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						VideoNativePlayerActivity.instance.playMode = VideoSurfaceView.PlayMode.mode_180_lr;
					}
					break;
				case R.id.model_2d:
					mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_2d);
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						VideoNativePlayerActivity.instance.playMode = VideoSurfaceView.PlayMode.mode_2d;
					}
					mCheckedViewListLeft.get(1).setChecked(true);
					break;
				case R.id.model_normal:
					// Normal is index 0 in the first row. Local videos record mode_no on the
					// activity, and online videos reset the online index instead.
					mCheckedViewListLeft.get(0).setChecked(true);
					if (VideoNativePlayerActivity.instance != null) {
						VideoNativePlayerActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
					mPlayer.SetPlayMode(VideoSurfaceView.PlayMode.mode_no);
					if (mLocalMovies) {
						if (VideoNativePlayerActivity.instance != null) {
							VideoNativePlayerActivity.instance.playMode = VideoSurfaceView.PlayMode.mode_no;
						}
					}else {
						mOnlinePosition = 0;
					}
					break;
				case R.id.distortion:
					setDistortion();
					break;
				case R.id.udistortion:
					setUndistortion();
					break;
				case R.id.play_resume_pause:
					mCBResumeLeft.setChecked(true);
					mCBResumeLeft.setSelected(true);
					break;
				}
				// A handled click restarts the hide delay.
				handler.removeMessages(300);
				handler.sendEmptyMessageDelayed(300, 4000);
			}
		}
	}
	
	/**
	 * Unchecks every mode box on both sides; the D-pad and setMode paths call it before checking
	 * the single box that should show.
	 */
	private void restoreState() {
		for (CheckBox mCB : mCheckedViewListLeft) {
			mCB.setChecked(false);
		}
		for (CheckBox mCB : mCheckedViewListRight) {
			mCB.setChecked(false);
		}
		for (CheckBox mCB : mModelListLeft) {
			mCB.setChecked(false);
		}
		for (CheckBox mCB : mModelListRight) {
			mCB.setChecked(false);
		}
	}

	/**
	 * Turns distortion off for player and activity, shows the no-distortion choice on both sides
	 * and moves the panels to the undistorted centres.
	 */
	private void setUndistortion() {
		restoreDistortionState();
		mUDistortionCTLeft.setChecked(true);
		mUDistortionCTRight.setChecked(true);
		if (mPlayer != null) {
			mPlayer.SetDistortionFlag(false);
		}
		if (VideoNativePlayerActivity.instance != null) {
			VideoNativePlayerActivity.instance.distortionEnabled = false;
		}
		setPopWindowParamsUndistor();
	}

	/**
	 * Counterpart of setUndistortion: enables distortion, checks the distortion choice and uses
	 * the distorted panel positions.
	 */
	private void setDistortion() {
		restoreDistortionState();
		mDistortionCTLeft.setChecked(true);
		mDistortionCTRight.setChecked(true);
		if (mPlayer != null) {
			mPlayer.SetDistortionFlag(true);
		}
		if (VideoNativePlayerActivity.instance != null) {
			VideoNativePlayerActivity.instance.distortionEnabled = true;
		}
		setPopWindowParamsdistor();
	}

	/**
	 * Clears all four distortion boxes so the caller can check exactly one pair.
	 */
	private void restoreDistortionState() {
		mDistortionCTLeft.setChecked(false);
		mDistortionCTRight.setChecked(false);
		mUDistortionCTLeft.setChecked(false);
		mUDistortionCTRight.setChecked(false);
	}

	/**
	 * Centres each panel on a quarter of the screen width from its own edge. For example, a 1920
	 * px screen with a 400 px panel gives 1920/4 - 400/2 = 280 as the left panel's left margin and
	 * the right panel's right margin.
	 */
	private void setPopWindowParamsUndistor() {
		mPopWinParamsLeft.leftMargin = AppUtils.getScreenWidth(mContext) / 4 - mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth) / 2;
		mLeftPopWindowLayout.setLayoutParams(mPopWinParamsLeft);
		mPopWinParamsRight.rightMargin = AppUtils.getScreenWidth(mContext) / 4 - mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth) / 2;
		mPopWinParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightPopWindowLayout.setLayoutParams(mPopWinParamsRight);
	}
	
	/**
	 * Same placement as the undistorted layout but around the X centre from getDistortedCenterX,
	 * using the width passed to setScreenSize.
	 */
	private void setPopWindowParamsdistor() {
		mPopWinParamsLeft.leftMargin = (int) (CommonUtils.getDistortedCenterX(VideoNativePlayerActivity.instance,mScreenWM) -mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth) / 2);
		mLeftPopWindowLayout.setLayoutParams(mPopWinParamsLeft);
		mPopWinParamsRight.rightMargin = (int) (CommonUtils.getDistortedCenterX(VideoNativePlayerActivity.instance,mScreenWM)- mContext.getResources().getDimensionPixelOffset(R.dimen.oper_pupupwindowwidth) / 2);
		mPopWinParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightPopWindowLayout.setLayoutParams(mPopWinParamsRight);
	}
	

	// 重置标题
	public void restoreTextViewState() {
		t1.setChecked(false);
		t2.setChecked(false);
		t3.setChecked(false);
		t4.setChecked(false);
		t5.setChecked(false);
		t1r.setChecked(false);
		t2r.setChecked(false);
		t3r.setChecked(false);
		t4r.setChecked(false);
		t5r.setChecked(false);
	}

	// 标题点击监听
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;


		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			oper_viewPager.setCurrentItem(index);
			oper_viewPager_r.setCurrentItem(index);
		}

	}

	// viewpaper切换监听
	public class MyOnPageChangeListener implements
			RelativeViewPager.OnPageChangeListener {
		/**
		 * one is the cursor stride per tab (two insets plus the image width), and two, three and
		 * four are the stride multiples for the later tabs.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		int three = one * 3;
		int four = one * 4;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// 底部下划线的移动
			Animation animation = null;
			// Builds a translation from the old tab's x to the new tab's x, chosen by currIndex,
			// then checks the new title pair on both sides.
			restoreTextViewState();
			// 当前标题选中
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, 0, 0, 0);
				}
				t1.setChecked(true);
				t1r.setChecked(true);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, one, 0, 0);
				}
				t2.setChecked(true);
				t2r.setChecked(true);
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, two, 0, 0);
				}
				t3.setChecked(true);
				t3r.setChecked(true);
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, three, 0, 0);
				}
				t4.setChecked(true);
				t4r.setChecked(true);
				break;
			case 4:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, four, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, four, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, four, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, four, 0, 0);
				}
				t5.setChecked(true);
				t5r.setChecked(true);
				break;
			}
			// currIndex is updated only after the branches above have read the previous page.
			currIndex = arg0;
			// Fill-after keeps both cursors at the end position; one Animation instance drives
			// both sides.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			cursor_r.startAnimation(animation);
			// A page change restarts the hide delay.
			handler.removeMessages(300);
			handler.sendEmptyMessageDelayed(300, 4000);
		}

	}
	
	/**
	 * Stops the progress timer; it does nothing when none is running.
	 */
	private void cancleTask() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}	
	}
	
	/**
	 * Runs on the Timer thread: it samples player duration and position, formats them and posts
	 * message 100 so the views are updated on the handler's thread. Samples with position 0 or at
	 * or past the end are skipped, leaving the previous display. For example, length 200000 and
	 * position 50000 give 25 percent.
	 */
	class ProgressTask extends TimerTask {
		@Override
		public void run() {
			if (mPlayer != null) {
				mLength = mPlayer.getDuration();
				mCurrent = mPlayer.getCurrentPosition();
			}
			if (mLength > 0 && mCurrent > 0 && mLength > mCurrent) {
				mDuration = AppUtils.formatTime(mLength, mLength,mNativePlayer);
				mCurrenttime = AppUtils.formatTime(mCurrent, mLength,mNativePlayer);
				mProgress = (int) (mCurrent * 100 / mLength);
				handler.sendEmptyMessage(100);
			}
		}
	}
	
	
	/**
	 * Message 100 refreshes the progress display. Message 300 hides the panel and clears the
	 * background dim; every interaction removes and resends it, so it fires 4 seconds after the
	 * last one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				updateProgress();
				break;
			case 300:
				if (isShowing()) {
					dismiss();
					mBg.setAlpha(0.0f);
				}
			}
		}
	};

	/**
	 * Cleared on each key down and set by each seek step; key release applies seekTo only when it
	 * is set, so a left or right press that did not step a seek does not seek.
	 */
	private boolean userHandle = true;
	
	/**
	 * Every 100 ms posts a runnable that, after a further 80 ms, steps the seek once while flag is
	 * still set. Releasing the key clears flag and cancels the timer, so pending runnables do
	 * nothing.
	 */
	private void startSeekTo(final boolean seekto){
		if (mSeekTimer == null) {
			mSeekTimer = new Timer();
		}
		mSeekTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (flag) {
							seek(seekto);
						}
					}
				}, 80);
			}
		}, 0, 100);
	}
	
	/**
	 * Stops held-key seeking; called from onMojingKeyUp on left or right release.
	 */
	public  void cancleTimer(){
		if (mSeekTimer != null) {
			mSeekTimer.cancel();
			mSeekTimer = null;
		}
	}
	
	/**
	 * Copies the shared progress fields to both halves; it touches views, so callers run it on the
	 * UI thread (handler or key paths).
	 */
	private void updateProgress() {
		mCurrentTimeLeft.setText(mCurrenttime);
		mCurrentTimeRight.setText(mCurrenttime);
		mProgressBarLeft.setProgress((int) mProgress);
		mProgressBarRight.setProgress((int) mProgress);
		mDurationLeft.setText(mDuration);
		mDurationRight.setText(mDuration);
	}
	
	/**
	 * Clears the page-0 highlights so the D-pad code can set only the focused one.
	 */
	private void restoreCurrentOneState(){
		mCBResumeLeft.setSelected(false);mCBResumeRight.setSelected(false);
		mProgressBarLeft.setAlpha(UnSelectalpha);mProgressBarRight.setAlpha(UnSelectalpha);
	}
	
	/**
	 * Only acts when hidden. It reads the current volume, its max and brightness into the bars
	 * (brightness with mSyncBrightness raised so nothing is written back), arms the hide delay and
	 * dims the background. It then checks the current mode, shows the distortion choice and layout
	 * from the activity's flag, starts the progress timer and syncs the play checkbox.
	 */
	public void showPopwindow(){
		if (!isShowing()) {
			showAtLocation(mPlayer,Gravity.CENTER,0,0);
			am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			current_v = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolum = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mCurrentBrightness = BrightnessUtil.getScreenBrightness(VideoNativePlayerActivity.instance);
			rSeekBar.setMax(maxVolum);
			rSeekBar_r.setMax(maxVolum);
			rSeekBar.setProgress(current_v);
			rSeekBar_r.setProgress(current_v);
			// The flag must wrap both setProgress calls; without it the brightness listener would
			// save the value it was just given.
			mSyncBrightness = true;
			rSeekBar_bri.setProgress(mCurrentBrightness * 100 / 255);
			rSeekBar_bri_r.setProgress(mCurrentBrightness * 100 / 255);
			mSyncBrightness = false;
			handler.removeMessages(300);
			handler.sendEmptyMessageDelayed(300, 4000);
			mBg.setAlpha(0.4f);
			setMode();
			restoreDistortionState();
			if (VideoNativePlayerActivity.instance != null) {
				if (VideoNativePlayerActivity.instance.distortionEnabled) {
					mDistortionCTLeft.setChecked(true);
					mDistortionCTRight.setChecked(true);
					setPopWindowParamsdistor();
				}else {
					setPopWindowParamsUndistor();
					mUDistortionCTLeft.setChecked(true);
					mUDistortionCTRight.setChecked(true);
				}
			}
			startProgressTask();
			setPlayState();
		}
	}
	
	/**
	 * Checks the play boxes when the player is not playing, following the checked-means-paused
	 * rule. A real state change fires onCheckedChanged, which also calls pause or start on the
	 * player.
	 */
	public void setPlayState(){
		if (mPlayer != null) {
			if (!mPlayer.isPlaying()) {
				mCBResumeRight.setChecked(true);
				mCBResumeLeft.setChecked(true);
			}else {
				mCBResumeLeft.setChecked(false);
				mCBResumeRight.setChecked(false);
			}
		}
	}
	
	/**
	 * Hides the panel and clears the background dim, the same as the message-300 path.
	 */
	public void dismissPopwindow(){
		if (isShowing()) {
			dismiss();
			mBg.setAlpha(0.0f);
		}
	}
	
	/**
	 * Key-down path for controller input: up and down change focus depth, and left and right pass
	 * key=true so native seeking repeats on a timer while held. Enter, A and R1 open, close or
	 * confirm through showHandlerMenu. While the activity's setting menu is visible, left, right
	 * and confirm go to that menu instead. The key is always reported as handled.
	 */
	public boolean onMojingKeyDown(String dn,int keyCode){
		StringBuilder sb = new StringBuilder();
		sb.append("user01 onMojingKeyDown deviceName:");
		sb.append(dn).append(" ").append(keyCode);
		if (mPlayerNormal) {
			userHandle = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				dpadUp();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				dpadDown();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:// 快退
				// 判断是否显示设置menu
				if (VideoNativePlayerActivity.instance != null && VideoNativePlayerActivity.instance.settingMenuView != null && VideoNativePlayerActivity.instance.settingMenuView.getVisibility() == View.VISIBLE) {
					VideoNativePlayerActivity.instance.handleSettingMenu(false);
				} else {
					dpadLeft(true);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:// 快进
				// 判断是否显示设置menu
				if (VideoNativePlayerActivity.instance != null && VideoNativePlayerActivity.instance.settingMenuView != null && VideoNativePlayerActivity.instance.settingMenuView.getVisibility() == View.VISIBLE) {
					VideoNativePlayerActivity.instance.handleSettingMenu(true);
				} else {
					dpadRight(true);
				}
				break;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_R1:
				// 判断是否显示设置menu
				if (VideoNativePlayerActivity.instance != null && VideoNativePlayerActivity.instance.settingMenuView != null && VideoNativePlayerActivity.instance.settingMenuView.getVisibility() == View.VISIBLE) {
					VideoNativePlayerActivity.instance.handleSettingMenu(true);
				} else {
					showHandlerMenu();
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * If the activity menu is showing it is hidden. Otherwise the panel opens when it is closed
	 * and the activity's menuView is GONE, after focusing the box for the current mode. When it is
	 * open with focus at title level, it closes. When open, confirm then acts on the focused row:
	 * it toggles pause on page 0, clicks the selected mode box on page 3 or applies the distortion
	 * choice on page 4.
	 */
	private void showHandlerMenu(){
		if (VideoNativePlayerActivity.instance != null && VideoNativePlayerActivity.instance.isMenuShowing()) {
			VideoNativePlayerActivity.instance.hideMenu();
		} else {
			if (VideoNativePlayerActivity.instance != null) {
				VideoNativePlayerActivity.instance.beforeShowMenu();
				VideoNativePlayerActivity.instance.updateMenuState();
			}
			int currentItem = oper_viewPager.getCurrentItem();
			// 判断menu设置界面是否显示
			if (VideoNativePlayerActivity.instance != null) {
				if (VideoNativePlayerActivity.instance.menuView.getVisibility() == View.GONE && !isShowing()) {
					// Maps the stored play mode to the flat local mode index.
					switch (VideoNativePlayerActivity.instance.playMode) {
					case mode_no:mPosition = 0; break;
					case mode_2d:mPosition = 1; break;
					case mode_3d_lr: mPosition = 2; break;
					case mode_3d_tb: mPosition = 3; break;
					case mode_360: mPosition = 4; break;
					case mode_360_tb: mPosition = 5;break;
					case mode_360_lr: mPosition = 6; break;
					case mode_180_lr: mPosition = 7;break;
					case mode_180_tb: mPosition = 8;break;
						default: break;
					}
					if (mLocalMovies) {
						if (mCheckedViewListLeft.size() > 0 && mPosition < mCheckedViewListLeft.size()) {
							mCheckedViewListLeft.get(mPosition).requestFocus();
						}else {
							mModelListLeft.get(mPosition-mCheckedViewListRight.size()).requestFocus();
						}
					}else {
						int online_position = 0;
						// Online focus goes to index 0 for the normal mode and 1 for the other
						// mode, the same numbering as mOnlinePosition.
						switch (VideoNativePlayerActivity.instance.onlinePlayMode) {
						case online_mode_no: online_position = 0; break;
						case online_mode_other: online_position = 1; break;
						default:
							online_position = 0;break;
						}
						if (!mLocalMovies && mCheckedViewListLeft.size() > 0 && online_position < mCheckedViewListLeft.size()) {
							mCheckedViewListLeft.get(online_position).requestFocus();
							mCheckedViewListRight.get(online_position).requestFocus();
						}
					}
					showPopwindow();
				} else {// menu设置界面显示时，点击menu 退出界面。
					// Closes only when every page is at title level, so confirm inside a page acts
					// on the row instead of closing.
					if (isShowing() && mPositionOne == 0 && mPositionTwo == 0 && mPositionTree == 0 && mPositionFour == 0 && mPositionFive == 0) {
						dismissPopwindow();
					}
				}
			}
			if (isShowing()) {//设置完毕过后定位
				// Confirm on the focused play/pause row flips both boxes, which pauses or resumes
				// through onCheckedChanged.
				if (currentItem == 0 && mPositionOne == 1) {
					if (mCBResumeLeft.isChecked()) {mCBResumeLeft.setChecked(false);mCBResumeRight.setChecked(false);}else{mCBResumeLeft.setChecked(true);mCBResumeRight.setChecked(true);}
				}
				if (currentItem == 3) {
					if (mLocalMovies) {
						if (mPositionFour == 1) {
							if (mCheckedViewListLeft.size() > 0 ) {
								// Clicking the focused box runs onClick, which applies that mode
								// to the player.
								mCheckedViewListLeft.get(mPosition).performClick();
							}
						}if (mPositionFour== 2) {
							if (mModePosition < mModelListLeft.size()) {
								mModelListLeft.get(mPosition-mCheckedViewListLeft.size()).performClick();
							}
						}
					}else {
						if (mPositionFour== 1) {
							if (mCheckedViewListLeft.size() > 0) {
								mCheckedViewListLeft.get(mOnlinePosition).performClick();
							}
						}
					}
				}
				if (currentItem == 4 && mPositionFive == 1) {
					if (mDistortionCTLeft.isChecked()) {
						setDistortion();
					}else {
						setUndistortion();
					}
				}
			}
			handler.removeMessages(300);
			handler.sendEmptyMessageDelayed(300, 4000);
		}
	}
	
	/**
	 * Moves focus one level into the current page and highlights the target. Page 0 steps from
	 * title to play/pause to progress bar. Pages 1 and 2 light their bar. Page 4 pre-selects
	 * distortion. Page 3 for local videos goes to the first row at normal, then to the first
	 * second-row box. Online page 3 has one level only for types 6 to 8.
	 */
	private void dpadDown(){
		if (isShowing()) {
			int currentItem = oper_viewPager.getCurrentItem();
			if (currentItem == 0) {
				if (mPositionOne >= 0 && mPositionOne < 2) {
					mPositionOne++;
					if (mPositionOne == 0) {
						t1.setChecked(true);t1r.setChecked(true);
					}else {
						t1.setChecked(false);t1r.setChecked(false);
					}
					restoreCurrentOneState();
					if (mPositionOne== 1) {
						mCBResumeLeft.setSelected(true);mCBResumeRight.setSelected(true);
					}else if (mPositionOne== 2) {
						mProgressBarLeft.setAlpha(1.0f);mProgressBarRight.setAlpha(1.0f);
					}
					// Redraws progress with the latest values when focus changes on page 0.
					updateProgress();
				}
			}else if (currentItem == 1) {
				if (mPositionTwo >= 0 && mPositionTwo <= 0) {
					mPositionTwo++;
					if (mPositionTwo == 0) {
						t2.setChecked(true);t2r.setChecked(true);
					}else {
						t2.setChecked(false);t2r.setChecked(false);
					}
					if (mPositionTwo== 1) {
						rSeekBar.setAlpha(1.0f);rSeekBar_r.setAlpha(1.0f);
						mVolumnLowLeft.setAlpha(1.0f);mVolumnHighLeft.setAlpha(1.0f);
						mVolumnLowRight.setAlpha(1.0f);mVolumnHighRight.setAlpha(1.0f);
					}
				}
			}else if (currentItem == 2) {
				if (mPositionTree >= 0 && mPositionTree <= 0) {
					mPositionTree++;
					if (mPositionTree == 0) {
						t3.setChecked(true);t3r.setChecked(true);
					}else {
						t3.setChecked(false);t3r.setChecked(false);
					}
					if (mPositionTree== 1) {
						rSeekBar_bri.setAlpha(1.0f);rSeekBar_bri_r.setAlpha(1.0f);
						mBrightLowRight.setAlpha(1.0f);mBrightLowLeft.setAlpha(1.0f);
						mBrightHighRight.setAlpha(1.0f);mBrightHighLeft.setAlpha(1.0f);
					}
				}
			}else if (currentItem == 3) {
				if (mLocalMovies) {
					if (mPositionFour >= 0 && mPositionFour < 2) {
						restoreState();
						mPositionFour++;
						if (mPositionFour  == 1) {
							t4.setChecked(false);t4r.setChecked(false);
							mPosition = 0;mOnlinePosition = 0;
							mCheckedViewListLeft.get(mPosition).setChecked(true);
							mCheckedViewListRight.get(mPosition).setChecked(true);
						}else if (mPositionFour == 2) {
							// mPosition 4 is the flat index of the first second-row box, because
							// the local first row holds four boxes.
							mModePosition = 0;mPosition = 4;
							mModelListLeft.get(mModePosition).setChecked(true);
							mModelListRight.get(mModePosition).setChecked(true);
						}
					}
				}else {
					switch (video_type) {
					case 6:
					case 7:
					case 8:	
						if (mPositionFour >= 0 && mPositionFour <= 0) {
							restoreState();
							mPositionFour = mPositionFour+1;
							if (mPositionFour  == 1) {
								t4.setChecked(false);t4r.setChecked(false);
								mPosition = 0;mOnlinePosition = 0;
								mCheckedViewListLeft.get(mPosition).setChecked(true);
								mCheckedViewListRight.get(mPosition).setChecked(true);
							}
						}
						break;

					default:
						break;
					}
				}
			}else if (currentItem == 4) {
				if (mPositionFive >= 0 && mPositionFive <= 0) {
					mPositionFive++;
					if (mPositionFive == 0) {
						t5.setChecked(true);t5r.setChecked(true);
					}else {
						t5.setChecked(false);t5r.setChecked(false);
						restoreDistortionState();
						mDistortionCTLeft.setChecked(true);mDistortionCTRight.setChecked(true);
					}
				}
			}
			handler.removeMessages(300);
			handler.sendEmptyMessageDelayed(300, 4000);
		}
	}
	
	/**
	 * Moves focus one level back toward the title and dims what loses focus. Page 3 back at title
	 * level re-checks the stored mode through setMode. Page 4 back at title level re-shows the
	 * activity's actual distortion flag, dropping an unconfirmed choice.
	 */
	private void dpadUp(){
		if (isShowing()) {
			int currentItem = oper_viewPager.getCurrentItem();
			if (currentItem == 0) {
				if (mPositionOne > 0 && mPositionOne <= 2) {
					mPositionOne--;
					if (mPositionOne == 0) {
						t1.setChecked(true);t1r.setChecked(true);
					}else {
						t1.setChecked(false);t1r.setChecked(false);
					}
					restoreCurrentOneState();
					if (mPositionOne== 1) {
						mCBResumeLeft.setSelected(true);mCBResumeRight.setSelected(true);
					}
					updateProgress();
				}
			}else if (currentItem == 1) {
				if (mPositionTwo > 0 && mPositionTwo <= 1) {
					mPositionTwo--;
					if (mPositionTwo == 0) {
						t2.setChecked(true);t2r.setChecked(true);
					}else {
						t2.setChecked(false);t2r.setChecked(false);
					}
					if (mPositionTwo== 0) {
						rSeekBar.setAlpha(UnSelectalpha);rSeekBar_r.setAlpha(UnSelectalpha);
						mVolumnLowLeft.setAlpha(UnSelectalpha);mVolumnHighLeft.setAlpha(UnSelectalpha);
						mVolumnLowRight.setAlpha(UnSelectalpha);mVolumnHighRight.setAlpha(UnSelectalpha);
					}
				}
			}else if (currentItem == 2) {
				if (mPositionTree > 0 && mPositionTree <= 1) {
					mPositionTree--;
					if (mPositionTree == 0) {
						t3.setChecked(true);t3r.setChecked(true);
					}else {
						t3.setChecked(false);t3r.setChecked(false);
					}
					if (mPositionTree== 0) {
						rSeekBar_bri.setAlpha(UnSelectalpha);rSeekBar_bri_r.setAlpha(UnSelectalpha);
						mBrightLowRight.setAlpha(UnSelectalpha);mBrightLowLeft.setAlpha(UnSelectalpha);
						mBrightHighRight.setAlpha(UnSelectalpha);mBrightHighLeft.setAlpha(UnSelectalpha);
					}
				}
			}else if (currentItem == 3) {
				if (mLocalMovies) {
					if (mPositionFour > 0 && mPositionFour <= 2) {
						restoreState();
						mPositionFour--;
						// Going from row 2 back to row 1 resets selection to the normal box.
						if (mPositionFour  == 1) {
							t4.setChecked(false);t4r.setChecked(false);
							mPosition = 0;
							mCheckedViewListLeft.get(mPosition).setChecked(true);
							mCheckedViewListRight.get(mPosition).setChecked(true);
						}else if (mPositionFour == 0) {
							t4.setChecked(true);t4r.setChecked(true);
							setMode();
						}
					}
				}else {
					switch (video_type) {
					case 6:
					case 7:
            		case 8:
            			if (mPositionFour > 0 && mPositionFour <= 1) {
            				restoreState();
							mPositionFour--;
							if (mPositionFour  == 0) {
								t4.setChecked(true);t4r.setChecked(true);
								setMode();
							}
						}
						break;

					default:
						break;
					}
				}
			}else if (currentItem == 4) {
				if (mPositionFive > 0 && mPositionFive <= 1) {
					mPositionFive--;
					if (mPositionFive == 0) {
						t5.setChecked(true);t5r.setChecked(true);
						restoreDistortionState();
						if (VideoNativePlayerActivity.instance != null) {
							if (VideoNativePlayerActivity.instance.distortionEnabled) {
								mDistortionCTLeft.setChecked(true);
								mDistortionCTRight.setChecked(true);
							}else {
								mUDistortionCTLeft.setChecked(true);
								mUDistortionCTRight.setChecked(true);
							}
						}
					}else {
						t5.setChecked(false);t5r.setChecked(false);
					}
				}
			}
			handler.removeMessages(300);
			handler.sendEmptyMessageDelayed(300, 4000);
		}
	}

	/**
	 * Increments the focused control on the current page, or moves to the next page when all focus
	 * depths are zero. On page 0 the progress timer is stopped so ProgressTask does not overwrite
	 * the seek preview until key release restarts it.
	 */
	private void dpadRight(boolean key){
		if (isShowing()) {
			int currentItem = oper_viewPager.getCurrentItem();
			//走马灯移动
			if (currentItem == 0 && mPositionOne == 2) {
				cancleTask();
				// The native path seeks in time steps (timer-driven when key is true, one step per
				// call otherwise); the other path moves the displayed percent by one per press.
				if (mNativePlayer) {
					if (key) {
						flag = true;
						startSeekTo(true);
					}else {
						seek(true);
					}
				}else {
					mProgress = mProgressBarLeft.getProgress();
					if (mSeekCount == 0) {
						// The start position is taken only on the first step of a run. With
						// mLength 600000 and progress 10, it becomes 60000, and after three steps
						// mSeekPos is 600000/100*3 = 18000.
						mStartPosition = mProgress * mLength / 100 ;
					}
					mProgress += 1;
					if (mProgress > 100 ){
						mProgress = 100;
					}
					mCurrentPosition = mProgress * mLength / 100;
					if (mCurrentPosition >= mLength) {
						mCurrentPosition = mLength;
				    }
					mCurrenttime = AppUtils.formatTime(mCurrentPosition, mLength,mNativePlayer);
					updateProgress();
					mSeekCount += 1;
					if (mSeekCount >= 0) {
						mSeekPos =  mLength / 100 * mSeekCount;
						// Caps the offset so start plus offset ends 20 before mLength.
						if (mStartPosition + mSeekPos >= mLength) {
							mSeekPos = mLength - mStartPosition - 20;
						}
					}
					handler.removeMessages(300);
					handler.sendEmptyMessageDelayed(300, 4000);
					userHandle = true;
				}
			}else if (currentItem == 1 && mPositionTwo == 1) {
				int progress_ = rSeekBar.getProgress();
				// Volume rises one step per press; brightness rises by 5 per press.
				if (progress_ < 100) {
					rSeekBar.setProgress(progress_+1);
					rSeekBar_r.setProgress(progress_+1);
				}
			}else if (currentItem == 2 && mPositionTree == 1) {
				int brightness = rSeekBar_bri.getProgress();
				if (brightness < 100) {
					rSeekBar_bri.setProgress(brightness+5);
					rSeekBar_bri_r.setProgress(brightness+5);
				}
			}else if (currentItem == 3 && (mPositionFour == 1 || mPositionFour == 2)) {
				if (mLocalMovies) {
					// Local selection walks the flat index across both rows. Crossing from index 3
					// to 4 checks second-row box 0 and sets the focus depth to 2.
					if (mPosition < (mCheckedViewListRight.size() + mModelListRight.size())-1) {
						restoreState();
						mPosition++;
						if (mPosition < mCheckedViewListRight.size()) {
							if (mCheckedViewListLeft.size() > 0 && mCheckedViewListRight.size() > 0 && mPosition < mCheckedViewListLeft.size()) {
								mCheckedViewListLeft.get(mPosition).setChecked(true);
								mCheckedViewListRight.get(mPosition).setChecked(true);
							}
						}else {
							mModelListLeft.get(mPosition-mCheckedViewListRight.size()).setChecked(true);
							mModelListRight.get(mPosition-mCheckedViewListRight.size()).setChecked(true);
							mPositionFour = 2;
						}
					}
				}else {
					//右移时，当前position不是普通的
					if (mOnlinePosition < mCheckedViewListRight.size() -1) {
						restoreState();
						mOnlinePosition++;
						if (mCheckedViewListLeft.size() > 0 && mCheckedViewListRight.size() > 0 && mOnlinePosition < mCheckedViewListLeft.size()) {
							mCheckedViewListRight.get(mOnlinePosition).setChecked(true);
							mCheckedViewListLeft.get(mOnlinePosition).setChecked(true);
						}
					}
				}
			}else if (currentItem == 4 && mPositionFive == 1) {
				// On page 4 either direction toggles between the two distortion choices; they are
				// applied only on confirm.
				if (mDistortionCTLeft.isChecked()) {
					restoreDistortionState();
					mUDistortionCTLeft.setChecked(true);
					mUDistortionCTRight.setChecked(true);
				}else {
					restoreDistortionState();
					mDistortionCTLeft.setChecked(true);
					mDistortionCTRight.setChecked(true);
				}
			}else if (mPositionOne == 0 && mPositionTwo == 0 && mPositionTree == 0 && mPositionFour == 0 && mPositionFive == 0) {
				//标题移动跟随
				if (currentItem < listViews.size() - 1) {
					oper_viewPager.setCurrentItem(currentItem + 1);
					oper_viewPager_r.setCurrentItem(currentItem + 1);
				}
			}
			handler.removeMessages(300);
			handler.sendEmptyMessageDelayed(300, 4000);
		}
	}
	
	/**
	 * Steps a native seek. Each call adds one to the step count, and the jump from the freshly
	 * read position is steps times 15000. For example, position 60000 at step 2 forward gives
	 * 90000, which is 15 percent of 600000. Only the preview is updated here; the seek happens on
	 * key release.
	 */
	private void seek(boolean forward){
		mSeekCount += 1;
		if (mPlayer != null) {
			mCurrent = mPlayer.getCurrentPosition();
		}
		if (forward) {
			mSeekPos = mCurrent + mSeekCount  * 15000;
		}else {
			mSeekPos = mCurrent - mSeekCount  * 15000;
		}
		mCurrenttime = AppUtils.formatTime(mSeekPos, mLength,mNativePlayer);
		mProgress = mSeekPos * 100 / mLength ;
		updateProgress();
		userHandle = true;
	}
	
	/**
	 * Mirror of dpadRight, except each page check is a separate if and the page switch is tested
	 * on its own at the end.
	 */
	private void dpadLeft(boolean key){
		if (isShowing()) {
			int currentItem = oper_viewPager.getCurrentItem();
			//走马灯移动
			if (currentItem == 0 && mPositionOne == 2) {
				cancleTask();
				if (mNativePlayer) {
					if (key) {
						flag = true;
						startSeekTo(false);
					}else {
						seek(false);
					}
				}else {
					mProgress = mProgressBarLeft.getProgress();
					if (mSeekCount == 0) {
						mStartPosition = mProgress * mLength / 100 ;
					}
					mProgress -= 1;
					if (mProgress < 0 ){mProgress = 0;}
					mCurrentPosition = mProgress * mLength / 100;
					if (mCurrentPosition <= 0) {mCurrentPosition = 0;}
					if (mCurrentPosition >= 0 && mCurrentPosition <= mLength) {
						mCurrenttime = AppUtils.formatTime(mCurrentPosition, mLength,mNativePlayer);
						updateProgress();
					}
					mSeekCount += 1;
					if (mSeekCount >= 0) {
						 // The offset is negative and grows one percent of mLength per step. It is
						 // capped so the target does not go below the start, e.g. start 20000,
						 // length 600000 and step 4 gives -24000, which is clamped to 10 - 20000 =
						 // -19990.
						 mSeekPos = - mLength / 100 * mSeekCount;
						 if (Math.abs(mSeekPos) > mStartPosition) {mSeekPos = 0 + 10 - mStartPosition;}
					}
					handler.removeMessages(300);
					handler.sendEmptyMessageDelayed(300, 4000);
					userHandle = true;
				}
			}if (currentItem == 1 && mPositionTwo == 1) {
				int progress_ = rSeekBar.getProgress();
				if (progress_ > 0) {
					rSeekBar.setProgress(progress_-1);
					rSeekBar_r.setProgress(progress_-1);
				}
			}if (currentItem == 2 && mPositionTree == 1) {
				int brightness = rSeekBar_bri.getProgress();
				if (brightness > 0) {
					rSeekBar_bri.setProgress(brightness-5);
					rSeekBar_bri_r.setProgress(brightness-5);
				}
			}if (currentItem == 3 && (mPositionFour == 1 || mPositionFour == 2)) {
				if (mLocalMovies) {
					// Moving back below the first row's size returns selection to the first row
					// and focus depth 1; otherwise it stays in the second row at depth 2.
					if (mPosition > 0 && mPosition < (mCheckedViewListRight.size() + mModelListRight.size() + 1)) {//position计算必需+1
						restoreState();
						mPosition--;
						if (mCheckedViewListLeft.size() > 0 && mCheckedViewListLeft.size() > 0 && mPosition < mCheckedViewListLeft.size()) {
							mCheckedViewListLeft.get(mPosition).setChecked(true);
							mCheckedViewListRight.get(mPosition).setChecked(true);
							mPositionFour = 1;
						}else {
							mModelListLeft.get(mPosition-mCheckedViewListRight.size()).setChecked(true);
							mModelListRight.get(mPosition-mCheckedViewListRight.size()).setChecked(true);
							mPositionFour = 2;
						}
					}
				}else {
					if (mOnlinePosition > 0 && mOnlinePosition < (mCheckedViewListRight.size()+1)) {
						restoreState();
						mOnlinePosition--;
						if (mCheckedViewListLeft.size() > 0 && mCheckedViewListRight.size()> 0 && mOnlinePosition < mCheckedViewListRight.size()) {
							mCheckedViewListRight.get(mOnlinePosition).setChecked(true);
							mCheckedViewListLeft.get(mOnlinePosition).setChecked(true);
						}
					}
				}
			}if (currentItem == 4 && mPositionFive == 1) {
				if (mDistortionCTLeft.isChecked()) {
					restoreDistortionState();
					mUDistortionCTLeft.setChecked(true);
					mUDistortionCTRight.setChecked(true);
				}else {
					restoreDistortionState();
					mDistortionCTLeft.setChecked(true);
					mDistortionCTRight.setChecked(true);
				}
			}
			if (mPositionOne == 0 && mPositionTwo == 0 && mPositionTree == 0 && mPositionFour == 0 && mPositionFive == 0) {
				//标题移动跟随
				if (currentItem > 0) {
					oper_viewPager.setCurrentItem(currentItem - 1);
					oper_viewPager_r.setCurrentItem(currentItem - 1);
				}
			}
			handler.removeMessages(300);
            handler.sendEmptyMessageDelayed(300, 4000);
		}
	}
	
	/**
	 * Checks the box that matches the activity's stored mode. Local videos use the flat index
	 * across both rows, and online videos use the online mode enum's ordinal as the first-row
	 * index. Nothing is checked while the activity instance is null.
	 */
	private void setMode(){
		if (VideoNativePlayerActivity.instance != null) {
			if (mLocalMovies) {
				switch (VideoNativePlayerActivity.instance.playMode) {
				case mode_no: mPosition = 0;break;
				case mode_2d: mPosition = 1;break;
				case mode_3d_lr: mPosition = 2;break;
				case mode_3d_tb: mPosition = 3;break;
				case mode_360: mPosition = 4;break;
				case mode_360_tb: mPosition = 5;break;
				case mode_360_lr: mPosition = 6;break;
				case mode_180_lr: mPosition = 7;break;
				case mode_180_tb: mPosition = 8;break;
					default: break;
				}
				if (mCheckedViewListLeft.size() > 0 && mCheckedViewListRight.size() > 0) {
					if (mPosition < mCheckedViewListLeft.size()) {
						mCheckedViewListLeft.get(mPosition).setChecked(true);
						mCheckedViewListRight.get(mPosition).setChecked(true);
					}else {
						mModelListLeft.get(mPosition-mCheckedViewListLeft.size()).setChecked(true);
						mModelListRight.get(mPosition-mCheckedViewListLeft.size()).setChecked(true);
					}
				}
			}else {
				// The enum's declaration order must match the online list order, since ordinal n
				// checks entry n.
				mOnlinePosition = VideoNativePlayerActivity.instance.onlinePlayMode.ordinal();
				if (mCheckedViewListLeft.size() > 0 && mCheckedViewListRight.size() > 0 && mOnlinePosition < mCheckedViewListLeft.size()) {
					mCheckedViewListRight.get(mOnlinePosition).setChecked(true);
					mCheckedViewListLeft.get(mOnlinePosition).setChecked(true);
				}
			}
		}
	}
	
	/**
	 * Release of left or right ends held native seeking and, if a seek step happened, seeks the
	 * player to mSeekPos, resets the step state and restarts the progress timer. Back is passed to
	 * the activity.
	 */
	public boolean onMojingKeyUp(String dn, int keyCode){
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT: 
			if (mPlayerNormal) {
				flag = false;
				cancleTimer();
				if (userHandle) {
					if (mPlayer != null) {
						mPlayer.seekTo(mSeekPos);
					}
					mSeekCount = 0;
					mSeekPos = 0;
					startProgressTask();
				}
			}
			break;case KeyEvent.KEYCODE_BACK:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onBackKey();
				}
				break;
		}
		return true;
	}

	/**
	 * Key path for ordinary key events: it follows onMojingKeyDown but passes key=false, so each
	 * key-down event (including auto-repeat) takes one seek step without the seek timer. On
	 * release it applies the accumulated seek; the seek timer is never started on this path.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			userHandle = false;
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity.instance.onBackKey();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				dpadUp();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				dpadDown();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:// 快退
				// 判断是否显示设置menu
				if (VideoNativePlayerActivity.instance != null && VideoNativePlayerActivity.instance.settingMenuView != null && VideoNativePlayerActivity.instance.settingMenuView.getVisibility() == View.VISIBLE) {
					VideoNativePlayerActivity.instance.handleSettingMenu(false);
				} else {
					dpadLeft(false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:// 快进
				// 判断是否显示设置menu
				if (VideoNativePlayerActivity.instance != null && VideoNativePlayerActivity.instance.settingMenuView != null && VideoNativePlayerActivity.instance.settingMenuView.getVisibility() == View.VISIBLE) {
					VideoNativePlayerActivity.instance.handleSettingMenu(true);
				} else {
					dpadRight(false);
				}
				break;
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_R1:
				// 判断是否显示设置menu
				if (VideoNativePlayerActivity.instance != null && VideoNativePlayerActivity.instance.settingMenuView != null && VideoNativePlayerActivity.instance.settingMenuView.getVisibility() == View.VISIBLE) {
					VideoNativePlayerActivity.instance.handleSettingMenu(true);
				} else {
					showHandlerMenu();
				}
				break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: 
				if (mPlayerNormal) {
					if (userHandle) {
						if (mPlayer != null) {
							mPlayer.seekTo(mSeekPos);
						}
						mSeekCount = 0;
						mSeekPos = 0;
						startProgressTask();
					}
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Replaces any running progress timer with a new one that samples immediately and then every
	 * 1000 ms.
	 */
	private void startProgressTask(){
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		mTimer.schedule(new ProgressTask(), 0, 1000);
	}

	/**
	 * The argument becomes mPlayerNormal as given: true enables input handling and false disables
	 * it. Either way the progress timer is stopped.
	 */
	public void setPlayerErrorFlag(boolean error){
		mPlayerNormal = error;
		cancleTask();
	}

}
