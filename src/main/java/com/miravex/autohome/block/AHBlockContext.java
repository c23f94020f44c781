package com.miravex.autohome.block;

import android.content.Context;

import com.calbedor.ahblock.IBlockContext;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.miravex.autohome.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主线程卡顿监控配置：卡顿3秒以上时以模板日志上报卡顿时长与主线程调用栈
 */
public class AHBlockContext implements IBlockContext {

    private static final String TAG = "AHBlockContext";
    private static final long BLOCK_THRESHOLD = 3000;

    @Override
    public long getBlockThreshold() {
        return BLOCK_THRESHOLD;
    }

    @Override
    public void onBlock(Context context, long blockMillis, String mainStack) {
        LogUtil.e(TAG, "main thread blocked " + blockMillis + "ms\n" + mainStack);
        JSONObject data = new JSONObject();
        try {
            data.put("cost", blockMillis);
            data.put("stack", mainStack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TemplateReport.generalTempReportLog(150000, 150011, "main thread blocked", data.toString());
    }
}
