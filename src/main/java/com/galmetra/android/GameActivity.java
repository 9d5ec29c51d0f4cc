/*
 * Shows one topic: the title bar carries the topic's title and the body hosts a GameFragmentView
 * given the same topic. The topic travels in the static game field, not in the Intent, so start
 * must set it before the activity is created, and a recreated activity shows whichever topic was
 * set last.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.GameFragmentView;

/**
 * 游戏专题列表（"更多"）：标题为专题名，内容为GameFragmentView
 */
public class GameActivity extends BaseActivity {

	/**
	 * 当前专题，start时传入
	 */
	static CommonModel game = new CommonModel();

	/**
	 * The model is stored as given; a null model would make onCreate fail on game.title.
	 */
	public static void start(Context context, CommonModel model) {
		game = model;
		context.startActivity(new Intent(context, GameActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(game.title);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		GameFragmentView gameFragmentView = new GameFragmentView();
		gameFragmentView.setGame(game);
		// The fragment is replaced on every onCreate, including after the activity is recreated.
		getSupportFragmentManager().beginTransaction().replace(R.id.game_fragment, gameFragmentView).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_layout:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}
}
