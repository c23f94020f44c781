package com.calbedor.ahcrashanalysis;

import java.util.Map;

/**
 * Hears a caught crash: onReceivedCrash first (report), then onHandleCrash (report and keep);
 * onError when capturing the crash itself failed.
 */
public interface ICrashEventListener {
    void onHandleCrash(Throwable throwable, Map<String, Object> crashInfo);

    void onReceivedCrash(Throwable throwable, Map<String, Object> crashInfo);

    void onError(Map<String, Object> errorInfo);
}
