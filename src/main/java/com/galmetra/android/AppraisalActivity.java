package com.galmetra.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.AppraisalFragmentView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shows one appraisal in an AppraisalFragmentView and shares it to WeChat, Weibo or QQ. It also
 * receives the Weibo share response.
 */
public class AppraisalActivity extends BaseActivity implements View.OnClickListener, com.sina.weibo.sdk.api.a.f.a_2{
	public static AppraisalActivity instance;
	/**
	 * Set to 1 by start() when the model's comment_count is empty, else 0. It is passed to the
	 * fragment in initViews.
	 */
	static int commentFlag = 0;
	/**
	 * Static so start() can set it before the activity is created. It is saved as "temp" and
	 * restored in onCreate.
	 */
	public static AppraisalModel appraisalModel = new AppraisalModel();
	private ImageView loadingImage;
	private LinearLayout openBrowserLayout;
	public ImageView shareButton;
	public RelativeLayout downloadLayout;
	private TextView titleView;
	private TextView cancelView;
	private ImageView friendButton;
	private ImageView weixinButton;
	private ImageView weiboButton;
	private ImageView tencentButton;
	private ImageView openBrowserButton;
	private RelativeLayout titleLayout;
	Dialog shareDialog;
	private boolean landscape = false;
	private AppraisalFragmentView fragmentView;
	// wechat start
	IWXAPI wxApi;	
	//weibo start
	
	private com.sina.weibo.sdk.a.a.a_2 weiboAuthHandler;
	com.sina.weibo.sdk.api.a.g weiboApi = null;
	//weibo end
	//qq start
	com.tencent.tauth.c tencentApi;
	com.tencent.tauth.b tencentListener = new AppraisalShareListener(this);
	//qq end
	
	// wechat share
	private void shareWeixinAsync(final int msgType){
		new AppraisalWeChatShareTask(this, msgType).execute();
	}
	

	
	public static void start(Context context, AppraisalModel model) {
		Intent intent = new Intent(context, AppraisalActivity.class);
		// A null model leaves the previous appraisalModel and commentFlag in place.
		if(model!=null){
			appraisalModel = model;
			if (AppUtils.isEmpty(model.comment_count)) {
				commentFlag = 1;
			}else {
				commentFlag = 0;
			}
		}
		context.startActivity(intent);
	}

	
	// wechat share
	private void shareToWeixin(int msgType){
		// The app id is registered on every share. When WeChat is missing only a Toast is shown;
		// otherwise the message is built in a background task.
		wxApi = WXAPIFactory.createWXAPI(this, ApiUrls.wechatAppId, true);
		wxApi.registerApp(ApiUrls.wechatAppId);
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		}else {
			shareWeixinAsync(msgType);
		}
	}
	
	/* weibo start */
	private void sendWeiboMessage(Bitmap bitmap) {
		// 1. 初始化微博的分享消息
		com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
		// Path used when the installed Weibo reports an API level below 10351.
		weiboMessage.a = buildTextObject();
		weiboMessage.a = buildImageObject(bitmap);
        weiboMessage.a = buildWebpageObject(bitmap);
		// 2. 初始化从第三方到微博的消息请求
		com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
        // 用transaction唯一标识一个请求
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = weiboMessage;
		// 3. 发送请求消息到微博
		weiboApi.a(request);
	}
	
	/**
	 * Path for Weibo API level 10351 and above. Text, image and web page go into separate fields
	 * of one message.
	 */
	private void sendWeiboNewMessage(Bitmap bitmap){
		com.sina.weibo.sdk.api.i weibomMessage = new com.sina.weibo.sdk.api.i();
		weibomMessage.a = buildTextObject();
		weibomMessage.b = buildImageObject(bitmap);
		weibomMessage.c = buildWebpageObject(bitmap);
		com.sina.weibo.sdk.api.a.j request = new com.sina.weibo.sdk.api.a.j();
		request.a = String.valueOf(System.currentTimeMillis());
		request.b = weibomMessage;
		weiboApi.a(request);
	}
	
	/**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        // The title is left unset when empty.
        TextObject textObject = new TextObject();
        if (!AppUtils.isEmpty(appraisalModel.title)) {
			textObject.g = appraisalModel.title;
		}
        return textObject;
    }
    
    /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private ImageObject buildImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.b(bitmap);
        return imageObject;
    }
    
    /**
     * 创建多媒体（网页）消息对象。
     * 
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject buildWebpageObject(Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = com.sina.weibo.sdk.d.g.a();
        // Description falls back from summary to title, and then to fixed text.
        if (!AppUtils.isEmpty(appraisalModel.summary)) {
			mediaObject.d = appraisalModel.summary;
		}else if (!AppUtils.isEmpty(appraisalModel.title)) {
			mediaObject.d = appraisalModel.title;
		}else {
			mediaObject.d = "示例应用";
		}
        if (!AppUtils.isEmpty(appraisalModel.title)) {
        	mediaObject.e = appraisalModel.title;
		} 
        mediaObject.a(bitmap);
        // The target URL is set only when post_url is not empty.
        if (!AppUtils.isEmpty(appraisalModel.post_url)) {
        	mediaObject.a = appraisalModel.post_url;
		} 
        mediaObject.g = "示例应用";
        return mediaObject;
    }

    
    
	private void shareToWeibo(Bitmap bitmap){
		if (!weiboApi.a()) {
            Toast.makeText(this, "未安装微博", Toast.LENGTH_SHORT).show();
        }else{
        if (weiboApi.b()) {
            int supportApiLevel = weiboApi.c();
            // 10351 is the level that separates the two message formats.
            if (supportApiLevel >= 10351) {
            	sendWeiboNewMessage(bitmap);
            } else {
            	sendWeiboMessage(bitmap);
            }
        } else {
            Toast.makeText(this, "不支持", Toast.LENGTH_SHORT).show();
        }
        }
	}
	

	 final void shareWeiboAsync(){
		 try {
	              // The share task starts only when this call returns true. Its exception is shown
	              // to the user as a long Toast.
	              if (weiboApi.a(true)) {
	            	  new AppraisalShareTask(this).execute();
	              }
	          } catch (com.sina.weibo.sdk.b.e exception) {
	              exception.printStackTrace();
	              Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
	          }
	}
	
	@Override
	public void a(com.sina.weibo.sdk.api.a.d baseRequest) {
		// Codes 0, 1 and 2 show success, cancel and failure toasts. Any other code is ignored.
		switch (baseRequest.b) {
        case 0:
            Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(this,
                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseRequest.c,
                    Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
	}
	
	public void setShareButtonVisible(boolean visible){
		if (visible) {
			openBrowserLayout.setVisibility(View.VISIBLE);
		}else {
			openBrowserLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 微博sdk回调
		AppUtils.logDebug("kai", "kai authorizeCallBack()0");
		// Results go to the Weibo handler when one exists, and to the QQ listener only for request
		// code 10103.
		if (weiboAuthHandler != null) {
			weiboAuthHandler.a(requestCode, resultCode, data);
			AppUtils.logDebug("kai", "kai authorizeCallBack()1");
		}
		// qq分享回调
		if (requestCode == 10103) {
			com.tencent.tauth.c.a(requestCode, resultCode, data, tencentListener);
		}
	}
	
	final void openInBrowser(){
		// Hides the banner on the current instance before handing BaseApplication.downloadUrl to a
		// browser.
		if (instance != null) {
			AppraisalActivity.instance.setShareButtonVisible(false);
		}
		Intent browserIntent = new Intent();
		browserIntent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(BaseApplication.downloadUrl);
		browserIntent.setData(uri);
		startActivity(browserIntent);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.share:
			showShareDialog();
			break;
		case R.id.open_browser_layout:
			openBrowserLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the title bar and goes fullscreen; portrait restores both. The landscape
		// flag drives back-key handling.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
			titleLayout.setVisibility(View.GONE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			landscape = false;
			titleLayout.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppraisalActivity.instance = this;
		setContentView(R.layout.activity_appraisal);
		// comment_count is reset to "0" after restore. commentFlag itself is not recomputed here.
		if (savedInstanceState != null) {
			appraisalModel = new com.google.gson.Gson().fromJson(savedInstanceState.getString("temp"),AppraisalModel.class);
			appraisalModel.comment_count = "0";
		}
		initViews();
		// 微博
		weiboApi = com.sina.weibo.sdk.api.a.p.a(this, "YOUR_WEIBO_APP_KEY");
		// On recreation the launching intent is handed to weiboApi again, as onNewIntent does for
		// later intents.
		if (savedInstanceState != null) {
			weiboApi.a(getIntent(), this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape, back first leaves fullscreen video and consumes the key; otherwise it
		// blanks the web view. In portrait it steps back in web history and finishes when there is
		// nothing to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (landscape) {
				// 处理视频
				if (fragmentView.isFullscreen()) {
					fragmentView.hideFullscreen();
					return true;
				}else {
					fragmentView.webView.loadUrl("about:blank");
				}
			} else {
				// 处理网页回退
				if (!fragmentView.goBackIfPossible()) {
					finish();
				}
			}
		}
		return false;
	}
	
	protected void shareToQq(){
		if (tencentApi == null) {
			tencentApi = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", this);
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);// 分享类型
		if (!AppUtils.isEmpty(appraisalModel.title)) {
			params.putString("title", appraisalModel.title);// 标题
		}
		if (!AppUtils.isEmpty(appraisalModel.img_url)) {
			params.putString("imageUrl", appraisalModel.img_url);// 缩略图
		}
		if (!AppUtils.isEmpty(appraisalModel.post_url)) {
			params.putString("targetUrl", appraisalModel.post_url);// 目标Url
		}
		// Summary falls back to title, then to fixed text, so the parameter is always present.
		if (!AppUtils.isEmpty(appraisalModel.summary)) {
			params.putString("summary", appraisalModel.summary);// 摘要
		}else if (!AppUtils.isEmpty(appraisalModel.title)) {
			params.putString("summary", appraisalModel.title);
		}else {
			params.putString("summary", "示例应用分享");
		}
		sendQqShare(params);
	}
	
	private void sendQqShare(final Bundle extras){
		// The share is posted as a runnable rather than sent inline.
		com.tencent.open.d.l.a().post(new AppraisalDelayedLoader(this, extras));
	}

	private void showShareDialog() {
		setShareButtonVisible(false);
		View shareView = LayoutInflater.from(this).inflate(
				R.layout.share_bottom, null);
		shareDialog = new Dialog(this, R.style.normal_dialog);
		friendButton = (ImageView) shareView.findViewById(R.id.share_friend);
		weixinButton = (ImageView) shareView.findViewById(R.id.share_weixin);
		weiboButton = (ImageView) shareView.findViewById(R.id.share_weibo);
		tencentButton = (ImageView) shareView.findViewById(R.id.share_tencent);
		openBrowserButton = (ImageView) shareView.findViewById(R.id.open_browser);
		cancelView = (TextView) shareView.findViewById(R.id.cancle);
		shareDialog.setContentView(shareView);
		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		shareDialog.show();
		// Attributes are set after show(). The dialog spans the full display width, is 173 dp tall
		// and sits at the bottom.
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes();
		p.width = (int) (d.getWidth());
		p.height = AppUtils.dipToPx(this, 173.0F);
		shareDialog.getWindow().setAttributes(p);
		friendButton.setOnClickListener(new AppraisalDismissClickListener(this));
		weixinButton.setOnClickListener(new AppraisalCancelListener(this));
		weiboButton.setOnClickListener(new AppraisalFirstOptionClick(this));
		tencentButton.setOnClickListener(new AppraisalQqShareClick(this));
		openBrowserButton.setOnClickListener(new AppraisalSecondOptionClick(this));
		cancelView.setOnClickListener(new AppraisalCancelClick(this));
	}

	private void initViews() {
		openBrowserLayout = (LinearLayout)findViewById(R.id.open_browser_layout);
		openBrowserLayout.setOnClickListener(this);
		downloadLayout = (RelativeLayout)findViewById(R.id.downloading_layout);
		loadingImage = (ImageView) this.findViewById(R.id.download_imageview);
		// The loading animation loops until it is stopped.
		loadingImage.setBackgroundResource(R.anim.loading_animation);
		// wait loading
		AnimationDrawable animLoading = (AnimationDrawable) loadingImage.getBackground();
		animLoading.setOneShot(false);
		animLoading.start();
		titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(R.string.describe1);
		backLayout = (LinearLayout) this.findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		shareButton = (ImageView) this.findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		// The fragment is bound to the current model and flag before it is attached.
		fragmentView = new AppraisalFragmentView();
		fragmentView.bind(appraisalModel,commentFlag);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.appraisal_frgment, fragmentView).commit();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		weiboApi.a(intent, this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp", new com.google.gson.Gson().toJson(appraisalModel));
	}

}
