package com.galmetra.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.AboutActivity;
import com.galmetra.android.BaseApplication;
import com.galmetra.android.CollectActivity;
import com.galmetra.android.EditActivity;
import com.galmetra.android.EquipmentActivity;
import com.galmetra.android.FeedBackActivity;
import com.galmetra.android.HistoryActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.MovieLocalActivity;
import com.galmetra.android.R;
import com.galmetra.android.SettingActivity;
import com.galmetra.android.VideoCacheActivity;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.db.SharedPreferencesUtil;
import com.galmetra.android.util.CallBackEnum;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.util.UtilHelper;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.AppUtils;

/**
 * Profile page. It shows either the login block or the logged-in block, based on the stored
 * LOGIN_STATE flag, and each row opens its own screen.
 */
public class UserView extends BaseView {
	private View mView;
	private MyCircleImageView photo;
	private TextView nickname,version;
	private TextView edit;
	private TextView status;
	private LinearLayout user_equipment_layout, user_local_layout, user_history_layout, user_collect_layout, user_download_layout,
			user_manager_layout, user_setting_layout, user_update_layout, user_about_layout, user_feedback_layout;

	private RelativeLayout logined_layout, loginning_layout;
	private boolean isLogin = false;
	private SharedPreferencesUtil spu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is returned directly, not wrapped in the network error view, because this
		// page makes no network request.
		initView();
		return mView;
	}

	protected void initView() {
		mView = LayoutInflater.from(context).inflate(R.layout.userview_main, null);

		spu = new SharedPreferencesUtil(context);
		// Read here for the first layout. onResume reads it again so a login made elsewhere
		// updates this page on return.
		isLogin = spu.getBooleanData("LOGIN_STATE", false);

		photo = (MyCircleImageView) mView.findViewById(R.id.photo);
		photo.setOnClickListener(this);
		edit = (TextView) mView.findViewById(R.id.edit);
		edit.setOnClickListener(this);
		status = (TextView) mView.findViewById(R.id.status);
		status.setOnClickListener(this);
		nickname = (TextView) mView.findViewById(R.id.nickname);
		
		version = (TextView) mView.findViewById(R.id.version);
		// When UtilHelper.isOpen is false, the version label gets a " beta" suffix.
		if(!UtilHelper.isOpen){
			version.setText(AppUtils.getVersionName(context) + " beta");
		}else{
			version.setText(AppUtils.getVersionName(context));
		}

		loginning_layout = (RelativeLayout) mView.findViewById(R.id.user_loginning_layout);
		loginning_layout.setOnClickListener(this);

		logined_layout = (RelativeLayout) mView.findViewById(R.id.user_logined_layout);
		logined_layout.setOnClickListener(this);

		user_equipment_layout = (LinearLayout) mView.findViewById(R.id.user_equipment_layout);
		user_equipment_layout.setOnClickListener(this);

		user_local_layout = (LinearLayout) mView.findViewById(R.id.user_local_layout);
		user_local_layout.setOnClickListener(this);

		user_history_layout = (LinearLayout) mView.findViewById(R.id.user_history_layout);
		user_history_layout.setOnClickListener(this);

		user_collect_layout = (LinearLayout) mView.findViewById(R.id.user_collect_layout);
		user_collect_layout.setOnClickListener(this);

		user_download_layout = (LinearLayout) mView.findViewById(R.id.user_download_layout);
		user_download_layout.setOnClickListener(this);

		user_manager_layout = (LinearLayout) mView.findViewById(R.id.user_manager_layout);
		user_manager_layout.setOnClickListener(this);

		user_setting_layout = (LinearLayout) mView.findViewById(R.id.user_setting_layout);
		user_setting_layout.setOnClickListener(this);

		user_update_layout = (LinearLayout) mView.findViewById(R.id.user_update_layout);
		user_update_layout.setOnClickListener(this);

		user_about_layout = (LinearLayout) mView.findViewById(R.id.user_about_layout);
		user_about_layout.setOnClickListener(this);
		
		user_feedback_layout = (LinearLayout) mView.findViewById(R.id.user_feedback_layout);
		user_feedback_layout.setOnClickListener(this);

		changeLoginUI();
	}

	private void changeLoginUI() {
		if (isLogin == true) {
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
		// The login block and the status text both open login. The photo, edit text and logged-in
		// block all open the edit screen.
		case R.id.user_loginning_layout:
		case R.id.status:
			LoginActivity.start(context);
			break;
			
		case R.id.photo:
		case R.id.edit:
		case R.id.user_logined_layout:
			EditActivity.start(context);
			break;
		case R.id.user_equipment_layout:
			EquipmentActivity.start(context, null);
			break;
		case R.id.user_local_layout:
			MovieLocalActivity.launch(context);
			break;
		case R.id.user_history_layout:
			HistoryActivity.launch(context);
			break;
		case R.id.user_collect_layout:
			CollectActivity.start(context);
			break;
		case R.id.user_download_layout:
			VideoCacheActivity.launch(context);
			break;
		// This row does nothing when clicked.
		case R.id.user_manager_layout:
			break;
		case R.id.user_setting_layout:
			SettingActivity.start(context);
			break;
		case R.id.user_update_layout:
			// While BaseApplication.debugEnabled is true, only a toast is shown. Otherwise an update
			// check runs with mode 1, where the home page passes 0.
			if(BaseApplication.debugEnabled){
				ToastUtil.showToast(context, R.string.is_loading);
			}else{
				if (context instanceof Activity) {
					AppUtils.checkUpdate((Activity) context, 1);
				}
			}
			break;
		case R.id.user_about_layout:
			AboutActivity.launch(context);
			break;
		case R.id.user_feedback_layout:
			FeedBackActivity.launch(context);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Login state and avatar are read again on every resume so they reflect changes made in
		// other screens.
		isLogin = spu.getBooleanData("LOGIN_STATE", false);
		String mUserAvatar = spu.getStringData("USER_AVATAR");
		// A non-empty USER_AVATAR is loaded and stretched to fit. Otherwise the default photo is
		// set as the background.
		if (!"".equals(mUserAvatar)) {
			photo.setImage(mUserAvatar);
			photo.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			photo.setBackgroundResource(R.drawable.icon_default_photo);
		}
		
		// The nickname is updated only when logged in. An empty stored nickname shows the
		// not-logged-in text.
		if (isLogin == true) {
			String mNickName = spu.getStringData("USER_NICKNAME");
			if (!AppUtils.isEmpty(mNickName)) {
				nickname.setText(mNickName);
			} else {
				nickname.setText(context.getResources().getString(R.string.now_user_no_login));
			}
		}
		// Runs after isLogin is refreshed so the visible block matches the stored state.
		changeLoginUI();
		AppUtils.onPageResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause();
	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public void onResponse(ActionKind.Action callBack) {
		
	}

}
