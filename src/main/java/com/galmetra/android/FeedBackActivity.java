package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

/**
 * Feedback form. It requires a question type and at least 10 characters of text before posting.
 */
public class FeedBackActivity extends BaseActivity {

	private TextView countView;
	private EditText contentInput, contactInput;
	private RadioGroup questionGroup;
	/**
	 * Stays empty until a radio button is chosen. Submitting is refused while it is empty.
	 */
	String questionType="";

	public static void start(Context context) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		context.startActivity(intent);
	}

	private class TextLengthWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Shows the character count (UTF-16 units) of the content field after every edit.
			countView.setText(new StringBuilder(String.valueOf(contentInput
					.getText().toString().length())).toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.control_text:
			submitFeedback();
			break;
		default:
			break;
		}
	}

	private void initViews() {
		questionGroup = (RadioGroup) findViewById(R.id.question_group);
		countView = (TextView) findViewById(R.id.text_number);
		contactInput = (EditText) findViewById(R.id.contact);
		contentInput = (EditText) findViewById(R.id.content);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.user_feedback);
		controlText = (TextView) findViewById(R.id.control_text);
		controlText.setOnClickListener(this);
		controlText.setText(R.string.submit);
		controlText.setTextColor(getResources().getColor(R.color.title));
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		contentInput.addTextChangedListener(new TextLengthWatcher());
		
		questionGroup.setOnCheckedChangeListener(new FeedBackTypeListener(this));
	}

	private void submitFeedback() {
		// The text is not trimmed, so spaces count toward the 10-character minimum.
		if (contentInput.getText().toString().length() < 10) {
			ToastUtil.showToast(this, "少于10个字符，请更详细的描述问题吧！");
			return;
		}
		if(AppUtils.isEmpty(questionType)){
			ToastUtil.showToast(this, "请选择问题类型");
			return;
		}
		PreferenceStore perStore = new PreferenceStore(this);
		DataRequest<Object> apiRequest = new DataRequest<Object>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		// The device IMEI is sent with every submission, whether or not the user is logged in.
		params.put("imei", AppUtils.getImei(this));
		params.put("type", questionType);
		params.put("content", contentInput.getText().toString());
		params.put("contact", contactInput.getText().toString());
		// Users who are not logged in are sent as user_id "0".
		if (perStore.getBoolean("LOGIN_STATE", false)) {
			params.put("user_id", perStore.getString("USER_ID"));
		} else {
			params.put("user_id", "0");
		}

		apiRequest.postForListCached(this, ApiUrls.feedbackUrl, params,
				"ResultModel", true, false, null, new FeedBackSubmitCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}
}
