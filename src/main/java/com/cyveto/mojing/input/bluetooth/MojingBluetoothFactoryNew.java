/*
 * Finds and connects Bluetooth and HID game controllers for the input manager returned by
 * MojingInputManager.getCurrentMojingInputManagerSlave(), which receives every connect, queued
 * connect and disconnect. Bonded Bluetooth devices are looked up by name in the inherited device
 * table (GetDevice), and the template's mDeviceType picks a connect routine: HID routes attach an
 * Android InputDevice, while SPP routes hand the BluetoothDevice to the manager. Work starts from
 * Scan, from onInputDeviceAdded/Removed once StartScan has registered the listener, and from a
 * broadcast receiver whose bond and ACL events schedule Timer tasks. A repeating timer polls for
 * type-1 devices. Scans and timer tasks share the objSyncScan lock and the mbIsMustUseSpp flag,
 * which ScanHID, ScanHIDandSpp and onBluetoothDeviceConnect recompute from the names of present
 * input devices.
 */
package com.cyveto.mojing.input.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.view.InputDevice;

import com.cyveto.mojing.MojingSDK;
import com.cyveto.mojing.input.MojingInputManager;
import com.cyveto.mojing.input.MojingInputManagerBaseClass;
import com.cyveto.mojing.input.base.MojingInputBase;
import com.cyveto.mojing.input.base.MojingInputDeviceFactory;
import com.cyveto.mojing.input.base.MojingInputDeviceHelper;
import com.cyveto.mojing.input.hid.MojingHIDGeneral;

import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MojingBluetoothFactoryNew extends MojingInputDeviceFactory implements InputManager.InputDeviceListener {
	
	static final String TAG = MojingBluetoothFactoryNew.class.getSimpleName();

	/**
	 * Single instance, created on the first getMojingBluetoothFactory call and also set by the
	 * constructor.
	 */
	private static MojingBluetoothFactoryNew mFactory=null;
	/**
	 * Set by StartScan; isHaveUSBDevice and StopScan read it, so before StartScan the USB check
	 * always reports false.
	 */
	private Activity mActivity;
	
	/**
	 * Assigned only in the constructor; every connect, ReadyToConnect and disconnect produced here
	 * goes to this manager.
	 */
	private MojingInputManagerBaseClass mManager=null;

	/**
	 * Null when the platform has no default adapter; each bonded-device loop then retries
	 * getDefaultAdapter and scans nothing on that pass.
	 */
	private BluetoothAdapter mAdapter;
	/**
	 * Connection label passed to every device Init and stored as the inherited mConnection.
	 */
	private final String CONNECTION="bluetooth";
	/**
	 * Serializes Scan, ScanHID, ReconnectSpp and both timer tasks, so a delayed connect or the
	 * periodic type-1 poll never overlaps a scan.
	 */
	private Object objSyncScan=new Object();
	/**
	 * Chooses the Mojing 3/4 route in ConnectMojing3and4: 1 tries HID and then falls back to SPP,
	 * 2 uses HID only, and 3 uses SPP only. It also sets the onBluetoothDeviceConnect delay (5000
	 * ms for 1, 500 ms for 3, nothing scheduled for 2). With 3, ScanHID returns before scanning.
	 */
	private int mScanProtocol=1;	
	
	
	//========定时器
	
	Timer mTimerScanOnBluetoothMsg=null;
	/**
	 * Guards mTimerScanOnBluetoothMsg, the single pending delayed-connect timer;
	 * onBluetoothDeviceConnect, StopScan and FindJoyStickTask read or clear it under this lock.
	 */
	Object mSyncTimerScan=new Object();
	
	/**
	 * One-shot job that connects (isAdd true) or removes (isAdd false) one Bluetooth device on a
	 * timer thread. It owns its Timer and cancels it after the first run.
	 */
	public class FindJoyStickTask extends TimerTask {
		
		private BluetoothDevice mDevice = null;
		private Timer mTimer = null;
		
		private boolean mIsAdd = true;
		/*
		 * 构造函数
		 */
		public FindJoyStickTask(Timer timer, BluetoothDevice device, boolean isAdd, boolean mustUseSpp) {
			mTimer = timer;
			mDevice = device;
			mIsAdd = isAdd;
		}
		
		@Override
		public void run() {
			MojingSDK.LogTrace(TAG);
			
			// Holding objSyncScan makes the delayed work wait for any running scan. The nested
			// mSyncTimerScan below is taken after it, and code that takes both locks must keep
			// that order.
			synchronized (objSyncScan) {
				MojingSDK.LogTrace(TAG + "in objSyncScan");
				try {
					if (mIsAdd) {
						MojingSDK.LogTrace(TAG + " FindJoyStickTask: " + mDevice.getName() + mDevice.getAddress());						
						ScanHIDandSpp(mDevice, mDevice.getName());					
					} else {
						MojingSDK.LogTrace(TAG + "in objSyncScan");
						RemoveDevice(mDevice);
					}
				} catch (Exception e) {
					MojingSDK.LogError(e.toString());
				}
				
				// Cancelling here turns the 1000 ms periodic schedule used for removals into a
				// single run.
				mTimer.cancel();
				mTimer.purge();
				synchronized (mSyncTimerScan) {
					// Only the add path's timer is stored in the field. Removal timers never
					// match, so a finishing removal cannot reopen the gate for connect events.
					if (mTimerScanOnBluetoothMsg == mTimer) {
						mTimerScanOnBluetoothMsg = null;
					}
				}
				mTimer = null;
				mDevice = null;
			}
			MojingSDK.LogTrace(TAG);
		}
	}

	/**
	 * Periodic poll scheduled by _Scan; each run connects bonded devices whose name maps to a
	 * type-1 template, under objSyncScan.
	 */
	public class FindMojing1Task extends TimerTask {
		@Override
		public void run() {
			synchronized (objSyncScan) {
				try {
					ScanMojing1();
				} catch (Exception e) {
					MojingSDK.LogError(e.toString());
				}
			}
		}
	}
	//====end定时器
	
	//================标准的扫描，连接，断开，获取，设置，处理事件
	/*
	 * 得到蓝牙工厂的实例，单例
	 */
	public static MojingBluetoothFactoryNew getMojingBluetoothFactory(){
		if(mFactory==null){
			mFactory=new MojingBluetoothFactoryNew();
		}
		return mFactory;
	}
	
	private MojingBluetoothFactoryNew(){
		mFactory = this;
		mConnection=CONNECTION;
		mManager=MojingInputManager.getCurrentMojingInputManagerSlave();
		mAdapter = BluetoothAdapter.getDefaultAdapter();		
	}
	/*
	 * 1. 开始扫描设备，查找所有连接过的设备
	 */
	@Override
	public void Scan(){
		synchronized(objSyncScan){
			_Scan();
		}
	}
	
	/**
	 * Only templates with mDeviceType 1 are connected. Other types, and names with no template,
	 * return false.
	 */
	boolean _ScanMojing1(BluetoothDevice bluetoothDevice){
		MojingInputBase myDevice=GetDevice(bluetoothDevice.getName());
		if(myDevice!=null && myDevice.mDeviceType==1){
			return ConnectMojing1(myDevice,bluetoothDevice);
		}else{
			return false;
		}
	}
	
	/**
	 * For each bonded device, ScanHIDandSpp picks a route, and isScaned is overwritten by each
	 * device's result. The generic joystick sweep runs only when that final value is false and a
	 * USB device exists. Finally the type-1 poll is scheduled to start 500 ms later and repeat
	 * every 5000 ms.
	 */
	public void _Scan(){		

		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		boolean isScaned = false;
		
		if (mAdapter != null) {
			if (mAdapter.isEnabled()) {
				Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
				isScaned = false;
				for (BluetoothDevice device : devices) {
					if (devices != null) {
						String bluetoothName = device.getName();
						MojingSDK.LogTrace(TAG + " _Scan Device:" + bluetoothName);
						
						isScaned = ScanHIDandSpp(device, bluetoothName);
						
					}
				}
			}
		} else {
			mAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		
		//如果没有找到设备，并且有USB外设，就启动检索
		if (!isScaned && isHaveUSBDevice()) {
			ScanOtherInputDevice();
		}
		
		// 启动定时扫描MOJING1设备
		if (mTimerFindMojing1 == null) {
			// A Timer cancelled by StopScan cannot be reused, so StopScan nulls the field and a
			// fresh Timer is created here on the next scan.
			mTimerFindMojing1 = new Timer();
		}
		mTimerFindMojing1.schedule(new FindMojing1Task(), 500, 5000);
		
		MojingSDK.LogTrace(TAG + "<<<<<<<");
	}

	/**
	 * Returns false before StartScan has set mActivity, and on any exception from the USB service.
	 */
	private boolean isHaveUSBDevice() {
		boolean isHave = false;
		try {
			if (mActivity != null) {
				UsbManager manager = (UsbManager)mActivity.getSystemService("usb");			
				isHave = manager.getDeviceList().size() != 0;
			}					
		} catch (Exception e) {
			
		}
		
		return isHave;
	}
	
	/*
	 * 1. HID扫描同步
	 */
	boolean ScanHID(int HIDId) {
		synchronized (objSyncScan) {
			if (3 == mScanProtocol) {
				return true;
			}
			// Refreshed before each HID scan, so the HID routes below see the current set of input
			// device names.
			mbIsMustUseSpp = TestIsMustUseSpp();
			_ScanHID(HIDId);
		}
		return true;
	}
	
	/**
	 * True when any present input device's name exactly equals an entry of badBluetoothNameList.
	 * The break leaves only the inner loop, which does not change the result.
	 */
	boolean TestIsMustUseSpp() {
		boolean result = false;
		
		int[] deviceIds = InputDevice.getDeviceIds();
		for (String name : badBluetoothNameList) {
			for (int i = 0; i < deviceIds.length; ++i) {
				InputDevice device = InputDevice.getDevice(deviceIds[i]);			
				if (device != null && device.getName().equals(name)) {
    				result = true;
    				break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Tries each bonded device through ScanHIDDevice(BluetoothDevice). If the last result is
	 * false, it falls back to matching the raw input device id.
	 */
	public void _ScanHID(int HIDId){

		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		boolean isScaned = false;
		
		if (mAdapter != null) {
			if (mAdapter.isEnabled()) {
				Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
				isScaned = false;
				for (BluetoothDevice device : devices) {
					if (devices != null) {
						MojingSDK.LogTrace(TAG + " BluetoothDevice:" + device.getName());
						
						isScaned = ScanHIDDevice(device);					
					}
				}
			}
		} else {
			mAdapter = BluetoothAdapter.getDefaultAdapter();
			MojingSDK.LogTrace(TAG + " mAdapter = null");
		}
		
		//如果没有找到设备，就按HID ID检索
		if (!isScaned) {
			isScaned = ScanHIDDevice(HIDId);
		}
		
		MojingSDK.LogTrace(TAG + "<<<<<<<");
	}

	//按HID ID连接游戏手柄类的输入设备
	boolean ScanHIDDevice(int HIDId) {
		for (InputDevice device : MojingInputDeviceHelper.getAllInputDeviceList()) {
			if (null == device) {
				continue;
			}
			
			int sources = device.getSources();
			boolean isGameController = (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
					|| (sources & InputDevice.SOURCE_CLASS_JOYSTICK) == InputDevice.SOURCE_CLASS_JOYSTICK
					|| (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
			if (!isGameController || device.getId() != HIDId) {
				continue;
			}
			
			String uniqueName = MojingInputDeviceHelper.getUniqueName(device);
			if (mManager.IsConnected(uniqueName)) {
				continue;
			}
			
			MojingInputBase myDevice = new MojingHIDGeneral();
			myDevice.setType(0);
			myDevice.HidID = device.getId();
			myDevice.Init(device.getName(), uniqueName, CONNECTION, device);
			if (mManager.onConnect(myDevice)) {
				MojingSDK.LogTrace(TAG + "<<<<<<mManager.onConnect" + uniqueName);
				return true;
			}
		}
		return false;
	}

	//处理一些特殊的矫正后的蓝牙设备
	boolean ScanHIDDevice(BluetoothDevice bluetoothDevice) {
		
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		boolean result = false;
		if(null == bluetoothDevice) {
			MojingSDK.LogTrace(TAG + "<<<<<<<null == bluetoothDevice");
			return result;
		}
		// Names without a template get a default MojingBluetoothHID, whose mDeviceType decides the
		// route. Types not listed in the switch return false.
		MojingInputBase myDevice = super.GetDevice(bluetoothDevice.getName());
		if(myDevice == null){
			myDevice = new MojingBluetoothHID();
		}
		// Unlike ScanHIDandSpp, Mojing 3/4 templates here go straight to the HID route regardless
		// of mScanProtocol.
		switch(myDevice.mDeviceType) {
		case MojingInputBase.DEVICE_TYPE_BLUETOOTH_GENERAL:
			MojingSDK.LogTrace(TAG + " DEVICE_TYPE_BLUETOOTH_GENERAL");
			result = ConnectHIDBluetoothGeneral(myDevice, bluetoothDevice);
			break;
        case MojingInputBase.DEVICE_TYPE_HID_SPECIAL:
			MojingSDK.LogTrace(TAG + " DEVICE_TYPE_HID_SPECIAL");
        	result = ConnectHIDSpecial(myDevice, bluetoothDevice);
        	break;
		case MojingInputBase.DEVICE_TYPE_MOJING2:
			MojingSDK.LogTrace(TAG + " DEVICE_TYPE_MOJING2");
			result = ConnectMojing2(myDevice, bluetoothDevice);
			break;
		case MojingInputBase.DEVICE_TYPE_MOJING3:
		case MojingInputBase.DEVICE_TYPE_MOJING4:
			MojingSDK.LogTrace(TAG + " DEVICE_TYPE_MOJING3 or DEVICE_TYPE_MOJING4");
			result = ConnectMojing3and4HID(myDevice, bluetoothDevice);
			break;
		}
		
		return result;
	}

	//连接游戏手柄、摇杆类的其他输入设备
	void ScanOtherInputDevice() {
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		for (InputDevice device : MojingInputDeviceHelper.getAllInputDeviceList()) {
			if (null == device) {
				continue;
			}
			
			int sources = device.getSources();
			// Only SOURCE_GAMEPAD and SOURCE_JOYSTICK are tested here, while ScanHIDDevice(int)
			// also accepts SOURCE_CLASS_JOYSTICK.
			if ((sources & InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD
					&& (sources & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK) {
				continue;
			}
			
			String uniqueName = MojingInputDeviceHelper.getUniqueName(device);
			if (!mManager.IsConnected(uniqueName)) {
				MojingInputBase myDevice = new MojingHIDGeneral();
				myDevice.setType(0);
				myDevice.HidID = device.getId();
				myDevice.Init(device.getName(), uniqueName, CONNECTION, device);
				if (mManager.onConnect(myDevice)) {
					MojingSDK.LogTrace(TAG + "<<<<<<mManager.onConnect" + uniqueName);
				}
			}
		}
		
		MojingSDK.LogTrace(TAG + "<<<<<<<");
	}

	/***********************************************************************************************************
	 * 以下方法为本文件私有方法，请尽量少改动
	 **********************************************************************************************************/
	
	/*
	 * 重新以Spp方式连接已配对的设备
	 */
	@Override
	public void ReconnectSpp(Activity activity) {
		// Passes every bonded device to ScanSpp under objSyncScan; only names with a Mojing 3/4
		// template are queued for SPP.
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		synchronized (objSyncScan) {
			if (mAdapter != null) {
				if (mAdapter.isEnabled()) {
					Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
					for (BluetoothDevice device : devices) {
						if (devices != null) {
							ScanSpp(device);
						}
					}
				}
			} else {
				mAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			
			MojingSDK.LogTrace(TAG + "<<<<<<<<<");
		}
	}
	
	/*
	 * 2. 扫描已经连接上的设备，并尝试连接
	 */
	boolean ScanSpp(BluetoothDevice bluetoothDevice){
		
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		boolean result=false;
		if(null==bluetoothDevice){
			
			MojingSDK.LogTrace(TAG + ">>>>>>>>null == bluetoothDevice");
			
			return result;
		}
		// Unlike the HID routes there is no default template here: a name not in the device table
		// returns false.
		MojingInputBase myDevice=super.GetDevice(bluetoothDevice.getName());
		if(myDevice == null){
			
			MojingSDK.LogTrace(TAG + ">>>>>>>>myDevice == null");
			
			return result;
		}
		switch(myDevice.mDeviceType){
		case MojingInputBase.DEVICE_TYPE_MOJING3:
		case MojingInputBase.DEVICE_TYPE_MOJING4:
			result=ConnectMojing3and4Spp(myDevice,bluetoothDevice);
			break;
		}
		
		MojingSDK.LogTrace(TAG + "<<<<<<");

		return result;
	}
	
	/******************************************* 连接函数 ******************************************/
	boolean ConnectMojing1(MojingInputBase myDevice,BluetoothDevice bluetoothDevice){
		// Uses the same type 2 and BluetoothDevice-based Init as the SPP route, but connects at
		// once through onConnect rather than ReadyToConnect. It returns true even when the device
		// is already connected or onConnect refuses it.
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		String uniqueName=MojingInputDeviceHelper.getUniqueName(bluetoothDevice);
		MojingSDK.LogTrace(TAG + " begin to connect device:" + uniqueName);
		if(IsConnected(uniqueName)){	
		}else{	
			MojingSDK.LogTrace(TAG + " device:" + uniqueName + "not in the list" );
			myDevice.setType(2);
			myDevice.Init(bluetoothDevice.getName(),uniqueName,CONNECTION,bluetoothDevice);
			mManager.onConnect(myDevice);			
		}
		MojingSDK.LogTrace(TAG + "<<<<<<<<");
		return true;
	}

	
	/*
	 * 默认以HID方式。
	 */
	boolean ConnectMojing2(MojingInputBase myDevice,BluetoothDevice bluetoothDevice){
		// Mojing 2 always takes the HID route, with the input device chosen according to
		// mbIsMustUseSpp.
		return ConnectDeviceHID(myDevice, bluetoothDevice);
	}
	
	/*
	 * 2.1 HID -1]
	 * 2.2 Spp -2]
	 */
	boolean ConnectMojing3(MojingInputBase myDevice,BluetoothDevice bluetoothDevice){
		return ConnectMojing3and4(myDevice, bluetoothDevice);		
	}
	
	/*
	 * 2.1 HID -1]
	 * 2.2 Spp -2]
	 */
	boolean ConnectMojing4(MojingInputBase myDevice,BluetoothDevice bluetoothDevice){
		return ConnectMojing3and4(myDevice, bluetoothDevice);
	}

	/*
	 * 2.1 HID + Spp 
	 */
	boolean ConnectMojing3and4(MojingInputBase myDevice,BluetoothDevice bluetoothDevice){
		// With protocol 1 the SPP step runs only when HID fails, and because ConnectMojing3and4Spp
		// returns true, that path reports success whenever it is reached. A protocol value other
		// than 1, 2 or 3 returns false.
		boolean ret=false;
		switch(mScanProtocol){
		case 1:			
			ret=ConnectMojing3and4HID(myDevice,bluetoothDevice);	
			if(ret==false){
				ret=ConnectMojing3and4Spp(myDevice,bluetoothDevice);
			}
			break;
		case 2:
			ret=ConnectMojing3and4HID(myDevice,bluetoothDevice);
			break;
		case 3:
			ret=ConnectMojing3and4Spp(myDevice,bluetoothDevice);
			break;
		}				
		return ret;
	}
	
	/*
	 * 2.2 Spp 
	 */
	boolean ConnectMojing3and4Spp(MojingInputBase myDevice,BluetoothDevice bluetoothDevice){
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		// The device is only queued through ReadyToConnect, not connected. The method returns true
		// whether or not anything was queued.
		String uniqueName=MojingInputDeviceHelper.getUniqueName(bluetoothDevice);
		MojingSDK.LogTrace(TAG + " unique name is " + uniqueName);
		if(IsConnected(uniqueName)){
			
		}else{			
				myDevice.setType(2);				
				myDevice.Init(bluetoothDevice.getName(),uniqueName,CONNECTION,bluetoothDevice);				
				mManager.ReadyToConnect(myDevice);							
		}		
		MojingSDK.LogTrace(TAG + "<<<<<<<<<");
		return true;
	}
	//处理一些BUG
	final String[] badBluetoothNameList = {"MTK BT HID", "Broadcom Bluetooth HID"};
	/*
	 * 2.1 HID 
	 */
	boolean mbIsMustUseSpp = false;
	/**
	 * Reads mbIsMustUseSpp as last set by TestIsMustUseSpp. When true it uses the input device
	 * listed under a fixed name; otherwise it uses the one listed for the Bluetooth name. This is
	 * the same choice ConnectDeviceHID makes.
	 */
	boolean ConnectMojing3and4HID(MojingInputBase myDevice,BluetoothDevice bluetoothDevice){
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		boolean result = false;
		if (mbIsMustUseSpp) {
			MojingSDK.LogTrace(TAG + " MustUseSpp " + mbIsMustUseSpp);
			result = ConnectMojingOnSpecial(myDevice, bluetoothDevice);
		} else {
			MojingSDK.LogTrace(TAG + " MustUseSpp " + mbIsMustUseSpp);
			result = ConnectMojingHID(myDevice, bluetoothDevice);
		}
		
		MojingSDK.LogTrace(TAG + "<<<<<<<<<");
		
		return result;
	}
	
	boolean ConnectHIDSpecial(MojingInputBase myDevice, BluetoothDevice bluetoothDevice) {
		return ConnectDeviceHID(myDevice, bluetoothDevice);
		
	}
	
	boolean ConnectHIDBluetoothGeneral(MojingInputBase myDevice, BluetoothDevice bluetoothDevice) {
		return ConnectDeviceHID(myDevice, bluetoothDevice);
	}
	
	/**
	 * 根据一定的规则连接HID设备
	 */
	boolean ConnectDeviceHID(MojingInputBase myDevice, BluetoothDevice bluetoothDevice) {
		// Shared by the Mojing 2, special and general HID routes.
		return mbIsMustUseSpp ? ConnectMojingOnSpecial(myDevice, bluetoothDevice)
				: ConnectMojingHID(myDevice, bluetoothDevice);
	}
	
	
	/**
	 * Only the first non-null input device listed for the Bluetooth name is tried, because the
	 * loop returns on it. An already-connected device counts as success, and an empty list gives
	 * false.
	 */
	boolean ConnectMojingHID(MojingInputBase myDevice,BluetoothDevice bluetoothDevice){
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		boolean ret=false;
		List<InputDevice> devices=MojingInputDeviceHelper.getInputDeviceList(bluetoothDevice.getName());
		for(InputDevice device: devices){
			
			if (null == device) {
				continue;
			}
			
			String uniqueName=MojingInputDeviceHelper.getUniqueName(device);
			MojingSDK.LogTrace(TAG + " begin to connect device:" + uniqueName);
			if(IsConnected(uniqueName)){				
				ret=true;	
			}else{
				MojingSDK.LogTrace(TAG + " device:" + uniqueName + "not in the list" );
				myDevice.setType(0);
				myDevice.HidID=device.getId();
				myDevice.Init(device.getName(),uniqueName,CONNECTION,device);
				ret=mManager.onConnect(myDevice);
				
			}
			return ret;
		}
		
		MojingSDK.LogTrace(TAG + "<<<<<<");
		return ret;
	}
	
	/**
	 * Ignores the Bluetooth device's name and instead takes the input device listed under each
	 * fixed name in badBluetoothNameList. A name is used only when exactly one device is listed
	 * for it; zero or several are skipped. The first name already connected, or accepted by
	 * onConnect, returns true.
	 */
	boolean ConnectMojingOnSpecial(MojingInputBase myDevice, BluetoothDevice bluetoothDevice) {
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		for (String badBluetoothName : badBluetoothNameList) {
			List<InputDevice> deviceList = MojingInputDeviceHelper.getInputDeviceList(badBluetoothName);
			if (deviceList.size() != 1) {
				continue;
			}
			
			InputDevice device = deviceList.get(0);
			String uniqueName = MojingInputDeviceHelper.getUniqueName(device);
			
			if (mManager.IsConnected(uniqueName)) {
				MojingSDK.LogTrace(TAG + "<<<<<<mManager.IsConnected true");
				return true;
			}
					
			myDevice.setType(0);
			myDevice.HidID = deviceList.get(0).getId();
			myDevice.Init(deviceList.get(0).getName(), uniqueName, CONNECTION, deviceList.get(0));
			if (mManager.onConnect(myDevice)) {
				MojingSDK.LogTrace(TAG + "<<<<<<mManager.onConnect" + uniqueName);
				return true;
			}
		}
		MojingSDK.LogTrace(TAG + "<<<<<<<<<");
		return false;
	}
	
	/**
	 * Body of the periodic FindMojing1Task. Unlike the other scans it does not refresh
	 * mbIsMustUseSpp, which the type-1 route does not read.
	 */
	void ScanMojing1() {
		if (mAdapter != null) {
			if (mAdapter.isEnabled()) {
				Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
				for (BluetoothDevice device : devices) {
					if (devices != null) {
						_ScanMojing1(device);
					}
				}
			}
		} else {
			mAdapter = BluetoothAdapter.getDefaultAdapter();
		}
	}
	
	/**
	 * Refreshes mbIsMustUseSpp and routes by template type; names without a template use a default
	 * MojingBluetoothHID. Mojing 3/4 go through ConnectMojing3and4, so mScanProtocol applies.
	 * Called by _Scan for each bonded device and by FindJoyStickTask after a bond or ACL event.
	 */
	boolean ScanHIDandSpp (BluetoothDevice device, String bluetoothName) {
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		boolean result = false;
		mbIsMustUseSpp = TestIsMustUseSpp();		
		
		MojingInputBase myDevice = super.GetDevice(bluetoothName);
		if (myDevice == null) {
			myDevice = new MojingBluetoothHID();
		}
		
		switch(myDevice.mDeviceType) {
		
        case MojingInputBase.DEVICE_TYPE_MOJING2:
			MojingSDK.LogTrace(TAG + " device type:DEVICE_TYPE_MOJING2");
			result=ConnectMojing2(myDevice, device);
        	break;
			
		case MojingInputBase.DEVICE_TYPE_MOJING3:
			MojingSDK.LogTrace(TAG + " device type:DEVICE_TYPE_MOJING3");
			result=ConnectMojing3(myDevice, device);
			break;

		case MojingInputBase.DEVICE_TYPE_MOJING4:
			MojingSDK.LogTrace(TAG + " device type:DEVICE_TYPE_MOJING4");
			result=ConnectMojing4(myDevice, device);
			break;
			
		case MojingInputBase.DEVICE_TYPE_HID_SPECIAL:
			MojingSDK.LogTrace(TAG + " device type:DEVICE_TYPE_HID_SPECIAL");
			result = ConnectHIDSpecial(myDevice, device);
			break;
			
		case MojingInputBase.DEVICE_TYPE_BLUETOOTH_GENERAL:
			MojingSDK.LogTrace(TAG + " device type:DEVICE_TYPE_BLUETOOTH_GENERAL");
			result = ConnectHIDBluetoothGeneral(myDevice, device);
			break;
		}
		
		MojingSDK.LogTrace(TAG + "<<<<<<<");
		return result;
	}
	
	/**
	 * Keeps registerReceiver from running twice; cleared on a successful unregister and again by
	 * StopScan.
	 */
	boolean isRegisterJoyStickReceiver = false;
	boolean isScanning = false;
	
	/**
	 * Runs on the main thread of the registering Activity. New bonds, and ACL connects of bonded
	 * devices, go through onBluetoothDeviceConnect. Disconnects schedule an immediate removal
	 * task, so RemoveDevice runs on a timer thread under objSyncScan.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device;
            int state;
            
            switch(action) {
			case BluetoothDevice.ACTION_BOND_STATE_CHANGED:	
				device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				state = device.getBondState();
				
				MojingSDK.LogTrace("MojingJoyStickManager - BOND_STATE_CHANGED: " + device.getName() + device.getAddress() + " : " + state);
				
				switch(state) {
				case BluetoothDevice.BOND_BONDED:
					MojingSDK.LogTrace("MojingJoyStickManager - BOND_STATE_CHANGED: " + device.getName() + device.getAddress() + " : " + state);
					onBluetoothDeviceConnect(device);
					break;
				case BluetoothDevice.BOND_BONDING:
					break;
				case BluetoothDevice.BOND_NONE:
					break;
				}
				break;
				
			case BluetoothDevice.ACTION_CLASS_CHANGED:
				break;
				
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
				MojingSDK.LogTrace("MojingJoyStickManager - BluetoothAdapter: " + action + " - new state" + state);
				break;
				
			case BluetoothDevice.ACTION_ACL_CONNECTED:
				device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				state = device.getBondState();
				
				MojingSDK.LogTrace("MojingJoyStickManager - ACTION_ACL_CONNECTED: " + device.getName() + device.getAddress() + " : " + state);
				
				// An ACL link from an unbonded device is ignored; a bonded one follows the same
				// delayed connect as a new bond.
				if (BluetoothDevice.BOND_BONDED == state) {
					onBluetoothDeviceConnect(device);
				}
				
				break;
				
			case BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED:
			case BluetoothDevice.ACTION_ACL_DISCONNECTED:
				device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				state = device.getBondState();
				
				MojingSDK.LogTrace("MojingJoyStickManager - ACTION_ACL_DISCONNECTED: " + device.getName() + device.getAddress() + " : " + state);
				
				// Disconnects during BOND_BONDING are ignored; both unpaired and still-paired
				// devices are removed.
				if (BluetoothDevice.BOND_NONE == state || BluetoothDevice.BOND_BONDED == state) {
					MojingSDK.LogTrace(TAG + " RemoveDevice: " + device.getName() +device.getAddress());
					Timer FindJoyStickTimer = new Timer();
			        // Each disconnect gets its own Timer, independent of the connect gate. The
			        // 1000 ms period never repeats because the task cancels its timer after the
			        // first run.
			        FindJoyStickTimer.schedule(new FindJoyStickTask(FindJoyStickTimer, device, false, mbIsMustUseSpp), 0, 1000);
				}
				
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Refreshes mbIsMustUseSpp and schedules one delayed ScanHIDandSpp for this device, with the
	 * delay taken from mScanProtocol.
	 */
	void onBluetoothDeviceConnect(BluetoothDevice device) {
		
		synchronized (mSyncTimerScan) {
			MojingSDK.LogTrace(TAG +">>>>>>>>");
			
			// One delayed connect at a time: later connect events are dropped while this field is
			// set; the task clears it after its run, and StopScan clears it too.
			if (null == mTimerScanOnBluetoothMsg) {
				 mTimerScanOnBluetoothMsg = new Timer();
				 //对黑名单进行检测
				 mbIsMustUseSpp = TestIsMustUseSpp();
					switch(mScanProtocol){
					case 1:
				         mTimerScanOnBluetoothMsg.schedule(new FindJoyStickTask(mTimerScanOnBluetoothMsg, device, true, mbIsMustUseSpp), 5000);
							break;
						case 2:
							break;
						case 3:
				 			mTimerScanOnBluetoothMsg.schedule(new FindJoyStickTask(mTimerScanOnBluetoothMsg, device, true, mbIsMustUseSpp), 500);
							break;
					}				
				 MojingSDK.LogTrace(TAG +"<<<<<<<<");
			} 
		}		
	}
	
	private void RegisterJoyStickReceiver(Activity activity) {
		if (!isRegisterJoyStickReceiver) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			
			activity.registerReceiver(receiver, filter);
			isRegisterJoyStickReceiver = true;
		}
	}
	
	/**
	 * Unregister errors are swallowed and leave the flag set, but StopScan clears it afterwards
	 * anyway.
	 */
	private void UnregisterJoyStickReceiver(Activity activity) {
		if (isRegisterJoyStickReceiver) {
			try {
				activity.unregisterReceiver(receiver);
				isRegisterJoyStickReceiver = false;
			} catch (Exception e) {}
		}
	}
	/**
	 * Stores the Activity and subscribes to Bluetooth broadcasts and input device add/remove
	 * callbacks, but does not call Scan. With a null Handler, the InputManager callbacks arrive on
	 * the calling thread's Looper.
	 */
	@Override
	public void StartScan(Activity activity){
		
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		isScanning = true;
		mActivity =activity;
		
		try {
			RegisterJoyStickReceiver(mActivity);
			
			//注册系统的HID设备事件
			InputManager iManager = (InputManager)mActivity.getSystemService(Context.INPUT_SERVICE);
			if(iManager!=null){
				iManager.registerInputDeviceListener((InputManager.InputDeviceListener)this, null);
			}
						
		} catch (Exception e) {
			MojingSDK.LogError(TAG + " " + e.toString());
		}
		
		MojingSDK.LogTrace(TAG + "<<<<<<<<<");
	}
	
	/**
	 * Cancels the pending delayed connect and the type-1 poll, then unregisters both listeners. It
	 * reads mActivity, so StartScan must have run before.
	 */
	@Override
	public void StopScan(Activity activity){
		
		synchronized (mSyncTimerScan) {
			if (mTimerScanOnBluetoothMsg != null) {
				mTimerScanOnBluetoothMsg.cancel();
				mTimerScanOnBluetoothMsg.purge();
				mTimerScanOnBluetoothMsg = null;
			}
		}
		
		
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		if (mTimerFindMojing1 != null) {
			mTimerFindMojing1.cancel();
			mTimerFindMojing1.purge();
			mTimerFindMojing1 = null;
		}
		
		isScanning = false;
		if (isRegisterJoyStickReceiver) {
			UnregisterJoyStickReceiver(mActivity);
			isRegisterJoyStickReceiver = false;
		}
		
		InputManager mInputMgr = (InputManager)mActivity.getSystemService(Context.INPUT_SERVICE);
		if(mInputMgr != null) {
			mInputMgr.unregisterInputDeviceListener((InputManager.InputDeviceListener)this);
		}
		
		MojingSDK.LogTrace(TAG + "<<<<<<<<<");
	}

	/**
	 * Each added input device triggers ScanHID, which rescans all bonded devices first and only
	 * then tries the id itself.
	 */
	@Override
	public void onInputDeviceAdded(int deviceId) {
		
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		
		Log.d("MojingBluetoothFactoryNew", "onInputDeviceAdded" + deviceId);
		MojingSDK.LogTrace("onInputDeviceAdded id:" + deviceId);
		ScanHID(deviceId);
		
		MojingSDK.LogTrace(TAG + "<<<<<<<<<");
	}


	/**
	 * Removal here is by input device id, while Bluetooth disconnect events remove by unique name
	 * through RemoveDevice.
	 */
	@Override
	public void onInputDeviceRemoved(int deviceId) {
		
		MojingSDK.LogTrace(TAG + ">>>>>>>>");
		Log.d("MojingBluetoothFactoryNew", "onInputDeviceRemoved" + deviceId);
		MojingSDK.LogTrace("onInputDeviceRemoved id:" + deviceId);
		RemoveHIDDevice(deviceId);
		
		MojingSDK.LogTrace(TAG + "<<<<<<<<<");
	}


	@Override
	public void onInputDeviceChanged(int deviceId) {
		Log.d("MojingBluetoothFactoryNew", "onInputDeviceChanged" + deviceId);
	}
	
	/***********************************************************************************************************
	 * 以上方法为本文件私有方法，请尽量少改动
	 **********************************************************************************************************/

	void RemoveHIDDevice(int HIDId){
		mManager.onDisconnect(HIDId);
	}
	
	/***********************************************************************************************************
	 * 以下方法为统一处理设备移除用
	 **********************************************************************************************************/
	protected void RemoveDevice(BluetoothDevice bluetoothDevice){
		
		MojingSDK.LogTrace(TAG + " RemoveDevice:>>>>>" + bluetoothDevice.getName() + bluetoothDevice.getAddress());
		
		String uniqueName=MojingInputDeviceHelper.getUniqueName(bluetoothDevice);
		// Does nothing when the name is not connected, so repeated disconnect events for one
		// device cause only one onDisconnect.
		if(mManager.IsConnected(uniqueName)){
			
			MojingSDK.LogTrace(TAG + " Remove Device from list " + bluetoothDevice.getName() + bluetoothDevice.getAddress());
					
			mManager.onDisconnect(uniqueName);
		}
		
		MojingSDK.LogTrace(TAG + " RemoveDevice:<<<<<" + bluetoothDevice.getName() + bluetoothDevice.getAddress());
	}
	
	/*******************************************************************************************************
	 * 以上方法为统一处理设备移除用
	 *****************************************************************************************************/

	
	Timer mTimerFindMojing1=null;
}
