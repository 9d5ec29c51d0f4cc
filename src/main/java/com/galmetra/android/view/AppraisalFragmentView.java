/*
 * Shows an appraisal post in a WebView and, for pageType 0, a comment section with a count, a list
 * and a send dialog. bind must supply the model and page type before onCreateView, because
 * initViews reads both and then calls loadPage. loadPage attaches a FullscreenChromeClient and a
 * PageClient and loads the post URL, or shows the offline state. Once the page reaches 40 percent
 * progress, the chrome client injects a script one time. It then either loads comments or shows
 * the content view and share button. execute is the Action hook: it bumps the comment count and
 * reloads comments and related lists. The static instance lets other screens reach the last
 * created view.
 */
package com.galmetra.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.BaseApplication;
import com.galmetra.android.CommentActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.MainActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.CommentListAdapter;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.custom.MyListView;
import com.galmetra.android.custom.MyWebView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.SwitchViewEnum;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

public class AppraisalFragmentView extends BaseView implements View.OnClickListener, Action {
    /**
     * Set in onCreateView to the most recently created view.
     */
    public static AppraisalFragmentView instance;
    private MyListView commentListView;
    private TextView commentCountText;
    private TextView commentText;
    private MyCircleImageView avatarView;
    public MyWebView webView;
    CommentListAdapter commentAdapter;
    ScrollView scrollLayout;
    RelativeLayout blankCommentLayout;
    LinearLayout commentLayoutView;
    private LinearLayout commentLayout;
    private LinearLayout webViewLayout;
    private FullscreenChromeClient chromeClient;
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * jsInjected limits the post_content script to one injection. contentLoaded makes the 40
     * percent branch in onProgressChanged run once. loadPage resets neither, so reloading the page
     * does not repeat that branch.
     */
    private boolean jsInjected;
    private boolean contentLoaded;
    /**
     * Local comment count shown in both comment texts. It is parsed from model.comment_count,
     * raised by one in execute, and written back to the model before CommentActivity starts.
     */
    private int commentCount = 0;
    /**
     * Only 0 turns on the comment count, comment loading and CommentActivity. Any other value
     * instead reveals content and the share button once loading passes 40 percent.
     */
    private int pageType = 0;
    private AppraisalModel model = new AppraisalModel();
    List<CommentModel> comments = new ArrayList<CommentModel>();
    private PreferenceStore prefs;
    Dialog commentDialog;

    @Override
    protected void lazyLoad() {
    }

    /**
     * Must be called before onCreateView, since initViews reads model.comment_count and pageType
     * and then loads model.post_url.
     */
    public void bind(AppraisalModel model, int pageType) {
        this.model = model;
        this.pageType = pageType;
    }

    /**
     * Registered as "handler" in initViews; the script injected in onProgressChanged passes the
     * innerHTML of post_content to show, which only logs it.
     */
    class JsBridge {
        @android.webkit.JavascriptInterface
        public void show(String html) {
            AppUtils.logDebug("appraisal", html);
        }
    }

    @Override
    public void onResponse(ActionKind.Action action) {
        // Any action reloads the page, whatever its kind.
        loadPage();
    }

    protected void initViews() {
        // All cookies are removed before the first page load of this view.
        clearCookies();
        if (pageType == 0 && !AppUtils.isEmpty(model.comment_count)) {
            // Integer.valueOf throws NumberFormatException for a non-numeric count string.
            commentCount = Integer.valueOf(model.comment_count);
        }
        prefs = new PreferenceStore(context);
        avatarView = (MyCircleImageView) rootView.findViewById(R.id.photo);
        blankCommentLayout = (RelativeLayout) rootView.findViewById(R.id.blank_comment);
        scrollLayout = (ScrollView) rootView.findViewById(R.id.webview_scroll_layout);
        commentText = (TextView) rootView.findViewById(R.id.comment);
        commentText.setOnClickListener(this);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);
        commentLayoutView = (LinearLayout) rootView.findViewById(R.id.comment_layout_view);
        commentAdapter = new CommentListAdapter(context, comments);
        commentListView = (MyListView) rootView.findViewById(R.id.comment_appraisal_listview);
        commentListView.setAdapter(commentAdapter);
        fullscreenContainer = (FrameLayout) rootView.findViewById(R.id.video_fullView);
        webViewLayout = (LinearLayout) rootView.findViewById(R.id.webview_layout);
        webView = (MyWebView) rootView.findViewById(R.id.appraisal_web);
        webView.addJavascriptInterface(new JsBridge(), "handler");
        commentCountText = (TextView) rootView.findViewById(R.id.comment_count);
        if (pageType == 0) {
            if (!AppUtils.isEmpty(model.comment_count)) {
                // A count of "12" gives the text "12条评论".
                commentCountText.setText(new StringBuilder(String.valueOf(model.comment_count)).append(
                        "条评论").toString());
                commentCount = Integer.valueOf(model.comment_count);
            } else {
                commentCountText.setText("0条评论");
                commentCount = 0;
            }
            // Zero uses a string resource; 12 gives "已有12条评论，快来评论吧！".
            if (commentCount == 0)
                commentText.setText(R.string.no_comment1);
            else
                commentText.setText("已有" + commentCount + "条评论，快来评论吧！");
        }
        webView.setDownloadListener(new AppraisalDownloadListener(this));
        // Runs last because loadPage needs webView, and its callbacks use the comment views set
        // above.
        loadPage();

    }

    @Override
    public void execute() {
        // Counts the new comment locally instead of re-reading model.comment_count. It then clears
        // and redraws the list so stale rows disappear before the fresh page arrives.
        commentCount++;
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        commentText.setText("已有" + commentCount + "条评论，快来评论吧！");
        commentCountText.setText(new StringBuilder(String.valueOf(commentCount)).append("条评论").toString());
        // Asks the data manager to reload the category pages for this post and the IMEI pages.
        AppDataManager.getInstance().loadCategoryPages(model.cate_id, model.post_id, model.type);
        AppDataManager.getInstance().loadImeiPages();
        // Reloads comments with a loading indicator; this also sets model.type to "3" when it is
        // empty, before the checks below.
        loadComments(false, true);
        // Type "3" refreshes the hot list and type "4" the share list, each only if that view
        // currently has an instance.
        if (model.type.equals("3")) {
            if (HotFragmentView.instance != null) {
                HotFragmentView.instance.execute();
            }
        } else if (model.type.equals("4")) {
            if (ShareFragmentView.instance != null) {
                ShareFragmentView.instance.onHeaderRefresh(null);
            }
        }
    }


    /**
     * Posts a new comment with the stored user id and login token, and always sends star "1". The
     * result goes to AppraisalPublishCallback.
     */
    final void sendComment(String content, boolean isGet, boolean isShowLoading) {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("user_id", prefs.getString("USER_ID"));
        params.put("comment", content);
        params.put("token", prefs.getString("LOGIN_TOKEN"));
        params.put("star", "1");
        params.put("cate_id", model.cate_id);
        params.put("item_id", model.post_id);
        // Posts the page one below model.page; for example, page 3 is sent as "2". loadComments
        // sends page unchanged.
        params.put("page", String.valueOf((model.page - 1)));
        params.put("type", model.type);
        request.postForListCached(context, ApiUrls.commentAddUrl, params, "ResultModel", isGet, isShowLoading, null,
                new AppraisalPublishCallback(AppraisalFragmentView.this));
    }

    private void loadComments(boolean isGet, boolean isShowLoading) {
        DataRequest request = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        // The default is written into the model, so later reads of model.type, such as in execute,
        // see "3" too.
        if (AppUtils.isEmpty(model.type))
            model.type = "3";
        params.put("type", model.type);
        params.put("cate_id", model.cate_id);
        params.put("item_id", model.post_id);
        // Uses the inherited page field as is, unlike sendComment, which derives its page from
        // model.page.
        params.put("page", String.valueOf(page));
        request.postForListCached(context, ApiUrls.commentListUrl, params, "CommentModel", isGet, isShowLoading, null,
                new AppraisalCommentLoadCallback(AppraisalFragmentView.this));
    }


    private void showCommentDialog() {
        // Builds a bottom-anchored dialog holding an EditText and a send button.
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_comment,
                null);
        commentDialog = new Dialog(context, R.style.normal_dialog);
        final EditText comment = (EditText) view.findViewById(R.id.comment);
        final TextView sendComment = (TextView) view.findViewById(R.id.send);
        commentDialog.setContentView(view);
        Window dlgwindow = commentDialog.getWindow();
        dlgwindow.setGravity(Gravity.BOTTOM);
        // The width is set on the window attributes after show(), taken from the default display
        // width so the dialog spans the screen.
        commentDialog.show();
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = commentDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        commentDialog.getWindow().setAttributes(p);
        // Opens the soft keyboard on the comment field, and hands the field to the send listener
        // so it can read the typed text.
        AppUtils.showSoftInput(context, comment);
        sendComment.setOnClickListener(new AppraisalCommentClickListener(AppraisalFragmentView.this, comment));
    }

    /**
     * Handles video fullscreen by moving the page's custom view into fullscreenContainer, and
     * triggers the once-only work when loading passes 40 percent.
     */
    public class FullscreenChromeClient extends WebChromeClient {
        private View loadingView;

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first request and reused afterwards.
            if (loadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(AppraisalFragmentView.this.context);
                loadingView = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return loadingView;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            ((Activity) AppraisalFragmentView.this.context)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Landscape and hiding the page layout both happen before the check below. A second
            // request made while a custom view is showing is refused at once through its own
            // callback, and the first view stays.
            webViewLayout.setVisibility(View.INVISIBLE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            AppraisalFragmentView.this.fullscreenContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            AppraisalFragmentView.this.fullscreenContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no custom view is showing. Otherwise it restores portrait, removes
            // and hides the view and container, and calls the callback saved in onShowCustomView.
            if (AppraisalFragmentView.this.customView == null) {
                return;
            } else {
                ((Activity) AppraisalFragmentView.this.context)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                AppraisalFragmentView.this.customView.setVisibility(8);
                AppraisalFragmentView.this.fullscreenContainer.removeView(AppraisalFragmentView.this.customView);
                AppraisalFragmentView.this.customView = null;
                AppraisalFragmentView.this.fullscreenContainer.setVisibility(8);
                AppraisalFragmentView.this.customViewCallback.onCustomViewHidden();
                webViewLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            super.onProgressChanged(webview, newProgress);
            // The 40 percent threshold lets the comment load or the content reveal start before
            // the page finishes.
            if ((newProgress >= 40) && !contentLoaded) {
                // 如果内容已经加载了，就可以直接使用javaScript来获取页面中的内容
                if (!jsInjected) {
                    webview.loadUrl("javascript:window.handler.show(document.getElementById('post_content').innerHTML);");
                    jsInjected = true;
                }
                // pageType 0 loads the first comment page. Other types show the share button, hide
                // the download layout and switch the state view to its content.
                if (pageType == 0) {
                    loadComments(false, true);
                } else {
                    if (AppraisalActivity.instance != null) {
                        AppraisalActivity.instance.shareButton.setVisibility(View.VISIBLE);
                        AppraisalActivity.instance.downloadLayout.setVisibility(View.GONE);
                    }
                    stateView.showContentView();
                }
                contentLoaded = true;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void clearCookies() {
        // Uses the older CookieSyncManager setup before removing every cookie through
        // CookieManager.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }

    public void loadPage() {
        // Sets the shared download URL to the post URL. PageClient.onPageStarted then updates it
        // on each navigation.
        BaseApplication.downloadUrl = model.post_url;
        if (AppUtils.isNetworkAvailable(context)) {
            // A new chrome client is made on each load, and hideFullscreen calls the latest one.
            chromeClient = new FullscreenChromeClient();
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(new PageClient());
            webView.loadUrl(model.post_url);
        } else
            showOffline();
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webview, String url) {
            ((MyWebView) webview).onLoadFinish();
            super.onPageFinished(webview, url);
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            BaseApplication.downloadUrl = url;
            // The about:start address is replaced with the bundled start page from the app's
            // assets.
            if (url.equals("about:start")) {
                webview.loadDataWithBaseURL("file:///android_asset/startpage/",
                        null, "text/html", "UTF-8", "about:start");
            }
            ((MyWebView) webview).onLoadStart();
            super.onPageStarted(webview, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Returning true keeps the WebView from loading the URL itself. PLAY or DOWNLOAD URLs
            // only show the share button. External schemes are swallowed. Search URLs load a
            // formatted search page instead. Email hit targets are blocked. All other URLs go back
            // to the WebView by returning false, as does any exception.
            boolean rc = true;
            try {
                if (url.contains("action.PLAY") || url.contains("action.DOWNLOAD")) {
                    if (AppraisalActivity.instance != null)
                        AppraisalActivity.instance.setShareButtonVisible(true);
                } else if (!isExternalScheme(url)) {
                    if (url.startsWith("action:search?q=")) {
                        // For "action:search?q=abc", the keywords "abc" are put into the search
                        // URL format.
                        String keywords = url.replace("action:search?q=", "");
                        webview.loadUrl(String.format(ApiUrls.googleSearchUrlFormat, keywords));
                    } else if (webview.getHitTestResult().getType() != WebView.HitTestResult.EMAIL_TYPE) {
                        ((MyWebView) webview).onOverrideUrl();
                        rc = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                rc = false;
            }
            return rc;
        }

        private boolean isExternalScheme(String url) {
            return (url.startsWith("vnd.")) || (url.startsWith("rtsp://")) || (url.startsWith("itms://")) || (url.startsWith("itpc://"));
        }
    }

    public void showOffline() {
        // Hides the share and download controls before the state view shows its network error.
        if (AppraisalActivity.instance != null) {
            AppraisalActivity.instance.shareButton.setVisibility(View.GONE);
            AppraisalActivity.instance.downloadLayout.setVisibility(View.GONE);
        }
        stateView.showNetworkError();
    }

    public boolean isFullscreen() {
        // Fullscreen means a custom view is held; it is set in onShowCustomView and cleared in
        // onHideCustomView.
        return customView != null;
    }

    public void hideFullscreen() {
        chromeClient.onHideCustomView();
    }

    public boolean goBackIfPossible() {
        // Returns whether the WebView handled the back step, so the caller only handles back
        // itself when this returns false.
        boolean isWebGoBack = webView.canGoBack();
        if (isWebGoBack) {
            webView.goBack();
        }
        return isWebGoBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                loadPage();
                break;
            case R.id.comment:
                // Without a stored login state, the login screen opens instead of the comment
                // dialog.
                if (prefs.getBoolean("LOGIN_STATE", false))
                    showCommentDialog();
                else {
                    LoginActivity.start(context);
                }
                break;
            case R.id.comment_layout:
                if (pageType == 0) {
                    // Copies the current page and local count into the model so CommentActivity
                    // starts from them; sendComment later posts model.page minus one.
                    model.page = page;
                    model.comment_count = String.valueOf(commentCount);
                    CommentActivity.start(context, model);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be inflated before stateView wraps it and before initViews looks up views
        // in it. The returned view is the wrapper stateView, not rootView.
        instance = this;
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_appraisal, null);
        stateView.setContent(rootView, this);
        initViews();
        return stateView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Blanks the page, stops loading, detaches both clients and destroys the WebView. webView
        // is null afterwards, so no method that uses it may run after onDestroy.
        fullscreenContainer.removeAllViews();
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one; onResume resumes them.
        webView.pauseTimers();
        AppUtils.onPagePause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.instance != null)
            MainActivity.instance.currentView = SwitchViewEnum.VIEW.APPRAISAL_VIEW;
        webView.onResume();
        webView.resumeTimers();
        // The avatar is refreshed on every resume, so a login or logout done on another screen
        // shows on return; without a login state or stored avatar, the default photo is used.
        if (prefs != null && avatarView != null) {
            if (prefs.getBoolean("LOGIN_STATE", false)) {
                String avatar = prefs.getString("USER_AVATAR");
                if (!AppUtils.isEmpty(avatar))
                    avatarView.setImage(avatar);
                else
                    avatarView.setImageResource(R.drawable.default_photo);
            } else
                avatarView.setImageResource(R.drawable.default_photo);
        }
        AppUtils.onPageResume();
    }

}
