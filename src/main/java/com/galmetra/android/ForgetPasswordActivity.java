/*
 * Runs the reset-password form, where the user enters a phone number, an SMS code and a new
 * password. Every keystroke in any of the three fields rechecks the whole form to enable or
 * disable the submit and get-code buttons. The get-code tap posts an SMS request and the submit
 * tap posts the reset request. Each result goes to a callback object that holds this activity. A
 * Timer ticking once a second drives the resend countdown, and onDestroy cancels it.
 */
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
import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

import java.util.Timer;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    private EditText phoneInput, codeInput;
    EditText passwordInput;

    TextView getCodeButton;
    private Button submitButton;
    private ImageView clearIcon;
    ImageView passwordStatusIcon;
    Timer countdownTimer;
    PreferenceStore cacheStore;
    private TextView titleView;
    RelativeLayout errorLayout;
    /**
     * Set from ApiUrls.smsIntervalSeconds each time the activity is created; the countdown task
     * and handler are built with this activity, so they can reach it.
     */
    int countdownTotal = ApiUrls.smsIntervalSeconds;
    boolean canRequestCode = true;
    private DataRequest<UserModel> userRequest;

    /**
     * Built with a reference to this activity so it can reach the activity's fields and views.
     */
    Handler handler = new CountdownHandler(this);

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.code);
        passwordInput = (EditText) findViewById(R.id.password);

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        // Starts disabled; InputTextWatcher enables it only once phone, code and password all pass
        // validation.
        submitButton.setClickable(false);

        getCodeButton = (TextView) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(this);
        // Starts disabled until the phone field holds a valid number.
        getCodeButton.setClickable(false);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.forget_password1);

        clearIcon = (ImageView) findViewById(R.id.account_clear);
        clearIcon.setOnClickListener(this);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);

        // Opens the keyboard on the phone field, since that is the first thing the user must fill
        // in.
        AppUtils.showSoftInput(this, phoneInput);
        // Each field gets its own watcher, but every watcher reads all three fields, so editing
        // any one field re-evaluates the whole form.
        phoneInput.addTextChangedListener(new InputTextWatcher());
        codeInput.addTextChangedListener(new InputTextWatcher());
        passwordInput.addTextChangedListener(new InputTextWatcher());
        passwordStatusIcon = (ImageView) findViewById(R.id.account_password_status);
        passwordStatusIcon.setOnClickListener(new PasswordVisibilityToggle(this));
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    // 请求短信验证码
    private void requestSmsCode(boolean isCache, boolean needloading) {
        AppUtils.setSoftInputVisible(ForgetPasswordActivity.this, false);
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("phone", phoneInput.getText().toString());
        params.put("type", "2");
        params.put("imei", AppUtils.getImei(ForgetPasswordActivity.this));
        request.postForListCached(ForgetPasswordActivity.this, ApiUrls.sendSmsUrl, params, "ResultModel", isCache, needloading, errorLayout, new SmsSendCallback(this));
    }

    /**
     * Creates the Timer only if none exists; the task is scheduled with zero delay and a 1000 ms
     * period, so the first tick runs at once.
     */
    final void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);
    }

    // 提交
    private void resetPassword(boolean isCache, boolean needloading) {
        AppUtils.setSoftInputVisible(ForgetPasswordActivity.this, false);
        userRequest = new DataRequest<UserModel>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("phone", phoneInput.getText().toString());
        params.put("password", passwordInput.getText().toString());
        params.put("sms_check_code", codeInput.getText().toString());
        params.put("imei", AppUtils.getImei(ForgetPasswordActivity.this));
        userRequest.postForListCached(ForgetPasswordActivity.this, ApiUrls.forgotPwdUrl, params, "UserModel", isCache, needloading, errorLayout, new PasswordResetCallback(this));
    }

    @Override
    public void onClick(View arg0) {
        // Both network actions pass false, false, so each tap makes a fresh, uncached request
        // without the loading display.
        switch (arg0.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.account_clear:
                phoneInput.setText("");
                phoneInput.invalidate();
                break;
            case R.id.get_code:
                // Moves the keyboard to the code field before requesting, because the code is the
                // next input the user needs.
                AppUtils.showSoftInput(this, codeInput);
                requestSmsCode(false, false);
                break;
            case R.id.submit:
                resetPassword(false, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread so no tick runs after the activity is gone; clearing
        // the field lets a later startCountdown build a new Timer, since a cancelled Timer cannot
        // schedule again.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private class InputTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String phone = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            String code = codeInput.getText().toString();

            // Submit becomes clickable only when all three validators pass; the background swap
            // shows that state to the user.
            if (AppUtils.isPhoneNumber(phone) && AppUtils.isValidCode(code) && AppUtils.isValidPassword(password)) {
                submitButton.setBackgroundResource(R.drawable.account_login_bg);
                submitButton.setClickable(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.account_no_login_bg);
                submitButton.setClickable(false);
            }

            // toString never returns null, so this branch shows the clear icon exactly when the
            // phone field is non-empty.
            if (phone != null && !"".equals(phone)) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }

            // Fires on each change while the password field has focus, so every disallowed
            // keystroke raises the toast again.
            if (passwordInput.isFocused() && !AppUtils.isPasswordAllowed(password)) {
                ToastUtil.showToast(ForgetPasswordActivity.this, R.string.is_password);
            }

            // While a countdown timer exists the get-code button is left alone, so typing cannot
            // re-enable it before the countdown ends.
            if (countdownTimer == null) {
                if (AppUtils.isPhoneNumber(phone)) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setTextColor(getResources().getColor(R.color.item7));
                } else {
                    getCodeButton.setClickable(false);
                    getCodeButton.setTextColor(getResources().getColor(R.color.item8));
                }
            }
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
