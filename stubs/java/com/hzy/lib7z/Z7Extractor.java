/*
 * Stand-in for com.hzy.lib7z.Z7Extractor (native 7-Zip binding, not served here). The app only
 * initialises it at start: init keeps the application context for later extraction.
 */
package com.hzy.lib7z;

import android.content.Context;

public class Z7Extractor {
    private static Context sContext;

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInited() {
        return sContext != null;
    }
}
