/*
 * Each call opens the named file in private mode; putValue saves with apply(), which updates
 * memory at once and writes to disk later, so an immediate getValue already sees the new value.
 */
package com.solvivel.callflashlight.utils;

import android.content.Context;

/**
 * String values kept in a named preferences file.
 */
public class SharedPrefs {

    /**
     * Returns null while the key has never been written.
     */
    public static String getValue(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putValue(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
