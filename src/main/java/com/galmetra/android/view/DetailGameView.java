/*
 * Shows one game's detail page: a comment list whose non-selectable header is a
 * DetailGameHeadView, a status text that doubles as the download/open button over a progress bar,
 * and two favourite toggles. The game lives in the static gameModel, and the comment, favourite
 * and button logic all read its cate_id, app_id, pack_name and app_size. Button state comes from
 * BaseApplication.cachedList and AppUtils.getDownloadModel, and is mirrored onto the header
 * through updateHeadProgress. onInfo pushes live progress for the matching download. execute
 * resets paging and reloads both the button and the comments.
 */
package com.galmetra.android.view;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.CommentListAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.listener.Action;
import com.galmetra.android.listener.LoadCallback;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 游戏详情界面
 */
public class DetailGameView extends BaseView implements Action, LoadCallback, AbPullToRefreshView.OnHeaderRefreshListener {
    /**
     * 当前实例，external references
     */
    public static DetailGameView instance;
    /**
     * 当前游戏，external references
     */
    public static CommonModel gameModel = new CommonModel();
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 游戏面头部视图
     */
    private DetailGameHeadView headView;

    /**
     * 游戏下载任务
     */
    private CommonModel downloadTask = new CommonModel();
    /**
     * 游戏评论列表视图
     */
    private ListView commentListView;
    /**
     * 游戏评论数据集合
     */
    List<CommentModel> comments = new ArrayList<CommentModel>();
    /**
     * 游戏评论数据适配器
     */
    CommentListAdapter commentAdapter;
    /**
     * 颜色计算器
     */
    ArgbEvaluator colorEvaluator;
    /**
     * 设置存储器
     */
    PreferenceStore settingsStore;
    /**
     * 收藏视图
     */
    public static ImageView collectCancelView;
    /**
     * 取消收藏视图
     */
    public static ImageView collectSureView;

    /**
     * 下载进度视图
     */
    private ProgressBar progressBar;
    /**
     * 下载状态提示
     */
    TextView statusText;
    int pendingScroll;
    /**
     * 收藏定时器
     */
    Timer collectTimer;

    /**
     * 加载游戏评论
     * 
     * @param refresh 是否刷新
     * @param background 后台执行
     */
    private void loadComments(boolean refresh, boolean background) {
        // Requests one page of comments (type "2") for the current game, using the current value
        // of page. The refresh and background flags go straight to postForListCached, and results
        // arrive in GameCommentsCallback.
        DataRequest dataRequest = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("type", "2");
        params.put("cate_id", gameModel.cate_id);
        params.put("item_id", gameModel.app_id);
        params.put("page", String.valueOf(page));
        dataRequest.postForListCached(context, ApiUrls.commentListUrl, params, "CommentModel", refresh,
                background, null, new GameCommentsCallback(this));
    }

    /**
     * 更新头部下载进度
     * 
     * @param state 下载状态
     * @param percent 下载进度百分比
     */
    private void updateHeadProgress(int state, int percent) {
        // The header is reached through its static instance, so calls made before any
        // DetailGameHeadView exists are silently ignored.
        if (DetailGameHeadView.instance != null) {
            DetailGameHeadView.instance.updateDownloadStatus(state, percent);
        }
    }

    /**
     * 提交收藏id列表
     * 
     * @param refresh 是否刷新
     * @param background 后台执行
     */
    void loadCollectionIds(boolean refresh, boolean background) {
        // Posts to the delete-collection endpoint. The collection_ids value is whatever
        // PreferenceStore.getCompositeString builds from the COLLECT_GAME key together with this
        // game's cate_id and app_id, and GameCollectCallback receives the result.
        DataRequest dataRequest = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("token", settingsStore.getString("LOGIN_TOKEN"));
        params.put("user_id", settingsStore.getString("USER_ID"));
        params.put("type", "2");
        params.put("collection_ids",
                settingsStore.getCompositeString("COLLECT_GAME", gameModel.cate_id, gameModel.app_id));
        dataRequest.postForListCached(context, ApiUrls.deleteCollectionUrl, params, "ResultModel",
                refresh, background, null, new GameCollectCallback(this));
    }

    /**
     * Posts user, token, type "2" and the game's item and category ids to the add-collection
     * endpoint, parsing the reply as CollectGameModel for GameCollectStatusCallback.
     */
    final void loadCollectStatus(boolean refresh, boolean background) {
        DataRequest dataRequest = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("user_id", settingsStore.getString("USER_ID"));
        params.put("token", settingsStore.getString("LOGIN_TOKEN"));
        params.put("type", "2");
        params.put("item_id", gameModel.app_id);
        params.put("cate_id", gameModel.cate_id);
        dataRequest.postForListCached(context, ApiUrls.addCollectionUrl, params, "CollectGameModel",
                refresh, background, null, new GameCollectStatusCallback(this));
    }

    /**
     * 更新下载按钮状态
     */
    private void updateButtonState() {
        // An entry in cachedList takes priority over any download record, so the button shows "打开"
        // and the header is given state 512 at 100 percent.
        if (BaseApplication.cachedList.contains(gameModel.pack_name)) {
            statusText.setText("打开");
            progressBar.setProgress(100);
            updateHeadProgress(512, 100);
        } else {
            // The lookup replaces downloadTask on every call; null means this game has no download
            // record.
            downloadTask = AppUtils.getDownloadModel(gameModel);
            if (downloadTask != null) {
                // When the record has no info, the button text and bar are left exactly as they
                // were.
                if (downloadTask.info != null) {
                    progressBar.setProgress(downloadTask.info.progress);
                    updateHeadProgress(downloadTask.info.state, downloadTask.info.progress);
                    // 按下载状态显示按钮文字
                    switch (downloadTask.info.state) {
                        // Maps the download state code to button text. For example, state 8 and
                        // state 32 both show "继续", and an unlisted code such as 128 falls to the
                        // default "下载".
                        case 1:
                            statusText.setText("下载("
                                    + AppUtils.formatSize(Long.valueOf(downloadTask.app_size).longValue()) + ")");
                            break;
                        case 2:
                            statusText.setText("等待");
                            break;
                        case 4:
                            statusText.setText("暂停");
                            break;
                        case 8:
                            statusText.setText("继续");
                            break;
                        case 16:
                            statusText.setText("停止");
                            break;
                        case 32:
                            statusText.setText("继续");
                            break;
                        case 64:
                            statusText.setText("失败");
                            break;
                        case 256:
                            statusText.setText("安装");
                            break;
                        case 512:
                            statusText.setText("打开");
                            break;
                        default:
                            statusText.setText("下载");
                            break;
                    }

                }

            } else {
                // With no download record, the size is shown only when app_size is non-empty, and
                // the bar is set to 100 so it renders full.
                if (!AppUtils.isEmpty(gameModel.app_size)) {
                    statusText.setText("下载("
                            + AppUtils.formatSize(Long.valueOf(gameModel.app_size).longValue()) + ")");
                }
                progressBar.setProgress(100);
            }
        }
    }

    /**
     * The listed app_size, parsed as a long as in updateButtonState; an empty one counts as 0.
     */
    private long listedSize() {
        // Example: an app_size of "" gives 0 and "2048" gives 2048L. A non-numeric value still
        // throws NumberFormatException.
        return AppUtils.isEmpty(gameModel.app_size) ? 0 : Long.valueOf(gameModel.app_size).longValue();
    }

    /**
     * 打开或下载游戏
     */
    private void launchOrDownload() {
        if (BaseApplication.cachedList.contains(gameModel.pack_name)) {
            try {
                Intent intent =
                        context.getPackageManager().getLaunchIntentForPackage(
                                gameModel.pack_name);
                // getLaunchIntentForPackage returns null for a package with no launcher entry, and
                // in that case the tap does nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            downloadTask = AppUtils.getDownloadModel(gameModel);
            // With no download record, a fresh download starts: the text becomes "0M/" plus the
            // listed size, the bar resets, and the header is told state 4.
            if (downloadTask == null) {
                statusText.setText("0M/" + AppUtils.formatSize(listedSize()));
                DownloadManager.getInstance().addDownload(gameModel);
                progressBar.setProgress(0);
                updateHeadProgress(4, 0);
            } else {
                switch (downloadTask.info.state) {
                    // A running download (state 4) is paused and the current and total sizes are
                    // shown. The header gets state 8 at 0 percent, and GameResumeRunnable runs 200
                    // ms later on the Looper of the calling thread.
                    case 4:
                        DownloadManager.getInstance().pauseDownload(gameModel);
                        statusText.setText(AppUtils.formatSize(downloadTask.info.currentSize) + "/"
                                + AppUtils.formatSize(downloadTask.info.totalSize));
                        updateHeadProgress(8, 0);
                        new Handler().postDelayed(new GameResumeRunnable(this), 200L);
                        break;
                    case 8:
                    // States 8 and 32 are both re-queued, and the header returns to state 4 with
                    // the stored progress.
                    case 32:
                        DownloadManager.getInstance().queueDownload(gameModel);
                        statusText.setText(AppUtils.formatSize(downloadTask.info.currentSize) + "/"
                                + AppUtils.formatSize(downloadTask.info.totalSize));
                        updateHeadProgress(4,
                                downloadTask.info.progress);
                        break;
                    // State 128 leaves everything unchanged.
                    case 128:
                        break;
                    // Every state not listed here, including 1, 2, 16 and 64, discards the old
                    // progress and starts the download again from zero.
                    default:
                        statusText.setText("0M/" + AppUtils.formatSize(listedSize()));
                        DownloadManager.getInstance().addDownload(gameModel);
                        progressBar.setProgress(0);
                        updateHeadProgress(4, 0);
                        break;
                    case 256:
                        try {
                            // A false return from installApk is treated as a missing file and
                            // triggers the same restart, while an exception only shows the
                            // install_fail toast.
                            if (!AppUtils.installApk(context, downloadTask)) {
                                statusText.setText("0M/"
                                        + AppUtils.formatSize(listedSize()));
                                DownloadManager.getInstance().addDownload(gameModel);
                                progressBar.setProgress(0);
                                updateHeadProgress(4, 0);
                                ToastUtil.showToast(context, "文件不存在，正在重新下载");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.showToast(context, R.string.install_fail);
                        }
                        break;
                    case 512:
                        // Launches by the download record's pack_name rather than gameModel's.
                        try {
                            Intent intent =
                                    context.getPackageManager().getLaunchIntentForPackage(
                                            downloadTask.pack_name);
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }

    protected void onPreload() {

    }

    /**
     * 下载按钮点击事件响应
     */
    public void onDownloadClick(int id, int state) {
        // The id and state arguments are ignored, and every call runs launchOrDownload.
        launchOrDownload();
    }

    /**
     * 下载状态变化通知
     * 
     * @param percent 百分比
     * @param title 下载任务对应的游戏id
     * @param cateId 显示的状态文本
     * @param id 未使用
     * @param countId 为1时表示解压中
     */
    @Override
    public void onInfo(int percent, String title, String cateId, int id, int countId) {
        if (gameModel != null) {
            // Only events whose title equals the shown game's app_id are applied, so progress from
            // other downloads is dropped.
            if (gameModel.app_id.equals(title)) {
                progressBar.setProgress(percent);
                if (countId == 1) {
                    statusText.setText("解压中");
                } else {
                    statusText.setText(cateId);
                }
                updateHeadProgress(4, percent);
                // At 100 percent, countId 1 keeps "解压中" and leaves the header at state 4. Any
                // other countId switches the header to 256 and the text to "安装", so the cateId
                // text set just above is replaced.
                if (percent == 100) {
                    if (countId == 1) {
                        statusText.setText("解压中");
                    } else {
                    	updateHeadProgress(256, 0);
                        statusText.setText("安装");
                    }
                }
            }
        }
    }

    /**
     * 刷新通知
     */
    @Override
    public void onHeaderRefresh(final AbPullToRefreshView view) {
        // A pull-down reloads the comments of the current page without resetting page to 1.
        loadComments(false, true);
    }

    /**
     * 设置游戏详情
     * 
     * @param model
     */
    public void setGameModel(CommonModel model) {
        // gameModel is static, so this replaces the game for every instance and for every later
        // request.
        gameModel = model;
    }

    /**
     * 数据加载完成通知
     */
    @Override
    public void onResponse(ActionKind.Action action) {
        // Rebinds the header to the current game before reloading comments, so a changed gameModel
        // shows up in both.
        headView.setGame(gameModel);
        refreshComments();
    }

    /**
     * 初始化界面
     */
    protected void initViews() {
        // The adapter wraps the comments list itself, so clearing or filling that list changes
        // what the adapter shows.
        commentAdapter = new CommentListAdapter(context, comments);
        colorEvaluator = new ArgbEvaluator();
        settingsStore = new PreferenceStore(context);
        collectCancelView = (ImageView) rootView.findViewById(R.id.collect_cancel);
        collectCancelView.setOnClickListener(this);
        collectSureView = (ImageView) rootView.findViewById(R.id.collect_sure);
        collectSureView.setOnClickListener(this);
        statusText = (TextView) rootView.findViewById(R.id.status);
        statusText.setOnClickListener(this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        headView = new DetailGameHeadView(context);
        headView.setGame(gameModel);
        commentListView = (ListView) rootView.findViewById(R.id.game_comment_listview);
        // The header goes in before setAdapter, which older ListView versions require, and the
        // false flag makes it non-selectable.
        commentListView.addHeaderView(headView, null, false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new GameScrollListener(this));
        // The first comment load happens here, once the views exist.
        refreshComments();
    }

    @Override
    public void execute() {
        // Paging restarts at 1 and the old comments are cleared before the button and the list are
        // reloaded.
        page = 1;
        comments.clear();
        updateButtonState();
        refreshComments();
    }

    /**
     * 刷新游戏评论
     */
    public void refreshComments() {
        loadComments(false, true);
    }

    public void onPausePage() {
        // Pausing the page puts the state view's network-error screen over the content until
        // onResumePage shows the content again.
        stateView.showNetworkError();
    }

    public void onResumePage() {
        // The button is recomputed on return, since a download may have changed state while the
        // page was away.
        updateButtonState();
        stateView.showContentView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 下载按钮事件响应
            case R.id.status:
                launchOrDownload();
                break;
            // 收藏按钮响应
            case R.id.collect_cancel:
                // Each favourite toggle acts only when the stored LOGIN_STATE is true, and
                // otherwise opens the login screen. The icons swap at once, before any server
                // reply.
                if (settingsStore.getBoolean("LOGIN_STATE", false)) {
                    collectCancelView.setVisibility(View.INVISIBLE);
                    collectSureView.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(context, R.string.collect_already);
                    // Any pending timer is cancelled first, so taps within 500 ms collapse into
                    // one scheduled task, run by the Timer's own background thread.
                    if (collectTimer != null) {
                        collectTimer.cancel();
                        collectTimer = null;
                    }
                    collectTimer = new Timer();
                    collectTimer.schedule(new GameReloadTimerTask(this), 500L);
                } else {
                    LoginActivity.start(context);
                }
                break;
            case R.id.collect_sure:
                if (settingsStore.getBoolean("LOGIN_STATE", false)) {
                    collectCancelView.setVisibility(View.VISIBLE);
                    collectSureView.setVisibility(View.INVISIBLE);
                    ToastUtil.showToast(context, R.string.collect_cancel);
                    if (collectTimer != null) {
                        collectTimer.cancel();
                        collectTimer = null;
                    }
                    collectTimer = new Timer();
                    collectTimer.schedule(new GameRefreshTimerTask(this), 500L);

                } else {
                    LoginActivity.start(context);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static instance is set on each view creation, so the most recently created page is
        // the one reachable from outside.
        instance = this;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_detail_game, null);
        // The inflated layout is handed to stateView, and stateView rather than rootView is what
        // this fragment returns.
        stateView.setContent(rootView, this);
        initViews();
        return stateView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page pause and resume notifications to AppUtils follow the fragment lifecycle
        // through onPause and onResume.
        AppUtils.onPagePause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onPageResume();
    }
}
