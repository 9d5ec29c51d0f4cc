/*
 * Creates a vendor-specific low-energy connector for a URI that starts with "btspp:", or returns
 * null. createInstance turns the 12 hex digits after the prefix into a colon-separated address. It
 * then looks up the remote device on the enabled adapter and picks a connector class from
 * getDeviceType. That class is built by reflection with (device, uri, name). getDeviceType probes
 * the runtime for vendor classes once and caches the answer in a static field.
 */
package com.ixrilia.zc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

class LowEnergyConnectorFactory {

	final static String TAG = "BLE";

	private static final String URI_PREFIX = "btspp:";
	
	enum DeviceType {
		
		UNKNOWN,
		MOTOROLA_ICS,
		MOTOROLA_GB,
		SAMSUNG,
		HTC,
		STANDARD_ANDROID;

	}

	/**
	 * Holds the cached result of getDeviceType; UNKNOWN means the runtime has not been probed yet.
	 */
	private static DeviceType mDeviceType = DeviceType.UNKNOWN;

	public static IStreamConnector createInstance(String uri, String name) {

		EventAdapter c = null;
		BluetoothAdapter btadp = null;
		String address = null;

		if (uri != null && uri.substring(0, URI_PREFIX.length()).equalsIgnoreCase(URI_PREFIX)) {

			if (((btadp = AndroidDeviceFactory.getBluetoothAdapter()) != null)
					&& (btadp.isEnabled())) {

				try {
					address = uri.substring(URI_PREFIX.length() + 2,
							URI_PREFIX.length() + 2 + 12);

					StringBuffer tmp = new StringBuffer();
					for (int i = 0; i < 6; i++) {
						tmp
						.append(address.substring(i * 2,
								(i * 2) + 2));
						if (i < 5) {
							tmp.append(":");
						}
					}
					address = tmp.toString().toUpperCase();

				} catch (Exception e) {
					e.printStackTrace();
					address = null;
				}

				if (address != null) {

					BluetoothDevice device = btadp.getRemoteDevice(address);

					if (device != null) {

						Class clazz = null;
						try {
							DeviceType type = getDeviceType();
							// Types without a case here leave clazz null, so createInstance
							// returns null.
							switch (type) {
								case MOTOROLA_ICS:
									clazz = Class.forName("com.ixrilia.zc.MotorolaIcsGattConnector");
									break;
								case MOTOROLA_GB:
									clazz = Class.forName("com.ixrilia.zc.MotorolaRazrGattConnector");
									break;
								case SAMSUNG:
									clazz = Class.forName("com.ixrilia.zc.SamsungGattConnector");
									break;
							}
							
							if ( clazz != null ) {
						    	// The connector class must declare a (BluetoothDevice, String,
						    	// String) constructor. If that constructor throws, the catches
						    	// below swallow it and null is returned.
						    	c = (EventAdapter) clazz.getDeclaredConstructor(BluetoothDevice.class, String.class, String.class).newInstance(device, uri, name);
								Log.i(TAG, "Created:" + c);
						    }							

						} catch (java.lang.reflect.InvocationTargetException inocationException) {
							// Eat it
						} catch (Exception e) {
							// Eat it
						}
					}

				}

			}

		}

		return c;
	}


	static final DeviceType getDeviceType() {

		DeviceType ret;

		// Once a type other than UNKNOWN has been found, it is reused without probing again.
		if ( mDeviceType != DeviceType.UNKNOWN) {
			ret = mDeviceType;

		} else do {

			try {
				// Make sure the 'flavor' of GATT is supported.
				Class.forName("com.motorola.bluetoothle.BluetoothGatt");
				try {
					// Make sure the 'flavor' module from Motorola is present.
					Class<?> clazz = Class.forName("android.bluetooth.BluetoothGattService");

					try {
						// Is the Motorola BluetoothGattService compliant 
						// with the 'ics addon'? 
						clazz.getDeclaredMethod("discoverCharacteristics", (Class[])null );
						clazz.getDeclaredMethod("getCharacteristics", (Class[])null);

						// The Motorola classes and methods are not enough on their own; the ICS
						// type also needs API level ICE_CREAM_SANDWICH or higher.
						if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
							Log.i(TAG, "FOUND MOTOROLA ICS ADD-ON SDK");
							ret = mDeviceType = DeviceType.MOTOROLA_ICS;
							break;
						}

					} catch ( NoSuchMethodException e ) {
					}

				} catch ( ClassNotFoundException e) {
				}

				try {
					Class.forName("android.server.BluetoothGattService");
					Class.forName("com.motorola.bluetoothle.IBluetoothGattCallback");
					// The Gingerbread add-on is accepted only when the API level is exactly
					// GINGERBREAD_MR1.
					if ( android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.GINGERBREAD_MR1 ) {
						Log.i(TAG, "FOUND MOTOROLA GB ADD-ON SDK");
						ret = mDeviceType = DeviceType.MOTOROLA_GB;
						break;
					}				
					
				} catch ( ClassNotFoundException e ) {
				}
			} catch(  ClassNotFoundException e ) {
				// Fall through to continue checking.
			}

			// Reached when neither Motorola check matched, whether or not the Motorola classes
			// exist.
			try {
				Class.forName("com.samsung.bluetoothle.BluetoothLEClientProfile");
				Log.i(TAG, "FOUND SAMSUNG BLUETOOTH LE");
				ret = mDeviceType = DeviceType.SAMSUNG;

			} catch ( ClassNotFoundException e) {
				Log.i(TAG, "Not found low energy module."); 
				ret = mDeviceType = DeviceType.STANDARD_ANDROID;
			}

		} while(false);

		return ret;

	}
}
