/*
 * Loads the configuration for a main bottom tab, checks it, stores it through SpHelper, and
 * returns it only while the current time lies inside its start/end window. getTabConfig records
 * whether the user started the request in an instance field before calling getData. parseData
 * later copies that field into the result, so the flag reflects the latest getTabConfig call on
 * this instance. A missing "result", an empty required field or an unparseable time raises an
 * exception. Valid data outside its window is still stored but returns null.
 */
package com.calbedor.mainlib.servant;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MainTabConfigServant extends BaseServant<MainTabConfigServant.MainTabConfig> {
    private static final String        TAG               = "MainTabConfig";
    // 是否为用户主动请求
    private              boolean       mIsRequestFromUser;

    /**
     * 方法描述： 获取主标签配置
     * @param  isRequestFromUser 是否为用户主动请求
     * @param  listener 获取主底部标签的响应体
     */
    public void getTabConfig(boolean isRequestFromUser,ResponseListener<MainTabConfig> listener) {
        // Must be set before the request starts because parseData reads it; overlapping calls on
        // one instance share this single field.
        this.mIsRequestFromUser  =isRequestFromUser;

        String url = "https://comm.carportal.example/baseservice/tab/menu";
        getData(url, listener);
    }

    @Override
    public MainTabConfig parseData(String response) throws Exception {
        LogUtil.d(TAG, "MainTabConfigServant parseData " + response);
        JSONObject jbResult = new JSONObject(response);
        // getJSONObject throws if "result" is absent, and the exception leaves parseData.
        JSONObject jsonObject = jbResult.getJSONObject("result");
        MainTabConfig tabConfig = new MainTabConfig();
        // 配置是否是启动时调用
        tabConfig.isRequestFromInit = !mIsRequestFromUser;
        tabConfig.scheme = jsonObject.optString("protocol");
        tabConfig.name = jsonObject.optString("name");
        tabConfig.normalIcon = jsonObject.optString("normal");
        tabConfig.selectIcon = jsonObject.optString("select");
        tabConfig.jsonIcon = jsonObject.optString("animicon");
        tabConfig.startTime = jsonObject.optString("starttime");
        tabConfig.endTime = jsonObject.optString("endtime");

        // optString returns "" for missing keys, so a missing required field counts as invalid;
        // selectIcon and jsonIcon may be empty.
        if ("".equals(tabConfig.scheme) || "".equals(tabConfig.name) || "".equals(tabConfig.normalIcon)
                || "".equals(tabConfig.startTime) || "".equals(tabConfig.endTime)) {
            throw new Exception("data invalid");
        }

        // 外部 scheme 转内部 scheme
        if (tabConfig.scheme.startsWith(AHClientConfig.getInstance().getExportScheme() + ":")) {
            tabConfig.scheme = tabConfig.scheme.replace(AHClientConfig.getInstance().getExportScheme() + ":", AHClientConfig.getInstance().getInsideScheme() + ":");
        }

        // Both times must match "yyyy/MM/dd HH:mm:ss" in the device's default time zone or parse
        // throws.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date startTime = simpleDateFormat.parse(tabConfig.startTime);
            Date endTime = simpleDateFormat.parse(tabConfig.endTime);
            Date nowTime = new Date();
            // Saving starts only after both times parse, and runs whether or not the window is
            // active now.
            SpHelper.setTabConfigScheme(tabConfig.scheme);
            SpHelper.setTabConfigName(tabConfig.name);
            SpHelper.setTabConfigJsonIcon(tabConfig.jsonIcon);
            SpHelper.setTabConfigNormalIcon(tabConfig.normalIcon);
            SpHelper.setTabConfigSelectIcon(tabConfig.selectIcon);

            // 开始结束时间以毫秒保存
            long startTimeLong = startTime.getTime();
            long endTimeLong = endTime.getTime();
            SpHelper.setTabConfigStartTime(String.valueOf(startTimeLong));
            SpHelper.setTabConfigEndTime(String.valueOf(endTimeLong));
            LogUtil.i(TAG, "------> 首页底部配置接口参数配置写入成功");

            // Both bounds are strict: a current time exactly equal to the start or the end returns
            // null.
            if (startTime.before(nowTime) && endTime.after(nowTime)) {
                return tabConfig;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Rethrown so the caller sees the failure; nothing was saved, since parsing precedes
            // the SpHelper calls.
            throw e;
        }
        // Null means the data was valid and saved but is not active at this moment.
        return null;
    }

    /**
     * 底部标签的配置
     */
    public static class MainTabConfig {
        /** 配置参数是否是启动时配置 */
        public boolean isRequestFromInit;
        /** 标签的跳转地址 */
        public String scheme;
        public String name;
        public String normalIcon;
        public String selectIcon;
        public String jsonIcon;
        /**
         * Keeps the raw text from the server; the millisecond form exists only in SpHelper.
         */
        public String startTime;
        public String endTime;
    }
}
