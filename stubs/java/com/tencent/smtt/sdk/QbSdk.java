/*
 * Stand-in for the X5 web engine's com.tencent.smtt.sdk.QbSdk (Tencent TBS, not served here). No
 * X5 core exists on this host: initialising reports the core as ready and the X5 view as not
 * available, so web views fall back to the system WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean sInited;

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        sInited = true;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    public static boolean isInited() {
        return sInited;
    }
}
