package com.miravex.autohome;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.core.AHBaseApplication;

import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen's tests run on the app's base Application (instance, debug flag and process
 * type from attachBaseContext, its context, plugin context, image loader) without the other SDK
 * start-up of its onCreate.
 */
public class MainTestApplication extends AHBaseApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", this);
        PluginContext.getInstance().setContext(this);
        initImageSdk();
    }
}
