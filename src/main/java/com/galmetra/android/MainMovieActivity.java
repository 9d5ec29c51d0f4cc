/*
 * Hosts three tabs, each backed by its own activity, and switches between them from a radio group
 * rather than the TabHost's indicators; tapping the search bar opens SearchActivity.
 */
package com.galmetra.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class MainMovieActivity extends TabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TabHost tabHost;
	private RadioGroup radioGroup;
	private LinearLayout searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_movie);
		tabHost = getTabHost();
		// Tab indices follow insertion order, 0, 1 and 2, and must match the setCurrentTab values
		// in onCheckedChanged.
		tabHost.addTab(tabHost.newTabSpec("tag1").setIndicator("0").setContent(new Intent(this, MoviePanoActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tag2").setIndicator("1").setContent(new Intent(this, MovieAbbrActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tag3").setIndicator("2").setContent(new Intent(this, MovieDiscoverActivity.class)));
		radioGroup = (RadioGroup) findViewById(R.id.movie_main_view_radiogroup);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchLayout.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unlisted id leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.vrmovie_radio:
			tabHost.setCurrentTab(0);
			break;
		case R.id.video_radio:
			tabHost.setCurrentTab(1);
			break;
		case R.id.discover_radio:
			tabHost.setCurrentTab(2);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
			SearchActivity.start(this);
			break;
		}
	}

}
