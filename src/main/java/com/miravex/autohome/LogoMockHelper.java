package com.miravex.autohome;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

/**
 * 调试用：模拟超级推广创意素材位置（上下左右，-1为未设置）与开屏广告数据，存于SharedPreferences "logo_mock"
 */
public class LogoMockHelper {

    private static final LogoMockHelper sInstance = new LogoMockHelper();

    public static LogoMockHelper get() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return PluginContext.getInstance().getContext().getSharedPreferences("logo_mock", Context.MODE_PRIVATE);
    }

    public int getMockT() {
        return sp().getInt("mock_t", -1);
    }

    public int getMockB() {
        return sp().getInt("mock_b", -1);
    }

    public int getMockL() {
        return sp().getInt("mock_l", -1);
    }

    public int getMockR() {
        return sp().getInt("mock_r", -1);
    }

    public String getMockD() {
        return sp().getString("mock_d", "");
    }
}
