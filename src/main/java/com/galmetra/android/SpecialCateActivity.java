/*
 * Shows one category in a SpecialCateView fragment under a title. The intent from start carries no
 * data, so start puts the model in a static field first and onCreate reads it from there.
 * onSaveInstanceState stores the model as JSON under "temp", so a recreated activity can read it
 * back from the bundle.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.view.SpecialCateView;

public class SpecialCateActivity extends BaseActivity {
	
	/**
	 * Shared by every instance; each start call replaces it.
	 */
	private static CateModel cateModel = null;
	
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_cate);
		
		// Only on recreation does the saved JSON replace the static model.
		if (savedInstanceState != null) {
			String object = savedInstanceState.getString("temp");
			Gson gson = new Gson();
			cateModel = (CateModel) gson.fromJson(object, CateModel.class);
		}
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		// cateModel must be non-null here, either set by start or restored from the bundle.
		titleView.setText(cateModel.title);
		
		SpecialCateView specialCateView = new SpecialCateView();
		specialCateView.setCateModel(cateModel);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.special_cate_fragment, specialCateView).commit();
	}
	
	public static void start(Context context, CateModel model){
		Intent intent = new Intent(context, SpecialCateActivity.class);
		// Set before startActivity so it is already in place when onCreate runs.
		cateModel = model;
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		String string = new Gson().toJson(cateModel);
		outState.putString("temp", string);
	}
}
