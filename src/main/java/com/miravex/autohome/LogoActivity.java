package com.miravex.autohome;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 启动页：展示Logo、隐私协议、权限说明与开屏广告，逻辑全部在LogoActivityProxy中
 */
public class LogoActivity extends Activity {

    private LogoActivityProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mProxy = new LogoActivityProxy(this);
        mProxy.onCreate();
        super.onCreate(savedInstanceState);
    }

    public LogoActivityProxy getProxy() {
        return mProxy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mProxy.onPause();
    }

    @Override
    protected void onDestroy() {
        mProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mProxy.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return mProxy == null ? super.getSharedPreferences(name, mode) : mProxy.getSharedPreferences(name, mode);
    }
}
