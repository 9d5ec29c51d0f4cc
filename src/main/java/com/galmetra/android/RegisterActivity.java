package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

import java.util.Timer;

/**
 * Registration screen. Submit and "get code" stay disabled until the typed input passes the checks
 * in FormTextWatcher.
 */
public class RegisterActivity extends BaseActivity {
	private ImageView clearButton;
	private Button submitButton;
	TextView getCodeView;
	private TextView titleView;
	EditText phoneEdit;
	private EditText codeEdit;
	EditText passwordEdit;
	ImageView passwordStatusView;
	RelativeLayout errorLayout;
	int defaultCount = ApiUrls.smsIntervalSeconds;
	Timer countdownTimer;
	boolean passwordHidden = true;

	PreferenceStore database;
	
	Handler handler = new RegisterCountdownHandler(this);

	private void initViews() {
		errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		// 获取验证码
		getCodeView = (TextView) findViewById(R.id.get_code);
		getCodeView.setOnClickListener(this);
		// Not clickable until the phone field holds a valid number.
		getCodeView.setClickable(false);
		phoneEdit = (EditText) findViewById(R.id.phone);
		codeEdit = (EditText) findViewById(R.id.code);
		passwordEdit = (EditText) findViewById(R.id.password);
		// 注册
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		// Not clickable until phone, code and password all pass their checks.
		submitButton.setClickable(false);
		// 标题
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.register);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.account_clear);
		clearButton.setOnClickListener(this);
		// 手机号码
		AppUtils.showSoftInput(this, phoneEdit);
		// One watcher type on all three fields, so an edit to any field re-checks every field.
		phoneEdit.addTextChangedListener(new FormTextWatcher());
		codeEdit.addTextChangedListener(new FormTextWatcher());
		passwordEdit.addTextChangedListener(new FormTextWatcher());
		passwordStatusView = (ImageView) findViewById(R.id.account_password_status);
		passwordStatusView
				.setOnClickListener(new RegisterPasswordToggleListener(this));
	}

	private class FormTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String tel = phoneEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String code = codeEdit.getText().toString();
			// All three checks are re-run on each keystroke, so clearing any one field disables
			// submit again.
			if (AppUtils.isPhoneNumber(tel) && AppUtils.isValidCode(code)
					&& AppUtils.isValidPassword(password)) {
				submitButton
						.setBackgroundResource(R.drawable.account_login_bg);
				submitButton.setClickable(true);
			} else {
				submitButton
						.setBackgroundResource(R.drawable.account_no_login_bg);
				submitButton.setClickable(false);
			}
			// The clear button shows only while the phone field is non-empty.
			if (tel != null && !"".equals(tel)) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}

			// This fires on every edit while the password field has focus and the rule fails, so
			// each keystroke can show the toast again.
			if (passwordEdit.isFocused() && !AppUtils.isPasswordAllowed(password)) {
				ToastUtil.showToast(RegisterActivity.this, R.string.is_password);
			}

			// While a countdown timer exists, typing leaves "get code" alone, so editing the
			// number cannot re-enable it mid-countdown.
			if (countdownTimer == null) {
				if (AppUtils.isPhoneNumber(tel)) {
					getCodeView.setClickable(true);
					getCodeView.setTextColor(getResources().getColor(
							R.color.item7));
				} else {
					getCodeView.setClickable(false);
					getCodeView.setTextColor(getResources().getColor(
							R.color.item8));
				}
			}
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}

	// 请求验证码
	private void requestSmsCode(boolean first, boolean cache) {
		AppUtils.showLoading(this, false);
		DataRequest request = new DataRequest<>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("phone", phoneEdit.getText().toString());
		params.put("type", "1");
		params.put("imei", AppUtils.getImei(this));
		request.postForListCached(this, ApiUrls.sendSmsUrl, params, "ResultModel", first,
				cache, errorLayout, new RegisterSendCodeCallback(this));
	}

	// 开始倒计时
	final void startCountdown() {
		// An existing timer is reused. Each call schedules one more task on it: the first run is
		// immediate, then one run every 1000 ms.
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		countdownTimer.scheduleAtFixedRate(new RegisterCountdownTask(this), 0L,
				1000L);
	}

	// 注册
	private void submitRegister(boolean first, boolean cache) {
		AppUtils.showLoading(this, false);
		DataRequest request = new DataRequest<>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("phone", phoneEdit.getText().toString());
		params.put("password", passwordEdit.getText().toString());
		params.put("sms_check_code", codeEdit.getText().toString());
		params.put("imei", AppUtils.getImei(this));
		request.postForListCached(this, ApiUrls.registerUrl, params, "UserModel", first,
				cache, errorLayout, new RegisterLoginCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:// 返回键
			RegisterActivity.this.finish();
			break;
		case R.id.account_clear:// 清除登录手机号按钮
			// setText("") fires the watcher, which hides this button and disables submit.
			phoneEdit.setText("");
			phoneEdit.invalidate();
			break;
		case R.id.get_code:// 获取验证码
			// Focus moves to the code field before the request, ready for the SMS code.
			AppUtils.showSoftInput(RegisterActivity.this, codeEdit);
			requestSmsCode(false, false);
			break;
		case R.id.submit:// 注册
			submitRegister(false, false);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancel and drop the timer so no countdown task runs after the activity is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.onPageResume(this);
	}
}
