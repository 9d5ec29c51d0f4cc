/*
 * Acts as the launch screen. On create it reads the first-launch flag, loads settings and updates
 * stored download records. It then shows a cached advertisement image if one qualifies. In every
 * path it posts GuideSkipTask: after 3 s when an ad image is shown, and after 1 s when there is no
 * list, no ad, or any failure. The back key sets exitRequested and finishes instead of waiting.
 */
package com.galmetra.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.AdvertisementModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ClientHolder;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.video.cache.MovieCacheDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    /**
     * Defaults to true, then is replaced from the LOGIN_FIRST preference in initViews before
     * preData reads it.
     */
    private boolean isFirst = true;
    private RelativeLayout main;
    private PreferenceStore cache;

    private ImageView ad_bg;
    private boolean isShowGuide = false;

    private int number = 0;
    private String destUrl = "";
    private List<String> lst4 = new ArrayList<String>();

    /**
     * Created on the thread that builds the activity, so the skip task runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();

    private void initViews() {
        cache = new PreferenceStore(GuideActivity.this);

        ad_bg = (ImageView) findViewById(R.id.ad_background);
        main = (RelativeLayout) findViewById(R.id.main_guide);
        main.setOnClickListener(this);

        isFirst = cache.getBoolean("LOGIN_FIRST", true);

        // Called with no completion action, so nothing here waits for the settings to load.
        AppUtils.loadSettings((Context) GuideActivity.this, (Action) null);

        this.preData();

        loadAdvertisements();
    }

    /**
     * delay is in milliseconds.
     */
    private void forwardMainView(int delay) {
        handler.postDelayed(new GuideSkipTask(this), delay);
    }

    private void loadAdvertisements() {
        // The ad list is parsed from the JSON string stored under ADVERTISEMENT_INFO, using the
        // Type from AdvertisementListType; a null result takes the 1 s path.
        List<AdvertisementModel> adLst = (List<AdvertisementModel>) ClientHolder.getClient().fromJson(
                AppDataManager.getInstance().readString("ADVERTISEMENT_INFO"), new AdvertisementListType(this).getType());
        if (adLst != null) {
            // -1 means no ad in the list qualifies, which also takes the 1 s path.
            int i = AppUtils.findAdvertisementIndex(adLst);
            if (i != -1) {
                // The image file is named by the ad id inside the advertisement directory.
                String imgPath = StorageUtils.getAdvertisementDir(GuideActivity.this) + "/" + adLst.get(i).id;
                try {
                    ad_bg.setBackgroundDrawable(new BitmapDrawable(AppUtils.decodeBitmap(imgPath)));

                    // Integer.valueOf throws on a null or non-numeric field; the catch then moves
                    // on after 1 s instead of 3 s.
                    int click = Integer.valueOf(adLst.get(i).click);
                    int browser_type = Integer.valueOf(adLst.get(i).browser_type);
                    // The image is clickable only when click is 1 and a URL exists; browser_type 2
                    // picks GuideAdClickListener and any other value picks
                    // GuideAppraisalClickListener. Both branches wait 3 s.
                    if (click == 1 && !AppUtils.isEmpty(adLst.get(i).url)) {
                        if (browser_type == 2) {
                            ad_bg.setOnClickListener(new GuideAdClickListener(this, adLst, i));
                        } else {
                            ad_bg.setOnClickListener(new GuideAppraisalClickListener(this, adLst, i));
                        }
                        forwardMainView(3000);
                    } else {
                        forwardMainView(3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.log("asdfasdf", "asdfasdf e=" + e.toString());
                    forwardMainView(1000);
                }
            } else {
                forwardMainView(1000);
            }
        } else {
            forwardMainView(1000);
        }
    }

    /**
     * Set when back is pressed, just before finish.
     */
    boolean exitRequested;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is matched without checking the action, so both the down and the up event call
        // finish, and true consumes both.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitRequested = true;
            finish();
        } else {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    private void preData() {

        // On first launch it syncs download list 1 and then sets LOGIN_FIRST to false, so this
        // branch runs once.
        if (isFirst) {
            AppUtils.syncDownloads(GuideActivity.this, DownloadManager.getInstance().getDownloadList(1));
            cache.putBoolean2("LOGIN_FIRST", false);
        } else {
            // On later launches, records in download list 2 move to type 8, list 4 moves to type
            // 256, and cached movies in state 0 move to state 8; a null list is skipped.
            List<MovieModel> loadingLst = MovieCacheDao.getInstance(GuideActivity.this).getMovies(0);
            List<CommonModel> loadingLst2 = DownloadManager.getInstance().getDownloadList(2);
            List<CommonModel> saveLst = DownloadManager.getInstance().getDownloadList(4);

            if (loadingLst2 != null) {
                for (int i = 0; i < loadingLst2.size(); i++) {
                    DownloadManager.getInstance().updateDownloadType(loadingLst2.get(i), 8);
                }
            }

            if (saveLst != null) {
                for (int i = 0; i < saveLst.size(); i++) {
                    DownloadManager.getInstance().updateDownloadType(saveLst.get(i), 256);
                }
            }

            if (loadingLst != null) {
                for (int i = 0; i < loadingLst.size(); i++) {
                    MovieCacheDao.getInstance(GuideActivity.this).updateDownloadState(loadingLst.get(i).video_id, 8);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only a default case exists, so clicks on the main layout do nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        this.initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onPageResume(this);
    }
}
