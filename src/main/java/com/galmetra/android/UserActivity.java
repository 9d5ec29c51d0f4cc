package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.db.SharedPreferencesUtil;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.util.UpdateManager;
import com.galmetra.android.util.UtilHelper;
import com.galmetra.android.util.AppUtils;

/**
 * User centre screen. It shows the login state, the avatar and nickname, and entries to the other
 * account screens.
 */
public class UserActivity extends BaseActivity {

	private ImageView back;
	private MyCircleImageView photo;
	private TextView nickname, version, edit, status;
	private RelativeLayout loginning_layout, logined_layout;
	private LinearLayout user_equipment_layout, user_history_layout,
			user_collect_layout, user_manager_layout, user_setting_layout,
			user_update_layout, user_about_layout;
	private boolean isLogin = false;
	private SharedPreferencesUtil spu;
	public static UserActivity main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initView, which reads main when filling in the version name.
		main = this;
		setContentView(R.layout.activity_user);
		initView();
	}

	private void initView() {
		spu = new SharedPreferencesUtil(this);
		isLogin = spu.getBooleanData("LOGIN_STATE", false);

		photo = (MyCircleImageView) findViewById(R.id.photo);
		photo.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		edit = (TextView) findViewById(R.id.edit);
		edit.setOnClickListener(this);

		status = (TextView) findViewById(R.id.status);
		status.setOnClickListener(this);

		nickname = (TextView) findViewById(R.id.nickname);

		version = (TextView) findViewById(R.id.version);
		version.setText(AppUtils.getVersionName(main));

		loginning_layout = (RelativeLayout) findViewById(R.id.loginning_layout);
		logined_layout = (RelativeLayout) findViewById(R.id.logined_layout);

		// Back button height is a tenth of the screen height and both login panels are half of it.
		// For a height of 1920, that gives 192 and 960.
		if (UtilHelper.isHightVersion()) {
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) back
					.getLayoutParams();
			linearParams.height = AppUtils.getScreenHeight(this) / 10;
			back.setLayoutParams(linearParams);

			RelativeLayout.LayoutParams logined_linearParams = (RelativeLayout.LayoutParams) loginning_layout
					.getLayoutParams();
			logined_linearParams.height = AppUtils.getScreenHeight(this) / 2;
			// Both panels get the same params object, so they always share one height.
			logined_layout.setLayoutParams(logined_linearParams);
			loginning_layout.setLayoutParams(logined_linearParams);
		}

		user_equipment_layout = (LinearLayout) findViewById(R.id.user_equipment_layout);
		user_equipment_layout.setOnClickListener(this);

		user_history_layout = (LinearLayout) findViewById(R.id.user_history_layout);
		user_history_layout.setOnClickListener(this);

		user_collect_layout = (LinearLayout) findViewById(R.id.user_collect_layout);
		user_collect_layout.setOnClickListener(this);

		user_manager_layout = (LinearLayout) findViewById(R.id.user_manager_layout);
		user_manager_layout.setOnClickListener(this);

		user_setting_layout = (LinearLayout) findViewById(R.id.user_setting_layout);
		user_setting_layout.setOnClickListener(this);

		user_update_layout = (LinearLayout) findViewById(R.id.user_update_layout);
		user_update_layout.setOnClickListener(this);

		user_about_layout = (LinearLayout) findViewById(R.id.user_about_layout);
		user_about_layout.setOnClickListener(this);

		changeLoginUI();

	}

	private void changeLoginUI() {
		if (isLogin) {
			loginning_layout.setVisibility(View.GONE);
			logined_layout.setVisibility(View.VISIBLE);
		} else {
			loginning_layout.setVisibility(View.VISIBLE);
			logined_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.photo:
		case R.id.edit:
			EditActivity.start(this);
			break;
		case R.id.status:
			LoginActivity.start(this);
			break;
		case R.id.user_equipment_layout:
			EquipmentActivity.start(this, null);
			break;
		case R.id.user_history_layout:
			// History and favourites require a login; otherwise the login screen opens instead.
			if (isLogin) {
				HistoryActivity.launch(this);
			} else {
				LoginActivity.start(this);
			}
			break;
		case R.id.user_collect_layout:
			if (isLogin) {
				CollectActivity.start(this);
			} else {
				LoginActivity.start(this);
			}
			break;
		case R.id.user_setting_layout:
			SettingActivity.start(this);
			break;
		case R.id.user_update_layout:
			// Only starts an update check when none is already running; otherwise the user is told
			// a check has started.
			if (!BaseApplication.debugEnabled) {
				updateApp();
			} else {
				ToastUtil.showToast(main, R.string.start_check);
			}
			break;
		case R.id.user_about_layout:
			AboutActivity.launch(this);
			break;
		}
	}

	private void updateApp() {
		String updateUrl = spu.getStringData("UPDATE_URL");
		// A non-empty stored UPDATE_URL means an update is available; null or empty means the
		// current version is the newest.
		if (updateUrl != null && !"".equals(updateUrl)) {
			UpdateManager update = new UpdateManager(this);
			update.onUpdateResult(BaseApplication.resultModel);
		} else {
			ToastUtil.showToast(main, R.string.this_is_the_newest_version);
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, because logging in or out happens in other activities while
		// this one is paused.
		isLogin = spu.getBooleanData("LOGIN_STATE", false);
		if (!"".equals(spu.getStringData("USER_AVATAR"))) {
			photo.setImage(spu.getStringData("USER_AVATAR"));
			photo.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			photo.setBackgroundResource(R.drawable.default_head);
		}

		if (!"".equals(spu.getStringData("USER_NICKNAME"))) {
			nickname.setText(spu.getStringData("USER_NICKNAME"));
		} else {
			// Fixed default nickname, used when none is stored.
			nickname.setText("橙冠希");
		}

		changeLoginUI();
		AppUtils.onPageResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}
}
