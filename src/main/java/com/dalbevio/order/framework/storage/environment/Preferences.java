/*
 * Static facade over the app's default SharedPreferences. init must run first; until then every
 * method throws a NullPointerException on the null field. Reads take either a raw string key or a
 * PreferencesID, whose enum name() is the key, so renaming a constant leaves its stored value
 * under the old name. Writes take only a PreferencesID. Each put, remove and clear opens its own
 * editor and calls commit(), which writes synchronously and returns whether the write succeeded.
 */
package com.dalbevio.order.framework.storage.environment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

@SuppressWarnings("ALL")
public class Preferences {

    private static SharedPreferences sSharedPreferences;

    public static void init(Context context) {
        sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Map<String, ?> getAll() {
        return sSharedPreferences.getAll();
    }

    public static String getString(String key, String defValue) {
        return sSharedPreferences.getString(key, defValue);
    }

    /**
     * String sets exist only from API 11 (Honeycomb) on.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return sSharedPreferences.getStringSet(key, defValues);
    }

    public static int getInt(String key, int defValue) {
        return sSharedPreferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sSharedPreferences.getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return sSharedPreferences.getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sSharedPreferences.getBoolean(key, defValue);
    }

    public static boolean contains(String key) {
        return sSharedPreferences.contains(key);
    }

    public static String getString(PreferencesID key, String defValue) {
        return sSharedPreferences.getString(key.name(), defValue);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Set<String> getStringSet(PreferencesID key, Set<String> defValues) {
        return sSharedPreferences.getStringSet(key.name(), defValues);
    }

    public static int getInt(PreferencesID key, int defValue) {
        return sSharedPreferences.getInt(key.name(), defValue);
    }

    public static long getLong(PreferencesID key, long defValue) {
        return sSharedPreferences.getLong(key.name(), defValue);
    }

    public static float getFloat(PreferencesID key, float defValue) {
        return sSharedPreferences.getFloat(key.name(), defValue);
    }

    public static boolean getBoolean(PreferencesID key, boolean defValue) {
        return sSharedPreferences.getBoolean(key.name(), defValue);
    }

    public static boolean contains(PreferencesID key) {
        return sSharedPreferences.contains(key.name());
    }

    /**
     * commit() blocks the calling thread until the write is on disk, and its result is passed
     * straight back to the caller.
     */
    public static boolean putString(PreferencesID key, String value) {
        return sSharedPreferences.edit().putString(key.name(), value).commit();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean putStringSet(PreferencesID key, Set<String> values) {
        return sSharedPreferences.edit().putStringSet(key.name(), values).commit();
    }

    public static boolean putInt(PreferencesID key, int value) {
        return sSharedPreferences.edit().putInt(key.name(), value).commit();
    }

    public static boolean putLong(PreferencesID key, long value) {
        return sSharedPreferences.edit().putLong(key.name(), value).commit();
    }

    public static boolean putFloat(PreferencesID key, float value) {
        return sSharedPreferences.edit().putFloat(key.name(), value).commit();
    }

    public static boolean putBoolean(PreferencesID key, boolean value) {
        return sSharedPreferences.edit().putBoolean(key.name(), value).commit();
    }

    public static boolean remove(PreferencesID key) {
        return sSharedPreferences.edit().remove(key.name()).commit();
    }

    /**
     * Removes every key in the default preferences file, not only the keys named by PreferencesID.
     */
    public static boolean clear() {
        return sSharedPreferences.edit().clear().commit();
    }

    /**
     * Returns a fresh editor so several changes can go out in one write; nothing is stored until
     * the caller commits or applies it.
     */
    public static SharedPreferences.Editor edit() {
        return sSharedPreferences.edit();
    }

    /**
     * SharedPreferences holds listeners only weakly, so the caller must keep a strong reference,
     * or the listener can be collected and stop firing.
     */
    public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        sSharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * Pass the same instance that was given to register.
     */
    public static void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        sSharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
