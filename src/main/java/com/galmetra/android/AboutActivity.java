/*
 * Shows the about screen: the title bar's back layout closes the activity, and one line shows the
 * version label followed by the app's version name. Each pause and resume of the page is reported
 * to AppUtils.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.util.AppUtils;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_about);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.about1);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		((TextView) findViewById(R.id.version)).setText(getResources().getString(R.string.version1) + " " + AppUtils.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		// Only the back layout registers this activity as its listener, so no other id arrives
		// here.
		if (v.getId() == R.id.back_layout) {
			finish();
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
