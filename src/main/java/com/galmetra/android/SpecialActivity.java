package com.galmetra.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.SwitchViewEnum;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.SpecialView;

/**
 * 专题界面
 */
public class SpecialActivity extends BaseActivity {
	public static SpecialActivity instance;
	
	public TextView titleView;
	public ImageView backButton;
	public RelativeLayout backLayout;
	public ImageView titleLine;
	
	/**
	 * The banner is handed over through this static field instead of the intent, so start() sets
	 * it before launching. onSaveInstanceState also saves it as JSON, because a recreated process
	 * starts with an empty BannerModel here.
	 */
	private static BannerModel zt = new BannerModel();

	private void initViews() {		
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		titleLine = (ImageView) findViewById(R.id.title_line);
		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(zt.title);
		
		SpecialView sv = new SpecialView();
		sv.setBanner(zt);
		getSupportFragmentManager().beginTransaction().replace(R.id.special_fragment, sv).commit();
	}
	
	public static void start(Context context, BannerModel banner) {
		SpecialActivity.zt = banner;

		Intent intent = new Intent(context, SpecialActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_layout:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		this.setContentView(R.layout.activity_special);
		// Restores the banner before initViews, which reads zt.title and passes zt to SpecialView.
		if (savedInstanceState != null) {
			String temp = savedInstanceState.getString("temp");
			zt = new com.google.gson.Gson().fromJson(temp, BannerModel.class);
		}
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPageResume(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells MainActivity that the special view is now current, when MainActivity exists.
		if (MainActivity.instance != null) {
			MainActivity.instance.resumeView = SwitchViewEnum.VIEW.SPECIAL_VIEW;
			MainActivity.instance.refreshCurrentView();
		}
		
		AppUtils.onPageResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same JSON form that onCreate reads back under the key "temp".
		outState.putString("temp", new com.google.gson.Gson().toJson(zt));
	}
}
