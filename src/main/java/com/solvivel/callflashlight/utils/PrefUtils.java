/*
 * Reads and writes booleans, ints and strings in the private "config" SharedPreferences file,
 * using the application context captured when the class loads. Reads fall back to a default value.
 * Writes use commit, so they block until the data is saved and return whether saving succeeded.
 * Two boolean methods go through i.a.a.a instead, built from a context the caller passes in.
 * putBooleanAsync queues its writes on one background thread.
 */
package com.solvivel.callflashlight.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvivel.callflashlight.application.BaseApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 配置文件相关工具类
 */
public class PrefUtils {

    /**
     * Captured once at class load. If it is null, only getBoolean falls back to its default; the
     * other methods dereference it and throw NullPointerException.
     */
    private static Context appContext = BaseApplication.getAppContext();

    /**
     * The one thread that putBooleanAsync writes on, so the writes land in the order they were made.
     */
    private static final ExecutorService storeWriter = Executors.newSingleThreadExecutor();

    /**
     * 获得配置信息
     *
     * @return 默认false
     */
    public static boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    /**
     * 获得配置信息
     */
    public static boolean getBoolean(final String key, final boolean defaultValue) {
        // If there is no context, the default is returned rather than reading the file.
        if (appContext == null) {
            return defaultValue;
        }
        SharedPreferences pref = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // If no preferences object comes back, the default is returned as well.
        if (pref != null) {
            return pref.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean getBooleanFromStore(Context context, final String key, final boolean defaultValue) {
        // A new i.a.a.a is built on each call from the passed context, not from appContext.
        return new i.a.a.a(context).k(key, defaultValue);
    }

    /**
     * 获取int值，默认为 -1
     */
    public static int getInt(final String key) {
        // A stored -1 cannot be told apart from a missing key.
        return getInt(key, -1);
    }

    /**
     * 获取int值
     */
    public static int getInt(final String key, int defaultValue) {
        return appContext.getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * 获取字符串
     */
    public static String getString(final String key) {
        // Returns null when the key is missing.
        return getString(key, null);
    }

    /**
     * 获取字符串
     */
    public static String getString(final String key, final String defaultValue) {
        return appContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * 保存配置信息
     */
    public static boolean putBoolean(final String key, final boolean value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns false if the write failed.
        return editor.commit();
    }

    public static void putBooleanAsync(final Context context, final String key, final boolean value) {
        // Errors on the writer thread never reach the caller.
        storeWriter.execute(new Runnable() {
            @Override
            public void run() {
                // A new i.a.a.a is created for each queued write, from the context the Runnable
                // captured.
                new i.a.a.a(context).h(key, value);
            }
        });
    }

    public static boolean putInt(final String key, final int value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putString(final String key, final String value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("config", Context
                .MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

}
