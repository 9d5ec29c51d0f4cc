/*
 * Shows one subject, a SpecialModel, by its topic name and in a ChengziSubjectFragment. The model
 * travels through the static subject field. start stores it before launching, and
 * onSaveInstanceState writes it as Gson JSON under "temp". onCreate reads it back when the
 * activity is recreated.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.view.ChengziSubjectFragment;

public class ChengziSubjectActivity extends BaseActivity {

	public RelativeLayout titleLayout;
	public ImageView backButton;
	public TextView titleText;
	public ImageView titleLine;
	/**
	 * Static so start can hand the model over without putting it in the Intent; one value serves
	 * every instance.
	 */
	public  static SpecialModel subject;
	public  static ChengziSubjectActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chengzi_subject);
		
		// Points at the most recently created screen of this type.
		instance = this;
		if(savedInstanceState != null) {
			subject = new Gson().fromJson(savedInstanceState.getString("temp"), SpecialModel.class);
		}
		
		titleLayout = (RelativeLayout) findViewById(R.id.layout_back);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		// subject must already be set, by start or by restored state, because its topic_name is
		// read here directly.
		titleText.setText(subject.topic_name);
		titleLine = (ImageView) findViewById(R.id.title_line);

		ChengziSubjectFragment fragment = new ChengziSubjectFragment();
		fragment.setSpecial(subject);
		getSupportFragmentManager().beginTransaction().replace(R.id.chengzi_fragment_content, fragment).commit();

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
		}
	}
	
	/**
	 * The model is stored first because the new activity's onCreate reads it from the static
	 * field.
	 */
	public static void start(Context context, SpecialModel model) {
		subject = model;
		context.startActivity(new Intent(context,ChengziSubjectActivity.class));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp", new Gson().toJson(subject));
	}
}
