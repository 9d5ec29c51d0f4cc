/*
 * Scan walks the system input devices and keeps those that report the full gamepad or joystick
 * source mask. It skips any whose unique name the manager already counts as connected. For each
 * remaining device it reuses the object that the inherited GetDevice returns for the plain name,
 * or else builds a MojingBluetoothHID, initialises it with the device id and the bluetooth
 * connection, and hands it to the manager's onConnect. StartScan runs a single Scan; StopScan and
 * ReconnectSpp do nothing.
 */
package com.cyveto.mojing.input.bluetooth;

import android.app.Activity;
import android.view.InputDevice;

import com.cyveto.mojing.MojingSDK;
import com.cyveto.mojing.input.MojingInputManager;
import com.cyveto.mojing.input.MojingInputManagerBaseClass;
import com.cyveto.mojing.input.base.MojingInputBase;
import com.cyveto.mojing.input.base.MojingInputDeviceFactory;
import com.cyveto.mojing.input.base.MojingInputDeviceHelper;

/**
 * Singleton factory for the Unreal input manager, which runs without an activity: each Scan (the
 * manager calls it every 3 s) connects the system gamepads and joysticks not yet connected.
 */
public class MojingBluetoothFactoryForUnreal extends MojingInputDeviceFactory {

	static final String TAG = MojingBluetoothFactoryForUnreal.class.getSimpleName();

	/**
	 * Created on first use without synchronisation.
	 */
	private static MojingBluetoothFactoryForUnreal mFactory = null;

	private MojingInputManagerBaseClass mManager = null;
	private final String CONNECTION = "bluetooth";

	public static MojingBluetoothFactoryForUnreal getMojingBluetoothFactory() {
		if (mFactory == null) {
			mFactory = new MojingBluetoothFactoryForUnreal();
		}
		return mFactory;
	}

	private MojingBluetoothFactoryForUnreal() {
		mConnection = CONNECTION;
		// The manager is read once, here, and the field is never reassigned, so the slave manager
		// must exist before the first getMojingBluetoothFactory call.
		mManager = MojingInputManager.getCurrentMojingInputManagerSlave();
	}

	@Override
	public void Scan() {
		for (InputDevice device : MojingInputDeviceHelper.getAllInputDeviceList()) {
			if (null == device) {
				continue;
			}
			int sources = device.getSources();
			// Each source constant carries a class bit as well, so the test compares the whole
			// mask rather than checking for a non-zero result.
			if ((sources & InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD
					&& (sources & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK) {
				continue;
			}
			String uniqueName = MojingInputDeviceHelper.getUniqueName(device);
			// Checked before building a device object, so a repeated Scan does not connect the
			// same device twice.
			if (mManager.IsConnected(uniqueName)) {
				continue;
			}
			// The lookup uses the plain name, not the unique one; a null result falls back to the
			// generic HID class.
			MojingInputBase myDevice = GetDevice(device.getName());
			if (myDevice == null) {
				myDevice = new MojingBluetoothHID();
			}
			myDevice.setType(0);
			myDevice.HidID = device.getId();
			myDevice.Init(device.getName(), uniqueName, CONNECTION, device);
			// Only a successful connect is logged; nothing here records a refused device, so the
			// next Scan offers it again unless the manager has marked it connected.
			if (mManager.onConnect(myDevice)) {
				MojingSDK.LogTrace(TAG + " onConnect " + uniqueName);
			}
		}
	}

	@Override
	public void StartScan(Activity activity) {
		Scan();
	}

	@Override
	public void StopScan(Activity activity) {
	}

	@Override
	public void ReconnectSpp(Activity activity) {
	}
}
