/* Stand-in for the VR SDK's native core (com.cyveto.mojing.MojingSDK, libmojing.so): only the
 * members the app and the input layer call. It logs, answers GetJoystickFileName with a minimal
 * joystick map (one family for every Bluetooth HID gamepad) written at Init, and drops the key and
 * axis events the Unreal input manager forwards. */
package com.cyveto.mojing;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class MojingSDK {
	private static final String TAG = "MojingSDK";
	private static final String FAMILY = "{\"ClassName\":\"MojingBluetoothHID\",\"Connection\":\"bluetooth\","
			+ "\"KeyMap\":[],\"AxisMap\":{\"TranslationType\":0},\"JoyStickList\":[\"*\"],\"InputUsage\":{}}";
	private static final String MAP = "{\"JoyStickConfig\":[{\"JoyStickTypeListforNormal\":[" + FAMILY
			+ "],\"Usage\":{\"EnableAllHidDevice\":true}},{\"JoyStickTypeListForUnreal\":[" + FAMILY + "]}]}";
	private static String joystickFile;

	public static boolean Init(Context context) {
		File file = new File(context.getCacheDir(), "InputMap_mojing_joystick.json");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(MAP.getBytes("UTF-8"));
			out.close();
			joystickFile = file.getPath();
		} catch (Exception e) {
			LogError(e.toString());
		}
		return true;
	}

	public static String GetJoystickFileName() {
		return joystickFile;
	}

	public static void LogTrace(String msg) {
		Log.d(TAG, msg);
	}

	public static void LogError(String msg) {
		Log.e(TAG, msg);
	}

	public static void OnKeyEvent(String deviceName, int keyCode, boolean down) {
	}

	public static void OnAxisEvent(String deviceName, int axis, float value) {
	}
}
