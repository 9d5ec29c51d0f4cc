/*
 * Differs from MojingHIDGeneral only in the device type its constructor sets; all input handling
 * is inherited.
 */
package com.cyveto.mojing.input.bluetooth;

import com.cyveto.mojing.input.base.MojingInputBase;
import com.cyveto.mojing.input.hid.MojingHIDGeneral;

/**
 * A bonded Bluetooth gamepad that the system presents as a HID input device. The factory uses it
 * for names the map file does not list, and the map file can name it as ClassName; its keys and
 * axes arrive through the system input events as for any HID device.
 */
public class MojingBluetoothHID extends MojingHIDGeneral {

	public MojingBluetoothHID() {
		// Runs after the parent constructor, so this type replaces any type the parent assigned.
		mDeviceType = MojingInputBase.DEVICE_TYPE_BLUETOOTH_GENERAL;
	}
}
