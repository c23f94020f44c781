package com.calbedor.mainlib.utils;

import android.content.Intent;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Plugin loading performance runs: a run started with the extra {@code plugin_load_test_file} (a
 * file path) writes the crashes it meets into that file.
 */
public class PluginLoadTestUtil {

    public static final String EXTRA_SAVE_FILE = "plugin_load_test_file";

    private static volatile String sSaveFile;

    public static void intSaveFile(Intent intent) {
        String path = intent == null ? null : intent.getStringExtra(EXTRA_SAVE_FILE);
        if (path != null && !path.isEmpty()) {
            sSaveFile = path;
        }
    }

    public static boolean isStart() {
        return sSaveFile != null;
    }

    public static synchronized void saveCrash(Throwable throwable) {
        String path = sSaveFile;
        if (path == null || throwable == null) {
            return;
        }
        try (Writer out = new FileWriter(path, true)) {
            out.write(System.currentTimeMillis() + " " + Log.getStackTraceString(throwable) + "\n");
        } catch (IOException e) {
            Log.e("PluginLoadTestUtil", "cannot write " + path, e);
        }
    }
}
