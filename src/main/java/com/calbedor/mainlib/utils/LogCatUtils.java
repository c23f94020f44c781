package com.calbedor.mainlib.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Copies this process's logcat into a file while it lives (a debugging aid).
 */
public class LogCatUtils {

    private Process mProcess;

    public LogCatUtils(File file) {
        try {
            mProcess = new ProcessBuilder("logcat", "-f", file.getAbsolutePath(), "--pid",
                    String.valueOf(android.os.Process.myPid())).start();
        } catch (IOException e) {
            Log.e("LogCatUtils", "cannot start logcat", e);
        }
    }

    public void onTerminate() {
        if (mProcess != null) {
            mProcess.destroy();
            mProcess = null;
        }
    }
}
