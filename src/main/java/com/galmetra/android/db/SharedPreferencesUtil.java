/*
 * Wraps the private preferences file "vrstoreInfo" with typed save and get helpers. Each save
 * opens an editor, writes or removes one key and commits before returning. Getters fall back to 0
 * or "" when a key is absent, and the boolean getter uses the caller's default. Collected items
 * are stored under a key joined from type, category and item id.
 */
package com.galmetra.android.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedPreferences 存储用户数据信息
 */
public class SharedPreferencesUtil {
	private Context mContext;
	private final String bdName = "vrstoreInfo";
    private SharedPreferences bd;

    public SharedPreferencesUtil(Context context) {
        this.mContext = context;
        bd = mContext.getSharedPreferences(bdName, Context.MODE_PRIVATE);
    }

    public void saveStringData(String key, String value) {
        SharedPreferences.Editor edit = bd.edit();
        edit.putString(key, value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        edit.commit();
    }
    
    public void saveLongData(String key, long value) {
        SharedPreferences.Editor edit = bd.edit();
        edit.putLong(key, value);
        edit.commit();
    }
    
    public long getLongData(String key) {
        return bd.getLong(key, 0);
    }
    
    /**
     * The key joins the parts with underscores, so ("movie", "5", "12") becomes "movie_5_12".
     * Parts that contain underscores can collide: ("a_b", "c", "d") and ("a", "b_c", "d") both
     * give "a_b_c_d".
     */
    public void saveCollectData(String type, String cate_id, String item_id, String movie_json) {
        SharedPreferences.Editor edit = bd.edit();
        edit.putString(type + "_" + cate_id + "_" + item_id, movie_json);
        edit.commit();
    }
    
    public String getCollectData(String type, String cate_id, String item_id) {
        // Returns "" both for a missing entry and for one stored as "".
        return bd.getString(type + "_" + cate_id + "_" + item_id, "");
    }
    
    public void removeCollectData(String type, String cate_id, String item_id) {
        SharedPreferences.Editor edit = bd.edit();
        edit.remove(type + "_" + cate_id + "_" + item_id);
        edit.commit();
    }

    public void deleteStringData(String key) {
        SharedPreferences.Editor edit = bd.edit();
        edit.remove(key);
        edit.commit();
    }
    
    public void saveIntData(String key, int value){
    	SharedPreferences.Editor edit = bd.edit();
        edit.putInt(key, value);
        edit.commit();
    } 
    
    public int getIntData(String key) {
        return bd.getInt(key, 0);
    }
    
    public String getStringData(String key) {
        return bd.getString(key, "");
    }

    /**
     * The primitive result is boxed into a Boolean.
     */
    public Boolean getBooleanData(String key, boolean defValue) {
        return bd.getBoolean(key, defValue);
    }
    
    public void saveBooleanData(String key, boolean value) {
        SharedPreferences.Editor edit = bd.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
        
}
