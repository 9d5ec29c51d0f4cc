/*
 * Static helpers with no state; each lookup takes a fresh snapshot of the system device ids.
 */
package com.cyveto.mojing.input.base;

import android.bluetooth.BluetoothDevice;
import android.view.InputDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the system input devices and names each device uniquely as "name_id", where id is the
 * input device descriptor or the Bluetooth address, so devices of the same name stay apart.
 */
public class MojingInputDeviceHelper {

	public static String getUniqueName(InputDevice device) {
		// String concatenation turns a null name or descriptor into the text null instead of
		// throwing.
		return device.getName() + "_" + device.getDescriptor();
	}

	public static String getUniqueName(BluetoothDevice device) {
		return device.getName() + "_" + device.getAddress();
	}

	/**
	 * Every system input device whose name equals name exactly.
	 */
	public static List<InputDevice> getInputDeviceList(String name) {
		List<InputDevice> list = new ArrayList<InputDevice>();
		for (InputDevice device : getAllInputDeviceList()) {
			// The null check matters because getAllInputDeviceList keeps a null entry for any id
			// whose device vanished between reading the ids and fetching the device.
			if (device != null && device.getName().equals(name)) {
				list.add(device);
			}
		}
		return list;
	}

	public static List<InputDevice> getAllInputDeviceList() {
		List<InputDevice> list = new ArrayList<InputDevice>();
		// InputDevice.getDevice returns null for an id that is no longer present, and that null is
		// added as is, so every caller must skip null entries.
		for (int id : InputDevice.getDeviceIds()) {
			list.add(InputDevice.getDevice(id));
		}
		return list;
	}
}
