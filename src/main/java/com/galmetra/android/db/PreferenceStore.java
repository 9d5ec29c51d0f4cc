/*
 * Wraps two private SharedPreferences files: vrstoreInfo for general values and playDuration for
 * duration values. Every write opens an editor and calls commit, which writes synchronously, and
 * the returned success flag is ignored. Reads fall back to a fixed default per type. Composite
 * keys are built by joining their parts with underscores.
 */
package com.galmetra.android.db;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private final String durationPrefsName;
    private final String prefsName;
    private Context context;
    private SharedPreferences durationPrefs;
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this.prefsName = "vrstoreInfo";
        this.durationPrefsName = "playDuration";
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE. Both files are opened once here and reused by every
        // method.
        this.prefs = context.getSharedPreferences("vrstoreInfo", 0);
        this.durationPrefs = context.getSharedPreferences("playDuration", 0);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putInt2(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean2(String key, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putFloat2(String key, float value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putCompositeString(String key1, String key2, String key3, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Parts are joined as key1_key2_key3, so ("user","42","lang") gives "user_42_lang".
        // Because a part may itself contain underscores, ("a_b","c","d") and ("a","b_c","d") map
        // to the same entry.
        editor.putString(key1 + "_" + key2 + "_" + key3, value);
        editor.commit();
    }

    public void removeCompositeString(String key1, String key2, String key3) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(key1 + "_" + key2 + "_" + key3);
        editor.commit();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public long getLong(String key) {
        return this.prefs.getLong(key, 0L);
    }

    public int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }

    /**
     * Returns a boxed Boolean, and unlike the other getters the caller supplies the default.
     */
    public Boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    /**
     * A missing float reads as -1.0, while a missing long or int reads as 0.
     */
    public float getFloat(String key) {
        return this.prefs.getFloat(key, -1.0f);
    }

    public String getString(String key) {
        return this.prefs.getString(key, "");
    }

    public String getCompositeString(String key1, String key2, String key3) {
        return this.prefs.getString(key1 + "_" + key2 + "_" + key3, "");
    }

    public void putDurationInt(String key, int value) {
        this.durationPrefs.edit().putInt(key, value).commit();
    }

    public void putDurationFloat(String key, float value) {
        this.durationPrefs.edit().putFloat(key, value).commit();
    }

    public void putDurationFloatCommit(String key, float value) {
        // Does the same as putDurationFloat; both commit synchronously.
        this.durationPrefs.edit().putFloat(key, value).commit();
    }

    public void putDurationBoolean(String key, boolean value) {
        this.durationPrefs.edit().putBoolean(key, value).commit();
    }

    public int getDurationInt(String key) {
        // A missing duration int reads as 1, not 0 as in getInt.
        return this.durationPrefs.getInt(key, 1);
    }

    public boolean getDurationBoolean(String key) {
        return this.durationPrefs.getBoolean(key, false);
    }

    public float getDurationFloat(String key) {
        // getDurationFloat and getDurationFloatOrDefault read the same key and differ only in the
        // value for a missing key: 0.0 here and -1.0 below. The -1.0 lets a caller tell an absent
        // entry from a stored zero.
        return this.durationPrefs.getFloat(key, 0.0f);
    }

    public float getDurationFloatOrDefault(String key) {
        return this.durationPrefs.getFloat(key, -1.0f);
    }

    public void removeDuration(String key) {
        SharedPreferences.Editor editor = this.durationPrefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Two-part key, e.g. ("a","b") gives "a_b"; missing keys read as "".
     */
    public void putString(String key1, String key2, String value) {
        // Two-part keys share the vrstoreInfo file with plain and three-part keys, so
        // putString("a","b",v) writes the same entry as putString("a_b",v).
        putString(key1 + "_" + key2, value);
    }

    public String getString(String key1, String key2) {
        return getString(key1 + "_" + key2);
    }
}
