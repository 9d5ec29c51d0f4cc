/*
 * Lets the user pick a headset model from a grid and save it as DEVICE_GLASS_TYPE and
 * DEVICE_GLASS_NAME, and shows the name of any attached Bluetooth handle. onCreate starts the
 * input SDK with the Bluetooth protocol; if that throws, mInputManager stays null and all input
 * forwarding, connecting and disconnecting are skipped. It then builds the views and runs
 * EquipmentLoadTask through startScan. Key and motion events go to the manager first, which calls
 * back into this activity on attach, detach and key events. selectedIndex and listener are static,
 * so they are shared across instances.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveto.mojing.MojingSDK;
import com.cyveto.mojing.input.MojingInputManager;
import com.cyveto.mojing.input.base.MojingInputCallback;
import com.galmetra.android.adapter.EquipmentListAdapter;
import com.galmetra.android.db.GlassDbManager;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.listener.VoidCallback;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EquipmentActivity extends BaseActivity implements MojingInputCallback {
	List<GlassModel> glasses = new ArrayList<GlassModel>();
	
	private TextView title,deviceNameView;
	private TextView control_text;
	TextView equipmentName;
	private GridView glassGridView;
	EquipmentListAdapter adapter;
	/**
	 * Static, so it keeps its value across instances; -1 means no grid item. onClick uses it as
	 * the index into glasses.
	 */
	public static int selectedIndex = -1;
	public static String TAG = "EquipmentActivity";
	private PreferenceStore prefs;
	private MojingInputManager mInputManager;
	private ImageView ixriliaImage;
	
	/**
	 * Keeps the text before the first "_" and maps four known prefixes, ignoring case, to display
	 * names; any other prefix is returned unchanged, for example "Pad_01" gives "Pad".
	 */
	private String parseHandlerName(String name) {
		AppUtils.logDebug("devtag77", "devtag77  deviceName:"+name);
		String[] bases=name.split("_");
		String tempString=bases[0];
		AppUtils.logDebug("devtag77", "devtag77  handlerName:"+tempString);
		
		if(tempString.equalsIgnoreCase("Ixrilia JS1 V3")){
			tempString="暴风手柄1";
		}else if(tempString.equalsIgnoreCase("Mojing")){
			tempString="暴风手柄2";
		}else if(tempString.equalsIgnoreCase("Mojing3")){
			tempString="暴风手柄3";
		}else if(tempString.equalsIgnoreCase("Mojing4-A")){
			tempString="暴风手柄4";
		}
		
		return tempString;
	}
	
	/**
	 * Set by start and called after a changed selection is saved; being static, it stays set after
	 * the screen closes.
	 */
	private static VoidCallback listener;
	public static void start(final Context activity,VoidCallback listener2) {
		listener=listener2;
		Intent intent = new Intent(activity, EquipmentActivity.class);
		activity.startActivity(intent);
	}
	
	private void initViews() {
		prefs = new PreferenceStore(this);
		ixriliaImage = (ImageView) findViewById(R.id.equipment_image);
		deviceNameView=(TextView)findViewById(R.id.name_handler);
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) ixriliaImage
				.getLayoutParams();
		parms.width = AppUtils.getScreenWidth(this);
		// Height is the screen width divided by 2.3 and truncated: 1080 gives 469.
		parms.height = (int) ((double) parms.width / 2.3);
		ixriliaImage.setLayoutParams(parms);

		glassGridView = (GridView) findViewById(R.id.glass_gridview);

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.user_equipment);

		equipmentName = (TextView) findViewById(R.id.my_equipment);
		control_text = (TextView) findViewById(R.id.control_text);
		control_text.setText(R.string.save);
		control_text.setTextColor(getResources().getColor(R.color.tab));
		control_text.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		adapter = new EquipmentListAdapter(this, glasses);
		// If reading the stored type throws, -1 is used, meaning no saved type.
		int value=-1;
		try {
			value=prefs.getInt("DEVICE_GLASS_TYPE");
		} catch (Exception e) {
		}
		String nameSet=prefs.getString("DEVICE_GLASS_NAME");
		// An empty stored name shows the not-selected label in a different colour.
		if (!"".equals(nameSet)) {
			equipmentName.setText(nameSet);
			equipmentName.setTextColor(getResources().getColor(R.color.item7));
		}else{
			equipmentName.setText(R.string.not_select);
			equipmentName.setTextColor(getResources().getColor(R.color.item1));
		}
		// The adapter starts from the saved type, and onClick compares it with the stored value.
		adapter.selectedType = value;
		glassGridView.setAdapter(adapter);
		glassGridView.setOnItemClickListener(new EquipmentItemClickListener(this));
	}

	/**
	 * Returns the models stored in the database. When the database is empty, it returns the
	 * built-in default set instead. It runs off the UI thread, so the shown list is left alone.
	 */
	final ArrayList<GlassModel> loadGlasses() {
		// Initialised before querying, so the glass list can be read.
		GlassDbManager.getInstance().initialize();
		ArrayList<GlassModel> glasseModels = GlassDbManager
				.getInstance().getAllGlasses();
		// An empty database falls back to the built-in list, and each name is logged.
		if (glasseModels.size() == 0) {
			glasseModels = AppUtils.loadDefaultGlasses();
			for (int i = 0; i < glasseModels.size(); i++) {
				AppUtils.logDebug(TAG,
						"UtilHelper.getData():" + glasseModels.get(i).name);
			}
		}
		return glasseModels;
	}

	public void startScan() {
		EquipmentLoadTask task = new EquipmentLoadTask(this);
		task.execute();
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
			// The manager gets the event first; if it consumes it, normal dispatch is skipped.
			if (mInputManager != null) {
				if (mInputManager.dispatchGenericMotionEvent(ev)) {
					return true;
				}
			}
		return super.dispatchGenericMotionEvent(ev);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		AppUtils.logDebug("devtag444", "devtag444 KeyEvent:"+event.getKeyCode());
		if (mInputManager != null) {
			if (mInputManager.dispatchKeyEvent(event)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
    public void onBluetoothAdapterStateChanged(int state) {
		AppUtils.logDebug("devtag77", "devtag77 onBluetoothAdapterStateChanged newState:"+state);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.control_text:
			// Proceeds when a grid index is set or the adapter has a type. The stored type and
			// name are written from glasses at selectedIndex, and the listener is notified, only
			// when the adapter's type differs from the stored one. The screen closes in either
			// case; with neither set, it stays open.
			if (selectedIndex != -1 || adapter.selectedType!=-1) {
				if (adapter.selectedType != prefs.getInt("DEVICE_GLASS_TYPE")) {
					prefs.putInt2("DEVICE_GLASS_TYPE", glasses.get(selectedIndex).type);
					prefs.putString("DEVICE_GLASS_NAME", glasses.get(selectedIndex).name);
					ToastUtil.showToast(this, R.string.save_already);
					if(listener!=null){
						listener.onDone();
					}
				}
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			AppUtils.log("devtag ", "devtag onCreate11"
					+ System.currentTimeMillis());

			// Any exception during setup leaves the manager null, which turns off all handle input
			// for this screen.
			MojingSDK.Init(this);
			mInputManager = MojingInputManager.getMojingInputManager();
			mInputManager.AddProtocal("Protocol_Bluetooth");

		} catch (Exception e) {
			e.printStackTrace();
			mInputManager = null;
		}

		setContentView(R.layout.activity_equipment);
		initViews();
		startScan();
	}
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        if (mInputManager != null) {
        	// Disconnects only on destroy; onPause leaves the connection open.
        	mInputManager.Disconnect();
        }
	}

	@Override
	public void onMojingDeviceAttached(final String arg0) {
		String name=parseHandlerName(arg0);
		deviceNameView.setText(name);
		deviceNameView.setTextColor(getResources().getColor(R.color.item7));
		AppUtils.logDebug("devtag77", "devtag77 onMojingDeviceAttached deviceName:"+name);
	}

	@Override
	public void onMojingDeviceDetached(final String arg0) {
		String name=parseHandlerName(arg0);
		// On detach the label resets to not-connected; the parsed name is used only for the log.
		deviceNameView.setText("手柄尚未连接");
		deviceNameView.setTextColor(getResources().getColor(R.color.item1));
		AppUtils.logDebug("devtag77", "devtag77 onMojingDeviceDetached deviceName:"+name);
	}

	@Override
	public boolean onMojingKeyDown(String deviceName, int keyCode) {
		 AppUtils.logDebug("devtag77", "devtag77 onMojingKeyDown deviceName:"+deviceName+" "+keyCode);
		switch (keyCode) {
		
		// The handle's back key closes the screen, just as the back button does.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}

	@Override
	public boolean onMojingKeyLongPress(String arg0, int arg1) {
		AppUtils.logDebug("devtag77", "devtag77 onMojingKeyLongPress deviceName:"+arg0+" "+arg1);
		return false;
	}

	@Override
	public boolean onMojingKeyUp(String arg0, int arg1) {
		AppUtils.logDebug("devtag77", "devtag77 onMojingKeyUp deviceName:"+arg0+" "+arg1);
		return false;
	}

	@Override
	public boolean onMojingMove(final String arg0, final int arg1, final float arg2) {
		AppUtils.logDebug("devtag77", "devtag77 onMojingMove deviceName:"+arg0+" "+arg1+" "+arg2);
		return false;
	}

	@Override
	public boolean onMojingMove(final String arg0, final int arg1, final float arg2, final float arg3, final float arg4) {
		AppUtils.logDebug("devtag77", "devtag77 onMojingMove deviceName:"+arg0+" "+arg1+" "+arg2+" "+arg3+" "+arg4);
		return false;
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
		
		if (mInputManager != null) {
			// Connects on every resume, with this activity receiving the callbacks.
			mInputManager.Connect(this, null);
		}
	}
	
}
