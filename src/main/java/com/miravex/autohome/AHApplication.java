package com.miravex.autohome;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * The Application the manifest names. The hot-fix loader base creates MyApplication, the app's
 * real application logic, with its 6 start arguments and forwards the lifecycle to it.
 */
public class AHApplication extends TinkerApplication {
    /**
     * All hot-fix parts (dex, library, resources) enabled.
     */
    private static final int TINKER_ENABLE_ALL = 0x07;

    public AHApplication() {
        super(TINKER_ENABLE_ALL, "com.miravex.autohome.MyApplication");
    }
}
