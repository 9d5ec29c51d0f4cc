package com.galmetra.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmetra.android.adapter.BannerAdapter;
import com.galmetra.android.adapter.HandpickVideoAdapter;
import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.MyHorizontalListView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.listener.Action;
import com.galmetra.android.listener.ResultCallback;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.HandpickVideoModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.view.HandpickFootView;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选列表
 */
public class HandpickViewActivity extends BaseActivity implements Action, ResultCallback {
    private ListView listView;
    MyHorizontalListView horizontalList;

    /**
     * Set in onCreate before initViews. initViews uses it to build the PreferenceStore.
     */
    public static HandpickViewActivity instance;
    BannerAdapter bannerAdapter;
    HandpickVideoAdapter handpickAdapter;
    ImageCycleView bannerCycle;
    MyImageView bestvrImage;
    LinearLayout bestvrImageLayout;
    BannerModel savedBanner;
    PreferenceStore cache;
    /**
     * execute shows content only after all three flags and footView.loaded are true.
     */
    boolean bannerReady = false;
    boolean videoReady = false;
    boolean tagReady = false;

    List<BannerModel> topBanners = new ArrayList<BannerModel>();
    List<BannerModel> bannerItems = new ArrayList<BannerModel>();
    List<HandpickVideoModel> videos = new ArrayList<HandpickVideoModel>();

    private HandpickFootView footView;

    ImageCycleView.OnPageClickListener bannerClickListener = new HandpickBannerListener(this);

    private void loadBestvrBanners(boolean isCache, boolean needloading) {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("show_type", "3");
        params.put("page_type", "1");
        params.put("show_item", "2");
        request.postForListCached(HandpickViewActivity.this, ApiUrls.slideshowListUrl, params,
                "BannerModel", isCache, needloading, null,
                new HandpickBannerListener2(this));
    }

    private void loadVideos(boolean isCache, boolean needloading) {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        request.postForListCached(HandpickViewActivity.this, ApiUrls.indexVideoTopicsUrl, params,
                "HandpickVideoModel", isCache, needloading, null, new HandpickVideoListener(this));
    }

    private void loadTopBanners(boolean isCache, boolean needloading) {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("show_type", "1");
        params.put("page_type", "1");
        params.put("show_item", "2");
        request.postForListCached(HandpickViewActivity.this, ApiUrls.slideshowListUrl, params,
                "BannerModel", isCache, needloading, null,
                new HandpickBannerSetListener(this));
    }

    private void loadSlideBanners(boolean isCache, boolean needloading) {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("show_type", "2");
        params.put("page_type", "1");
        params.put("show_item", "2");
        request.postForListCached(HandpickViewActivity.this, ApiUrls.slideshowListUrl, params,
                "BannerModel", isCache, needloading, null,
                new HandpickBannerGridListener(this));
    }

    private void loadTags() {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("cate_id", "0");
        request.postForListCached(HandpickViewActivity.this, ApiUrls.cateTagListUrl, params,
                "MovieTagModel", false, true, null, new HandpickTagListener(this));
    }

    private void loadAdvertisements() {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        request.postForListCached(HandpickViewActivity.this, ApiUrls.startPageUrl, params,
                "AdvertisementModel", false, false, null, new HandpickAdCallback(this));
    }

    protected void initViews() {
        // instance must already be set, or the store gets a null context.
        cache = new PreferenceStore(instance);
        listView = (ListView) findViewById(R.id.handpick_video_listview);
        View header = LayoutInflater.from(this).inflate(R.layout.view_banner, null);

        horizontalList = (MyHorizontalListView) header.findViewById(R.id.horizontallistview);
        bannerCycle = (ImageCycleView) header.findViewById(R.id.slideshowView);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerCycle.getLayoutParams();
        // Banner carousel is a quarter of the screen height.
        lp.height = AppUtils.getScreenHeight(this) / 4;
        bannerCycle.setLayoutParams(lp);

        bestvrImageLayout = (LinearLayout) header.findViewById(R.id.bestvr_image_layout);
        bestvrImage = (MyImageView) header.findViewById(R.id.bestvr_image);
        // Full screen width, with height at 2/9 of the width, e.g. 1080 px wide gives 240 px tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.getScreenWidth((Context) this),
                AppUtils.getScreenWidth((Context) this) * 2 / 9);
        bestvrImage.setLayoutParams(params);

        footView = new HandpickFootView(this);
        handpickAdapter = new HandpickVideoAdapter(this, videos);
        // Headers and footers are added before setAdapter and are not selectable.
        listView.addHeaderView(header, null, false);
        // The game row is hidden only when HIDE_GAME_BUTTON is stored true and forceShowGame is
        // off. The footer is added only when the row is shown.
        if (!AppUtils.showGameButton && cache.getBoolean("HIDE_GAME_BUTTON", false)) {
            horizontalList.setVisibility(View.GONE);
        } else {
            horizontalList.setVisibility(View.VISIBLE);
            listView.addFooterView(footView, null, false);
        }
        listView.setAdapter(handpickAdapter);

        bannerAdapter = new BannerAdapter(this, bannerItems);
        horizontalList.setAdapter(bannerAdapter);
        horizontalList.setOnItemClickListener(new HandpickItemClickListener(this));

        bestvrImage.setOnClickListener(new BestVRClickListener(this));

        stateView.showDownloading();

        // Six separate requests, each with its own callback. None of them uses cached data.
        loadTopBanners(false, true);
        loadSlideBanners(false, true);
        loadVideos(false, true);
        loadBestvrBanners(false, true);
        loadTags();
        loadAdvertisements();

        // Same update check as reloadAll, with argument 0.
        AppUtils.checkUpdate(this, 0);
    }

    @Override
    public void onResponse(ActionKind.Action kind) {
        this.reloadAll();
    }

    /**
     * Clears every readiness flag so content waits for fresh responses. Meanwhile the error state
     * is shown.
     */
    public void resetLoadState() {
        bannerReady = false;
        videoReady = false;
        tagReady = false;
        // footView stays null until initViews has run.
        if (footView != null) footView.loaded = false;
        stateView.showNetworkError();
    }

    @Override
    public void execute() {
        // Reads footView without a null check, so this assumes initViews has already run.
        if (bannerReady && videoReady && tagReady && footView.loaded) {
            stateView.showContentView();
        }
    }

    public void reloadAll() {
        // The footer refreshes through its static instance, when one exists.
        if (HandpickFootView.instance != null) HandpickFootView.instance.execute();
        loadTopBanners(false, true);
        loadSlideBanners(false, true);
        loadVideos(false, true);
        loadBestvrBanners(false, true);
        loadTags();
        loadAdvertisements();
        // Unlike initViews, a reload also refreshes settings, with a callback for the game button.
        AppUtils.loadSettings(this, new HandpickGameButtonCallback(this));

        if (this instanceof Activity) AppUtils.checkUpdate(this, 0);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_handpick, null);
        stateView.setContent(contentView, this);
        stateView.showContentView();
        setContentView(stateView);
        // savedBanner is read back from the string under "temp", the key onSaveInstanceState
        // writes.
        if (savedInstanceState != null) {
            savedBanner = new com.google.gson.Gson().fromJson(savedInstanceState.getString("temp"), BannerModel.class);
        }
        initViews();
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when savedBanner is null.
        outState.putString("temp", new com.google.gson.Gson().toJson(savedBanner));
    }
}
