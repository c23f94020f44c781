package com.miravex.autohome.hotfix;

import android.util.Log;

import com.miravex.autohome.util.LogUtil;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * The hot-fix framework's log: verbose, info and debug lines only while the app log is on;
 * warnings and errors always.
 */
public class AHLogImp implements TinkerLog.TinkerLogImp {
    private static String format(String msg, Object... obj) {
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        if (LogUtil.isDebug) Log.v(tag, format(msg, obj));
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        if (LogUtil.isDebug) Log.i(tag, format(msg, obj));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        if (LogUtil.isDebug) Log.d(tag, format(msg, obj));
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        Log.w(tag, format(msg, obj));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        Log.e(tag, format(msg, obj));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        Log.e(tag, format(format, obj), tr);
    }
}
