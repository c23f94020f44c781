package com.calbedor.business.hotfixtest;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miravex.autohome.hotfix.HotFixManager;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * 热修复自动化测试：以extra {@code hotfix_test_file}（结果文件路径）启动的进程进入热修复测试模式，
 * 进程被杀重启的结果与当时的前后台状态逐行写入该文件。
 */
public class HotfixTestManager {

    public static final String TAG = "HotfixTest";
    public static final String EXTRA_RESULT_FILE = "hotfix_test_file";

    private static final HotfixTestManager sInstance = new HotfixTestManager();

    private volatile String mResultFile;

    public static HotfixTestManager get() {
        return sInstance;
    }

    public void init(Intent intent) {
        String path = intent == null ? null : intent.getStringExtra(EXTRA_RESULT_FILE);
        if (path != null && !path.isEmpty()) {
            mResultFile = path;
            HotFixManager.getInstance().setHotfixTest(true);
            write("start " + System.currentTimeMillis());
        }
    }

    public void setKillProgressResult(Context context, boolean killed) {
        write("kill_process " + killed);
    }

    public void setBackgroundStatus(Context context, boolean background) {
        write("background " + background);
    }

    private synchronized void write(String line) {
        String path = mResultFile;
        if (path == null) {
            return;
        }
        try (Writer out = new FileWriter(path, true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + path, e);
        }
    }
}
