/*
 * Unreal-mode input manager that sets no activity callback and forwards device key and axis events
 * straight to MojingSDK. Connect parses metadata, loads the Unreal key map, configures each
 * registered factory, starts scanning and schedules a timer that rescans. Disconnect reverses
 * this: it cancels the timer, stops every factory, disconnects each tracked device and drops the
 * activity and callback references. mTimerSync guards the timer, and AddProtocal must precede
 * Connect for its factory to be scanned.
 */
package com.cyveto.mojing.input;

import android.app.Activity;
import android.util.Log;

import com.cyveto.mojing.MojingSDK;
import com.cyveto.mojing.input.base.MojingInputBase;
import com.cyveto.mojing.input.base.MojingInputConfig;
import com.cyveto.mojing.input.base.MojingInputDeviceFactory;
import com.cyveto.mojing.input.bluetooth.MojingBluetoothFactoryForUnreal;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MojingInputManagerForUnreal extends MojingInputManagerBaseClass {
 
	@Override
	public void AddProtocal(String _strProtocal) {		
		if (MojingInputManager.Protocol_Bluetooth.equals(_strProtocal)) {
			AddDeviceFactory(MojingBluetoothFactoryForUnreal
					.getMojingBluetoothFactory());
		}
	}
	
	
	@Override
	public void Connect(){
		for (MojingInputDeviceFactory factory : mFactoryList) {
			factory.StartScan(null);
		}		
		// rescan periodically
		synchronized (mTimerSync) {
			if(mTimer == null){
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {			
					@Override
					public void run() {
						Scan();	
					}
				}, 1500, 3000);
			}
		}
	}

	@Override
	public void Connect(Activity mInitActivity, String _strConfigFile) {
		ParseMetaData(mInitActivity);
		// Unlike the normal manager, this path takes no lock and has no already-connected check,
		// so a repeat call reloads config and reruns Connect; only the timer check keeps timers
		// from stacking.
		if (isEnableInputManager) {
			mbIsConnect = true;
			this.mInitActivity = mInitActivity;

			super.loadConfigFile(_strConfigFile ,MojingInputManager.InputManager_Type_For_Unreal);
			// Config all devices map file
			for (MojingInputDeviceFactory factory : mFactoryList)
				factory.ConfigFactory();

			Connect(mInitActivity);
		}		
	}

	@Override
	protected boolean Connect(Activity mInitActivity) {
		// No callback is set here; events reach MojingSDK through the overrides below.
		this.mInitActivity = mInitActivity;
		
		Connect();
		
		return true;
	}

	@Override
	protected synchronized void Scan(){
		// let all the factory to scan the bluetooth
		for (MojingInputDeviceFactory factory : mFactoryList) {
			factory.Scan();
		}
		
		ScanDisconnetDevices();
	}

	@Override
	public void Disconnect() {
		MojingSDK.LogTrace("MojingInputManagerForUnreal::Disconnect>>>>>>>>>>>");
		
		// The timer is stopped first so no new Scan is scheduled while factories stop and devices
		// are removed.
		synchronized (mTimerSync) {		
			try{
				if(mTimer!= null ){
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}
			}catch(Exception ex){
				MojingSDK.LogTrace("MojingInputManagerForUnreal::Disconnect cancel timer error!");
			}
		}

		MojingSDK.LogTrace("MojingInputManagerForUnreal::Disconnect after timer!");
				
		for (MojingInputDeviceFactory factory : mFactoryList) {
			factory.StopScan(mInitActivity);
		}
		
		MojingSDK.LogTrace("MojingInputManagerForUnreal::Disconnect after stop factory!");		
						
		try{
			// A fresh iterator each pass takes only the first entry, so entries removed by
			// onDisconnect never invalidate a live iterator; the loop ends only once deviceList is
			// empty.
			while(!deviceList.isEmpty()){
				Iterator<Map.Entry<String, MojingInputBase>> iterator = deviceList.entrySet().iterator(); 
				if(iterator.hasNext()){ 
					Map.Entry<String, MojingInputBase> entry = iterator.next(); 
						
					MojingSDK.LogTrace("MojingInputManagerForUnreal:: before disconnect: " + entry.getKey());
						
					onDisconnect(entry.getKey());
						
					MojingSDK.LogTrace("MojingInputManagerForUnreal:: disconnect: " + entry.getKey());
				}				
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Clears whatever remains if an exception cut the loop short.
		deviceList.clear();

		if (mActivity != null){
			MojingSDK.LogTrace("MojingInputManagerForUnreal::Disconnect activity: " + mActivity.getComponentName());
		}else{
			MojingSDK.LogTrace("MojingInputManagerForUnreal::Disconnect activity: null");
		}
		
		// Resets the activity and callback references so none outlive the disconnect.
		mInitActivity = null;
		mActivity = null;
		mCallback = null;
		
		MojingSDK.LogTrace("MojingInputManagerForUnreal::Disconnect<<<<<<<<<<<<");
	}

	@Override
	protected boolean ReloadConfig(String _strUserPath) {
		synchronized (objSyncIsConnect) {		
			// Maps are reloaded only while connected; the user file, when set, loads after the
			// given path, and the result is true either way.
			if(mbIsConnect){
				MojingInputConfig keyconfig = MojingInputConfig.getMojingInputConfig();
				keyconfig.LoadMap(_strUserPath, MojingInputManager.InputManager_Type_For_Unreal);
				if( mUserConfigFile != null && !mUserConfigFile.isEmpty()){						
					keyconfig.LoadMap(mUserConfigFile, MojingInputManager.InputManager_Type_For_Unreal);										
				}	
			}
			
			return true;
		}
	}


	@Override
	public synchronized boolean setCallback(Activity _activity) {
		// Always succeeds without storing the activity.
		return true;
	}


	@Override
	protected void onConnected(String deviceName) {
		MojingSDK.LogTrace("device connected, name: " + deviceName);
		Log.d("MojingIputManager", "device connected, name: " + deviceName);
	}

	@Override
	protected void onDisConnected(String deviceName) {
		MojingSDK.LogTrace("device disconnected, name: " + deviceName);
		Log.d("MojingIputManager", "device disconnected, name: " + deviceName);
	}

	@Override
	public void onBluetoothAdapterStateChanged(int state) {
	}


	@Override
	public boolean onKeyDown(String deviceName, int keyCode) {
		MojingSDK.LogTrace("device key " + keyCode + " down, name: " + deviceName);
		Log.d("MojingIputManager", "device key " + keyCode  + " down, name: " + deviceName);
		
		// The boolean marks a press (true) versus a release (false); onKeyUp passes false.
		MojingSDK.OnKeyEvent(deviceName, keyCode, true);
		return true;
	}


	@Override
	public boolean onKeyUp(String deviceName, int keyCode) {
		MojingSDK.LogTrace("device key " + keyCode + " up, name: " + deviceName);
		Log.d("MojingIputManager", "device key " + keyCode  + " up, name: " + deviceName);
		
		MojingSDK.OnKeyEvent(deviceName, keyCode, false);
		return true;
	}

	@Override
	public boolean onMove(String deviceName, int axisType, float value) {
		MojingSDK.LogTrace("device axis " + deviceName + " value: " + value);
		Log.d("MojingIputManager", "device axis " + deviceName  + " value: " + value);
		
		MojingSDK.OnAxisEvent(deviceName, axisType, value);
		
		return true;
	}

	/**
	 * Three-axis moves and long presses are reported as handled without being forwarded.
	 */
	@Override
	public boolean onMove(String deviceName, int axisType, float x, float y,
			float z) {
		return true;
	}
	
	@Override
	public boolean onKeyLongPress(String deviceName, int keyCode) {
		return true;
	}
}
