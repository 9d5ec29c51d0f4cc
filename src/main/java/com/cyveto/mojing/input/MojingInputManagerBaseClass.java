/*
 * Keeps a map of input devices keyed by unique name, routes Android key and motion events to the
 * matching device, and forwards device events to a callback activity on its UI thread. Device
 * factories added with AddDeviceFactory are started by Connect() and polled by Scan(), which then
 * drops devices that no longer appear among the system InputDevice ids. The device map is guarded
 * by objsyncdeviceList and callback calls by mCallbackSync. setCallback must supply an activity
 * before any notification can fire, because every notifier returns without posting while mActivity
 * is null. Disconnect tears everything down in order: timer, factories, devices, then the activity
 * and callback references.
 */
package com.cyveto.mojing.input;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyveto.mojing.MojingSDK;
import com.cyveto.mojing.input.base.MojingInputBase;
import com.cyveto.mojing.input.base.MojingInputCallback;
import com.cyveto.mojing.input.base.MojingInputConfig;
import com.cyveto.mojing.input.base.MojingInputDeviceFactory;
import com.cyveto.mojing.input.base.MojingInputDeviceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply config reloading, protocol registration and both activity-specific Connect
 * variants; everything else here is shared.
 */
public abstract class MojingInputManagerBaseClass {
	public static final String Protocol_Bluetooth = "Protocol_Bluetooth";

	//屏蔽inputmanager
	protected static boolean isEnableInputManager = true;

	protected int mBluetoothState = BluetoothAdapter.STATE_OFF;
	/**
	 * Holds both fully connected devices and ones registered through ReadyToConnect, so membership
	 * alone does not mean connected; read or change it only while holding objsyncdeviceList.
	 */
	protected HashMap<String, MojingInputBase> deviceList = new HashMap<String, MojingInputBase>();
	protected Object objsyncdeviceList = new Object();

	/**
	 * Not synchronized; filled by AddDeviceFactory and iterated by Connect, Scan and Disconnect.
	 */
	protected List<MojingInputDeviceFactory> mFactoryList = new ArrayList<MojingInputDeviceFactory>();
	protected Activity mActivity = null;
	/**
	 * Disconnect stops factories with this activity and loadConfigFile uses it to reach the cache
	 * dir; this class itself only clears it.
	 */
	protected Activity mInitActivity = null;
	protected MojingInputCallback mCallback = null;
	protected final Object mCallbackSync = new Object();

	/**
	 * Guarded by mTimerSync; Disconnect cancels, purges and nulls it.
	 */
	Timer mTimer = null;

	public Object mTimerSync = new Object();
	/**
	 * Disconnect sets this false while holding objSyncIsConnect for the whole teardown, so two
	 * teardowns never interleave.
	 */
	protected boolean mbIsConnect = false;
	protected Object objSyncIsConnect = new Object();
	
	/**
	 * Lock object that serializes the body of Scan.
	 */
	private Object scanOjb = new Object();
	
	/**
	 * Remembered by loadConfigFile only when a non-empty user path is given.
	 */
	protected String mUserConfigFile = null;
	
	/**
	 * Returns the cached path of the default map, or null when the asset is missing or cannot be
	 * copied.
	 */
	public static String GetDefaultInputmapFile(Context context)
	{
		return GetDefaultInputmapFile(context, "InputMap_mojing_default.json");
	}
	
	public static String GetDefaultInputmapFileForUnreal(Context context)
	{
		return GetDefaultInputmapFile(context, "InputMap_mojing_default_for_unreal.json");
	}
	
	// Copies the named asset from "MojingSDK" into the cache dir and returns its path
	private static String GetDefaultInputmapFile(Context context, String jsonfile)
	{
		// Stays null unless a matching asset is copied, so null is the result for every failure
		// path.
		String defFile = null;
		
		// Assets are readable only as streams, so the file is copied out to get a real path;
		// FileOutputStream truncates an earlier copy, so each call refreshes it.
		File outdir = context.getCacheDir();
		String spath = outdir.getPath();
    	
    	 
    	try {
    		Resources resource = context.getResources();
    		String[] files = resource.getAssets().list("MojingSDK");
    		if(files.length > 0) {
    			AssetManager assetmgr = resource.getAssets();
    			for(String file : files) {
    				// compareTo returning 0 means an exact, case-sensitive name match.
    				if (file.compareTo(jsonfile) == 0) {
	    				try {
	    			        InputStream in = assetmgr.open("MojingSDK/" + file);
			        		
							File outfile = new File(outdir, file);
							OutputStream out = new FileOutputStream(outfile);							
							copyFile(in, out);
							in.close();
							out.flush();
							out.close();							
							
							// If the cache dir path is "X/cache", the result is
							// "X/cache/InputMap_mojing_default.json".
							return spath + "/" + file;
	    				} catch (IOException e) {
	    				}
    				}
    			}
    		}
    	} catch (Exception e) {
    		// Failures such as listing the asset folder are printed and fall through to return
    		// null.
    		e.printStackTrace();
    	}
    	return defFile;
	}
	
    /**
     * Copies until read returns -1 and closes neither stream; the caller must close both. A
     * 2500-byte input is typically written as 1024, 1024 and 452 bytes.
     */
    public static void copyFile( InputStream in, OutputStream out ) throws IOException 
    {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
    }
	
	protected abstract boolean ReloadConfig(String configFile);

	public abstract void AddProtocal(String protocal);
	
	/**
	 * Null is ignored, but the same factory added twice is scanned twice.
	 */
	protected void AddDeviceFactory(MojingInputDeviceFactory deviceFactory) {
		if (deviceFactory != null) {
			mFactoryList.add(deviceFactory);
		}
	}
	
	/**
	 * Starts each factory with the current mActivity, then runs one Scan pass; Scan polls
	 * factories only when mActivity is set, so setCallback should come first.
	 */
	public void Connect() {
		for (MojingInputDeviceFactory fac : mFactoryList) {
			fac.StartScan(mActivity);
		}
		Scan();
	}
	
	public abstract void Connect(Activity activity, String configFile);
	
	protected abstract boolean Connect(Activity activity);

	public void Disconnect() {
		
		synchronized(objSyncIsConnect) {
			mbIsConnect = false;
			
			MojingSDK.LogTrace("MojingInputManagerBaseClass::Disconnect>>>>>>>>>>>");
			
			// Timer is stopped first so no scheduled work runs against devices being removed
			// below.
			synchronized(mTimerSync) {
				try {
					if (mTimer != null) {
		   				mTimer.cancel();
		   				mTimer.purge();
		   	   			mTimer = null;
					}					
				}catch (Exception e) {
					MojingSDK.LogTrace("MojingInputManagerBaseClass::Disconnect cancel timer error!");
				}
			}
			
			MojingSDK.LogTrace("MojingInputManagerBaseClass::Disconnect after timer!");
			
			// Uses mInitActivity, which must still be set here because it is nulled only at the
			// end.
			for (MojingInputDeviceFactory fac : mFactoryList) {
				fac.StopScan(this.mInitActivity);
			}
			
			MojingSDK.LogTrace("MojingInputManagerBaseClass::Disconnect after stop factory!");
	
			synchronized(objsyncdeviceList) {
				try {
					// Each pass takes a fresh iterator and removes the entry by key before the
					// next pass, so the map is never changed under a live iterator.
					while(!deviceList.isEmpty()) {
						Set<Entry<String, MojingInputBase>> set = deviceList.entrySet();
						Iterator<Entry<String, MojingInputBase>> iterator = set.iterator();
						if (iterator.hasNext()) {
							Entry<String, MojingInputBase> mapentry = iterator.next();								
							MojingSDK.LogTrace("MojingInputManagerBaseClass:: before disconnect: " + mapentry.getKey());
							
							MojingInputBase input = deviceList.get(mapentry.getKey());
							if (input != null) {
								String name = mapentry.getKey();
								// Only connected devices get Disconnect and a detach notification;
								// ready-but-unconnected entries are simply dropped.
								if (input.isConnected()) {
									input.Disconnect();
									onDisConnected(name);							
								}
								deviceList.remove(name);
								MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnect disconect device:" + name);
								
							}
							
							MojingSDK.LogTrace("MojingInputManagerBaseClass:: disconnect: " + mapentry.getKey());
						}						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}			
				
				// Guarantees an empty map even if an exception ended the loop early.
				deviceList.clear();
			}
			
			if (mActivity != null) {
				MojingSDK.LogTrace("MojingInputManagerBaseClass::Disconnect activity: " + mActivity.getComponentName());
			} else {
				MojingSDK.LogTrace("MojingInputManagerBaseClass::Disconnect activity: null");
			}
			// After these three resets, every notifier below returns false without posting until
			// setCallback supplies a new activity.
			mActivity = null;		
			mCallback = null;
			mInitActivity = null;
			MojingSDK.LogTrace("MojingInputManagerBaseClass::Disconnect<<<<<<<<<<<<");
		}
	}
	
	/**
	 * True for any tracked name, including devices only added through ReadyToConnect;
	 * IsReadyToConnect and isInReadyToConnectList run this same test.
	 */
	public boolean IsConnected(String sUniqueID) {
		MojingSDK.LogTrace("IsConnected::>>>>>>>>>>>");
		boolean result = false;
		synchronized (objsyncdeviceList) {
			result = deviceList.containsKey(sUniqueID);
		}
		MojingSDK.LogTrace("IsConnected::name:" + sUniqueID + "result = " + result);
		MojingSDK.LogTrace("IsConnected::<<<<<<<<");
		return result; 
	}
	
	public boolean IsReadyToConnect(String sUniqueID) {
		return IsConnected(sUniqueID);
	}
	
	/**
	 * Reads the application-level boolean meta-data "com.cyveto.mojing.joystick.use", defaulting
	 * to true when absent, into the static flag shared by all instances; any exception is logged
	 * and leaves the flag unchanged.
	 */
	protected void ParseMetaData(Activity activity) {
		
		try {        	
			ApplicationInfo activityInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

			if (null == activityInfo) {
				MojingSDK.LogError("Can not getActivityInfo : ComponentName = " + activity.getComponentName());
			}
			if (null == activityInfo.metaData) {
				MojingSDK.LogError("Can not get metaData , ComponentName = " + activity.getComponentName());
			}

			boolean inputManagerSupportEnable = activityInfo.metaData.getBoolean("com.cyveto.mojing.joystick.use", true);

			isEnableInputManager = inputManagerSupportEnable;
			
		} catch (Exception e) {
			MojingSDK.LogError("Get meta-data error: " + e.toString());
		}
	}

	/**
	 * Calls sensor.Connect() under the map lock and registers the sensor whatever it returns,
	 * without an attach notification, unlike onConnect; a repeated mUniqueName replaces the
	 * earlier entry.
	 */
	public void ReadyToConnect(final MojingInputBase sensor) {
		synchronized(objsyncdeviceList) {
			sensor.Connect();
			MojingSDK.LogTrace("ReadyToConnect::>>>>>>>>>>>" + sensor.mUniqueName);
			deviceList.put(sensor.mUniqueName, sensor);					
			MojingSDK.LogTrace("ReadyToConnect::<<<<<<<<<<");
		}
	}
	
	/**
	 * Drops the entry without disconnecting it or notifying the callback.
	 */
	public void RemoveFromReadyToConnectList(final String sUniqueID) {
		synchronized(objsyncdeviceList) {
			MojingSDK.LogTrace("RemoveFromReadyToConnectList::>>>>>>>>>>>" + sUniqueID);
			deviceList.remove(sUniqueID);
			MojingSDK.LogTrace("RemoveFromReadyToConnectList::<<<<<<<<<<");
		}
	}
	
	/**
	 * The base class handles no HID removal and always reports false.
	 */
	public boolean RemoveHIDDevice(int device_hidid) {
		return false;
	}

	/**
	 * Holds both this object's monitor and scanOjb; factories are polled only with an activity,
	 * but pruning of removed devices always runs.
	 */
	protected synchronized void Scan() {
		
		synchronized(scanOjb) {
			if (mActivity != null) {
				for (MojingInputDeviceFactory fac : mFactoryList) {
					fac.Scan();
				}
			}
			
			ScanDisconnetDevices();
		}
	}
	
	
	/**
	 * Works in two phases: it collects stale names under the map lock, then calls onDisconnect for
	 * each after iteration ends, so entries are never removed while the set is being iterated.
	 */
	public synchronized void ScanDisconnetDevices() {
		
		MojingSDK.LogTrace("MojingInputManagerBaseClass::ScanDisconnetDevices>>>>>>>>>>>");
		
		List<String> connecteddeviceList = new ArrayList<String>();
		synchronized(objsyncdeviceList) {
			Set<Entry<String, MojingInputBase>> set = deviceList
					.entrySet();
			Iterator<Entry<String, MojingInputBase>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Entry<String, MojingInputBase> mapentry = iterator.next();
				 MojingInputBase input = mapentry.getValue();
				 
				 // Only entries whose getType() is 0 are compared with the system device list;
				 // entries of any other type are never pruned by this method.
				 if (input.getType() == 0)
				 {
					 String str = mapentry.getKey();
					 if (isRemoved(str))
					 {
						 connecteddeviceList.add(str);
					 }
				 }
			}
		}
		
		for(String str : connecteddeviceList) {
			MojingSDK.LogTrace("MojingInputManagerBaseClass::ScanDisconnetDevices::for>>>>>>>>>>");
			onDisconnect(str);
			MojingSDK.LogTrace("MojingInputManagerBaseClass::ScanDisconnetDevices::for<<<<<<<<<<");
		}
		
		MojingSDK.LogTrace("MojingInputManagerBaseClass::ScanDisconnetDevices<<<<<<<<<<");
	}
	
	/**
	 * Schedules a one-shot prune on a new Timer thread after 2000 ms; that Timer is not stored in
	 * mTimer, so Disconnect does not cancel it.
	 */
	public void disconnectLater() {
		Timer disconnectTimer = new Timer();
		disconnectTimer.schedule(new TimerTask() {
			public void run() {
				ScanDisconnetDevices();
			}
		}, 2000);	
	}
	
	/**
	 * Returns false, so the caller sees the event as unhandled, when the event has no InputDevice
	 * or its unique name is not tracked.
	 */
	public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
    	boolean ret = false;
		InputDevice inputDevice = motionEvent.getDevice();
        if (inputDevice != null) {

            String name = MojingInputDeviceHelper.getUniqueName(inputDevice);
        	
    		MojingInputBase inputSensor = getDevice(name);
    		
            if (inputSensor != null) {
            	ret = inputSensor.dispatchGenericMotionEvent(motionEvent);
            }
        }
        
        return ret;
		
	}
	
	/**
	 * Same lookup as for motion events: device to unique name to tracked entry, with false when
	 * either step finds nothing.
	 */
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		
		boolean ret = false;
		
		InputDevice inputDevice = keyEvent.getDevice();
		if (inputDevice != null) {
			
            String name = MojingInputDeviceHelper.getUniqueName(inputDevice);
            
    		MojingInputBase inputSensor = getDevice(name);
    		
            if (inputSensor != null) {
            	ret = inputSensor.dispatchKeyEvent(keyEvent);
            }
		}
		
		return ret;
	}
	
	public MojingInputCallback getCallback() {
		return mCallback;
	}
	
	/**
	 * The lock covers only the lookup; the returned device is used after it is released.
	 */
	protected MojingInputBase getDevice(String name) {
		synchronized(objsyncdeviceList) {
			return deviceList.get(name);
		}
	}
	
	/**
	 * Returns 0 both for an unknown name and for a device whose type is 0, so callers cannot tell
	 * the two apart.
	 */
	public int getDeviceType(String name) {
		MojingInputBase sensor = null;
		synchronized(objsyncdeviceList){
			sensor = deviceList.get(name);
		}
		if(sensor != null)
			return sensor.mDeviceType;
		else
			return 0;
	}
	
	
	public boolean isInReadyToConnectList(String sUniqueID) {
		return IsConnected(sUniqueID);
	}
	
	/**
	 * Assumes removed until some current device id yields the same unique name; with ids [3,7]
	 * naming "A" and "B", "B" stops the loop at the second id and returns false, while "C" or an
	 * empty id list returns true.
	 */
	protected boolean isRemoved(String uniquename) {
		boolean ret = true;
		InputDevice inputDevice = null;
		int[] devices = InputDevice.getDeviceIds();
		for (int i = 0; i < devices.length; i++) {
			inputDevice = InputDevice.getDevice(devices[i]);
            String name = MojingInputDeviceHelper.getUniqueName(inputDevice);

					if (name.equals(uniquename))
					{
						ret = false; // device is still connected; so not removed
						break;
					}
		}
		
		return ret;
	}
	
	/**
	 * No-op in the base class.
	 */
	public void reconnectSpp() {
		
	}
	
	/**
	 * The map named by the SDK loads first and the default map is the fallback, while the user
	 * file, if any, always loads last.
	 */
	public void loadConfigFile(String userConfigFilePath, int loadType) {
		
		MojingInputConfig config = MojingInputConfig.getMojingInputConfig();		
		String mapName = null;
		try {
			mapName = MojingSDK.GetJoystickFileName();
		} catch (Exception e) {
			mapName = null;
		}
		boolean loaded = true;
		// With a name whose LoadMap returns false, the default is loaded below; with an empty name
		// this branch loads the default and loaded stays true, so it is not loaded twice.
		if (mapName != null && !mapName.isEmpty()) {			
			loaded = config.LoadMap(mapName, loadType);
		} else {
			mapName = MojingInputManagerBaseClass.GetDefaultInputmapFile(mInitActivity);
			config.LoadMap(mapName, loadType);
		}
		
		if (!loaded) {
			mapName = MojingInputManagerBaseClass.GetDefaultInputmapFile(mInitActivity);
			config.LoadMap(mapName, loadType);			
		}
		
		if (userConfigFilePath != null && !userConfigFilePath.isEmpty()) {
			mUserConfigFile = userConfigFilePath;
			config.LoadMap(userConfigFilePath, loadType);
		}		
	}
	
	//////////callbackfunc///////////////////////////
	public void onBluetoothAdapterStateChanged(int bluetoothState) {
		// Unlike the other notifiers this calls the callback on the caller's thread rather than
		// posting to the UI thread.
		MojingSDK.LogTrace("onBluetoothAdapterStateChanged::synchronized before!");
		synchronized(mCallbackSync) {
			MojingSDK.LogTrace("onBluetoothAdapterStateChanged::synchronized>>>>>");
			if (mCallback != null) {
				mCallback.onBluetoothAdapterStateChanged(bluetoothState);
			}
			MojingSDK.LogTrace("bluetooth adpter state changed to " + bluetoothState);
			MojingSDK.LogTrace("onBluetoothAdapterStateChanged::synchronized<<<<<");
		}
	}
	
	/**
	 * Connect runs outside the map lock; only on success is the device registered and an attach
	 * notification posted, and a failed device is never added.
	 */
	public boolean onConnect(MojingInputBase input) {
		MojingSDK.LogTrace("MojingInputManagerBaseClass::onConnect>>>>>>>> begain! name=" + input.mUniqueName);
		boolean ret = true;
		if (input.Connect()) {
			MojingSDK.LogTrace("MojingInputManagerBaseClass::onConnect:: " + input.mUniqueName);
			synchronized(objsyncdeviceList) {
				deviceList.put(input.mUniqueName, input);
			}
			onConnected(input.mUniqueName);
			MojingSDK.LogTrace("MojingInputManagerBaseClass::onConnect<<<<<<< OK! name=" + input.mUniqueName);
			ret = true;
		} else {
			MojingSDK.LogTrace("MojingInputManagerBaseClass::onConnect<<<<<<<Connect failed! name=" + input.mUniqueName);
			ret = false;
		}
				
		return ret;
	}
	
	/**
	 * The callback is checked when the runnable runs, so one cleared meanwhile receives nothing;
	 * any exception inside is logged rather than thrown on the UI thread.
	 */
	protected void onConnected(final String deviceName) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						MojingSDK.LogTrace("onConnected::synchronized before!");
						synchronized(mCallbackSync) {
							MojingSDK.LogTrace("onConnected::synchronized>>>>>");
							if (mCallback != null) {
								mCallback.onMojingDeviceAttached(deviceName);
								MojingSDK.LogTrace("bluetooth devcie " + deviceName + " connected, callback is:" + mActivity.getComponentName());
							}
							MojingSDK.LogTrace("onConnected::synchronized<<<<<");
						}
					} catch (Exception e) {
						MojingSDK.LogError(e.toString());
					}
				}
			});
		}
	}
	
	/**
	 * Same posting pattern as onConnected, sending a detach notification instead.
	 */
	protected void onDisConnected(final String deviceName) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						MojingSDK.LogTrace("onDisConnected::synchronized before!");
						synchronized(mCallbackSync) {
							MojingSDK.LogTrace("onDisConnected::synchronized>>>>>");
							if (mCallback != null) {
								mCallback.onMojingDeviceDetached(deviceName);
								MojingSDK.LogTrace("bluetooth devcie " + deviceName + " disconnected!");
							}
							MojingSDK.LogTrace("onDisConnected::synchronized<<<<<");
						}
					} catch (Exception e) {
						MojingSDK.LogError(e.toString());
					}
				}
			});
		}
	}
	
	/**
	 * Linear search by HidID; on the first match it disconnects by name and returns at once, so
	 * the iterator is never advanced after that call removes the entry.
	 */
	public void onDisconnect(int hidid) {
		MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnect>>>>>>>>>>>");
		MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnect::" + hidid);	
		synchronized(objsyncdeviceList) {
			Set<Entry<String, MojingInputBase>> set = deviceList
					.entrySet();
			Iterator<Entry<String, MojingInputBase>> iterator = set.iterator();			
			while (iterator.hasNext()) {
				Entry<String, MojingInputBase> mapentry = iterator.next();
				if (hidid == ((MojingInputBase) mapentry.getValue()).HidID) {
					onDisconnect(((MojingInputBase) mapentry.getValue()).mUniqueName);
					return;
				} else {
					MojingSDK.LogTrace("MojingInputManagerBaseClass:: disconnect: " + mapentry.getKey());
				}
				
				
			}
		}
        
		MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnect<<<<<<<<<<<");
	}
	
	/**
	 * Disconnects, posts a detach notification and removes the entry whether or not the device
	 * reported itself connected; an unknown name does nothing.
	 */
	public void onDisconnect(String sUniqueID) {
		MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnect>>>>>>>>>>>");
		MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnect::" + sUniqueID);
		synchronized(objsyncdeviceList) {			
				
			MojingInputBase input = (MojingInputBase) deviceList.get(sUniqueID);
			if (input != null) {
				input.Disconnect();
				onDisConnected(sUniqueID);							
				deviceList.remove(sUniqueID);
				MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnect disconect device:" + sUniqueID);
				
			}									
		
		
		}
		
		MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnect<<<<<<<<<<<");
	}
	
	/**
	 * The device is already gone, so it is only removed and reported, without calling its
	 * Disconnect.
	 */
	public void onDisconnectByDevice(String sUniqueID) {
		MojingSDK.LogTrace("onDisconnectByDevice::>>>>>>>>>>>");
		synchronized(objsyncdeviceList) {
			Object obj = deviceList.get(sUniqueID);
			if (obj != null) {
				deviceList.remove(sUniqueID);
				MojingSDK.LogTrace("onDisconnectByDevice::remove name " + sUniqueID);
				onDisConnected(sUniqueID);
			}
		}
		MojingSDK.LogTrace("onDisconnectByDevice::<<<<<<<<");
	}
	
	/**
	 * Disconnects and removes without a detach notification, matching ReadyToConnect, which sent
	 * no attach notification.
	 */
	public void onDisconnectReadToConnect(String sUniqueID) {
		MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnectReadToConnect>>>>>>>>>>>");
		synchronized(objsyncdeviceList) {
			
			

			MojingInputBase input = (MojingInputBase) deviceList.get(sUniqueID);
			if (input != null) {
				input.Disconnect();										
				deviceList.remove(sUniqueID);
				MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnectReadToConnect disconect device:" + sUniqueID);
				
			}									
		}
		
		MojingSDK.LogTrace("MojingInputManagerBaseClass::onDisconnectReadToConnect<<<<<<<<<<<");
	}
	
	/**
	 * Only logs; nothing is added to the device map here.
	 */
	public void onInputDeviceAdded(int deviceId)
    {
       Log.d("InputManager", "onInputDeviceAdded" + deviceId);
    }

	
	public void onInputDeviceChanged(int deviceId) {
	   Log.d("InputManager", "onInputDeviceChanged" + deviceId);
	}
	/**
	 * A removal triggers an immediate prune so the device map tracks the system list.
	 */
	public void onInputDeviceRemoved(int deviceId) {
	   Log.d("InputManager", "onInputDeviceRemoved" + deviceId);
	   ScanDisconnetDevices();
	}
	
	
	/**
	 * True means the event was posted to the UI thread, not that the callback handled it; false
	 * only when no activity is set. onKeyLongPress, onKeyUp and both onMove variants follow the
	 * same rule.
	 */
	public boolean onKeyDown(final String deviceName, final int keyCode) {
		MojingSDK.LogTrace("Key " + keyCode + " Down");
		boolean ret = false;
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						MojingSDK.LogTrace("onKeyDown::synchronized before!");
						synchronized (mCallbackSync) {
							MojingSDK.LogTrace("onKeyDown::synchronized>>>>>");
							if (mCallback != null) {
								MojingSDK.LogTrace("Key " + keyCode + " Down" + mActivity.getComponentName());
								mCallback.onMojingKeyDown(deviceName, keyCode);
							}
							MojingSDK.LogTrace("onKeyDown::synchronized<<<<<<");
						}
					} catch (Exception e) {
						MojingSDK.LogError(e.toString());
					}
				}
			});
			ret = true;
		}
		return ret;
	}
	
	public boolean onKeyLongPress(final String deviceName, final int keyCode) {
		MojingSDK.LogTrace("Key " + keyCode + " LongPress");
		boolean ret = false;
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						MojingSDK.LogTrace("onKeyLongPress::synchronized before!");
						synchronized (mCallbackSync) {
							MojingSDK.LogTrace("onKeyLongPress::synchronized>>>>>");
							if (mCallback != null) {
								mCallback.onMojingKeyLongPress(deviceName, keyCode);
							}
							MojingSDK.LogTrace("onKeyLongPress::synchronized<<<<<<<<");
						}
					} catch (Exception e) {
						MojingSDK.LogError(e.toString());
					}
				}
			});
			ret = true;
		}
		return ret;
	}
	
	public boolean onKeyUp(final String deviceName, final int keyCode) {
		MojingSDK.LogTrace("Key " + keyCode + " Up");
		boolean ret = false;
		if (mActivity != null) {
			
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						MojingSDK.LogTrace("onKeyUp::synchronized before!");
						synchronized (mCallbackSync) {
							MojingSDK.LogTrace("onKeyUp::synchronized>>>>>");
							if (mCallback != null) {
								mCallback.onMojingKeyUp(deviceName, keyCode);
							}
							MojingSDK.LogTrace("onKeyUp::synchronized<<<<<");
						}
					} catch (Exception e) {
						MojingSDK.LogError(e.toString());
					}
				}
			});
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Forwards a single axis value under the given axis id.
	 */
	public boolean onMove(final String deviceName, final int axis, final float y) {
		boolean ret = false;
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						MojingSDK.LogTrace("onMove::synchronized before!");
						synchronized (mCallbackSync) {
							MojingSDK.LogTrace("onMove::synchronized>>>>>");
							if (mCallback != null) {
								mCallback.onMojingMove(deviceName, axis, y);
							}
							MojingSDK.LogTrace("onMove::synchronized<<<<<");
						}
					} catch (Exception e) {
						MojingSDK.LogError(e.toString());
					}
				}
			});
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Forwards the three angle values unchanged with the axis id.
	 */
	public boolean onMove(final String deviceName, final int axis, final float pitch, final float raw, final float rall) {
		boolean ret = false;
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						MojingSDK.LogTrace("onMove::synchronized before!");
						synchronized (mCallbackSync) {
							MojingSDK.LogTrace("onMove::synchronized>>>>>");
							if (mCallback != null) {
								mCallback.onMojingMove(deviceName, axis, pitch, raw, rall);
							}
							MojingSDK.LogTrace("onMove::synchronized<<<<<");
						}
					} catch (Exception e) {
						MojingSDK.LogError(e.toString());
					}
				}
			});
			ret = true;
		}
		return ret;
	}
	
	/**
	 * The callback is set only when the activity implements MojingInputCallback; otherwise
	 * mActivity is still stored but events reach no one. Devices already connected are then
	 * announced again so the new activity learns of them. Passing null clears both and returns
	 * true; false is returned only if replaying threw.
	 */
	public synchronized boolean setCallback(Activity activity) {
		boolean ret = false;
		MojingSDK.LogTrace("MojingInputManagerBaseClass::setCallback>>>>>>>>>>>");
		mCallback = activity instanceof MojingInputCallback ? (MojingInputCallback) activity : null;
		mActivity = activity;
		if (mActivity != null) {
			MojingSDK.LogTrace("setCallback: callback is " + mActivity.getComponentName());
		} else {
			MojingSDK.LogTrace("setCallback: callback is null");
		}
		
		try {
			MojingSDK.LogTrace("setCallback::synchronized before!");
			synchronized(objsyncdeviceList) {
					Set<Entry<String, MojingInputBase>> set = deviceList
								.entrySet();
					Iterator<Entry<String, MojingInputBase>> iterator = set.iterator();
					while (iterator.hasNext()) {
						Entry<String, MojingInputBase> mapentry = iterator.next();
						MojingInputBase input = (MojingInputBase) deviceList.get(mapentry
								.getKey());
						if (input.isConnected()) {
							onConnected(mapentry.getKey());
						}
					}
			}
	
			ret = true;
		} catch (Exception e) {
			return false;
		}
		MojingSDK.LogTrace("MojingInputManagerBaseClass::setCallback<<<<<<<<<");
		return ret;
	}
}
