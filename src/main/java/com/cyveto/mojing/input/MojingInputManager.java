package com.cyveto.mojing.input;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyveto.mojing.input.base.MojingInputCallback;

/**
 * @bref this class can be use to connect other devices, now is suuport
 *       bluetooth. you can use it in protocol HID,HID_SPP or SPP.
 * 
 *       1.this class is a Adapter of the real classes implements like blute
 *       tooth input
 * 
 *       2.this class is a singleton mode
 * 
 *       3.call getMojingInputManager to get instance
 */
public class MojingInputManager {
	
	/**
	 * @bref For Normal Use
	 */
	public static final int InputManager_Type_Normal = 1;
	
	/**
	 * @bref For Unreal Use
	 */
	public static final int InputManager_Type_For_Unreal = 2;
	
	/**
	 * protocol : HID_SPP means bluetooth use HID and SPP protocol
	 */
	public static final int SCAN_PROTOCOL_HID_SPP = 1;

	/**
	 * protocol : HID means bluetooth use HID protocol
	 */
	public static final int SCAN_PROTOCOL_HID = 2;

	/**
	 * protocol : SPP means bluetooth use SPP protocol
	 */
	public static final int SCAN_PROTOCOL_SPP = 3;

	/**
	 * since there is only a instance , so here use field
	 */
	static MojingInputManagerBaseClass mInputManagerSlave = null;

	/**
	 * singleton mode
	 */
	private static MojingInputManager mManager = null;

	/**
	 * Does nothing until getMojingInputManager has created the slave; until then the reload
	 * request is dropped.
	 */
	public static void ReloadConfig(String _strUserPath){
		if(mInputManagerSlave != null){
			mInputManagerSlave.ReloadConfig(_strUserPath);
		}
	}
	
	/**
	 * Returns null before the first getMojingInputManager call.
	 */
	public static MojingInputManagerBaseClass getCurrentMojingInputManagerSlave(){
		return mInputManagerSlave;
	}
	
	/**
	 * @bref get InputManager instance (Normal InputManager)
	 * @return
	 */
	public static MojingInputManager getMojingInputManager() {
		// Only the first call creates the instance and its slave, as a Normal manager.
		if (mManager == null) {
			mManager = new MojingInputManager();
			mInputManagerSlave = InputManagerFactory
					.getInputManager(InputManager_Type_Normal);
		}
		return mManager;
	}
	
	/*
	 * @bref get InputManager instance of the given type
	 */
	public static MojingInputManager getMojingInputManager(int inputManagerType) {
		// The type is used only on the first call. Once an instance exists, a later call with
		// another type returns that instance and keeps the slave it already has.
		if (mManager == null) {
			mManager = new MojingInputManager();
			mInputManagerSlave = InputManagerFactory
					.getInputManager(inputManagerType);
		}
		return mManager;		
	}

	/**
	 * @bref here use adpter mode here by set up Callback
	 * 
	 * @param _activity
	 * @return
	 */
	public synchronized boolean setCallback(Activity _activity) {
		// The slave is assigned together with the instance, so these forwarding methods depend on
		// the instance having been obtained through getMojingInputManager.
		return mInputManagerSlave.setCallback(_activity);
	}
	
	public void Connect(Activity mInitActivity, String _strConfigFile){
		mInputManagerSlave.Connect(mInitActivity, _strConfigFile);
	} 
	
	public void AddProtocal(String _strProtocal){
		mInputManagerSlave.AddProtocal(_strProtocal);
	}
	
	/**
	 * This is the only protocol string the AddProtocal implementations act on; any other value
	 * adds no factory.
	 */
	static public final String Protocol_Bluetooth = "Protocol_Bluetooth";
	
	public void Disconnect(){
		mInputManagerSlave.Disconnect();		
	}

	public boolean onKeyLongPress(String deviceName, int keyCode){
		return mInputManagerSlave.onKeyLongPress(deviceName, keyCode);
	}
	
	public boolean dispatchKeyEvent(KeyEvent event){
		return mInputManagerSlave.dispatchKeyEvent(event);
	}
	
	public boolean dispatchGenericMotionEvent(MotionEvent motionEvent){
		return mInputManagerSlave.dispatchGenericMotionEvent(motionEvent);
	}
	
	public MojingInputCallback getCallback(){
		return mInputManagerSlave.getCallback();			
	}
}
