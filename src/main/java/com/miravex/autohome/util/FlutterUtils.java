/*
 * Warms up one plugin once per process: a background thread preloads it, then a view for the
 * inside-scheme flutter ViewContainer link is built on the main thread, and both phases log how
 * long they took. preLoadFlutter returns immediately; the work finishes later on those two
 * threads.
 */
package com.miravex.autohome.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.framework.core.PluginManager;
import com.calbedor.framework.ui.PluginViewFactory;
import com.calbedor.mainlib.common.constant.AHClientConfig;

public class FlutterUtils {
    private static final String ARTICLE_FLUTTER_PINCURE_CHANNEL = "flutter_pincure_channel";
    private static final String TAG = "FlutterUtils";
    /**
     * Set before the thread starts, so later calls return at once even if that first preload
     * failed.
     */
    private static boolean hasInit = false;

    public static void preLoadFlutter(final Context context) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.w("preLoadFlutter @ version:");
                // Any Throwable from the preload only prints a stack trace and ends the thread,
                // and then initFlutter is not reached.
                try {
                    long time = System.currentTimeMillis();
                    //插件预加载
                    PluginManager.preLoadPlugin("com.calbedor.flutterlaunch");
                    initFlutter(context);
                    LogUtil.w("preLoadFlutter cost:" + (System.currentTimeMillis() - time));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //调回到主线程执行
    private static void initFlutter(final Context context) {
        // Posting queues the view build behind pending main-thread work, so the first cost log
        // covers only the preload and the posting.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                long time2 = System.currentTimeMillis();
                Intent mIntent = new Intent();
                mIntent.setData(Uri.parse(AHClientConfig.getInstance().getInsideScheme() + "://flutter/ViewContainer"));

                // Load failures print only when the config reports debug, and the cost line below
                // is logged either way.
                try {
                    PluginViewFactory.loadView(context, mIntent);
                } catch (Throwable e) {
                    if (AHClientConfig.getInstance().isDebug()) {
                        e.printStackTrace();
                    }
                }
                LogUtil.w("preLoadFlutter init @ UIThread cost:" + (System.currentTimeMillis() - time2));
            }
        });
    }

}
