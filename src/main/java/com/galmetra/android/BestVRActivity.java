/*
 * Shows a screen titled "The best VR" that hosts a BestVRFragmentView for one banner. Callers go
 * through start, which stores the banner in a static field before launching the activity. When the
 * activity is recreated, onCreate rebuilds the banner from the saved "temp" JSON, and initViews
 * then hands it to the fragment. Activity results and new intents are passed on to that fragment,
 * and the back area finishes the screen.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.model.BannerModel;
import com.galmetra.android.view.BestVRFragmentView;

public class BestVRActivity extends BaseActivity {

    /**
     * Set to the most recently created instance in initViews and not cleared here, so other code
     * can reach the running screen statically.
     */
    public static BestVRActivity instance;
    private BestVRFragmentView fragmentView;

    public TextView titleView;
    public ImageView backButton;
    public RelativeLayout backLayout;
    public ImageView titleLine;
    /**
     * Static so that start can pass the banner without putting it into the Intent; it is shared by
     * all instances, so the last start call wins.
     */
    private static BannerModel bannerModel;

    private void initViews() {
        instance = this;

        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        titleLine = (ImageView) findViewById(R.id.title_line);

        backButton = (ImageView) findViewById(R.id.back);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("The best VR");

        fragmentView = new BestVRFragmentView();
        // Handed over before the fragment transaction is built, so the fragment already holds the
        // banner when it is added.
        fragmentView.setBanner(bannerModel);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.bestvr_fragment, fragmentView).commit();
    }

    public static void start(Context context, BannerModel model) {
        bannerModel = model;
        Intent intent = new Intent(context, BestVRActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on initViews having created fragmentView during onCreate; the result is passed on
        // unchanged.
        fragmentView.onActivityResult(requestCode, resultCode, data);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bestvr);

        if (savedInstanceState != null) {
            // Recreation may follow process death, which loses the static banner, so the JSON
            // written by onSaveInstanceState under "temp" is parsed back before initViews reads
            // it.
            bannerModel = new com.google.gson.Gson().fromJson(savedInstanceState.getString("temp"), BannerModel.class);
        }
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents go to the fragment's onWeiboIntent, so the fragment, not the activity,
        // handles them.
        fragmentView.onWeiboIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp", new com.google.gson.Gson().toJson(bannerModel));
    }

}
