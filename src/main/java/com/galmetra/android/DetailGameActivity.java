/*
 * Shows the detail page of one game in a DetailGameView fragment. start copies the game into a
 * static field only when the model it gets is a CommonModel; otherwise the previous game stays.
 * onCreate restores the game from the saved "temp" JSON on recreation, turns on a translucent
 * status bar where supported, and builds the views. Each resume posts a
 * DetailGameCollectStateUpdater after 100 ms and, when MainActivity exists, registers this screen
 * as the game detail view, with the fragment as download listener, before asking it to refresh.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.SwitchViewEnum;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.DetailGameView;

public class DetailGameActivity extends BaseActivity {

    public static DetailGameActivity instance;
    /**
     * Static references to the title bar views; each new instance replaces them in initViews.
     */
    public static ImageView blackImage;
    public static RelativeLayout titleLayout;

    PreferenceStore dbHelper;
    private LinearLayout backLayout;

    /**
     * Shared by all instances and kept between launches; start replaces it only with CommonModel
     * inputs, and onCreate replaces it on recreation.
     */
    static CommonModel gameModel = new CommonModel();

    private DetailGameView detailView;

    public static void start(Context context, BaseModel model) {
        Intent intent = new Intent(context, DetailGameActivity.class);
        if (model instanceof CommonModel) {
            gameModel = (CommonModel) model;
        }
        context.startActivity(intent);
    }

    private void initViews() {
        // instance is assigned in onCreate before initViews runs, so the store gets this activity
        // as its Context.
        dbHelper = new PreferenceStore(instance);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        blackImage = (ImageView) findViewById(R.id.black_imageview);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

        // With a translucent status bar, the title area is made one fifth of the screen width
        // tall. For example, a 1080-pixel-wide screen gives 216 pixels. The same LayoutParams
        // object is given to the black image, so both views share that height.
        if (AppUtils.supportsTranslucentStatus()) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) titleLayout
                    .getLayoutParams();
            layoutParams1.height = AppUtils.getScreenWidth(this) / 5;
            titleLayout.setLayoutParams(layoutParams1);
            blackImage.setLayoutParams(layoutParams1);
        }

        detailView = new DetailGameView();
        detailView.setGameModel(gameModel);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.view_detail_game_fragment, detailView).commit();
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_detail);
        if (savedInstanceState != null) {
            gameModel = new com.google.gson.Gson().fromJson(
                    savedInstanceState.getString("temp"), CommonModel.class);
        }
        // The window flag is set before initViews, which checks the same condition to resize the
        // title bar.
        if (AppUtils.supportsTranslucentStatus()) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp", new com.google.gson.Gson().toJson(gameModel));
    }

    @Override
    public void onPause() {
        super.onPause();
        
        AppUtils.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created on the thread running onResume, and the updater runs 100 ms after
        // resume rather than during it.
        new Handler().postDelayed(new DetailGameCollectStateUpdater(this), 100);

        if (MainActivity.instance != null) {
            MainActivity.instance.resumeView = SwitchViewEnum.VIEW.GAME_DETAIL_VIEW;
            // Makes the fragment MainActivity's downloadListener; if detailView were null, the
            // previous listener would be kept.
            if (detailView != null) {
                MainActivity.instance.downloadListener = detailView;
            }
            MainActivity.instance.refreshCurrentView();
        }
        
        AppUtils.onPageResume(this);
    }
}
