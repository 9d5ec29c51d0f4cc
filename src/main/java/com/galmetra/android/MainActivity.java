/*
 * Runs the app's main screen: five tabs in a TabHost switched by a bottom RadioGroup, plus a title
 * bar whose buttons open search, a menu popup, a device dialog and an Airplay dialog. onCreate
 * puts off initViews by ApiUrls.okCode milliseconds. initViews builds the tabs, binds the views,
 * registers two MainReceiver instances, requests the device list, and opens the tab and detail
 * page named by BaseApplication.sessionCount and emptyText. The receivers pass download progress
 * to whichever adapter refreshCurrentView picked as downloadListener, cancel or pause cached
 * videos when Wi-Fi changes, and rebuild the shared hosts list shown by the Airplay dialog.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.adapter.HostAdapter;
import com.galmetra.android.adapter.PopAdapter;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.download.DownloadService;
import com.galmetra.android.listener.Action;
import com.galmetra.android.listener.IntCallback;
import com.galmetra.android.listener.LoadCallback;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.DevicesDBModel;
import com.galmetra.android.model.HostModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.PopItemModel;
import com.galmetra.android.model.SwitchViewEnum;
import com.galmetra.android.util.AirplayClient;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ClientHolder;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.video.cache.CacheManager;
import com.galmetra.android.video.cache.MovieCacheDao;
import com.galmetra.android.view.CollectFragment;
import com.galmetra.android.view.DetailGameView;
import com.galmetra.android.view.GameFragmentView;
import com.galmetra.android.view.SpecialView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends TabActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,Action,IntCallback{
    
    private TabHost tabHost;
    private RadioGroup mainRadioGroup;
    private RadioButton handpickRadio;
    private RadioButton videoRadio;
    private RadioButton gameRadio;
    private RadioButton hotRadio;
    private RadioButton mineRadio;
    
    private MainReceiver connectionReceiver;
    private MainReceiver mediaReceiver;
    
    /**
     * Set in onCreate before anything else, so initViews, the popups and the dialogs can use it as
     * their Context; other classes can also reach the running activity through it.
     */
    public static MainActivity instance = null;
    private LinearLayout titleShareLayout;
    private LinearLayout titleImageLayout;
    
    /**
     * Set true by onResume and false by onPause. refreshCurrentView reads it to choose between
     * currentView and resumeView.
     */
    private boolean resumed = true;
    /**
     * True from a touch ACTION_DOWN until the next ACTION_UP. While it is true, MainReceiver
     * ignores every broadcast and only hides the loading indicator.
     */
    private boolean touching = false;
    
    /**
     * Public, so code outside this class can read or set it. onCheckedChanged and onResume assign
     * it, and only the GAME_VIEW case has an effect in refreshCurrentView.
     */
    public  SwitchViewEnum.VIEW currentView = SwitchViewEnum.VIEW.HANDPICK_VIEW;
    /**
     * Used by refreshCurrentView only while paused. The default DOWNLOAD_GAME_VIEW matches none of
     * its cases, so downloadListener stays unchanged until another value is assigned here.
     */
    public  SwitchViewEnum.VIEW resumeView = SwitchViewEnum.VIEW.DOWNLOAD_GAME_VIEW;
    
    private Handler handler = new Handler();
    
    long deviceCreateTime;
    DevicesDBModel devicesDb = new DevicesDBModel();
    
    private ImageView searchButton;
    private ImageView menuButton;
    
    /**
     * One list shared by the Airplay receiver branch, which clears and refills it,
     * showAirplayDialog, which clears it, and showHostPopup, which hands this same instance to
     * HostAdapter.
     */
    List<HostModel> hosts = new ArrayList<HostModel>();
    /**
     * This field and the dialog views below it are assigned only in showAirplayDialog. The Airplay
     * receiver branch writes to them, so they refer to the most recently opened dialog.
     */
    private Button connectButton;
    TextView hostText;
    private TextView computerIdText;
    private ImageView computerDropIcon;
    private LinearLayout connectedLayout;
    private LinearLayout disconnectedLayout;
    private ImageView airplayIcon;
    private TextView serverCountText;
    private LinearLayout hostLayout;
    /**
     * While false, each discovery refresh shows the first host's address in hostText. Once true, a
     * refresh leaves the label as it is.
     */
    boolean hostSelected;
    
    Dialog popupDialog;
    View blackBackground;
    
    private ImageView airplayButton;
    private ImageView equipmentButton;
    private Dialog airplayDialog;
    
    /**
     * Gets every download progress broadcast through onInfo. refreshCurrentView points it at the
     * adapter or view on screen, and when it is null the broadcasts are dropped.
     */
    public LoadCallback downloadListener;
    
    private ImageView titleLogo;
    private TextView titleText;
    private LinearLayout titleBarLayout;
    
    PreferenceStore appPrefs;
    
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
    
    /**
     * visible=true swaps the logo for the text title; false shows the logo and hides the text. The
     * text is set in both cases, so passing "" clears any earlier title.
     */
    private void showTitle(boolean visible, String showText) {
        if (visible) {
            titleLogo.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleLogo.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        }
        titleText.setText(showText);
    }
    
    /**
     * Runs once, delayed from onCreate, so each view field here stays null until then. onResume's
     * call to refreshCurrentView uses none of these fields, and airplayDialog is null-checked.
     */
    final void initViews(){
        // Uses instance rather than this. onCreate has already assigned it by the time this
        // delayed method runs.
        appPrefs = new PreferenceStore(instance);
        tabHost = this.getTabHost();
        // Tab order fixes the indices 0 to 4 that onCheckedChanged passes to setCurrentTab and
        // that openPendingTarget maps from sessionCount. Adding or moving a tab means updating
        // both.
        tabHost.addTab(tabHost.newTabSpec("tag1").setIndicator("0").setContent(new Intent(this, HandpickViewActivity.class))); 
        tabHost.addTab(tabHost.newTabSpec("tag2").setIndicator("1").setContent(new Intent(this, MovieViewActivity.class))); 
        tabHost.addTab(tabHost.newTabSpec("tag3").setIndicator("2").setContent(new Intent(this, GameViewActivity.class))); 
        tabHost.addTab(tabHost.newTabSpec("tag4").setIndicator("3").setContent(new Intent(this, ShareViewActivity.class))); 
        tabHost.addTab(tabHost.newTabSpec("tag5").setIndicator("4").setContent(new Intent(this, UserViewActivity.class))); 
        
        titleImageLayout = (LinearLayout)findViewById(R.id.title_image_layout);
        titleShareLayout = (LinearLayout)findViewById(R.id.title_share_layout);
        titleShareLayout.setOnClickListener(this);
        
        
        mainRadioGroup = (RadioGroup)findViewById(R.id.main_view_radiogroup);
        mainRadioGroup.setOnCheckedChangeListener(this);
        handpickRadio = (RadioButton)findViewById(R.id.handpick_radio);
        videoRadio = (RadioButton)findViewById(R.id.video_radio);
        gameRadio = (RadioButton)findViewById(R.id.game_radio);
        // refreshGameButton reads appPrefs and gameRadio, so it must follow both assignments
        // above. When AppUtils.showGameButton is set, the button's visibility is left as the layout
        // defines it.
        refreshGameButton();
        hotRadio = (RadioButton)findViewById(R.id.hot_radio);
        mineRadio = (RadioButton)findViewById(R.id.mine_radio);
        
        deviceCreateTime = appPrefs.getLong("DEVICE_DATABASE_CREATE_TIME");
        blackBackground = (View)findViewById(R.id.black_bg);
        
        airplayButton = (ImageView)findViewById(R.id.airplay);
        airplayButton.setOnClickListener(this);
        equipmentButton = (ImageView)findViewById(R.id.equipment);
        equipmentButton.setOnClickListener(this);
        
        titleLogo = (ImageView)findViewById(R.id.title_logo);
        titleText = (TextView)findViewById(R.id.title_name);
        titleBarLayout = (LinearLayout)findViewById(R.id.main_title_layout);
        searchButton = (ImageView)findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        menuButton = (ImageView)findViewById(R.id.menu);
        menuButton.setOnClickListener(this);
        
        // The receivers are registered here and not in onCreate, so broadcasts sent before the
        // delay ends are missed. onDestroy null-checks both receivers because the activity can be
        // destroyed before this runs.
        registerConnectionReceiver();
        registerMediaReceiver();
        
        loadDevices();
        // Must run last: onCheckedChanged reads tabHost, titleBarLayout, titleImageLayout and
        // titleShareLayout, all assigned above.
        openPendingTarget();
    }
    
    private void openPendingTarget() {
        // sessionCount picks the start tab by index. For example, 3 checks hotRadio and shows the
        // share tab, and any value outside 0 to 4 falls back to handpick. Calling onCheckedChanged
        // directly switches the tab even when the button was already checked, because setChecked
        // then fires no change. When the check does change, the listener may run twice.
        switch (BaseApplication.sessionCount) {
        case 0:
            handpickRadio.setChecked(true);
            onCheckedChanged(mainRadioGroup, R.id.handpick_radio);
            break;
        case 1:
            videoRadio.setChecked(true);
            onCheckedChanged(mainRadioGroup, R.id.video_radio);
            break;
        case 2:
            gameRadio.setChecked(true);
            onCheckedChanged(mainRadioGroup, R.id.game_radio);
            break;
        case 3:
            hotRadio.setChecked(true);
            onCheckedChanged(mainRadioGroup, R.id.hot_radio);
            break;
        case 4:
            mineRadio.setChecked(true);
            onCheckedChanged(mainRadioGroup, R.id.mine_radio);
            break;
        default:
            handpickRadio.setChecked(true);
            onCheckedChanged(mainRadioGroup, R.id.handpick_radio);
            break;
        }
        // A non-empty emptyText is treated as JSON. The first key found among video_id, app_id and
        // post_id, in that order, chooses the model and detail screen. The screen opens only if
        // the required fields parsed as non-empty.
        if (!AppUtils.isEmpty(BaseApplication.emptyText)) {
            try {
                if (BaseApplication.emptyText.contains("video_id")) {
                    MovieModel movieModel = ClientHolder.getClient().fromJson(BaseApplication.emptyText, MovieModel.class);
                    if (!AppUtils.isEmpty(movieModel.video_id) && !AppUtils.isEmpty(movieModel.cate_id)) {
                        DetailMovieActivity.start(instance, movieModel);
                    }
                } else if (BaseApplication.emptyText.contains("app_id")) {
                    CommonModel commonModel = ClientHolder.getClient().fromJson(BaseApplication.emptyText, CommonModel.class);
                    if (!AppUtils.isEmpty(commonModel.app_id) && !AppUtils.isEmpty(commonModel.cate_id)) {
                        DetailGameActivity.start(instance, commonModel);
                    }
                } else if (BaseApplication.emptyText.contains("post_id")) {
                    AppraisalModel appraisalModel = ClientHolder.getClient().fromJson(BaseApplication.emptyText, AppraisalModel.class);
                    // An appraisal opens only when all seven fields are present. If any one is
                    // empty, nothing opens and no message is shown.
                    if (!AppUtils.isEmpty(appraisalModel.summary) && !AppUtils.isEmpty(appraisalModel.img_url) && !AppUtils.isEmpty(appraisalModel.title)
                            && !AppUtils.isEmpty(appraisalModel.post_url) && !AppUtils.isEmpty(appraisalModel.cate_id) && !AppUtils.isEmpty(appraisalModel.post_id)
                            && !AppUtils.isEmpty(appraisalModel.tag_id)) {
                        AppraisalActivity.start(instance, appraisalModel);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    private void registerConnectionReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ApiUrls.downloadAction);
        intentFilter.addAction(ApiUrls.airplayUdpAction);
        intentFilter.addAction(ApiUrls.airplayTcpAction);
        // This is the platform's Wi-Fi network-state broadcast. Its NetworkInfo extra is read in
        // MainReceiver.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        connectionReceiver = new MainReceiver();
        registerReceiver(connectionReceiver, intentFilter);
    }
    
    private void registerMediaReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);  
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);  
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);  
        
        intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);  
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);  
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);  
        // A filter with a data scheme matches only intents whose data has that scheme. Media
        // broadcasts carry a file URI, so they need their own receiver, separate from the app and
        // Wi-Fi actions above, which carry no data.
        intentFilter.addDataScheme("file");
        mediaReceiver = new MainReceiver();
        registerReceiver(mediaReceiver, intentFilter);
    }
    
    /**
     * One class serves both registrations. Each instance is given only the actions in its own
     * filter, and both share the touching gate and the activity's fields.
     */
    private class MainReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // During a touch the broadcast is lost, not queued. A progress update that arrives
            // mid-touch is never passed to downloadListener.
            if (!touching) {
                if (ApiUrls.downloadAction.equals(intent.getAction())) {
                    if (downloadListener != null) {
                        String app_id = intent.getStringExtra("app_id");
                        int progress = intent.getIntExtra("progress", 0);
                        int speed = intent.getIntExtra("speed", 0);
                        String sizeChange = intent.getStringExtra("sizeChange");
                        int type = intent.getIntExtra("type", 0);
                        // The extras fall back to 0 when absent. app_id and sizeChange may be null
                        // and are passed to onInfo as they are.
                        downloadListener.onInfo(progress, app_id, sizeChange, speed, type);
                    }
                } else if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                    Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (null != parcelableExtra) {
                        State state = ((NetworkInfo) parcelableExtra).getState();
                        // Any state other than CONNECTED, such as CONNECTING, takes the
                        // disconnected branch, including its toast.
                        boolean isConnected = state == NetworkInfo.State.CONNECTED;
                        if (isConnected) {
                            appPrefs.putBoolean2("IS_WIFI", true);
                            // On connect, every movie returned by getMovies(2) has its download
                            // cancelled. VideoCacheActivity is then told to refresh if one is
                            // live.
                            List<MovieModel> videos = MovieCacheDao.getInstance(context).getMovies(2);
                            if(videos != null){
                                for (int i = 0; i < videos.size(); i++) {
                                    CacheManager.getInstance(context).cancelDownload(videos.get(i));
                                }
                            }
                            if(VideoCacheActivity.instance != null){
                                VideoCacheActivity.instance.requestRefresh();
                            }
                        } else {
                            appPrefs.putBoolean2("IS_WIFI", false);
                            // WIFI_DOWNLOAD defaults to true, so downloads returned by
                            // getMovies(0) are paused unless the pref was stored as false. The
                            // toast below shows in either case.
                            if (appPrefs.getBoolean("WIFI_DOWNLOAD", true)) {
                                List<MovieModel> videos = MovieCacheDao.getInstance(context).getMovies(0);
                                if(videos != null){
                                    for (int i = 0; i < videos.size(); i++) {
                                        CacheManager.getInstance(context).pauseDownload(videos.get(i));
                                    }
                                }
                                if(VideoCacheActivity.instance != null){
                                    VideoCacheActivity.instance.requestRefresh();
                                }
                            }
                            ToastUtil.showToast(context, "wifi连接已断开");
                        }
                    }
                } else if (ApiUrls.airplayUdpAction.equals(intent.getAction())) {//服务发现
                    try {
                        // The list is rebuilt from AirplayClient's current device map on every
                        // discovery broadcast, so hosts no longer reported drop out.
                        hosts.clear();
                        HashMap<String, AirplayClient.DeviceInfo> serveIps = AirplayClient.getInstance(MainActivity.this).getDevices();
                        AppUtils.logDebug("yxhaa", "yxhaa size="+serveIps.size());
                        Set<Map.Entry<String, AirplayClient.DeviceInfo>> entrySet = serveIps.entrySet();
                        for (Map.Entry<String, AirplayClient.DeviceInfo> entry : entrySet) {
                            HostModel host = new HostModel();
                            String serveIp = entry.getKey().toString();
                            if (!AppUtils.isEmpty(serveIp)) {
                                host.serveIp = serveIp;
                                // httpPort takes the device's type value and tcpPtrt takes its
                                // port value. The map lookup by key returns the same DeviceInfo as
                                // entry.getValue().
                                host.httpPort = serveIps.get(serveIp).type;
                                host.tcpPtrt = serveIps.get(serveIp).port;
                                hosts.add(host);
                            }
                        }
                        // With at least one host the connect button is enabled and the connected
                        // layout shown. With none, the button is disabled and the label falls back
                        // to the unchecked-service string.
                        if (hosts.size() > 0) {
                            if (!hostSelected) {
                                hostText.setText(hosts.get(0).serveIp);
                            }
                            connectButton.setEnabled(true);
                            computerIdText.setVisibility(View.VISIBLE);
                            computerDropIcon.setVisibility(View.VISIBLE);
                            connectedLayout.setVisibility(View.VISIBLE);
                            disconnectedLayout.setVisibility(View.GONE);
                            connectButton.setBackgroundResource(R.drawable.account_login_bg);
                            airplayIcon.setBackgroundResource(R.drawable.flyscreen_pic_connection);
                        } else {
                            hostText.setText(R.string.uncheck_serive);
                            connectButton.setEnabled(false);
                            computerIdText.setVisibility(View.GONE);
                            computerDropIcon.setVisibility(View.GONE);
                            connectedLayout.setVisibility(View.GONE);
                            disconnectedLayout.setVisibility(View.VISIBLE);
                            connectButton.setBackgroundResource(R.drawable.account_no_login_bg);
                            airplayIcon.setBackgroundResource(R.drawable.flyscreen_pic_unconnection);
                        }
                        serverCountText.setText(hosts.size()+"台");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ApiUrls.airplayTcpAction.equals(intent.getAction())) {
                    if (AirplayActivity.instance != null) {
                        AirplayActivity.instance.refreshFragments(true);
                    }
                } else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                    StorageUtils.detectExternalStorage(context);
                } else if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
                    StorageUtils.detectExternalStorage(context);
                }
            } else {
                AppUtils.hideLoading();
            }
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        instance = MainActivity.this;
        setContentView(R.layout.activity_main);
        // The delay is ApiUrls.okCode milliseconds. The push registration below runs right away,
        // before the views are bound.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                initViews();;
            }
        }, ApiUrls.okCode);
        
		PushAgent.getInstance(instance).enable();
        String deviceTocken = UmengRegistrar.getRegistrationId(instance);
        AppUtils.logDebug("adfadf", "adfadf token="+deviceTocken);
    }
    
    @Override
	protected void onDestroy() {
        super.onDestroy();
        // Null checks cover an activity destroyed before the delayed initViews registered the
        // receivers.
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
        }
        try {
            // Resetting these makes the next launch open the handpick tab with no pending detail
            // page, since openPendingTarget reads both values.
            BaseApplication.sessionCount = 0;
            BaseApplication.emptyText = "";
            Intent intent = new Intent(this, DownloadService.class);
            stopService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From now on refreshCurrentView follows resumeView instead of currentView.
		resumed = false;
		AppUtils.onPagePause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Returning always re-selects GAME_VIEW before the refresh. With resumed already true,
		// only the game adapter branch can run, and only if GameViewActivity.gameAdapter exists.
		currentView = SwitchViewEnum.VIEW.GAME_VIEW;
		refreshCurrentView();
        // An Airplay dialog left open when another screen covered this one is closed on return.
        if (airplayDialog != null && airplayDialog.isShowing()) {
            airplayDialog.dismiss();
        }
		AppUtils.onPageResume(this);
	}
	
	/**
	 * Shows the dimmed background, then a popup of four fixed items: history, collect, manager and
	 * local movies.
	 */
	private void showMenuPopup(){
		blackBackground.setVisibility(View.VISIBLE);
		List<PopItemModel> items = new ArrayList<PopItemModel>();
		items.add(new PopItemModel(R.drawable.menu_history, getResources().getString(R.string.user_history)));
		items.add(new PopItemModel(R.drawable.home_btn_collection, getResources().getString(R.string.user_collect)));
		items.add(new PopItemModel(R.drawable.menu_manager, getResources().getString(R.string.user_manager)));
		items.add(new PopItemModel(R.drawable.menu_native, getResources().getString(R.string.local_moive)));
		View popView = getLayoutInflater().inflate(R.layout.view_pop, null, false);
        LinearLayout popLayout = (LinearLayout) popView.findViewById(R.id.pop_layout);
		ListView listview = (ListView) popView.findViewById(R.id.pop_listview);
		listview.setAdapter(new PopAdapter(instance,items));
		LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) listview.getLayoutParams();
		// For example, a screen 1080 px wide gives a popup 432 px wide. Integer division runs
		// after the multiply, so the value is floored.
		lps.width = AppUtils.getScreenWidth(this) * 2/5;
		lps.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		final PopupWindow innerpop = new PopupWindow(popView, lps.width, lps.height);
		innerpop.setFocusable(true);
		innerpop.setOutsideTouchable(true);
		// Setting a background drawable is what lets the outside-touchable and focusable settings
		// close the popup on a tap outside or on back.
		innerpop.setBackgroundDrawable(new BitmapDrawable());
		innerpop.showAsDropDown(menuButton, 0, 15);
        
        listview.setOnItemClickListener(new MainMenuItemClickListener(this,
                innerpop));
	
		popLayout.setOnClickListener(new MainPopupCloseListener(this,innerpop));
		innerpop.setOnDismissListener(new MainPopupDismissListener(this));
	}
	
	/**
	 * A new Dialog is built on every click and is not kept in a field, so onResume cannot dismiss
	 * it.
	 */
	private void showEquipmentDialog(){
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_open_equipment, null);
		TextView equipmentNameText = (TextView)dialogView.findViewById(R.id.equipment);
		LinearLayout settingLayout = (LinearLayout)dialogView.findViewById(R.id.setting);
		Button openVideoButton = (Button)dialogView.findViewById(R.id.open);
		Dialog equipmentDialog = new Dialog(this,R.style.normal_dialog);
		equipmentDialog.setContentView(dialogView);
		equipmentDialog.show();
		
		int deviceType = appPrefs.getInt("DEVICE_GLASS_TYPE");
		String deviceName = appPrefs.getString("DEVICE_GLASS_NAME");
	    // A stored device type of 0 or -1 means no device. The open button then gets no click
	    // listener and shows the disabled background. Any other type enables it and shows the
	    // stored name.
	    if(deviceType == 0 || deviceType == -1){
	    	openVideoButton.setBackgroundResource(R.drawable.account_no_login_bg);
	    	openVideoButton.setClickable(false);
	    	equipmentNameText.setText("无");
	    }else{
	    	openVideoButton.setBackgroundResource(R.drawable.account_login_bg);
	    	openVideoButton.setClickable(true);
	    	equipmentNameText.setText(deviceName);
	    	openVideoButton.setOnClickListener(new MainVideoClickListener(this,equipmentDialog));
	    }
		
        settingLayout.setOnClickListener(new MainEquipmentClickListener(this,
                equipmentDialog));
	}
	
	/**
	 * Clears the old hosts and starts discovery before the views exist. The Airplay receiver
	 * branch fills the dialog as devices are reported.
	 */
	private void showAirplayDialog(){
        hosts.clear();
        AirplayClient.getInstance(this).startListening();
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_open_airplay, null);
		connectButton = (Button)dialogView.findViewById(R.id.connect);
		hostText = (TextView)dialogView.findViewById(R.id.host);
		computerIdText = (TextView)dialogView.findViewById(R.id.computer_id);
		airplayIcon = (ImageView)dialogView.findViewById(R.id.airplay_image);
		computerDropIcon = (ImageView)dialogView.findViewById(R.id.computer_drop);
		connectedLayout = (LinearLayout)dialogView.findViewById(R.id.connected_layout);
		disconnectedLayout = (LinearLayout)dialogView.findViewById(R.id.disconnected_layout);
		serverCountText = (TextView)dialogView.findViewById(R.id.server_num);
		
        hostLayout = (LinearLayout) dialogView.findViewById(R.id.host_layout);
		// A new dialog replaces airplayDialog on each call. The view fields above now point at
		// this dialog's views.
		airplayDialog = new Dialog(this,R.style.normal_dialog);
		airplayDialog.setContentView(dialogView);
		airplayDialog.show();
		
        connectButton.setOnClickListener(new MainAirplayConnectClickListener(
                this));
	
        hostLayout.setOnClickListener(new MainButtonClickListener(this));
	
		airplayDialog.setOnDismissListener(new MainDialogDismissListener(this));
	}
	
    /**
     * Anchored below hostLayout, so showAirplayDialog must have run first. The adapter reads the
     * live hosts list.
     */
    final void showHostPopup() {
		View popView = getLayoutInflater().inflate(R.layout.dialog_host_pop, null, false);
        ListView listview = (ListView) popView.findViewById(R.id.host_listview);
		listview.setAdapter(new HostAdapter(instance,hosts));
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) listview.getLayoutParams();
		// For example, on a 1080 px screen the list is 720 px wide.
		lps.width = AppUtils.getScreenWidth(this) * 2/3;
		lps.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		final PopupWindow innerpop = new PopupWindow(popView, lps.width, lps.height);
		innerpop.setFocusable(true);
		innerpop.setOutsideTouchable(true);
		innerpop.setBackgroundDrawable(new BitmapDrawable());
		innerpop.showAsDropDown(hostLayout);
		
		listview.setOnItemClickListener(new MainHostItemClickListener(this,
                innerpop));
	}
	
	/**
	 * Posts with empty params to the device config URL, using the cache key "DevicesDBModel". The
	 * result goes to MainDeviceListListener.
	 */
	private void loadDevices(){
		DataRequest<DevicesDBModel> request = new DataRequest<DevicesDBModel>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		request.postForListCached(this, ApiUrls.glassDbConfUrl,params, "DevicesDBModel",false,false,null, new MainDeviceListListener(this));
	}
    
    /**
     * HIDE_GAME_BUTTON defaults to false, so the game tab shows unless that pref is stored as
     * true.
     */
    public void refreshGameButton(){
        if (!AppUtils.showGameButton) {
            if (appPrefs.getBoolean("HIDE_GAME_BUTTON",false)) {
                gameRadio.setVisibility(View.GONE);
            } else {
                gameRadio.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onIndex(int currentRadioId) {
        titleBarLayout.setVisibility(View.VISIBLE);
        switch (currentRadioId) {
        case 1:
            showTitle(true, getResources().getString(R.string.video));
            videoRadio.setChecked(true);
            onCheckedChanged(mainRadioGroup, R.id.video_radio);
            break;
        case 2:
            showTitle(true, getResources().getString(R.string.game));
            gameRadio.setChecked(true);
            onCheckedChanged(mainRadioGroup, R.id.game_radio);
            break;
        }
    }
    
    /**
     * Hands the URL straight to DataRequest.downloadToFile, with this activity as context.
     */
    protected void showMessage(String url) {
        DataRequest<Object> request = new DataRequest<Object>();
        request.downloadToFile(this, url);
    }
    
    /**
     * Chooses which adapter or view receives download progress, and refreshes its list so progress
     * shown on screen catches up. Each branch leaves downloadListener unchanged when its target is
     * null.
     */
    public void refreshCurrentView() {
        AppUtils.hideLoading();
        if (resumed) {
            switch (currentView) {
            case GAME_VIEW:
                if (GameViewActivity.gameAdapter != null) {
                    downloadListener = GameViewActivity.gameAdapter;
                    GameViewActivity.gameAdapter.notifyDataSetChanged();
                }
                break;
            }
        } else {
            switch (resumeView) {
            case SPECIAL_VIEW:
                if (SpecialView.specialAdapter != null) {
                    downloadListener = SpecialView.specialAdapter;
                    SpecialView.specialAdapter.notifyDataSetChanged();
                }
                break;
            case COLLECT_GAME_VIEW:
                if (CollectFragment.collectGameAdapter != null) {
                    downloadListener = CollectFragment.collectGameAdapter;
                    CollectFragment.collectGameAdapter.notifyDataSetChanged();
                }
                break;
            case GAME_LIST_VIEW:
                if (GameFragmentView.adapter != null) {
                    downloadListener = GameFragmentView.adapter;
                    GameFragmentView.adapter.notifyDataSetChanged();
                }
                break;
            case GAME_DETAIL_VIEW:
                if (DetailGameView.instance != null) {
                    downloadListener = DetailGameView.instance;
                }
                break;
            }
        }
    }
    
    /**
     * 监听删除事件
     */
    @Override
    public void execute() {
        AppUtils.logDebug("yxh", "yxh RemoveServer7");
        // The callback can arrive off the UI thread, so the view work is posted through
        // runOnUiThread.
        runOnUiThread(new MainAirplayRemoveRunnable(this));
    }
    
    public void showNoPermissionDialog() {
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_no_permission, null);
        Button sureButton = (Button) dialogView.findViewById(R.id.sure);
        TextView unsetTimeText=(TextView)dialogView.findViewById(R.id.unset_time);
        TextView dayText=(TextView)dialogView.findViewById(R.id.day);
        
        // dayText is filled with the channel id and unsetTimeText with the version name, whatever
        // their view ids suggest.
        dayText.setText(BaseApplication.channelId);
        unsetTimeText.setText(BaseApplication.versionName);
        Dialog dialog = new Dialog(this, R.style.normal_dialog);
        dialog.setContentView(dialogView);
        dialog.show();
        
        sureButton.setOnClickListener(new MainDismissClickListener(this,dialog));
    }
    
    /**
     * Time in milliseconds of the last back press that showed the quit toast. Zero makes the first
     * press always show it.
     */
    private long lastBackPressTime = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms quit. For example, presses at 10000 and 11500 ms differ
            // by 1500, so the second calls finish. A press at 13000 instead would show the toast
            // again and reset the timer.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.double_back_quit,
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back key-down is consumed in both cases. Back key-up and every other key still go to
            // the default dispatch.
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Recorded before normal dispatch, so MainReceiver sees the flag for the whole
            // gesture.
            touching = true;           
            break;
        case MotionEvent.ACTION_UP:
            touching = false;         
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.handpick_radio:
            tabHost.setCurrentTab(0);
            showTitle(false, "");
            titleBarLayout.setVisibility(View.VISIBLE);
            titleImageLayout.setVisibility(View.VISIBLE);
            titleShareLayout.setVisibility(View.GONE);
            currentView = SwitchViewEnum.VIEW.HANDPICK_VIEW;
            break;
        // The video tab does not assign currentView, so it keeps the value left by the previous
        // tab or by onResume.
        case R.id.video_radio:
            tabHost.setCurrentTab(1);
            showTitle(true, getResources().getString(R.string.video));
            titleBarLayout.setVisibility(View.VISIBLE);
            titleImageLayout.setVisibility(View.VISIBLE);
            titleShareLayout.setVisibility(View.GONE);
            break;
        case R.id.game_radio:
            tabHost.setCurrentTab(2);
            showTitle(true, getResources().getString(R.string.game));
            currentView = SwitchViewEnum.VIEW.GAME_VIEW;
            titleBarLayout.setVisibility(View.VISIBLE);
            titleImageLayout.setVisibility(View.VISIBLE);
            titleShareLayout.setVisibility(View.GONE);
            // The game tab's adapter may not exist yet when the tab is first shown, so the refresh
            // runs after an ApiUrls.okCode delay.
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    refreshCurrentView();
                }
            }, ApiUrls.okCode);
            break;
        case R.id.hot_radio:
            tabHost.setCurrentTab(3);
            showTitle(true, getResources().getString(R.string.share));
            currentView = SwitchViewEnum.VIEW.APPRAISAL_VIEW;
            titleBarLayout.setVisibility(View.VISIBLE);
            titleImageLayout.setVisibility(View.GONE);
            titleShareLayout.setVisibility(View.VISIBLE);
            break;
        // The mine tab hides the whole title bar and changes neither currentView nor the title.
        case R.id.mine_radio:
            tabHost.setCurrentTab(4);
            titleBarLayout.setVisibility(View.GONE);
            break;
        default:
            tabHost.setCurrentTab(0);
            showTitle(false, "");
            titleBarLayout.setVisibility(View.VISIBLE);
            currentView = SwitchViewEnum.VIEW.HANDPICK_VIEW;
            break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search:
            SearchActivity.start(MainActivity.this);
            break;
        case R.id.airplay:
            showAirplayDialog();
            break;
        case R.id.equipment:
            showEquipmentDialog();
            break;
        case R.id.menu:
            showMenuPopup();
            break;
        case R.id.title_share_layout:
            // A logged-out user is sent to login. A logged-in user can publish only when
            // BaseApplication.isFirstLaunch is true; otherwise the no-permission dialog is shown.
            boolean isLogin = appPrefs.getBoolean("LOGIN_STATE",false);
            if(isLogin){
                if(BaseApplication.isFirstLaunch){
                    SharePublishActivity.start(MainActivity.this);
                }else{  
                    showNoPermissionDialog();
                }
            }else{
                LoginActivity.start(this);
            }
            break;
        }
    }
}
