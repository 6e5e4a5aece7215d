/*
 * Wraps one private SharedPreferences file in a lazily created singleton that holds only the
 * application context. Reads return the stored value or the given default; each write opens its
 * own editor and ends with apply, so the value in memory changes at once and the disk write
 * happens in the background. The public key constants name the entries other code reads and
 * writes.
 */
package com.cyrabex.hexiaoyu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrabex.hexiaoyu.MyApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's key-value store, kept in one SharedPreferences file so values survive a restart.
 */
public class PreferenceHelper {

    public static final String userCacheKey = "userCacheKey";
    public static final String campIdCacheKey = "campIdCacheKey";
    public static final String mathCourseIdCacheKey = "mathCourseIdCacheKey";
    public static final String loginCacheKey = "loginCacheKey";
    public static final String eyesProtectionKey = "eyesProtectionKey";
    public static final String use2SpeedKey = "use2SpeedKey";
    public static final String useX5WebviewKey = "useX5WebviewKey";
    public static final String showAccountsKey = "showAccountsKey";
    public static final String showActivityCacheKey = "showActivityCacheKey";
    public static final String autoScrollNextKey = "autoScrollNextKey";

    private static final String FILE_NAME = "hexiaoyu_preferences";
    private static PreferenceHelper instance;

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // Taking the application context keeps the singleton from holding an Activity after that
        // Activity is gone.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls on different threads cannot create two instances; once the
     * instance exists, the context argument is ignored.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public static PreferenceHelper getInstance() {
        // Depends on MyApplication.context being set before the call that creates the instance.
        return getInstance(MyApplication.context);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A modifiable copy; an absent key gives an empty set.
     */
    public Set<String> getStringSet(String key) {
        // The copy matters because SharedPreferences forbids changing the set it returns.
        return new HashSet<>(preferences.getStringSet(key, Collections.<String>emptySet()));
    }

    public void putBoolean(String key, boolean value) {
        // apply() reports no error; a later get in this process sees the new value even before it
        // reaches disk.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> values) {
        // Copying keeps the caller's later changes to values from reaching the stored set.
        preferences.edit().putStringSet(key, new HashSet<>(values)).apply();
    }
}
