package com.galmetra.android.view;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.BestVRActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.OnlineMovieAdapter;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Weibo SDK response interface so share results arrive through a(...) below.
 */
public class BestVRFragmentView extends BaseView implements com.sina.weibo.sdk.api.a.f.a_2 {
    
    /**
     * Starts as an empty model, so banner itself is never null before setBanner runs.
     */
    BannerModel banner = new BannerModel();
    List<MovieModel> movies = new ArrayList<MovieModel>();
    private ListView listView;
    OnlineMovieAdapter movieAdapter;
    int shareIndex;
    
    Dialog shareDialog;
    ArgbEvaluator colorEvaluator;
    IWXAPI weixinApi;
    private LinearLayout shareLayout;
    private com.sina.weibo.sdk.a.a.a_2 ssoHandler;
    com.sina.weibo.sdk.api.a.g weiboApi = null;
    String shareUrl;
    com.tencent.tauth.c tencentTauth;
    TextView movieCountView;
    
    /**
     * 将微博客户端返回的 Intent 交给微博分享接口处理。
     */
    public void onWeiboIntent(Intent intent) {
        // weiboApi is only assigned in onCreateView, so this must not run before the view is
        // created.
        weiboApi.a(intent, this);
    }
    
    com.tencent.tauth.b tencentListener = new BestVRShareListener(this);

    @Override
    protected void lazyLoad() {
    }
    
    /**
     * 检查微博客户端后加载分享图片并分享到微博。
     */
    final void shareViaWeiboSdk() {
        try {
            // 检查微博客户端环境
            if (weiboApi.a(true)) {
                new BestVRCoverLoadTask(this).execute();
            }
        } catch (com.sina.weibo.sdk.b.e e) {
            e.printStackTrace();
            // A failed client check is not rethrown; it is shown to the user as a long toast with
            // the exception message.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        // An empty title leaves the text field unset instead of sending an empty string.
        if(!AppUtils.isEmpty(banner.title)){
            textObject.g = banner.title;
        }
        return textObject;
    }
    
    /**
     * 创建多媒体（网页）消息对象。
     * 
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject buildWebpageObject(Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = com.sina.weibo.sdk.d.g.a();
        if(!AppUtils.isEmpty(banner.title)){
            mediaObject.d = banner.title;
        }
        if(!AppUtils.isEmpty(banner.description)){
            mediaObject.e = banner.description;
        }
        mediaObject.a(bitmap);
        // shareUrl is built once in initView from banner.id.
        if(!AppUtils.isEmpty(shareUrl)){
            mediaObject.a = shareUrl;
        }
        mediaObject.g = "示例应用";
        return mediaObject;
    }
    
    /**
     * 创建多媒体（图片）消息对象。
     * 
     * @return 多媒体（图片）消息对象。
     * @param bitmap Bitmap图片
     */
    private ImageObject buildImageObject(Bitmap bitmap) {
        ImageObject imageObj = new ImageObject();
        imageObj.b(bitmap);
        return imageObj;
    }
    
    /**
     * 检查微博客户端后分享：客户端支持的 API 版本不低于 10351 时同时分享多条消息，否则只分享单条消息。
     */
    private void shareMultiMessage(Bitmap bitmap) {
        if (!weiboApi.a()) {
            Toast.makeText(context, "未安装微博", Toast.LENGTH_SHORT).show();
        } else if (weiboApi.b()) {
            // Clients reporting 10351 or higher get the text, image and webpage bundle; older ones
            // get the single-message request.
            if (weiboApi.c() >= 10351) {
                shareWeiboImage(bitmap);
            } else { // 不支持微博客户端分享多条消息（同时分享多种类型的图片、文字、视频等）
                shareWeiboWebpage(bitmap);
            }
        } else {
            Toast.makeText(context, "不支持", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 以单条消息方式分享到微博。
     */
    private void shareWeiboWebpage(Bitmap bitmap){
        // 初始化微博的分享消息
        com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
        weiboMessage.a = buildTextObject();
        weiboMessage.a = buildWebpageObject(bitmap);
        
        // 用transaction唯一标识一个请求
        com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = weiboMessage;
        
        // 发送请求消息到微博，唤起微博分享界面
        weiboApi.a(request);
    }
    
    /**
     * 以多条消息方式（文本、图片、网页）分享到微博。
     * 
     * @param bitmap Bitmap图片。
     */
    private void shareWeiboImage(Bitmap bitmap){
        // 初始化微博的分享消息
        com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
        weiboMessage.a = buildTextObject();
        weiboMessage.b = buildImageObject(bitmap);
        weiboMessage.c = buildWebpageObject(bitmap);
        
        com.sina.weibo.sdk.api.a.j request = new com.sina.weibo.sdk.api.a.j();
        // 用transaction唯一标识一个请求
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = weiboMessage;
        
        // 发送请求消息到微博，唤起微博分享界面
        weiboApi.a(request);
    }
    
    /**
     * Must be called before onCreateView, because initView builds shareUrl from banner.id once and
     * a later call does not update it.
     */
    public void setBanner(BannerModel banner){
        this.banner = banner;
    }
    
    @Override
    public void onResponse(ActionKind.Action event) {
        // Any event reloads the list from the first page and allows cached data.
        loadMovies(false, true);
    }

    protected void initView() {
        // For example, with banner.id 42 this yields baseUrl + "topic/1-42-3-1".
        shareUrl = ApiUrls.baseUrl + "topic/1-" + banner.id + "-3-1";
        colorEvaluator = new ArgbEvaluator();
        
        listView = (ListView) rootView.findViewById(R.id.bestvr_listview);
        
        View view = LayoutInflater.from(context).inflate(R.layout.view_bestvr_header, null);
        
        View bottomView = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom, null);
        movieCountView = (TextView) view.findViewById(R.id.movie_total_count);
        shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(this);
        
        movieAdapter = new OnlineMovieAdapter(context, movies);
        // Header and footer are added before setAdapter, which older ListView versions require.
        // Passing false makes them unselectable, and list positions are offset by one from adapter
        // indexes.
        listView.addHeaderView(view, null, false);
        listView.addFooterView(bottomView, null, false);
        listView.setAdapter(movieAdapter);
        
        listView.setOnScrollListener(new BestVRScrollListener(this));
        
        // This reaches through a static activity instance, so BestVRActivity must already exist
        // when this view is built.
        BestVRActivity.instance.backButton.setBackgroundResource(R.drawable.back);
    }
    
    protected void loadData() {
        loadMovies(false, true);
        
    }
    
    /**
     * Always requests page 1 from start position 0; showView and useCache are passed through
     * unchanged.
     */
    private void loadMovies(boolean showView, boolean useCache) {
        DataRequest<MovieModel> streamUtil = new DataRequest<MovieModel>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("page", "1");
        params.put("id", banner.id);
        params.put("show_type", "3");
        params.put("poster_type", "1");
        params.put("start_position", "0");
        streamUtil.postForListCached(context, ApiUrls.slideshowItemListUrl, params, "MovieModel", showView, useCache, null, new BestVRMovieLoadCallback(this));
    }
    
    public void refresh() {
        stateView.showContentView();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_layout:
            showShareDialog();
            break;
        default:
            break;
        }
    }
    
    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_bestvr_bottom, null);
        // Each tap builds a new dialog and replaces the shareDialog reference.
        shareDialog = new Dialog(context, R.style.normal_dialog);
        
        ImageView friendImg = (ImageView) view.findViewById(R.id.share_friend);
        ImageView weixinImg = (ImageView) view.findViewById(R.id.share_weixin);
        ImageView weiboImg = (ImageView) view.findViewById(R.id.share_weibo);
        ImageView qqImg = (ImageView) view.findViewById(R.id.share_tencent);
        TextView cancel = (TextView) view.findViewById(R.id.cancle);
        shareDialog.setContentView(view);
        
        // 对话框显示在底部
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Width and height are applied after show(). The width spans the full display, and the
        // height is 173 dp converted to pixels.
        shareDialog.show();
        
        // The context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = AppUtils.dipToPx(context, 173.0F);
        shareDialog.getWindow().setAttributes(lp);
        
        friendImg.setOnClickListener(new BestVRSceneClickListener(this));
        weixinImg.setOnClickListener(new BestVRTimelineClickListener(this));
        weiboImg.setOnClickListener(new BestVRRefreshClickListener(this));
        qqImg.setOnClickListener(new BestVRQQShareClickListener(this));
        cancel.setOnClickListener(new BestVRDismissClickListener(this));
    }
    
    /**
     * 分享图文消息到微信。
     * 
     * @param scene
     *            分享场景
     */
    private void shareToWeixin(int scene){
        // The WeChat API object is created and registered again on every share.
        weixinApi = WXAPIFactory.createWXAPI(context, ApiUrls.wechatAppId, true);
        weixinApi.registerApp(ApiUrls.wechatAppId);
        if(!weixinApi.isWXAppInstalled()){
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }else{
            runWeixinTask(scene);
        }
    }
    
    /**
     * 运行微信分享任务。
     * 
     * @param scene
     *            分享场景
     */
    private void runWeixinTask(int scene) {
        BestVRShareTask shareTask = new BestVRShareTask(this, scene);
        shareTask.execute();
    }
    
    /**
     * 分享图文消息到QQ。
     */
    protected void shareToQq(){
        // The Tencent instance is created once and reused for later shares.
        if(tencentTauth == null){
            tencentTauth = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", context.getApplicationContext());
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);//分享的类型
        if(!AppUtils.isEmpty(banner.title)){
            // The QQ title gets a "| " prefix that the Weibo title does not.
            params.putString("title", "| " + banner.title); //分享的标题
        }
        if(!AppUtils.isEmpty(banner.img)){
            params.putString("imageUrl", banner.img); //分享的图片URL。
        }
        if(!AppUtils.isEmpty(shareUrl)){
            params.putString("targetUrl", shareUrl);
        }
        if(!AppUtils.isEmpty(banner.description)){
            params.putString("summary", banner.description);  //分享的消息摘要
        }
        postToQq(params);
    }
    
    private void postToQq(final Bundle params){
        com.tencent.open.d.l.a().post(new BestVRSharePostRunnable(this, params));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
        // Only results with request code 10103 are forwarded to the Tencent handler, together with
        // tencentListener.
        if (requestCode == 10103) {
            com.tencent.tauth.c.a(requestCode, resultCode, data, tencentListener);
        }
    }
    
    /**
     * 处理微博客户端返回的分享结果。
     */
    @Override
    public void a(com.sina.weibo.sdk.api.a.d baseResponse) {
        // Codes 0, 1 and 2 map to success, cancel and failure toasts; any other code shows
        // nothing.
        switch (baseResponse.b) {
            case 0:
                Toast.makeText(context, R.string.errcode_success, Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(context, R.string.errcode_cancel, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(context,
                        getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.c,
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_bestvr, null);
        // rootView is assigned first because initView looks up the list inside it.
        stateView.setContent(rootView, this);
        initView();
        loadData();

        // weiboApi is created after initView and loadData, so neither of those may use it.
        weiboApi = com.sina.weibo.sdk.api.a.p.a(context, "YOUR_WEIBO_APP_KEY");
        if (savedInstanceState != null) {
            // The launch intent is only passed here on recreation, not on first creation.
            weiboApi.a(((Activity) context).getIntent(), this); // 重建时处理启动 Intent
        }
        return stateView;
    }
    
}
