/*
 * Screen-size helpers plus storage for a two-float view translation and a boolean test-mode flag.
 * The translation is kept in Settings.System under VR_VIEW_TRANSLATION_KEY as "x:y" text, written
 * by writeTranslationArr and parsed back by readTranslationArr. The test mode lives in a system
 * property reached by class name through ReflectionUtils.
 */
package com.galmetra.android.video;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class VRUtils {
	public static final String VR_VIEW_TRANSLATION_KEY = "com.weia.view.translation";
	private static final String testMode = "debug.weia.testmode";
	public int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}
	
	/**
	 * 获取手机屏幕分辨率
	 * @param context
	 * @return [width,height]
	 * */
	public static int[] getResolution(Context context) {
		// A null context gives null rather than an array, so callers must check before indexing.
		if(context == null) {
			return null;
		}
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int[] size = new int[]{wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight()};
		return size;
	}
	/**
	 * 获取保存的偏移量
	 * @param resolver
	 * @return null 或者长度为2的float数组
	 * */
	public static float[] readTranslationArr(ContentResolver resolver) {
		float[] def = null;
		String str =  Settings.System.getString(resolver, VR_VIEW_TRANSLATION_KEY);
		// Only text with a colon is parsed, and parts beyond the first two are ignored. A part
		// that is not a number makes Float.parseFloat throw NumberFormatException, which is not
		// caught here.
		if(!TextUtils.isEmpty(str) && str.contains(":")) {
			String[] s = str.split(":");
			if(s != null && s.length >= 2) {
				def = new float[]{Float.parseFloat(s[0]), Float.parseFloat(s[1])};
			}
		}
		return def;
	}
	/**
	 * 保存偏移量
	 * @param resolver
	 * @param x 横向偏移量
	 * @param y 纵向偏移量
	 * */
	public static void writeTranslationArr(ContentResolver resolver, float x, float y) {
		// For example, x=1.5, y=-2.0 is stored as "1.5:-2.0", which readTranslationArr turns back
		// into {1.5, -2.0}.
		Settings.System.putString(resolver, VR_VIEW_TRANSLATION_KEY, x + ":" +y);
	}
	public static boolean setTestMode(boolean on) {
		ReflectionUtils.invokeMethod("android.os.SystemProperties", "set", new Class[]{String.class, String.class}, new Object[]{testMode, String.valueOf(on)});
		// The property is read back after setting, so false means the stored value does not match
		// the requested one.
		return getTestMode() == on;
	}
	public static boolean getTestMode() {
		// "false" is the default when the property is unset, and a null result is also read as
		// false below.
		String str = (String) ReflectionUtils.invokeMethod("android.os.SystemProperties", "get", new Class[]{String.class,String.class}, new Object[]{testMode,"false"});
		if(str != null) {
			return Boolean.parseBoolean(str);
		}
		return false;
	}
}
