/*
 * Shows the user's collected items in a CollectFragment, with two radio tabs: one for videos and
 * one for games. The isVideo flag records the chosen tab. onClick sets it and switches the
 * fragment, and onResume applies it again so the same list is shown when the screen returns.
 * onResume also registers this screen with MainActivity, when that exists, as the collected-games
 * view and gives it the fragment's game adapter as download listener before it refreshes. Whether
 * the game tab appears is decided once, in initViews, from a stored flag.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.CollectFragment;

/**
 * 收藏activity
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Points at the most recently created instance; initViews also uses it as the Context for the
     * preference store.
     */
    public static CollectActivity instance;

    private RadioButton videoButton;
    private RadioButton gameButton;

    private com.galmetra.android.db.PreferenceStore collectDb;

    /**
     * True for the video tab and false for the game tab; a new screen starts on videos.
     */
    public boolean isVideo = true;

    private CollectFragment collectFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, CollectActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        instance = this;

        collectDb = new com.galmetra.android.db.PreferenceStore(instance);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.user_collect);

        videoButton = (RadioButton) findViewById(R.id.video);
        videoButton.setOnClickListener(this);
        gameButton = (RadioButton) findViewById(R.id.game);
        gameButton.setOnClickListener(this);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        // The game tab is hidden only when the stored HIDE_GAME_BUTTON flag is true and
        // AppUtils.showGameButton is off; otherwise it stays visible.
        if (!AppUtils.showGameButton && collectDb.getBoolean("HIDE_GAME_BUTTON", false)) {
            gameButton.setVisibility(View.GONE);
        } else {
            gameButton.setVisibility(View.VISIBLE);
        }

        collectFragment = new CollectFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.collect_fragment, collectFragment)
                .commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.video:
                isVideo = true;
                collectFragment.showMovies();
                break;
            case R.id.game:
                isVideo = false;
                collectFragment.showGames();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // collectFragment was created by initViews in onCreate, which runs before the first
        // onResume, so the chosen tab can be reapplied here.
        if (isVideo) {
            collectFragment.showMovies();
        } else {
            collectFragment.showGames();
        }

        if (MainActivity.instance != null) {
            MainActivity.instance.resumeView = com.galmetra.android.model.SwitchViewEnum.VIEW.COLLECT_GAME_VIEW;

            // The adapter is a static field of CollectFragment and may be null; in that case
            // MainActivity keeps whatever listener it had.
            if (CollectFragment.collectGameAdapter != null) {
                MainActivity.instance.downloadListener = CollectFragment.collectGameAdapter;
            }

            // Called after resumeView and downloadListener are updated, so MainActivity has both
            // values when it refreshes.
            MainActivity.instance.refreshCurrentView();
        }
        AppUtils.onPageResume(this);
    }

}
