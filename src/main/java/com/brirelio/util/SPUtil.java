/*
 * Static helpers over one private SharedPreferences file named config. Every put commits
 * synchronously. Every get returns the caller's default when the key is absent. Reading a key with
 * a type other than the one it was written with makes SharedPreferences throw ClassCastException.
 */
package com.brirelio.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes the app's settings in one SharedPreferences file. */
public class SPUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        // commit blocks until the write is on disk, so a caller on the main thread waits for it;
        // the value is readable by the next get straight away.
        sp(context).edit().putString(key, value).commit();
    }

    public static void putValue(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void putValue(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    /**
     * A long needs its own names because an int overload of putValue also exists.
     */
    public static void putLongValue(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static String getValue(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static boolean getValue(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static int getValue(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static long getLongValue(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }
}
