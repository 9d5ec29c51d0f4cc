/*
 * Base for the two-gallery video screens. It gives the left and right containers a height of half
 * the screen width, links the two galleries to each other, sets both status bars to a back label,
 * and stores item sizes derived from the screen width in preferences. Input arrives through the
 * MojingSDK input manager or normal key dispatch, and subclasses answer select and direction keys
 * through onSelectKey and onDirectionKey. The manager connects in onResume, disconnects in
 * onPause, and is null whenever its setup throws. Held left/right keys repeat through a timer
 * whose tasks check keyHeld, which onMojingKeyDown sets and onMojingKeyUp clears.
 */
package com.galmetra.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyveto.mojing.MojingSDK;
import com.cyveto.mojing.input.MojingInputManager;
import com.cyveto.mojing.input.base.MojingInputCallback;
import com.galmetra.android.adapter.CateListAdapter;
import com.galmetra.android.adapter.ItemListAdapter;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.video.PlayerStatusBarLayout;
import com.galmetra.android.video.StatusBarManager;
import com.galmetra.android.view.VideoCoverGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class VideoBaseActivity extends Activity implements
		View.OnClickListener, MojingInputCallback {

	protected PlayerStatusBarLayout leftStatusBar;
	protected PlayerStatusBarLayout rightStatusBar;
	protected StatusBarManager playerManager;
	 protected VideoCoverGallery leftGallery;
	 protected VideoCoverGallery rightGallery;

	/**
	 * Category data for subclasses; VideoActivity fills it and uses index 0 for its local-video
	 * entry.
	 */
	protected List<CateModel> cateList = new ArrayList<CateModel>();
	protected int itemWidth;
	protected int imageHeight;
	protected int textHeight;
	protected int itemHeight;

	protected CateListAdapter leftAdapter;
	protected ItemListAdapter rightAdapter;
	
	private RelativeLayout leftContainer;
	private RelativeLayout rightContainer;
	
	public MojingInputManager mojingManager;
	/**
	 * Subclasses decide what select and left/right keys do; onMojingKeyDown and the repeat task
	 * call these.
	 */
	abstract void onSelectKey(KeyEvent keyEvent);
	abstract void onDirectionKey(KeyEvent keyEvent);

	/**
	 * Relies on bindViews having assigned the status bars, hence the call order in onCreate.
	 */
	private void bindBackButtons() {
		leftStatusBar.getPicTextView().setOnClickListener(this);
		rightStatusBar.getPicTextView().setOnClickListener(this);
	}

	private void bindViews() {
		leftContainer = (RelativeLayout)findViewById(R.id.vr_base_layout_left_container);
		rightContainer = (RelativeLayout)findViewById(R.id.vr_base_layout_right_container);
		leftGallery = (VideoCoverGallery) findViewById(R.id.hlistview_left);
		rightGallery = (VideoCoverGallery) findViewById(R.id.hlistview_right);

		int width = AppUtils.getScreenWidth(this);
		// One params object is shared by both containers, with a height of half the screen width
		// and weight 1, so they split the row evenly. A screen 1920 px wide gives each container a
		// height of 960 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				width / 2);
		params.weight = 1;
		params.gravity = Gravity.CENTER_VERTICAL;
		rightContainer.setLayoutParams(params);
		leftContainer.setLayoutParams(params);
		leftStatusBar = (PlayerStatusBarLayout) findViewById(R.id.vr_statusbar_left);
		rightStatusBar = (PlayerStatusBarLayout) findViewById(R.id.vr_statusbar_right);
		// Fetched as a shared instance with the application context; its release happens in
		// releaseResources.
		playerManager = StatusBarManager.getInstance(getApplicationContext());
		playerManager.setBatteryHidden(true);

		leftStatusBar.setMovieName("返回");
		rightStatusBar.setMovieName("返回");

		leftStatusBar.hideControls();
		rightStatusBar.hideControls();

		// Each gallery is given the other, so the pair is linked in both directions.
		leftGallery.setMyHListview(rightGallery);
		rightGallery.setMyHListview(leftGallery);

	}

	private void setupDisplayMetrics() {
		DisplayMetrics dm = new android.util.DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SharedPreferences preferences = getSharedPreferences(
				"player_perference", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// Tile sizes come from the screen width. At 1920 px, itemWidth is 192, imageHeight is
		// 192*432/300 = 276 after integer division, and itemHeight adds the text dimen. Local
		// tiles are a sixth of the width at 16:9, so 320 by 180.
		itemWidth = dm.widthPixels / 10;
		imageHeight = itemWidth * 432 / 300;
		textHeight = getResources().getDimensionPixelOffset(
				R.dimen.itemview_text_y);
		itemHeight = imageHeight + textHeight;

		int localWidth = dm.widthPixels / 6;
		int localHeight = localWidth * 9 / 16;

		Log.w("zhen", "zhen dm.widthPixels:"
				+ getWindowManager().getDefaultDisplay().getWidth());

		// Stored under fixed keys in the private player_perference file; commit writes
		// synchronously before onCreate returns.
		editor.putInt("icon_width", itemWidth);
		editor.putInt("icon_img_height", imageHeight);
		editor.putInt("icon_txt_height", textHeight);
		editor.putInt("icon_height", itemHeight);
		editor.putInt("local_icon_width", localWidth);
		editor.putInt("local_icon_height", localHeight);
		editor.commit();

	}

	private void releaseResources() {
		// Skipped when onCreate never reached bindViews, which leaves playerManager null.
		if (playerManager != null) {
			playerManager.removeLayout(leftStatusBar);
			playerManager.removeLayout(rightStatusBar);
			playerManager.release();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from the SDK setup leaves mojingManager null. Every later use checks for
		// null, so the screen still works with plain key events.
		try {
			AppUtils.logDebug("zhen ", "zhen onCreate11" +System.currentTimeMillis());
			MojingSDK.Init(this);
			mojingManager = MojingInputManager.getMojingInputManager();
			mojingManager.AddProtocal("Protocol_Bluetooth");
		} catch (Exception e) {
			e.printStackTrace();
			mojingManager = null;
		}		
		getWindow().getDecorView().setSystemUiVisibility(1799);
		// From KitKat on, the system bars are hidden, and hidden again 1500 ms after they
		// reappear, posted through uiHandler.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {  
			hideSystemUi();
	        /*
	         * Set a listener so that we can detect when the system UI becomes visible 
	         * and re-hide it after a short period.
	         */
	        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						if (visibility == View.VISIBLE){ 
							final Handler handler = uiHandler;
					        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                	hideSystemUi();
                                }
					       }, 1500);
						}
					}
			});
		} 		
		// The layout must be set before bindViews looks up views. bindViews must run before
		// bindBackButtons and before subclass code that uses the galleries.
		setContentView(R.layout.activity_base_hlist_view);
		bindViews();
		bindBackButtons();
		setupDisplayMetrics();
	}

	/**
	 * Only the left gallery gets the event; the galleries are linked to each other in bindViews.
	 */
	public void dispatchToGallery(KeyEvent keyEvent) {
		leftGallery.dispatchKeyEvent(keyEvent);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		if (mojingManager != null && mojingManager.dispatchGenericMotionEvent(event)) {
			return true;
		}		
		return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // Key code 97 on key down finishes the activity, but the event is still passed on below.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {                
                case 97:
                	finish();
                    break;               
            }
        }
        AppUtils.log("zhen444","zhen444 KeyEvent:"+event.getKeyCode());
		// The input manager gets the first chance to consume the event; otherwise normal dispatch
		// runs.
		if (mojingManager != null
				&& mojingManager.dispatchKeyEvent(event)) {		    
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBluetoothAdapterStateChanged(int state) {
		AppUtils.log("zhen77", "zhen77 onBluetoothAdapterStateChanged newState:"+state);
	}

	@Override
	public void onClick(View arg0) {
		// Only the two back labels wired in bindBackButtons close the screen; other clicks are
		// ignored.
		if (arg0 == leftStatusBar.getPicTextView()
				|| arg0 == rightStatusBar.getPicTextView()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	@Override
	public void onMojingDeviceAttached(String devName) {
		AppUtils.log("zhen77", "zhen77 onMojingDeviceAttached deviceName:"+devName);
		
	}

	@Override
	public void onMojingDeviceDetached(String devName) {
		AppUtils.log("zhen77", "zhen77 onMojingDeviceDetached deviceName:"+devName);
		
	}

	@Override
	public boolean onMojingKeyDown(String deviceName, int keyCode) {
	   AppUtils.log("zhen77", "zhen77 onMojingKeyDown deviceName:"+deviceName+" "+keyCode);
       // Enter and button A call onSelectKey and return false; back finishes and returns false;
       // left/right mark the key held and return true; up/down go straight to the gallery and
       // return true; every other key returns false.
       switch (keyCode)
       {
           case KeyEvent.KEYCODE_ENTER:
           case KeyEvent.KEYCODE_BUTTON_A:
            	onSelectKey(new KeyEvent(KeyEvent.ACTION_DOWN,keyCode));
               break;
           case KeyEvent.KEYCODE_BACK:
               finish();
               return false;
           case KeyEvent.KEYCODE_DPAD_LEFT:
           case KeyEvent.KEYCODE_DPAD_RIGHT:
        	   // keyHeld is set before onDirectionKey, so a repeat started there already sees the
        	   // key as held.
        	   keyHeld = true;
           	   onDirectionKey(new KeyEvent(KeyEvent.ACTION_DOWN,keyCode));           	  
               return true;
           case KeyEvent.KEYCODE_DPAD_DOWN: //20是DPAD_DOWN按键值
           case KeyEvent.KEYCODE_DPAD_UP: //19是UP按键值
        	   dispatchToGallery(new KeyEvent(KeyEvent.ACTION_DOWN,keyCode));
               return true;
          }      
		return false;
	}

	@Override
	public boolean onMojingKeyLongPress(String deviceName, int keyCode) {
		AppUtils.log("zhen77", "zhen77 onMojingKeyLongPress deviceName:"+deviceName+" "+keyCode);
		return false;
	}

	@Override
	public boolean onMojingKeyUp(String deviceName, int keyCode) {		
		boolean result=false;
		AppUtils.logDebug("zhen77", "zhen77 onMojingKeyUp deviceName:"+deviceName+" "+keyCode);	
		 // Any key release clears keyHeld, so repeat tasks stop acting. Only left/right also
		 // cancel the timer and report the release as handled.
		 keyHeld = false;
		 switch (keyCode)
	       {
		 	case KeyEvent.KEYCODE_DPAD_LEFT:
	        case KeyEvent.KEYCODE_DPAD_RIGHT:        	 
	        	result=true;
	        	stopRepeat();
	       }     
		return result;
	}

	@Override
	public boolean onMojingMove(String deviceName, int keyCode, float z) {
	    AppUtils.log("zhen77", "zhen77 onMojingMove deviceName:"+deviceName+" "+keyCode+" "+z);
		return false;
	}

	@Override
	public boolean onMojingMove(String deviceName, int keyCode, float x,
			float y, float z) {
		AppUtils.log("zhen77", "zhen77 onMojingMove deviceName:"+deviceName+" "+keyCode+" "+x+" "+y+" "+z);
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.log("zhen444444", "zhen444444 VideoBaseActivity onPause()");
		// Pairs with the Connect in onResume, so controller input only arrives while the screen is
		// in front.
		if (mojingManager != null) {
			mojingManager.Disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.log("zhen444444", "zhen444444 VideoBaseActivity onResume()");
		// Chooses how to hide the bars by API level: status bar only on 11 to 13, low profile plus
		// fullscreen on 14 to 18, and immersive sticky from 19.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < 14) {   
			getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
	    } else if (android.os.Build.VERSION.SDK_INT >= 14 && android.os.Build.VERSION.SDK_INT < 19) { //lower api   
	    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);   
	    } else if (android.os.Build.VERSION.SDK_INT >= 19) { 
	    	hideSystemUi();
	    }
		if (mojingManager != null) {
			mojingManager.Connect(this, null);
		}
	}
	
	void hideSystemUi()
	{
		// Sticky immersive mode keeps the bars hidden until a swipe; the layout flags keep the
		// content sized to the full screen as the bars come and go.
		final int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide  
	        | View.SYSTEM_UI_FLAG_FULLSCREEN  
	        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE  
	        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  
	        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  
	        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;    
	  
	    getWindow().getDecorView().setSystemUiVisibility(flags);
	}
	
	/*
	 * Handle key down.
	 */
    boolean keyHeld;
    /**
     * Created along with the activity, so the delayed re-hide runs on the thread that built it.
     */
    Handler uiHandler = new Handler();      
 	/**
 	 * Null when no repeat is running; startRepeat creates it and stopRepeat cancels and drops it.
 	 */
 	public Timer repeatTimer;

 	
	public void stopRepeat() {
		if (repeatTimer!=null) {
			// A cancelled Timer cannot schedule again, so the reference is cleared and the next
			// startRepeat makes a new one.
			repeatTimer.cancel();
			repeatTimer = null;
		}
	}
	
	public void startRepeat(KeyEvent ev) {
 		if (repeatTimer==null)
 			repeatTimer=new Timer();
 		// The task runs at once and then every 100 ms. Calling again while a timer exists adds
 		// another task to the same timer.
 		repeatTimer.schedule(new com.galmetra.android.KeyEventTimerTask(this, ev), 0, 100);
 		
 	}
 	
 	/*
 	 * Repeats the direction key on the UI thread while it is held.
 	 */
 	public class KeyEventTimerTask extends TimerTask {
 		KeyEvent val;
 		Activity ctx;
 		
 		public KeyEventTimerTask(Activity ctx,KeyEvent ev) {
 			super();
 			this.ctx = ctx;
 			val = ev;
 		}
 		
 		@Override
 		public void run() {
 			// The timer thread only checks keyHeld; the direction handler runs on the UI thread
 			// because it touches views.
 			if(keyHeld)
 			{	 		
 				 ctx.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                    		 onDirectionKey(val);
                    }
                 });
        	}
 		}
	}

}
