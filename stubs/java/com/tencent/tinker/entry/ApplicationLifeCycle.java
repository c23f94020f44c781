/*
 * Stand-in for Tinker's com.tencent.tinker.entry.ApplicationLifeCycle (hot-fix framework, not
 * served here): the lifecycle a TinkerApplication host forwards to its delegate.
 */
package com.tencent.tinker.entry;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

public interface ApplicationLifeCycle {
    void onCreate();

    void onLowMemory();

    void onTrimMemory(int level);

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void onBaseContextAttached(Context base);

    Resources getResources(Resources base);

    ClassLoader getClassLoader(ClassLoader base);

    AssetManager getAssets(AssetManager base);

    Object getSystemService(String name, Object base);

    Context getBaseContext(Context base);
}
