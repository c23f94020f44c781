package com.calbedor.fingerprintagent.objects;

import android.content.Context;

import com.calbedor.fingerprintagent.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指纹上报内容的基类: 设备基础信息加上子类写入 mParamsMap 的字段, 由子类加密后拼成上报串.
 */
public abstract class BaseInfo {

    protected Context mContext;
    /** 采集开始时间. */
    protected String mStratTime = "";
    /** 采集到的字段, 上报时覆盖同名的基础字段. */
    protected HashMap<String, String> mParamsMap = new HashMap<>();
    /** 上报的明文内容, toString 为当前全部字段的JSON. */
    protected final Content mFingerPrintContent = new Content();
    /** 最终上报的表单串. */
    protected String mUploadContent = "";

    public BaseInfo(Context context) {
        mContext = context;
    }

    /**
     * 采集设备基础信息并记录开始时间.
     */
    protected void composeBaseObject() throws JSONException {
        JSONObject base = DeviceUtil.getDeviceInfo(mContext);
        base.put("start_time", mStratTime == null ? "" : mStratTime);
        mFingerPrintContent.base = base;
    }

    protected abstract void containerUploadContent();

    protected abstract void cipherContent();

    public String getUploadContent() {
        return mUploadContent;
    }

    protected class Content {
        private JSONObject base = new JSONObject();

        @Override
        public String toString() {
            try {
                JSONObject all = new JSONObject(base.toString());
                for (Map.Entry<String, String> entry : mParamsMap.entrySet()) {
                    all.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                return all.toString();
            } catch (JSONException e) {
                return base.toString();
            }
        }
    }
}
