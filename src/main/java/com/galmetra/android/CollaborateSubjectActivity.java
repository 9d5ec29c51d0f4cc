/*
 * Shows a brand subject, a SpecialModel, titled by its brand name and rendered by a
 * CollaborateFragment. The model comes in through the static subject field set in start. It is
 * saved as Gson JSON under "temp" and restored in onCreate after recreation. The class extends
 * FragmentActivity directly, so its back button gets its own listener that finishes the screen.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.view.CollaborateFragment;

public class CollaborateSubjectActivity extends FragmentActivity{
	public  static CollaborateSubjectActivity instance;
	
	public RelativeLayout backLayout;
	public ImageView backButton;
	public TextView titleText;
	public ImageView titleLine;
	public CollaborateFragment fragment;
	public static SpecialModel subject;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collaborate);
		instance = this;
		if(savedInstanceState != null) {
			subject = new Gson().fromJson(savedInstanceState.getString("temp"), SpecialModel.class);
		}
		
		// The fragment is created first so that setSpecial can be applied to it before the
		// transaction adds it.
		fragment = new CollaborateFragment();
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		titleLine = (ImageView) findViewById(R.id.title_line);
		titleText = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.back);
		// With no subject the title keeps its layout text and the fragment is added without a
		// model.
		if(subject != null) {
			titleText.setText(subject.brand_name);
			fragment.setSpecial(subject);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getSupportFragmentManager().beginTransaction().replace(R.id.collaborate_fragment, fragment).commit();

	}
	
	public static void start(Context context, SpecialModel model) {
		// Must be set before startActivity, since the new instance's onCreate reads this static
		// field.
		subject = model;
		context.startActivity(new Intent(context,CollaborateSubjectActivity.class));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp", new Gson().toJson(subject));
	}
}
