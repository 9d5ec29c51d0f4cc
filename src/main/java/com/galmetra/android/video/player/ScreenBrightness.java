/*
 * Static helpers that read and write the system screen brightness and its automatic or manual mode
 * through Settings.System. Failures are absorbed: reads fall back to 0 or false and writes return
 * silently, so callers cannot tell whether a change took effect. Writing system settings needs the
 * app to hold permission to modify them.
 */
package com.galmetra.android.video.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

/**
 * 改变屏幕亮度的类
 * 
 */
public class ScreenBrightness {
    
    /**
     * 获取屏幕亮度
     * @param context
     * @return
     */
    public static int getScreenBrightness(Activity context){  
        ContentResolver resolver = context.getContentResolver();  
        // 0 is returned if the value cannot be read; otherwise the result is the system value,
        // which Android keeps in the 0 to 255 range.
        int defVal = 0;  
        try {  
            defVal = Settings.System.getInt(resolver,Settings.System.SCREEN_BRIGHTNESS);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return defVal;  
    }  
	
    /**
     * 设置手动亮度
     * @param cr
     * @param value
     */
    public static void setScreenBrightness(ContentResolver cr,int value) { 	         
        try {  
          Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);  
          Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, value);  
          // Notifying the setting's URI lets content observers of the brightness setting see the
          // new value.
          cr.notifyChange(uri, null); 
        } catch (Exception e) {  
        }  
      
    } 
     
    /**
     * 是否为自动调节亮度模式
     * @param cr
     * @return
     */
    public static boolean isAutoBrightness(ContentResolver cr) { 
	    boolean automicBrightness = false;
	    try {
	        // A missing mode setting counts as manual, so the result is false.
	        automicBrightness = Settings.System.getInt(cr,  Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	    } catch (Settings.SettingNotFoundException e1) {
	        e1.printStackTrace();
	   }
	    return automicBrightness;
	}

    /** 
     * 设置亮度为手动调节模式 
     * @param activity 
     */
    public static void setManualBrightness(Activity activity){ 
       try { 
    	     Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
      } catch (Exception e) { 
           
      } 
    } 
   
   /** 
     * 设置亮度为自动调节模式 
     * @param activity 
     */
    public static void setAutoBrightness(Activity activity) { 
        try { 
         Settings.System.putInt(activity.getContentResolver(),  
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);  
       } catch (Exception e) { 
      } 
   }
}
