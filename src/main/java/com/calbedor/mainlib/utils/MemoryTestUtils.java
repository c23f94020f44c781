package com.calbedor.mainlib.utils;

import android.content.Context;
import android.os.Debug;

import com.calbedor.framework.core.PluginContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Memory facts for the memory tests: at a crash, the process's memory use is written at once (the
 * process is about to die) so that the next run can tell whether memory ran short.
 */
public class MemoryTestUtils {

    public static final String SP_NAME = "memory_test";
    public static final String KEY_LAST_CRASH = "last_crash_memory";

    public static void crash() {
        Context context = PluginContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        JSONObject state = new JSONObject();
        try {
            state.put("time", System.currentTimeMillis());
            state.put("javaHeapUsed", runtime.totalMemory() - runtime.freeMemory());
            state.put("javaHeapMax", runtime.maxMemory());
            state.put("nativeHeapUsed", Debug.getNativeHeapAllocatedSize());
        } catch (JSONException e) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LAST_CRASH, state.toString()).commit();
    }
}
