/*
 * Static holder for three SharedPreferences instances that are assigned from outside this class.
 * Every accessor checks for null first, so before assignment, reads return the caller's default
 * and writes are silently dropped. settings holds typed values, keyPrefs is read only for its key
 * names, and flagPrefs receives true flags written in a batch.
 */
package app.info;

import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * SharedPreferences Store
 */

public class PrefsStore {

    /**
     * Must be set before any get or put call takes effect.
     */
    public static SharedPreferences settings;
    public static SharedPreferences flagPrefs;
    public static SharedPreferences keyPrefs;


    public static int getInt(String key, int defaultValue) {
        return settings != null ? settings.getInt(key, defaultValue) : defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        return settings != null ? settings.getLong(key, defaultValue) : defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return settings != null ? settings.getBoolean(key, defaultValue) : defaultValue;
    }


    public static ArrayList<String> getKeys() {
        ArrayList<String> keys = new ArrayList<>();
        // Only the key names are copied and their values are ignored. The result is always a new
        // list, which is empty when keyPrefs is null or holds no entries.
        if (keyPrefs != null) keys.addAll(keyPrefs.getAll().keySet());
        return keys;
    }

    public static void putInt(String key, int value) {
        // apply updates the in-memory map at once and writes to disk asynchronously, with no
        // result reported back.
        if (settings != null)
            settings.edit()
                    .putInt(key, value)
                    .apply();
    }

    public static void putLong(String key, long value) {
        if (settings != null)
            settings.edit()
                    .putLong(key, value)
                    .apply();
    }

    public static void putBoolean(String key, boolean value) {
        if (settings != null)
            settings.edit()
                    .putBoolean(key, value)
                    .apply();
    }

    public static void putFlags(ArrayList<String> keys) {
        // A null list or a null flagPrefs does nothing at all. Duplicate keys just set true again.
        if (keys != null && flagPrefs != null) {
            // One editor collects every key, so all flags are committed together by a single
            // apply.
            SharedPreferences.Editor editor = flagPrefs.edit();
            for (String key : keys)
                editor.putBoolean(key, true);
            editor.apply();
        }
    }
}
