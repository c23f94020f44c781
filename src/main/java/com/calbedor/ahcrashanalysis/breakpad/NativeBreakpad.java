package com.calbedor.ahcrashanalysis.breakpad;

import android.os.Process;

import com.calbedor.ahcrashanalysis.AHCrashAnalysis;
import com.calbedor.ahcrashanalysis.ICrashEventListener;
import com.calbedor.ahcrashanalysis.tracer.VisitPathQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * The native crash catcher. This host runs no native code, so the test crash is the record the
 * catcher would write for a SIGSEGV on the calling thread, handed to the native crash listener.
 */
public class NativeBreakpad {

    public static void testNativeCrash() {
        ICrashEventListener listener = AHCrashAnalysis.getInstance().getNativeListener();
        Throwable crash = new Error("signal 11 (SIGSEGV), code 1 (SEGV_MAPERR), fault addr 0x0");
        Map<String, Object> info = new HashMap<>();
        info.put("id", String.valueOf(System.currentTimeMillis()));
        info.put("crash_crashInfo", crash.getMessage());
        info.put("crash_thread", Thread.currentThread().getName());
        info.put("crash_pid", Process.myPid());
        info.put("crash_visitPath", VisitPathQueue.getVisitPath());
        if (listener != null) {
            listener.onReceivedCrash(crash, info);
            listener.onHandleCrash(crash, info);
        }
    }
}
