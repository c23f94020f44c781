package com.calbedor.mainlib.business.leakcanary;

import com.calbedor.mainlib.common.util.LogUtil;
import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.DisplayLeakService;
import com.squareup.leakcanary.HeapDump;

/**
 * 调试包的内存泄漏结果：除LeakCanary自带的通知外，把泄漏的引用链输出到应用日志
 */
public class DebugLeakUploadService extends DisplayLeakService {
    private static final String TAG = "DebugLeakUploadService";

    @Override
    protected void afterDefaultHandling(HeapDump heapDump, AnalysisResult result, String leakInfo) {
        if (result.leakFound || result.failure != null) {
            LogUtil.e(TAG, leakInfo);
        }
    }
}
