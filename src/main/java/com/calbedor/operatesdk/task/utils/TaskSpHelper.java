/*
 * Wraps one private SharedPreferences file, opened once at class load from the plugin context,
 * holding the per-user task cache and simple string flags; every write is committed synchronously.
 */
package com.calbedor.operatesdk.task.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

/**
 * 缓存存储工具类
 */
@SuppressLint("ApplySharedPref")
public class TaskSpHelper {
    private static final String FILE_NAME = "autofast_cf_task";
    public final static String KEY_COIN_GET_FINISH = "task_coin_getfinish";
    private static final String KEY_TASK_CACHE = "task_cache";

    private static SharedPreferences mySharedPreferences = PluginContext.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

    public static void saveTaskCache(String taskCache) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // The key is the user id followed by the cache key, e.g. id 42 gives "42task_cache", so
        // each user reads and writes only their own cache entry.
        editor.putString(UserUtils.getUserId() + KEY_TASK_CACHE, taskCache);
        editor.commit();
    }

    public static String getTaskCache() {
        // Returns null when the current user has no entry.
        return mySharedPreferences.getString(UserUtils.getUserId() + KEY_TASK_CACHE, null);
    }

    public static String getString(String key, String defaultValue) {
        return mySharedPreferences.getString(key, defaultValue);
    }

    public static boolean hasMarkTodayByKey(String key) {
        // True only if the key holds today's yyyyMMdd date; an unset key returns "", which never
        // matches, and a date stored on an earlier day stops matching once the device date
        // changes.
        return TaskUtils.getFormatDate("yyyyMMdd").equals(getString(key, ""));
    }

    public static void markTodayByKey(String key) {
        setString(key, TaskUtils.getFormatDate("yyyyMMdd"));
    }

    public static void setString(String key, String value) {
        mySharedPreferences.edit().putString(key, value).commit();
    }

}
