package com.calbedor.framework.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.data.BuildAbi;
import com.calbedor.framework.tools.L;

/**
 * The plugin framework. The host registers itself early (attachBaseContext); init then loads the
 * installed plugins off the main thread and announces the end of the boot with the broadcast
 * {@link #ACTION_BOOT}, limited to the host's package.
 */
public class Optimus {
    public static final String ACTION_BOOT = "com.miravex.autohome.boot";

    /**
     * Gives the framework a context when none was set.
     */
    public interface IContextIsNullListener {
        Context getNewApplicationContext();
    }

    /**
     * Hears how each installed plugin loaded.
     */
    public interface IPluginReporter {
        void onPluginLoaded(ApkEntity entity);

        void onPluginLoadFailed(String packageName, String reason);
    }

    private static Context sContext;
    private static String sPackageName;
    private static BuildAbi sAbi;
    private static String sChannel;
    private static boolean sDebugMode;
    private static IContextIsNullListener sContextIsNullListener;

    public static void register(Context context, String packageName, BuildAbi abi) {
        sContext = context;
        sPackageName = packageName;
        sAbi = abi;
        if (OptimusConfigs.getPackageName() == null) {
            OptimusConfigs.setPackageName(packageName);
        }
    }

    public static Context getContext() {
        if (sContext == null && sContextIsNullListener != null) {
            return sContextIsNullListener.getNewApplicationContext();
        }
        return sContext;
    }

    public static BuildAbi getAbi() {
        return sAbi;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void setContextIsNullListener(IContextIsNullListener listener) {
        sContextIsNullListener = listener;
    }

    static IContextIsNullListener getContextIsNullListener() {
        return sContextIsNullListener;
    }

    /**
     * Loads the installed plugins once per process on a worker thread, then sends the boot
     * broadcast from the main thread. A later call (a splash shown again) only announces the boot
     * again once loading is done.
     */
    public static void init(final IPluginReporter reporter, String channel) {
        sChannel = channel;
        final Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Optimus.register was not called");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (Optimus.class) {
                    if (!PluginsInfo.getInstance().isInited()) {
                        long start = System.currentTimeMillis();
                        PluginsInfo.getInstance().load(context, reporter);
                        L.i("plugins loaded: " + PluginsInfo.getInstance().getPluginsInfo().size()
                                + " in " + (System.currentTimeMillis() - start) + " ms");
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent boot = new Intent(ACTION_BOOT);
                        boot.setPackage(sPackageName != null ? sPackageName : context.getPackageName());
                        context.sendBroadcast(boot);
                    }
                });
            }
        }, "Optimus-boot").start();
    }
}
