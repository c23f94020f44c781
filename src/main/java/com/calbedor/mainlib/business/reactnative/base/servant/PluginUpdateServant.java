package com.calbedor.mainlib.business.reactnative.base.servant;

import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件(RN 包)更新接口: 带上已安装模块的版本, 取可更新的模块列表.
 */
public class PluginUpdateServant extends BaseServant<PluginUpdateResult> {
    public static final String URL = "https://api.vendor.example/plugin-manager/dynamic/plugin/runsafev4.do";

    /** 最近一次请求的参数和返回原文. */
    public String requestData;
    public String responseJsonTxt;

    private String mType;
    private boolean mForceUseHttpDNS;

    public void setForceUseHttpDNS(boolean forceUseHttpDNS) {
        mForceUseHttpDNS = forceUseHttpDNS;
    }

    @Override
    public boolean isHttpDNSEnable() {
        return mForceUseHttpDNS || super.isHttpDNSEnable();
    }

    public void getPluginUpdateData(String type, ResponseListener<PluginUpdateResult> listener) {
        mType = type;
        getData(URL, listener);
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("type", mType);
        map.put("platform", "2");
        map.put("appversion", AHClientConfig.getInstance().getAhClientVersion());
        StringBuilder modules = new StringBuilder();
        Map<String, String> versions = AHRNDirManager.getAllModuleVersion(
                (Application) RNBundleUpdateManager.getInstance().getContext());
        for (Map.Entry<String, String> entry : versions.entrySet()) {
            if (modules.length() > 0) {
                modules.append(",");
            }
            modules.append(entry.getKey()).append(":").append(entry.getValue());
        }
        map.put("modules", modules.toString());
        requestData = map.toString();
        return map;
    }

    @Override
    public PluginUpdateResult parseData(String json) throws Exception {
        responseJsonTxt = json;
        JSONObject object = new JSONObject(json);
        if (object.optInt("returncode", -1) != 0) {
            throw new Exception(object.optString("message"));
        }
        PluginUpdateResult result = new PluginUpdateResult();
        JSONObject resultObject = object.optJSONObject("result");
        JSONArray list = resultObject == null ? null : resultObject.optJSONArray("list");
        if (list == null) {
            return result;
        }
        result.rnUpdateEntityList = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            RnUpdateEntity entity = new RnUpdateEntity();
            entity.moduleName = item.optString("moduleName");
            entity.rnversion = item.optString("rnversion");
            entity.downloadurl = item.optString("downloadurl");
            entity.downloadpatchurl = item.optString("downloadpatchurl");
            entity.md5 = item.optString("md5");
            entity.basemd5 = item.optString("basemd5");
            entity.patchmd5 = item.optString("patchmd5");
            entity.updatetype = item.optInt("updatetype");
            entity.priority = item.optInt("priority");
            entity.iscommon = item.optInt("iscommon");
            entity.totalsize = item.optLong("totalsize");
            entity.patchsize = item.optLong("patchsize");
            entity.isstartupdownload = item.optInt("isstartupdownload");
            JSONArray dependencies = item.optJSONArray("dependencies");
            entity.dependencies = new ArrayList<>();
            for (int j = 0; dependencies != null && j < dependencies.length(); j++) {
                entity.dependencies.add(dependencies.getString(j));
            }
            result.rnUpdateEntityList.add(entity);
        }
        return result;
    }
}
