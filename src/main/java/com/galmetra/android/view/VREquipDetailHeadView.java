/*
 * Builds the header of a VR device detail screen: a layout with an image carousel, a WebView, like
 * and dislike controls with a ratio bar, a comment entry and a horizontal list of shop links.
 * bindModel loads the model's page into the WebView, and once that page's load progress passes 20
 * the detail request runs and fills the carousel, counts, comment texts and shop list from the
 * first GlassModel returned. Clicks post votes and comments, keeping the in-memory counters and a
 * per-device vote flag in PreferenceStore ("1" for like, "2" for dislike) in step with the
 * display. Load results are reported through the static instances of the detail activity and
 * fragment.
 */
package com.galmetra.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.CommentActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.R;
import com.galmetra.android.VREquipmentDetailActivity;
import com.galmetra.android.VREquipmentShopActivity;
import com.galmetra.android.listener.CommentPostedListener;
import com.galmetra.android.adapter.ShopListAdapter;
import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.custom.MyHorizontalListView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CollectMovieModel;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.model.ResultModel;
import com.galmetra.android.model.ShopModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * VR设备详情HeadView。
 */
public class VREquipDetailHeadView extends LinearLayout implements View.OnClickListener, CommentPostedListener {

    /**
     * Context from the constructor, used for inflation, preferences, package lookups and starting
     * activities.
     */
    private Context context;
    private View rootView;
    /**
     * Carousel whose size is set from the screen width in initView and whose pages come from the
     * detail images.
     */
    private ImageCycleView cycleView;//banner图的cycleView
    private WebView webView;
    private LinearLayout supportLayout;// 支持布局
    private LinearLayout opposeLayout;// 反对布局
    /**
     * Wrapper of the shop list section, hidden by loadDetail when the device has no shops.
     */
    LinearLayout shopsLayout;//电商推荐布局
    private ImageView supportIcon;// 支持图标
    private ImageView opposeIcon;// 反对图标
    private TextView supportText;// 支持字
    private TextView opposeText;// 反对字
    TextView supportPeopleText;// 支持人数
    TextView supportScaleText;// 支持与反对比例
    TextView commentCountText;// 评论数量
    TextView commentText;// 发表评论
    ProgressBar progressBar;//进度条
    private MyHorizontalListView relatedShopList;// 相关电商
    private MyCircleImageView photoView;//头像
    private LinearLayout commentLayout;//评论列表

    ShopListAdapter shopAdapter;//电商列表
    /**
     * Backing list handed to shopAdapter; loadDetail clears and refills this same object and then
     * notifies the adapter, so it must not be reassigned.
     */
    List<ShopModel> shopList = new ArrayList<>();//电商列表
    /**
     * Set in initView, so it always points to the most recently constructed header.
     */
    public static VREquipDetailHeadView instance;
    List<GlassModel> glassList = new ArrayList<>();//设备详情List
    PreferenceStore localStore;
    Dialog commentDialog;
    List<BannerModel> banners = new ArrayList<>();//banner图List
    public RelativeLayout photoLayout;
    public RelativeLayout blankCommentLayout;
    /**
     * model is set by bindModel and supplies the ids for the detail request; detailModel is the
     * first item of the last successful response and stays null until then, which the comment list
     * click checks.
     */
    GlassModel model, detailModel;//传递过来的Model对象和详情Model
    /**
     * Copied from detailModel on load; until then they are unset, so vote clicks skip the server
     * post and postComment returns early.
     */
    String deviceId, cateId;
    /**
     * Parsed from the detail response and raised by one in onCommentPosted for each comment posted
     * from this view.
     */
    int commentCount;
    /**
     * Initial vote numbers shown until the detail loads. If parsing the server counts throws,
     * whatever was assigned before the failure stays and supportTotal keeps its previous value.
     */
    int supportTotal = 100, likeCount = 80, dislikeCount = 20;
    /**
     * Send button of the latest comment dialog; postComment disables it while its request runs.
     */
    TextView sendButton;
    /**
     * Passed to every DataRequest call; the two XML constructors leave it null.
     */
    NetworkErrorAndDownloadingView loadingView;
    /**
     * Makes the detail request run once per bound page; bindModel resets it to false.
     */
    private boolean pageLoaded;

    public VREquipDetailHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public VREquipDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Constructor that also takes the loading view shared with each request.
     */
    public VREquipDetailHeadView(Context context, NetworkErrorAndDownloadingView loadingView) {
        super(context);
        this.context = context;
        this.loadingView = loadingView;
        initView();
    }

    /**
     * Inflates the layout, finds the child views, sizes the carousel and wires the WebView, click
     * and item listeners.
     */
    private void initView() {
        instance = this;
        localStore = new PreferenceStore(context);
        // Inflating with this as the root attaches the layout's views directly to this
        // LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.headview_vr_equip_detail, this);
        shopsLayout = (LinearLayout) rootView.findViewById(R.id.shops_layout);
        cycleView = (ImageCycleView) rootView.findViewById(R.id.auto_cycle_View);//轮播图
        // The cast holds only while the carousel's parent in the layout is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cycleView.getLayoutParams();
        params.width = AppUtils.getScreenWidth(context);
        // Height keeps a 200:360 ratio to the screen width, e.g. a 1080 pixel wide screen gives a
        // 600 pixel tall carousel.
        params.height = (int) (AppUtils.getScreenWidth(context) * 200f / 360f);
        cycleView.setLayoutParams(params);
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                new StringBuilder("zhen onPageStarted  url:").append(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                new StringBuilder("zhen onPageFinished  url:").append(url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                new StringBuilder("zhen onReceivedError  errorCode:").append(errorCode);
            }
        });

        // The Chrome client's progress callback is what starts the native detail request.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The first progress value above 20 calls loadDetail and sets pageLoaded, so later
                // values skip it; e.g. progress 10 does nothing, 25 loads, 60 and 100 do nothing.
                if (newProgress > 20 && !pageLoaded) {
                    loadDetail();
                    pageLoaded = true;
                }
                new StringBuilder("zhen newProgress:").append(newProgress);

            }
        });
        supportLayout = (LinearLayout) rootView.findViewById(R.id.support_layout);
        opposeLayout = (LinearLayout) rootView.findViewById(R.id.oppose_layout);
        supportIcon = (ImageView) rootView.findViewById(R.id.support_iv);
        supportText = (TextView) rootView.findViewById(R.id.support_tv);
        opposeIcon = (ImageView) rootView.findViewById(R.id.oppose_iv);
        opposeText = (TextView) rootView.findViewById(R.id.oppose_tv);
        supportPeopleText = (TextView) rootView.findViewById(R.id.support_people_tv);
        supportScaleText = (TextView) rootView.findViewById(R.id.support_scale_tv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        relatedShopList = (MyHorizontalListView) rootView.findViewById(R.id.relate_equip_shop_listview);
        shopAdapter = new ShopListAdapter(context, shopList);
        relatedShopList.setAdapter(shopAdapter);
        commentCountText = (TextView) rootView.findViewById(R.id.comment_count);
        photoLayout = (RelativeLayout) rootView.findViewById(R.id.photo_layout);
        photoView = (MyCircleImageView) rootView.findViewById(R.id.photo);
        commentText = (TextView) rootView.findViewById(R.id.comment);
        blankCommentLayout = (RelativeLayout) rootView.findViewById(R.id.blank_comment);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_layout);
        // Each of these clicks is routed to onClick, which picks the action by view id.
        commentLayout.setOnClickListener(this);
        commentText = (TextView) rootView.findViewById(R.id.comment);
        commentText.setOnClickListener(this);
        supportLayout.setOnClickListener(this);
        opposeLayout.setOnClickListener(this);

        // Opening a shop prefers an external shopping app and falls back to the in-app shop
        // screen.
        relatedShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                try {
                    // When that package is installed, the shop URL is sent as a browsable
                    // ACTION_VIEW intent with that app's extra category so it can handle the link.
                    if (isAppInstalled("com.taobao.taobao")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(shopList.get(pos).shop_url);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addCategory("com.taobao.intent.category.HYBRID_UI");
                        intent.setData(content_url);
                        context.startActivity(intent);
                    } else {
                        VREquipmentShopActivity.start(context, shopList.get(pos));
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the intent, such as no activity
                    // accepting it, leads to the in-app shop screen.
                    VREquipmentShopActivity.start(context, shopList.get(pos));
                }
            }
        });

    }

    /**
     * getApplicationInfo throws when the package is absent, which maps to false; an empty name
     * returns false without a lookup.
     */
    final boolean isAppInstalled(String packageName) {
        boolean isInstalled = false;
        if (!"".equals(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
                isInstalled = true;
            } catch (Exception e) {
                isInstalled = false;
            }
        }
        return isInstalled;
    }

    /**
     * 拉取详情
     */
    public final void loadDetail() {
        if (model != null) {
            DataRequest<GlassModel> request = new DataRequest<>();
            AjaxParams params = new AjaxParams();
            params.put("device_id", model.device_id);
            params.put("cate_id", model.cate_id);
            request.postForListCached(context, ApiUrls.equipmentDetailUrl, params, "GlassModel", false, true, loadingView, new DataRequest.ListCallback<GlassModel>() {
                @Override
                public void onSuccessList(List<GlassModel> list) {
                    // An empty list is treated like a failed request, showing the fragment's
                    // network error.
                    if (list.size() > 0) {
                        if (VREquipmentDetailFragment.instance != null) {
                            VREquipmentDetailFragment.instance.stateView.showContentView();
                        }
                        // The activity's downloading layout is hidden one second after the content
                        // view is shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (VREquipmentDetailActivity.instance != null) {
                                    VREquipmentDetailActivity.instance.downloadingLayout.setVisibility(GONE);
                                }
                            }
                        }, 1000);
                        glassList.clear();
                        glassList.addAll(list);
                        // Only the first returned item is used, both for the detail and for its
                        // shop list.
                        detailModel = glassList.get(0);
                        // 设置banner
                        banners.clear();
                        // One banner is built per detail image; with no images the carousel is
                        // hidden and the banner list stays empty.
                        if (detailModel.imgs.size() > 0) {
                            cycleView.setVisibility(VISIBLE);
                            for (int q = 0; q < detailModel.imgs.size(); q++) {
                                BannerModel banner = new BannerModel();
                                banner.img = detailModel.imgs.get(q).img;
                                banners.add(banner);
                            }
                            cycleView.setImageResources(banners, bannerListener);
                        } else {
                            cycleView.setVisibility(GONE);
                        }
                        try {
                            // Server counts replace the defaults; e.g. "30" and "10" give
                            // supportTotal 40.
                            likeCount = Integer.valueOf(detailModel.like_count);
                            dislikeCount = Integer.valueOf(detailModel.dislike_count);
                            supportTotal = likeCount + dislikeCount;
                        } catch (Exception e) {
                        }
                        deviceId = detailModel.device_id;
                        cateId = detailModel.cate_id;
                        // This parse sits outside the try block above, so a non-numeric count
                        // throws NumberFormatException here.
                        commentCount = Integer.valueOf(detailModel.comment_count);
                        // Zero shows the no-comment prompt; otherwise the count is formatted into
                        // the comment prompt and the count label.
                        if (commentCount == 0) {
                            commentText.setText(R.string.no_comment1);
                        } else {
                            commentText.setText(String.format(getResources().getString(R.string.vr_equip_has_comment_count), detailModel.comment_count));
                        }
                        commentCountText.setText(String.format(getResources().getString(R.string.vr_equip_comment_count), detailModel.comment_count));

                        // Restores the highlight for a vote saved earlier for this device; with no
                        // saved flag the icons stay as laid out.
                        if (localStore.getString("EQUIPMENT_LIKE", deviceId).equals("1")) {
                            updateLikeState(true);
                        } else if (localStore.getString("EQUIPMENT_LIKE", deviceId).equals("2")) {
                            updateLikeState(false);
                        }

                        // The bar's maximum is all votes and its progress the likes; e.g. 30 likes
                        // and 10 dislikes give max 40, progress 30 and the text "30:10".
                        progressBar.setMax(supportTotal);
                        progressBar.setProgress(likeCount);
                        supportPeopleText.setText(String.format(getResources().getString(R.string.vr_equip_support_pepole), supportTotal));
                        supportScaleText.setText(likeCount + ":" + dislikeCount);
                        // The shop section is shown only when the first item carries shops.
                        if (list.get(0).shops.size() > 0) {
                            shopsLayout.setVisibility(VISIBLE);
                            shopList.clear();
                            shopList.addAll(list.get(0).shops);
                            shopAdapter.notifyDataSetChanged();
                        } else {
                            shopsLayout.setVisibility(GONE);
                        }
                    } else {
                        if (VREquipmentDetailActivity.instance != null) {
                            VREquipmentDetailActivity.instance.downloadingLayout.setVisibility(GONE);
                        }
                        if (VREquipmentDetailFragment.instance != null) {
                            VREquipmentDetailFragment.instance.stateView.showNetworkError();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Failure and no-network both hide the downloading layout and show the
                    // fragment's network error, like an empty result.
                    if (VREquipmentDetailActivity.instance != null) {
                        VREquipmentDetailActivity.instance.downloadingLayout.setVisibility(GONE);
                    }
                    if (VREquipmentDetailFragment.instance != null) {
                        VREquipmentDetailFragment.instance.stateView.showNetworkError();
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (VREquipmentDetailActivity.instance != null) {
                        VREquipmentDetailActivity.instance.downloadingLayout.setVisibility(GONE);
                    }
                    if (VREquipmentDetailFragment.instance != null) {
                        VREquipmentDetailFragment.instance.stateView.showNetworkError();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Comment, comment list, like and dislike clicks are handled here; like, dislike and
        // comment need the stored login state, otherwise the login screen opens.
        switch (v.getId()) {
            case R.id.comment:
                if (localStore.getBoolean("LOGIN_STATE", false)) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View view = inflater.inflate(R.layout.view_dialog_comment, null);
                    // A new dialog is built on each click and replaces the commentDialog and
                    // sendButton fields that postComment later uses.
                    commentDialog = new Dialog(getContext(), R.style.normal_dialog);
                    final EditText commentInput = (EditText) view.findViewById(R.id.comment);
                    sendButton = (TextView) view.findViewById(R.id.send);
                    commentDialog.setContentView(view);
                    commentDialog.getWindow().setGravity(Gravity.BOTTOM);
                    commentDialog.show();
                    // The cast requires this view's context to be an Activity.
                    Display d = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams p = commentDialog.getWindow().getAttributes();
                    // Applied after show() so the bottom dialog spans the full display width.
                    p.width = d.getWidth();
                    commentDialog.getWindow().setAttributes(p);
                    AppUtils.showSoftInput(getContext(), commentInput);
                    // 发送评论
                    sendButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = AppUtils.filterText(context, commentInput.getText().toString());
                            // The filtered text is checked along with the raw input; if either is
                            // empty a toast asks for input instead of posting.
                            if ("".equals(content) || commentInput.length() <= 0) {
                                ToastUtil.showToast(getContext(), "请填写评论！");
                            } else {
                                postComment(content);
                            }
                        }
                    });
                } else {
                    LoginActivity.start(getContext());
                }
                break;
            case R.id.comment_layout:// 评论列表
                // Before the first successful detail load there is nothing to open, so the click
                // is ignored.
                if (detailModel == null) {
                    break;
                }
                // Writes the local count, which includes comments posted here, into the model
                // before passing it to the comment screen.
                detailModel.comment_count = String.valueOf(commentCount);
                CommentActivity.start(getContext(), detailModel);
                break;
            case R.id.support_layout:// 支持
                // The like highlight is applied at once; counts change only when there was no
                // saved vote or the saved vote was a dislike, so repeating a like leaves them as
                // they are.
                if (localStore.getBoolean("LOGIN_STATE", false)) {
                    updateLikeState(true);
                    new StringBuilder("zhen22 support00:").append(localStore.getString("EQUIPMENT_LIKE", deviceId)).append(" ").append(deviceId);

                    if (AppUtils.isEmpty(localStore.getString("EQUIPMENT_LIKE", deviceId))) {
                        new StringBuilder("zhen22 support11:").append(localStore.getString("EQUIPMENT_LIKE", deviceId)).append(" ").append(deviceId);
                        likeCount++;
                        refreshLikeProgress();
                        if (!AppUtils.isEmpty(deviceId)) {
                            // The server post is skipped while deviceId is unset, but the flag is
                            // still saved locally on the next line.
                            postLike(false, true, "1");
                        }
                        localStore.putString("EQUIPMENT_LIKE", deviceId, "1");
                    } else if (localStore.getString("EQUIPMENT_LIKE", deviceId).equals("2")) {
                        new StringBuilder("zhen22 support22:").append(localStore.getString("EQUIPMENT_LIKE", deviceId)).append(" ").append(deviceId);

                        // Switching from dislike moves one vote across, e.g. 80 and 20 become 81
                        // and 19.
                        likeCount++;
                        dislikeCount--;
                        refreshLikeProgress();
                        if (!AppUtils.isEmpty(deviceId)) {
                            postLike(false, true, "1");
                        }
                        localStore.putString("EQUIPMENT_LIKE", deviceId, "1");
                    }
                } else {
                    LoginActivity.start(context);
                }
                break;
            case R.id.oppose_layout:// 反对
                // Mirrors the like branch: counts change only when there was no saved vote or the
                // saved vote was a like.
                if (localStore.getBoolean("LOGIN_STATE", false)) {
                    updateLikeState(false);
                    new StringBuilder("zhen22 oppose00:").append(localStore.getString("EQUIPMENT_LIKE", deviceId)).append(" ").append(deviceId);
                    if (AppUtils.isEmpty(localStore.getString("EQUIPMENT_LIKE", deviceId))) {
                        new StringBuilder("zhen22 oppose11:").append(localStore.getString("EQUIPMENT_LIKE", deviceId)).append(" ").append(deviceId);
                        dislikeCount++;
                        refreshLikeProgress();
                        if (!AppUtils.isEmpty(deviceId)) {
                            postLike(false, false, "2");
                        }
                        localStore.putString("EQUIPMENT_LIKE", deviceId, "2");
                    } else if (localStore.getString("EQUIPMENT_LIKE", deviceId).equals("1")) {
                        new StringBuilder("zhen22 oppose22:").append(localStore.getString("EQUIPMENT_LIKE", deviceId)).append(" ").append(deviceId);
                        // Switching from like moves one vote across, e.g. 80 and 20 become 79 and
                        // 21.
                        dislikeCount++;
                        likeCount--;
                        refreshLikeProgress();
                        if (!AppUtils.isEmpty(deviceId)) {
                            postLike(false, false, "2");
                        }
                        localStore.putString("EQUIPMENT_LIKE", deviceId, "2");
                    }
                } else {
                    LoginActivity.start(context);
                }
                break;
        }
    }

    /**
     * 提交支持或反对
     */
    private void postLike(final boolean cancel, final boolean like, final String type) {
        // Sends the user id, login token, vote type ("1" like, "2" dislike) and the device's
        // category and device ids to the like endpoint.
        DataRequest<CollectMovieModel> request = new DataRequest<>();
        AjaxParams params = new AjaxParams();
        params.put("user_id", localStore.getString("USER_ID"));
        params.put("token", localStore.getString("LOGIN_TOKEN"));
        params.put("type", type);
        params.put("cate_id", cateId);
        params.put("device_id", deviceId);
        request.postForListCached(context, ApiUrls.equipmentLikeUrl, params, "CollectMovieModel", false, like, loadingView, new DataRequest.ListCallback<CollectMovieModel>() {
            @Override
            public void onSuccessList(List<CollectMovieModel> list) {
                // On success the flag is saved again and the shared data cache is cleared; failure
                // and no-network do nothing, so the counters and flag set in onClick remain.
                localStore.putString("EQUIPMENT_LIKE", deviceId, type);
                AppDataManager.getInstance().clearCache();
                AppDataManager.getInstance().clearCache();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }

    /**
     * 喜欢或反对状态更新
     */
    private void updateLikeState(boolean support) {
        // Highlights exactly one side: the chosen icon gets its selected drawable and the item7
        // color, the other gets the unselected drawable and item29.
        if (support) {
            supportIcon.setImageResource(R.drawable.vr_btn_sel);
            opposeIcon.setImageResource(R.drawable.vr_btn_badnor);
            supportText.setTextColor(getResources().getColor(R.color.item7));
            opposeText.setTextColor(getResources().getColor(R.color.item29));
        } else {
            supportIcon.setImageResource(R.drawable.vr_btn_nor);
            opposeIcon.setImageResource(R.drawable.vr_btn_badsel);
            supportText.setTextColor(getResources().getColor(R.color.item29));
            opposeText.setTextColor(getResources().getColor(R.color.item7));
        }
    }

    /**
     * 刷新支持进度
     */
    private void refreshLikeProgress() {
        // Recomputes the total from the current counters before updating the label, ratio text and
        // bar, so the bar's maximum always equals likes plus dislikes.
        supportTotal = likeCount + dislikeCount;
        supportPeopleText.setText(String.format(getResources().getString(R.string.vr_equip_support_pepole), supportTotal));
        supportScaleText.setText(likeCount + ":" + dislikeCount);
        progressBar.setMax(supportTotal);
        progressBar.setProgress(likeCount);
    }


    /**
     * 发表评论
     */
    private void postComment(String comment) {
        // Returns without posting when the category id or the bound model's device id is empty.
        if (AppUtils.isEmpty(cateId) || AppUtils.isEmpty(model.device_id)) {
            return;
        }
        DataRequest<ResultModel> request = new DataRequest<>();
        AjaxParams params = new AjaxParams();
        params.put("user_id", localStore.getString("USER_ID"));
        params.put("token", localStore.getString("LOGIN_TOKEN"));
        params.put("type", "5");
        params.put("cate_id", cateId);
        params.put("item_id", deviceId);
        params.put("comment", comment);
        params.put("star", "1");
        params.put("page", "1");
        // The send button stays disabled until one of the callbacks re-enables it.
        sendButton.setEnabled(false);
        request.postForListCached(getContext(), ApiUrls.commentAddUrl, params, "ResultModel", true, false, loadingView, new DataRequest.ListCallback<ResultModel>() {
            @Override
            public void onSuccessList(List<ResultModel> list) {
                // Success closes the dialog, updates the count and list through onCommentPosted
                // and shows a confirmation toast.
                sendButton.setEnabled(true);
                commentDialog.dismiss();
                onCommentPosted();
                Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                sendButton.setEnabled(true);
            }

            @Override
            public void onNoNetwork() {
                sendButton.setEnabled(true);
            }
        });
    }

    @Override
    public final void onCommentPosted() {
        // Raises the local count by one and rewrites both comment texts from it; e.g. 4 becomes 5.
        commentCount++;
        commentText.setText("已有" + commentCount + "条评论，快来评论吧！");
        commentCountText.setText(commentCount + "条评论");
        //刷新评论列表
        AppDataManager.getInstance().clearCache();
        AppDataManager.getInstance().loadCategoryPages(cateId, model.device_id, "5");
        if (VREquipmentDetailFragment.instance != null) {
            VREquipmentDetailFragment.instance.reloadComments();
        }
    }

    public final void bindModel(GlassModel model) {
        // Resetting pageLoaded before loading the URL lets the next progress above 20 fetch the
        // detail for this model.
        this.model = model;
        pageLoaded = false;
        new StringBuilder("zhen mModel.url:").append(this.model.url);
        webView.loadUrl(this.model.url);
    }

    /**
     * Banner clicks do nothing; each banner image is loaded into its view through a FinalBitmap
     * instance created for that call.
     */
    ImageCycleView.OnPageClickListener bannerListener = new ImageCycleView.OnPageClickListener() {
        @Override
        public void onImageClick(BannerModel banner, int position, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, MyImageView view) {
            FinalBitmap finalBitmap = FinalBitmap.create(context);
            finalBitmap.display(view, imageURL);
        }
    };

    /**
     * 刷新用户头像
     */
    public final void refreshUserAvatar() {
        // When logged in shows the stored avatar or the default image and reapplies this device's
        // saved vote highlight; when logged out only the default image is set.
        if (localStore != null && photoView != null) {
            if (localStore.getBoolean("LOGIN_STATE", false)) {
                String userAvatar = localStore.getString("USER_AVATAR");
                if (!AppUtils.isEmpty(userAvatar)) {
                    photoView.setImage(userAvatar);
                } else {
                    photoView.setImageResource(R.drawable.default_photo);
                }
                if (localStore.getString("EQUIPMENT_LIKE", deviceId).equals("1")) {
                    updateLikeState(true);
                } else if (localStore.getString("EQUIPMENT_LIKE", deviceId).equals("2")) {
                    updateLikeState(false);
                }
            } else {
                photoView.setImageResource(R.drawable.default_photo);
            }
        }
    }

}
