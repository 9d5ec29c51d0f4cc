/*
 * Shows the profile menu. initViews reads LOGIN_STATE from preferences and shows either the
 * logged-out or the logged-in header. onResume re-reads the state, avatar and nickname each time
 * the screen returns. onClick routes each header view and menu row to its screen by view id. The
 * update row runs AppUtils.checkUpdate, or only shows a toast when BaseApplication.debugEnabled is
 * set.
 */
package com.galmetra.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

/**
 * 个人资料界面
 */
public class UserViewActivity extends BaseActivity {

	private MyCircleImageView photoView;
	private TextView editView;

	private TextView statusView;
	private TextView nicknameView;

	private TextView versionView;

	private LinearLayout equipmentLayout;
	private LinearLayout localLayout;
	private LinearLayout historyLayout;
	private LinearLayout collectLayout;
	private LinearLayout downloadLayout;
	private LinearLayout managerLayout;
	private LinearLayout updateLayout;
	private LinearLayout settingLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout aboutLayout;

	private RelativeLayout loggingInLayout;
	private RelativeLayout loggedInLayout;

	private PreferenceStore prefs;

	/**
	 * Mirrors LOGIN_STATE, read in initViews and again in onResume. updateLoginView is the only
	 * place that applies it to the layouts.
	 */
	private boolean loggedIn = false;

	/**
	 * Exactly one of the two header layouts is visible at a time.
	 */
	private void updateLoginView() {
		if (loggedIn) {
			loggingInLayout.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);
		} else {
			loggingInLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
		}
	}

	protected void initViews() {
		prefs = new PreferenceStore(this);

		// A missing key defaults to false, so a fresh install starts with the logged-out header.
		loggedIn = prefs.getBoolean("LOGIN_STATE", false);

		photoView = (MyCircleImageView) findViewById(R.id.photo);
		photoView.setOnClickListener(this);
		editView = (TextView) findViewById(R.id.edit);
		editView.setOnClickListener(this);
		statusView = (TextView) findViewById(R.id.status);
		statusView.setOnClickListener(this);
		nicknameView = (TextView) findViewById(R.id.nickname);

		versionView = (TextView) findViewById(R.id.version);

		// Outside release builds " beta" is appended, so version "1.2" shows as "1.2 beta".
		if (!AppUtils.isRelease) {
			versionView.setText(AppUtils
					.getVersionName(UserViewActivity.this) + " beta");
		} else {
			versionView.setText(AppUtils
					.getVersionName(UserViewActivity.this));
		}

		loggingInLayout = (RelativeLayout) findViewById(R.id.loginning_layout);
		loggingInLayout.setOnClickListener(this);
		loggedInLayout = (RelativeLayout) findViewById(R.id.logined_layout);
		loggedInLayout.setOnClickListener(this);
		equipmentLayout = (LinearLayout) findViewById(R.id.user_equipment_layout);
		equipmentLayout.setOnClickListener(this);
		localLayout = (LinearLayout) findViewById(R.id.user_local_layout);
		localLayout.setOnClickListener(this);
		historyLayout = (LinearLayout) findViewById(R.id.user_history_layout);
		historyLayout.setOnClickListener(this);
		collectLayout = (LinearLayout) findViewById(R.id.user_collect_layout);
		collectLayout.setOnClickListener(this);
		downloadLayout = (LinearLayout) findViewById(R.id.user_download_layout);
		downloadLayout.setOnClickListener(this);
		managerLayout = (LinearLayout) findViewById(R.id.user_manager_layout);
		managerLayout.setOnClickListener(this);
		settingLayout = (LinearLayout) findViewById(R.id.user_setting_layout);
		settingLayout.setOnClickListener(this);
		updateLayout = (LinearLayout) findViewById(R.id.user_update_layout);
		updateLayout.setOnClickListener(this);
		aboutLayout = (LinearLayout) findViewById(R.id.user_about_layout);
		aboutLayout.setOnClickListener(this);
		feedbackLayout = (LinearLayout) findViewById(R.id.user_feedback_layout);
		feedbackLayout.setOnClickListener(this);

		updateLoginView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The photo, the edit label and the logged-in header all open EditActivity. The status
			// label and the logged-out header open LoginActivity.
			case R.id.photo:
			case R.id.edit:
			case R.id.logined_layout:
				// 直接跳转到个人调资界面
				EditActivity.start(this);
				break;
			case R.id.status:
			case R.id.loginning_layout:
				// 登录
				LoginActivity.start(this);
				break;
			case R.id.user_download_layout:
				// 下载
				VideoCacheActivity.launch(this);
				break;
			case R.id.user_local_layout:
				// 本地
				MovieLocalActivity.start(this);
				break;
			case R.id.user_history_layout:
				// 历史
				HistoryActivity.launch(this);
				break;
			case R.id.user_collect_layout:
				// 收藏
				CollectActivity.start(this);
				break;
			case R.id.user_equipment_layout:
				// 装备更换
				EquipmentActivity.start(this, null);
				break;
			case R.id.user_setting_layout:
				// 设置
				SettingActivity.start(this);
				break;
			case R.id.user_feedback_layout:
				// 反馈
				FeedBackActivity.start(this);
				break;
			case R.id.user_about_layout:
				// 关于
				AboutActivity.start(this);
				break;
			case R.id.user_update_layout:
				// 更新
				if (!BaseApplication.debugEnabled) {
					if (this instanceof Activity) {
						AppUtils.checkUpdate(this, 1);
					}
				} else {
					ToastUtil.showToast(this, R.string.downloading);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_user);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// prefs is null only if initViews has not run. Values are re-read so changes made while
		// another screen was in front show up on return.
		if (prefs != null) {
			loggedIn = prefs.getBoolean("LOGIN_STATE", false);
			String avatar = prefs.getString("USER_AVATAR");
			// An empty avatar string falls back to the default photo background instead of loading
			// an image.
			if (!"".equals(avatar)) {
				photoView.setImage(avatar);
				photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				photoView.setBackgroundResource(R.drawable.default_photo);
			}

			if (loggedIn) {
				String name = prefs.getString("USER_NICKNAME");
				// A name that AppUtils.isEmpty rejects shows the new_account string instead.
				if (!AppUtils.isEmpty(name)) {
					nicknameView.setText(name);
				} else {
					nicknameView.setText(getResources().getString(R.string.new_account));
				}
			}
		}

		// Runs after loggedIn is re-read, so logging in on another screen switches the header when
		// this screen resumes.
		updateLoginView();

		AppUtils.onPageResume(this);
	}

}
