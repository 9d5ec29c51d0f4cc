/*
 * Shows the signed-in user's collected items, either movies in a grid or games in a list, which
 * both come from one collection endpoint selected by a type parameter. onCreateView inflates the
 * layout, wraps it in stateView and wires both views with their adapters and item listeners, but
 * loads nothing by itself. showMovies or showGames makes one view visible. When LOGIN_STATE is
 * true it shows a loading state and requests that list; otherwise it shows the login prompt.
 * onResponse reacts to LOGIN, REFRESH and LOOK events, using CollectActivity.instance.isVideo to
 * choose between movies and games.
 */
package com.galmetra.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.galmetra.android.CollectActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.MainActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.CollectListAdapter;
import com.galmetra.android.adapter.GameListAdapter;
import com.galmetra.android.listener.IntCallback;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.CollectMovieModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CollectFragment extends BaseView implements View.OnClickListener {
    
    List<CollectMovieModel> movies = new ArrayList<CollectMovieModel>();
    List<CommonModel> games = new ArrayList<CommonModel>();
    private View rootView;
    private GridView movieGridView;
    private ListView gameListView;
    CollectListAdapter movieAdapter;
    /**
     * Static, so code outside this fragment reaches the game adapter of the most recently created
     * fragment; each initViews call replaces it.
     */
    public static GameListAdapter collectGameAdapter;
    /**
     * Set only when MainActivity.instance exists; otherwise it stays null, and the LOOK branch
     * dereferences it.
     */
    private IntCallback pageSwitcher;
    private PreferenceStore sharedPrefs;
    
    @Override
    protected void lazyLoad() {
    }
    
    @Override
    public void onResponse(ActionKind.Action event) {
        switch (event) {
        case LOGIN:
            LoginActivity.start(context);
            break;
        case REFRESH:
            // Depends on the static CollectActivity.instance being set.
            if(CollectActivity.instance.isVideo){
                showMovies();
            }else{
                showGames();
            }
            break;
        case LOOK:
            if(CollectActivity.instance.isVideo){
                // Movies switch the main page to index 1 and games to index 2, then the hosting
                // activity is closed.
                pageSwitcher.onIndex(1);
            }else{
                pageSwitcher.onIndex(2);
            }
            // Finishes only when the context is an Activity, so a non-activity context just
            // switches the page.
            if(context instanceof Activity){
                ((Activity) context).finish();
            }
            break;
        default:
            break;
        }
    }
    
    public void showMovies() {
        movieGridView.setVisibility(View.VISIBLE);
        gameListView.setVisibility(View.GONE);
        // A missing LOGIN_STATE counts as false, so a user who never logged in sees the login
        // prompt instead of a request.
        if (sharedPrefs.getBoolean("LOGIN_STATE", false)) {
            stateView.showDownloading();
            loadMovies(false, true);
        } else {
            stateView.showCollectLogin();
        }
    }
    
    public void showGames() {
        movieGridView.setVisibility(View.GONE);
        gameListView.setVisibility(View.VISIBLE);
        if (sharedPrefs.getBoolean("LOGIN_STATE", false)) {
            stateView.showDownloading();
            loadGames(false, true);
        } else {
            stateView.showCollectLogin();
        }
    }
    
    private void loadMovies(boolean showView, boolean useCache) {
        // A new PreferenceStore is used here, so USER_ID and LOGIN_TOKEN are read at request time
        // and a fresh login is picked up.
        PreferenceStore sp = new PreferenceStore(context);
        DataRequest<CollectMovieModel> streamUtil = new DataRequest<CollectMovieModel>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("user_id", sp.getString("USER_ID"));
        params.put("token", sp.getString("LOGIN_TOKEN"));
        // Type "1" pairs with CollectMovieModel and type "2" with CommonModel on the same URL. The
        // page number comes from page.
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        // Results go to a CollectMovieLoadCallback holding this fragment.
        streamUtil.postForListCached(context, ApiUrls.collectionListUrl, params, "CollectMovieModel",
                showView, useCache, null, new CollectMovieLoadCallback(this));
    }
    
    private void loadGames(boolean showView, boolean useCache) {
        PreferenceStore sp = new PreferenceStore(context);
        DataRequest<CommonModel> streamUtil = new DataRequest<CommonModel>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("user_id", sp.getString("USER_ID"));
        params.put("token", sp.getString("LOGIN_TOKEN"));
        params.put("type", "2");
        params.put("page", String.valueOf(page));
        // Results go to a CollectGameLoadCallback, not the movie callback.
        streamUtil.postForListCached(context, ApiUrls.collectionListUrl, params, "CommonModel",
                showView, useCache, null, new CollectGameLoadCallback(this));
    }
    
    /**
     * Only switches the state view to content; no data is reloaded.
     */
    public void refresh() {
        stateView.showContentView();
    }
    
    protected void initViews() {
        if (MainActivity.instance != null) {
            // Captured once, so a MainActivity created after this fragment is not seen.
            pageSwitcher = MainActivity.instance;
        }
        sharedPrefs = new PreferenceStore(context);
        movieGridView = (GridView) rootView.findViewById(R.id.video_gridview);
        // Both views disable overscroll, which removes the edge glow at the list ends.
        movieGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gameListView = (ListView) rootView.findViewById(R.id.game_listview);
        gameListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        movieAdapter = new CollectListAdapter(context, movies);
        // Unlike the movie adapter, the game adapter also gets the list view it is attached to.
        collectGameAdapter = new GameListAdapter(context, games, gameListView);
        movieGridView.setAdapter(movieAdapter);
        gameListView.setAdapter(collectGameAdapter);
        movieGridView.setOnItemClickListener(new CollectMovieItemClickListener(this));
        gameListView.setOnItemClickListener(new CollectGameItemClickListener(this));
    }
    
    @Override
    public void onClick(View v) {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_collect, null);
        stateView.setContent(rootView, this);
        // initViews needs rootView to be assigned first because it looks up both views inside it.
        initViews();
        return stateView;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // onPagePause here and onPageResume in onResume are called in pairs around each visible
        // period.
        AppUtils.onPagePause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onPageResume();
    }
}
