/*
 * Starts asynchronous inflation of two layouts, the main tab layout and the login logo, through
 * AHAsyncInflateManager, tagging each with a key from InflateKey. A MutableContextWrapper around
 * the application context is used, so its base context can later be swapped with setBaseContext.
 */
package com.miravex.autohome.inflate;

import android.content.MutableContextWrapper;

import com.calbedor.mainlib.common.inflate.AHAsyncInflateManager;
import com.calbedor.mainlib.common.inflate.AsyncInflateItem;
import com.calbedor.speed.R;
import com.miravex.autohome.MyApplication;

public class AsyncInflateUtil {

    public static void startTask() {
        MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(
                MyApplication.getContext());
        AsyncInflateItem mainViewItem = new AsyncInflateItem(
                InflateKey.main, R.layout.tab_main);
        AsyncInflateItem loginViewItem = new AsyncInflateItem(
                InflateKey.login, R.layout.logo);//登录页面logo
        AHAsyncInflateManager.getInstance().asyncInflateViews(mutableContextWrapper, mainViewItem, loginViewItem);
    }

    /**
     * Key strings under which the inflated views are registered; lookups must use the same
     * constants.
     */
    public class InflateKey {
        public static final String main = "main";
        public static final String login = "login";
    }
}
