/*
 * Shows the logged-in user's followed topics as a paged list inside the base view's stateView.
 * Each resume resets the page to 1 and either requests the first page or shows the login state.
 * Reaching the footer requests the next page with the same user id and token. A successful
 * response clears the list on page 1, appends the results and advances the page counter, and an
 * empty page turns off load-more and adds a non-selectable "no more" footer. Tapping an item opens
 * one of two topic activities, chosen by the item's type.
 */
package com.galmetra.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galmetra.android.ChengziSubjectActivity;
import com.galmetra.android.CollaborateSubjectActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.MainActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.SpecialAdapter;
import com.galmetra.android.listener.IntCallback;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 关注页面主视图
 */
public class AttentionFragmentView extends BaseView implements AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Stays null unless MainActivity.instance exists when initView runs; the LOOK action uses it.
     */
    private IntCallback mainController;
    private ListView attentionListView;

    private List<SpecialModel> specialList = new ArrayList<SpecialModel>();
    private SpecialAdapter specialAdapter;
    private AbPullToRefreshView refreshView;

    private PreferenceStore userPrefs;
    /**
     * Non-null exactly while the "no more" footer is attached, so the footer is added at most once
     * and is removed on a page-1 reload.
     */
    private View noMoreFooter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_attention, null);
        stateView.setContent(rootView, this);
        initView();
        // The stateView bound around rootView is returned. Its content, empty, error and login
        // states are what the screen shows.
        return stateView;
    }

    protected void initView() {
        if (MainActivity.instance != null) {
            mainController = MainActivity.instance;
        }

        userPrefs = new PreferenceStore(context);

        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
        refreshView.setOnFooterLoadListener(this);
        // Only footer loading is used; pull-down refresh is off and reloads come from onResume.
        refreshView.setPullRefreshEnable(false);

        attentionListView = (ListView) rootView.findViewById(R.id.attention_listview);
        specialAdapter = new SpecialAdapter(context, specialList);
        attentionListView.setAdapter(specialAdapter);
        attentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SpecialModel specialModel = specialList.get(position);
                // Type "6" opens CollaborateSubjectActivity; every other type opens
                // ChengziSubjectActivity.
                if (specialModel.type.equals("6")) {
                    CollaborateSubjectActivity.start(context, specialModel);
                } else {
                    ChengziSubjectActivity.start(context, specialModel);
                }
            }
        });
    }

    /**
     * 关注的专辑列表
     */
    private void requestSpecialList() {
        DataRequest objRequest = new DataRequest();
        AjaxParams params = new AjaxParams();

        params.put("user_id", userPrefs.getString("USER_ID"));
        params.put("token", userPrefs.getString("LOGIN_TOKEN"));
        // page is the next page to fetch; reloadData sets it to 1 and each successful response
        // increments it.
        params.put("page", String.valueOf(page));

        objRequest.postForListCached(context, ApiUrls.topicListUrl, params, "SpecialModel", false, true, stateView, new DataRequest.ListCallback<SpecialModel>() {
            @Override
            public final void onSuccessList(List<SpecialModel> entityList) {
                refreshView.onFooterLoadFinish();
                // A first page replaces the list: old items are cleared, load-more is re-enabled
                // and the footer is removed. An empty first page shows the no-collection state
                // instead of the content.
                if (page == 1) {
                    specialList.clear();
                    refreshView.setLoadMoreEnable(true);
                    if (noMoreFooter != null) {
                        attentionListView.removeFooterView(noMoreFooter);
                        noMoreFooter = null;
                    }
                    if (entityList.size() > 0) {
                        stateView.showContentView();
                    } else {
                        stateView.showNoVideoCollect();
                    }
                }
                // An empty page marks the end of the list: load-more stops and the no-more footer
                // is shown.
                if (entityList.size() > 0) {
                    specialList.addAll(entityList);
                    specialAdapter.notifyDataSetChanged();
                } else {
                    refreshView.setLoadMoreEnable(false);   //设置加载更多是否启用
                    if (noMoreFooter == null) {
                        noMoreFooter = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom2, null);
                        attentionListView.addFooterView(noMoreFooter, null, false);
                    }
                }
                // Advances even after an empty page; for example, an empty page 3 leaves page at
                // 4, but load-more is already off.
                page++;
            }
            @Override
            public final void onNoNetwork() {
                onRequestFailed();
            }
            @Override
            public final void onFailure(Throwable t, int errorNo, String strMsg) {
                onRequestFailed();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * View动作事件点击监听
     *
     * @param actionType ViewAction.ViewActionType 中的取值
     */
    @Override
    public final void onResponse(ActionKind.Action actionType) {
        // REFRESH asks for the current page without resetting it. LOOK closes the hosting activity
        // and switches the main screen to index 0, and does so only when the context is an
        // Activity.
        switch (actionType) {
            case REFRESH:
                requestSpecialList();
                break;
            case LOGIN:
                LoginActivity.start(context);
                break;
            case LOOK:
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                    mainController.onIndex(0);
                }
                break;
        }
    }

    protected final void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches from page 1 on every resume, so the list is rebuilt each time the view comes
        // back to the foreground.
        reloadData();
        AppUtils.onPageResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPagePause();
    }

    protected final void reloadData() {
        page = 1;
        if (userPrefs.getBoolean("LOGIN_STATE", false)) {
            requestSpecialList();
        } else {
            stateView.showCollectLogin();
        }
    }

    /**
     * 请求数据失败处理
     */
    public final void onRequestFailed() {
        refreshView.onFooterLoadFinish();
        // A failure on a later page only ends the footer load and keeps the items already shown;
        // only a first-page failure switches to the network error state.
        if (page == 1) {
            stateView.showNetworkError();
        }
    }

    /**
     * 加载更多数据
     */
    @Override
    public final void onFooterLoad(AbPullToRefreshView view) {
        requestSpecialList();
    }

}
