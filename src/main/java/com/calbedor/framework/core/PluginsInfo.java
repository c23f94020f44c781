package com.calbedor.framework.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.data.PluginDownloadEntity;
import com.calbedor.framework.tools.L;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed plugins, kept in the preferences "optimus_plugins". Optimus loads them at boot;
 * a plugin whose file has gone is dropped then.
 */
public class PluginsInfo {
    private static final String PREFS = "optimus_plugins";
    private static final String KEY = "plugins";
    private static final PluginsInfo INSTANCE = new PluginsInfo();

    private final List<ApkEntity> mPlugins = new ArrayList<>();
    private volatile boolean mInited;

    public static PluginsInfo getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Reads the saved plugins and keeps those whose file is still there; the others are handed
     * to the reporter and dropped.
     */
    synchronized void load(Context context, Optimus.IPluginReporter reporter) {
        mPlugins.clear();
        String saved = prefs(context).getString(KEY, "[]");
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                ApkEntity entity = ApkEntity.fromJson(array.getJSONObject(i));
                if (new File(entity.getApkPath()).isFile()) {
                    mPlugins.add(entity);
                    if (reporter != null) reporter.onPluginLoaded(entity);
                } else if (reporter != null) {
                    reporter.onPluginLoadFailed(entity.getPackageName(), "file missing: " + entity.getApkPath());
                }
            }
        } catch (JSONException e) {
            if (reporter != null) reporter.onPluginLoadFailed(null, "bad plugin list: " + e.getMessage());
        }
        save(context);
        mInited = true;
    }

    public synchronized List<ApkEntity> getPluginsInfo() {
        return new ArrayList<>(mPlugins);
    }

    public synchronized ApkEntity getPluginInfoByPackageName(String packageName) {
        for (ApkEntity entity : mPlugins) {
            if (entity.getPackageName().equals(packageName)) {
                return entity;
            }
        }
        return null;
    }

    public ApkEntity getPluginInfo(String packageName) {
        return getPluginInfoByPackageName(packageName);
    }

    public boolean isPluginInstalled(String packageName) {
        return getPluginInfoByPackageName(packageName) != null;
    }

    /**
     * Installs (or, when not valid, removes) a downloaded plugin. A valid plugin needs its file;
     * an older version than the installed one is refused unless forced.
     *
     * @return whether the installed plugins changed
     */
    public synchronized boolean insertPluginsInfo(PluginDownloadEntity download) {
        if (download == null || download.getPackageName() == null) {
            return false;
        }
        ApkEntity old = getPluginInfoByPackageName(download.getPackageName());
        if (!download.isValid()) {
            boolean removed = old != null && mPlugins.remove(old);
            if (removed) save(context());
            return removed;
        }
        if (download.getNativePath() == null || !new File(download.getNativePath()).isFile()) {
            L.w("insertPluginsInfo: no file for " + download.getPackageName());
            return false;
        }
        if (old != null && old.getVersion() > download.getVersion() && !download.isForceUpdateVersion()) {
            return false;
        }
        if (old != null) {
            mPlugins.remove(old);
        }
        mPlugins.add(new ApkEntity(download.getPackageName(), download.getVersion(), download.getNativePath(),
                download.getMd5(), download.getPluginType()));
        save(context());
        return true;
    }

    private Context context() {
        Context context = Optimus.getContext();
        return context != null ? context : PluginContext.getInstance().getContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save(Context context) {
        if (context == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (ApkEntity entity : mPlugins) {
                array.put(entity.toJson());
            }
        } catch (JSONException e) {
            return;
        }
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }
}
