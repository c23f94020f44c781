/*
 * Stand-in for Tinker's com.tencent.tinker.loader.app.TinkerApplication (hot-fix framework, not
 * served here): the Application the manifest names. It loads no patch; it creates the delegate
 * (an ApplicationLifeCycle with Tinker's 6-argument constructor) by class name when its base
 * context is attached and forwards the application lifecycle and the context hooks to it.
 */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLifeCycle;

public abstract class TinkerApplication extends Application {
    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private ApplicationLifeCycle delegate;
    private long applicationStartElapsedTime;
    private long applicationStartMillisTime;
    private Intent tinkerResultIntent;

    protected TinkerApplication(int tinkerFlags, String delegateClassName) {
        this(tinkerFlags, delegateClassName, false);
    }

    protected TinkerApplication(int tinkerFlags, String delegateClassName, boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    private ApplicationLifeCycle createDelegate() {
        try {
            Class<?> clazz = Class.forName(delegateClassName, false, getClassLoader());
            return (ApplicationLifeCycle) clazz.getConstructor(Application.class, int.class, boolean.class,
                    long.class, long.class, Intent.class).newInstance(this, tinkerFlags, tinkerLoadVerifyFlag,
                    applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        } catch (Throwable e) {
            throw new RuntimeException("createDelegate failed: " + delegateClassName, e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationStartElapsedTime = SystemClock.elapsedRealtime();
        applicationStartMillisTime = System.currentTimeMillis();
        delegate = createDelegate();
        delegate.onBaseContextAttached(base);
    }

    public ApplicationLifeCycle getDelegate() {
        return delegate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (delegate != null) delegate.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (delegate != null) delegate.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (delegate != null) delegate.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        return delegate != null ? delegate.getResources(resources) : resources;
    }

    @Override
    public ClassLoader getClassLoader() {
        ClassLoader classLoader = super.getClassLoader();
        return delegate != null ? delegate.getClassLoader(classLoader) : classLoader;
    }

    @Override
    public AssetManager getAssets() {
        AssetManager assets = super.getAssets();
        return delegate != null ? delegate.getAssets(assets) : assets;
    }

    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        return delegate != null ? delegate.getSystemService(name, service) : service;
    }

    @Override
    public Context getBaseContext() {
        Context base = super.getBaseContext();
        return delegate != null ? delegate.getBaseContext(base) : base;
    }
}
