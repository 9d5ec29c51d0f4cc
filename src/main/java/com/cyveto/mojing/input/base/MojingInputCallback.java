/*
 * Every method is abstract, so an implementing activity must supply all of them, even the ones it
 * ignores. The two onMojingMove overloads differ only in arity: one value for a single axis, three
 * for an axis set.
 */
package com.cyveto.mojing.input.base;

/**
 * What an activity implements to receive the input events of the Mojing devices; the input manager
 * takes the activity as its callback in setCallback and calls these on the UI thread.
 */
public interface MojingInputCallback {

	public void onMojingDeviceAttached(String deviceName);

	public void onMojingDeviceDetached(String deviceName);

	public boolean onMojingKeyDown(String deviceName, int keyCode);

	public boolean onMojingKeyUp(String deviceName, int keyCode);

	public boolean onMojingKeyLongPress(String deviceName, int keyCode);

	// 单轴
	public boolean onMojingMove(String deviceName, int axis, float value);

	// 三轴
	public boolean onMojingMove(String deviceName, int axis, float x, float y, float z);

	/**
	 * Takes no device name, unlike the other callbacks.
	 */
	public void onBluetoothAdapterStateChanged(int state);
}
