/*
 * Keeps the configuration of the home screen's bottom tab in static state and hands it to
 * registered listeners. getMainTabConfig first republishes a configuration stored through SpHelper
 * if its start and end times enclose the current time, then always starts a network request; the
 * response callback republishes only when the fetched fields differ from what is held, or
 * publishes null when nothing comes back. A new listener is immediately handed the current
 * configuration, which may be null. Failures set the failure state and notify listeners without
 * discarding the held configuration.
 */
package com.calbedor.mainlib.listener;

import android.text.TextUtils;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.servant.MainTabConfigServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部Tab页面配置监听
 */
public class MainTabChangeListener {

    // 当前的请求状态 -1：请求还没完成，0：请求成功，1：请求失败
    public static final int REQUEST_TYPE_INIT = -1;
    /**
     * Values for sRequestType: onTabConfigReceive sets success, including for a null
     * configuration, and onTabConfigFailure sets failure.
     */
    public static final int REQUEST_TYPE_SUCCESS = 0;
    public static final int REQUEST_TYPE_FAILURE = 1;
    public static int sRequestType = REQUEST_TYPE_INIT;

    /**
     * Configuration most recently published to listeners, or null when none is valid; the network
     * callback compares against it to decide whether to notify.
     */
    public static MainTabConfigServant.MainTabConfig sMainTabConfig;
    /**
     * Listeners added here stay referenced by this static list until they are removed.
     */
    private static List<MainTabReceiveListener> mainTabReceiveListenerList = new ArrayList<MainTabReceiveListener>();

    /**
     * 获取主界面tab配置信息接口
     */
    public interface MainTabReceiveListener {
        void onMainTabReceive(MainTabConfigServant.MainTabConfig mainTabConfig);

        void onMainTabFailure(String errMsg);
    }

    /**
     * 添加获取主界面tab配置监听接口
     *
     * @param mainTabReceiveListener
     */
    public static void addMainTabReceiveListener(MainTabReceiveListener mainTabReceiveListener) {
        // A listener already in the list, by equals, is neither added again nor given another
        // callback.
        if (mainTabReceiveListener != null && !mainTabReceiveListenerList.contains(mainTabReceiveListener)) {
            mainTabReceiveListenerList.add(mainTabReceiveListener);
            //把当前的备份数据返回
            mainTabReceiveListener.onMainTabReceive(sMainTabConfig);
        }
    }

    /**
     * 移除获取主界面tab配置监听接口
     *
     * @param mainTabReceiveListener
     */
    public static void removeMainTabReceiveListener(MainTabReceiveListener mainTabReceiveListener) {
        mainTabReceiveListenerList.remove(mainTabReceiveListener);
    }

    /**
     * Tab配置返回接口
     *
     * @param mainTabConfig Tab配置类
     */
    public static void onTabConfigReceive(MainTabConfigServant.MainTabConfig mainTabConfig) {
        sMainTabConfig = mainTabConfig;
        sRequestType = REQUEST_TYPE_SUCCESS;
        for (MainTabReceiveListener mainTabReceiveListener : mainTabReceiveListenerList) {
            mainTabReceiveListener.onMainTabReceive(sMainTabConfig);
        }
    }

    /**
     * Tab配置返回接口
     */
    public static void onTabConfigFailure(String msg) {
        sRequestType = REQUEST_TYPE_FAILURE;
        for (MainTabReceiveListener mainTabReceiveListener : mainTabReceiveListenerList) {
            mainTabReceiveListener.onMainTabFailure(msg);
        }
    }


    /**
     * 获取主界面tab配置
     */
    public static void getMainTabConfig() {
        LogUtil.i("MainTabConfig", ">> 获取首页底部Tab配置");
        // 如果数据有效直接使用
        if (isValidData()) {
            LogUtil.i("MainTabConfig", "底部Tab配置有效直接使用");
            MainTabConfigServant.MainTabConfig mainTabConfig = new MainTabConfigServant.MainTabConfig();
            mainTabConfig.scheme = SpHelper.getTabConfigScheme();
            mainTabConfig.name = SpHelper.getTabConfigName();
            mainTabConfig.jsonIcon = SpHelper.getTabConfigJsonIcon();
            mainTabConfig.normalIcon = SpHelper.getTabConfigNormalIcon();
            mainTabConfig.selectIcon = SpHelper.getTabConfigSelectIcon();
            onTabConfigReceive(mainTabConfig);
        } else {
            // Clearing here makes the upcoming network response always count as a change, so
            // listeners hear about any configuration that is fetched.
            sMainTabConfig = null;
        }
        // 刷新Tab配置
        requestMainTabConfig(false);
    }

    /**
     * 请求主界面tab配置
     *
     * @param is_request_from_init 是否需要通知主页页面进行页面刷新
     */
    public static void requestMainTabConfig(final boolean is_request_from_init) {
        new MainTabConfigServant().getTabConfig(is_request_from_init, new ResponseListener<MainTabConfigServant.MainTabConfig>() {
            @Override
            public void onReceiveData(MainTabConfigServant.MainTabConfig mainTabConfig, EDataFrom eDataFrom, Object mCallBackArgs) {
                LogUtil.i("MainTabConfig", "MainTabConfigServant onReceiveData");
                // 如果为null，需要将配置文件的图片资源删除，恢复为默认资源
                if (mainTabConfig == null) {
                    // A null result clears the held configuration and publishes null, which also
                    // marks the request as successful.
                    sMainTabConfig = null;
                    // 通知页面恢复为初始的配置图片资源
                    onTabConfigReceive(null);
                } else {
                    // 如果需要替换底部Tab配置资源
                    if (sMainTabConfig == null
                            || !mainTabConfig.scheme.equals(sMainTabConfig.scheme)
                            || !mainTabConfig.name.equals(sMainTabConfig.name)
                            || !mainTabConfig.jsonIcon.equals(sMainTabConfig.jsonIcon)
                            || !mainTabConfig.normalIcon.equals(sMainTabConfig.normalIcon)
                            || !mainTabConfig.selectIcon.equals(sMainTabConfig.selectIcon)) {
                        // Listeners are notified only when nothing is held or the fetched
                        // configuration differs in scheme, name or any of the three icons; for
                        // example, if a valid stored configuration was already published and the
                        // server returns identical fields, no second callback happens.
                        sMainTabConfig = mainTabConfig;
                        sMainTabConfig.isRequestFromInit = mainTabConfig.isRequestFromInit;
                        // 通知页面刷新显示的图片资源
                        onTabConfigReceive(sMainTabConfig);
                    }
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                super.onFailure(ahError, tag);
                LogUtil.e("MainTabConfig", "请求首页底部配置失败:" + ahError.errorMsg);
                // The failure keeps any held configuration; only the state and the listeners'
                // failure callback change.
                onTabConfigFailure(ahError.errorMsg);
            }
        });
    }

    /**
     * 底部Tab配置时间有效性检查
     *
     * @return 是否有效
     */
    public static boolean isValidData() {
        boolean isValid = false;
        // Missing times, or text that fails to parse, leave the result false, since the exception
        // is ignored.
        try {
            String tabConfigStartTime = SpHelper.getTabConfigStartTime();
            String tabConfigEndTime = SpHelper.getTabConfigEndTime();
            if (!TextUtils.isEmpty(tabConfigStartTime) && !TextUtils.isEmpty(tabConfigEndTime)) {
                // Both values are compared with System.currentTimeMillis(), so they are read as
                // epoch milliseconds; the window is open at both ends, e.g. start 1000 and end
                // 2000 are valid at 1500 but not at 2000.
                long startTime = Long.parseLong(tabConfigStartTime);
                long endTime = Long.parseLong(tabConfigEndTime);
                long nowTime = System.currentTimeMillis();
                if (startTime < nowTime && nowTime < endTime) {
                    isValid = true;
                }
            }
        } catch (Exception ignored) {
        }
        return isValid;
    }

}
