/*
 * Shows a "more" page for one category. launch stores the CateModel in a static field before
 * starting the activity. onCreate sets the title from it and hands it to a MovieMoreFragment. The
 * model is also saved as JSON under "temp" and restored from there when state is recreated.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.view.MovieMoreFragment;

public class MovieMoreActivity extends BaseActivity {

	private TextView titleView;
	private static CateModel cate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_more);
		// The bundle copy covers recreation after the process is restarted, when the static field
		// starts out null.
		if (savedInstanceState != null) {
			Gson gson = new Gson();
			cate = gson.fromJson(savedInstanceState.getString("temp"), CateModel.class);
		}

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(cate.title);
		MovieMoreFragment fragment = new MovieMoreFragment();
		fragment.setCate(cate);
		getSupportFragmentManager().beginTransaction().replace(R.id.movie_more_fragment, fragment).commit();
	}

	public static void launch(Context context, CateModel cate) {
		Intent it = new Intent(context, MovieMoreActivity.class);
		// The static must be set before startActivity, since onCreate reads it.
		MovieMoreActivity.cate = cate;
		context.startActivity(it);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Gson gson = new Gson();
		outState.putString("temp", gson.toJson(cate));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		}
	}

}
