/*
 * Login screen: the login button becomes clickable only while both the account and the password
 * pass the AppUtils checks. Pressing it posts phone, password and a fixed type to ApiUrls.loginUrl
 * through DataRequest, and LoginResultListener handles the result. onClick routes taps to
 * register, back, clear account, login and forgot password. backLayout is inherited from
 * BaseActivity. The static instance points at the most recently created LoginActivity.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity {

    private TextView titleView;
    private Button loginButton;
    EditText passwordEdit;
    private EditText accountEdit;
    private TextView controlText;
    private RelativeLayout errorLayout;
    private ImageView accountClearView;
    ImageView accountPasswordStatusView;
    private TextView forgetPasswordView;
    /**
     * onCreate sets this to each new LoginActivity, and nothing here clears it.
     */
    public static LoginActivity instance;
    PreferenceStore database;
    boolean loginEnabled = true;

    private void initViews() {
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        controlText = (TextView) findViewById(R.id.control_text);
        controlText.setOnClickListener(this);
        controlText.setText(R.string.register);
        controlText.setTextColor(getResources().getColor(R.color.title));

        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        forgetPasswordView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.login);

        loginButton = (Button) findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        // The button starts disabled. Only InputTextWatcher turns it on, once both fields are
        // valid.
        loginButton.setClickable(false);
        accountEdit = (EditText) findViewById(R.id.account);
        passwordEdit = (EditText) findViewById(R.id.password);

        // The soft keyboard opens on the account field as soon as the screen is built.
        AppUtils.showSoftInput(this, accountEdit);
        // Each field gets its own watcher, but each watcher reads both fields, so editing either
        // one re-evaluates the whole form.
        accountEdit.addTextChangedListener(new InputTextWatcher());
        passwordEdit.addTextChangedListener(new InputTextWatcher());

        accountClearView = (ImageView) findViewById(R.id.account_clear);
        accountClearView.setOnClickListener(this);

        accountPasswordStatusView = (ImageView) findViewById(R.id.account_password_status);
        // Showing and hiding the password is handled by a separate listener that holds this
        // activity.
        accountPasswordStatusView.setOnClickListener(new LoginPasswordToggleListener(this));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Holds only the latest request. Each login call replaces it.
     */
    DataRequest<UserModel> userRequest;

    /**
     * Hides the keyboard, then posts the current field text. The click handler calls this with
     * isRefresh and showLoading both false, and both flags are passed straight to
     * postForListCached.
     */
    private void login(boolean isRefresh, boolean showLoading) {
        AppUtils.setSoftInputVisible(this, false);
        userRequest = new DataRequest<UserModel>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("phone", accountEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        params.put("type", "1");
        // The response is cached under the key "UserModel". errorLayout is handed to the request,
        // and the outcome goes to LoginResultListener, which holds this activity.
        userRequest.postForListCached(this,
                ApiUrls.loginUrl,
                params,
                "UserModel",
                isRefresh,
                showLoading,
                errorLayout,
                new LoginResultListener(this));
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_text:
                RegisterActivity.start(this);
                break;
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.account_clear:
                accountEdit.setText("");
                // Setting empty text fires the watchers, which hide the clear icon because the
                // account is now empty.
                accountEdit.invalidate();
                break;
            case R.id.login: {
                login(false, false);
            }
            break;
            case R.id.forget_password:
                ForgetPasswordActivity.launch(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so other code can reach this screen as soon as
        // onCreate starts.
        instance = this;
        setContentView(R.layout.activity_login);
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
        AppUtils.onPageResume(this);
    }

    /**
     * All the work is done in onTextChanged. The CharSequence argument is ignored, and both
     * EditTexts are read directly instead.
     */
    private class InputTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();

            if (AppUtils.isValidAccount(account) && AppUtils.isValidPassword(password)) {
                loginButton.setBackgroundResource(R.drawable.account_login_bg);
                loginButton.setClickable(true);
            } else {
                loginButton.setBackgroundResource(R.drawable.account_no_login_bg);
                loginButton.setClickable(false);
            }
            // The clear icon is visible only while the account text is non-empty.
            if (account != null && !"".equals(account)) {
                accountClearView.setVisibility(View.VISIBLE);
            } else {
                accountClearView.setVisibility(View.GONE);
            }

            // The warning fires only while the password field has focus, so typing in the account
            // field never raises it. It repeats on every keystroke that leaves the password
            // disallowed.
            if (passwordEdit.isFocused() && !AppUtils.isPasswordAllowed(password)) {
                ToastUtil.showToast(LoginActivity.this, R.string.is_password);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
