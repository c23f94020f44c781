/*
 * Posts a crash report to the rollbackInfo endpoint and maps the JSON reply to CrashResponse.
 * requestCrashResp stores the fast-crash count and trace in fields, then starts the request.
 * getPostParams reads those fields, together with app, device and installed-plugin details, to
 * build the form body. Because the trace lives in instance fields, a second requestCrashResp on
 * the same object replaces the values for any body built afterwards.
 */
package com.miravex.autohome.servant;

import com.calbedor.commontools.android.DeviceUtils;
import com.calbedor.commontools.java.MD5Utils;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.tools.L;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.JsonUtils;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.safeguard.utils.SafeGuardLogUtil;
import com.miravex.autohome.safeguard.CrashResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Crash 接口
 */
public class CrashUploadServant extends BaseServant<CrashResponse> {
    private static final String TAG = "CrashUploadServant";
    private String mCrashTrace ;
    private int mFastCrashCount;
    /**
     * 请求上传
     */
    public void requestCrashResp(int fastCrashCount, String crashTrace,ResponseListener<CrashResponse> listener) {
        // Set before getData so that getPostParams finds this call's count and trace.
        this.mFastCrashCount = fastCrashCount;
        this.mCrashTrace = crashTrace;
        String rollbackUrl = "https://comm.app.carportal.example/plugin-smart/rollbackInfo.do";
        LogUtil.d("devtrace", "url = " + rollbackUrl);
        getData(rollbackUrl, listener);
        SafeGuardLogUtil.d(TAG,"Post requestCrashResp... "+rollbackUrl);
    }

    /**
     * pdata格式：packagename_v版本号|packagename2_v版本号2
     */
    private String getFormatParams(List<ApkEntity> pluginInfos) {
        // For plugins a at version 1 and b at version 2 the loop yields a_v1|b_v2|, and the
        // trailing separator is then removed, giving a_v1|b_v2.
        StringBuilder pdataFormat = new StringBuilder();
        for (ApkEntity entity : pluginInfos) {
            pdataFormat.append(entity.getPackageName()).append("_v").append(entity.getVersion()).append("|");
        }
        // With no plugins the builder stays empty and the result is an empty string; the check
        // avoids deleteCharAt(-1), which would throw.
        if (pdataFormat.length() > 0) {
            pdataFormat.deleteCharAt(pdataFormat.lastIndexOf("|"));
        }
        L.d("上传插件包信息：" + pdataFormat.toString());
        return pdataFormat.toString();
    }


    @Override
    public Map<String, String> getPostParams() {
        // LinkedHashMap keeps the form fields in the order they are put.
        Map<String, String> map = new LinkedHashMap<>();
        List<ApkEntity> pluginInfos = PluginsInfo.getInstance().getPluginsInfo();
        String params = getFormatParams(pluginInfos);
        map.put("appversion", AHClientConfig.getInstance().getAhClientVersion());
        map.put("platform", "Android");
        map.put("systemver", DeviceHelper.getOSVersion());
        map.put("channel", AHBaseApplication.getInstance().getUMSChannelValue());
        map.put("devicename", DeviceHelper.getDeviceMode());
        map.put("deviceid", DeviceHelper.getIMEI());
        map.put("pdata", params);
        map.put("fastCrashCount",mFastCrashCount+"");
        map.put("crashTrace",mCrashTrace);
        // The digest is taken over the same trace string that is sent in crashTrace.
        map.put("traceMd5", MD5Utils.md5(mCrashTrace));
        map.put("clientIp", DeviceUtils.getIpAddress());
        SafeGuardLogUtil.d(TAG,"getPostParams:"+map);
        return map;
    }

    @Override
    public CrashResponse parseData(String json) throws Exception {
        return JsonUtils.json2Object(json, CrashResponse.class);
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }
}
