/*
 * Shows a list of games with a banner header above it and a "no more" footer below it. initViews
 * builds the list and the static adapter, switches the state view to its downloading state and
 * calls reload. reload only requests the banners; GameBannerCallback and GameListCallback receive
 * this activity. onResponse from the ResultCallback interface triggers reload again, so a retry in
 * the state view repeats the same path.
 */
package com.galmetra.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.adapter.GameAdapter;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.listener.ResultCallback;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
@SuppressLint("NewApi")
public class GameViewActivity extends BaseActivity implements ResultCallback {

    private ListView listView;
    MyImageView headerImage;
    TextView headerText;
    /**
     * Static, so it holds the adapter of the most recently created instance and outlives the
     * activity.
     */
    public static GameAdapter gameAdapter;
    List<CommonModel> games = new ArrayList<CommonModel>();

    private void loadBanners() {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        // Slideshow filter sent to the server: show_type 1, page_type 3, show_item 1.
        params.put("show_type", "1");
        params.put("page_type", "3");
        params.put("show_item", "1");
        // Not cached, with loading shown and no error layout; the banner result goes to
        // GameBannerCallback.
        request.postForListCached(this, ApiUrls.slideshowListUrl, params,
                "BannerModel", false, true, null,
                new GameBannerCallback(this));
    }

    final void loadGames() {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        // Posts no parameters; the parsed "GameModel" list goes to GameListCallback.
        request.postForListCached(this, ApiUrls.gameIndexTopicsUrl, params,
                "GameModel", false, true, null, new GameListCallback(this));
    }

    protected void initViews() {
        listView = (ListView) findViewById(R.id.game_listview);
        View bannerView = LayoutInflater.from(this).inflate(
                R.layout.view_game_header, null);

        View headerView = LayoutInflater.from(this).inflate(
                R.layout.view_nomore_bottom, null);

        headerImage = (MyImageView) bannerView.findViewById(R.id.game_header_image);
        headerText = (TextView) bannerView.findViewById(R.id.game_header_text);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
        // The banner image height is a quarter of screen height; for example, a 1920 px screen
        // gives 480 px.
        params.height = AppUtils.getScreenHeight(this) / 4;
        headerImage.setLayoutParams(params);

        gameAdapter = new GameAdapter(this, games, listView);
        // Header and footer are added with isSelectable false so they ignore item clicks, and both
        // are added before setAdapter.
        listView.addHeaderView(bannerView, null, false);
        listView.addFooterView(headerView, null, false);
        listView.setAdapter(gameAdapter);
        listView.setOnItemClickListener(new GameItemClickListener(this));

        // The downloading state stays until a callback switches the state view.
        stateView.showDownloading();
        reload();
    }

    @Override
    public void onResponse(ActionKind.Action kind) {
        reload();
    }

    public void reload() {
        loadBanners();
    }

    public void showContent() {
        stateView.showNetworkError();
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout goes inside stateView, which then becomes the window content, so the
        // loading and error states can cover it.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.view_game, null);
        stateView.setContent(contentView, this);
        stateView.showContentView();
        setContentView(stateView);
        this.initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onPageResume(this);
    }
}
