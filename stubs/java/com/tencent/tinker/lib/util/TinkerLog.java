/*
 * Stand-in for Tinker's com.tencent.tinker.lib.util.TinkerLog (hot-fix framework, not served
 * here): the log sink the framework writes through, replaceable by the app.
 */
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public interface TinkerLogImp {
        void v(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }

    private static TinkerLogImp sImp;

    public static void setTinkerLogImp(TinkerLogImp imp) {
        sImp = imp;
    }

    public static TinkerLogImp getImpl() {
        return sImp;
    }

    public static void i(String tag, String msg, Object... obj) {
        if (sImp != null) {
            sImp.i(tag, msg, obj);
        } else {
            Log.i(tag, obj == null || obj.length == 0 ? msg : String.format(msg, obj));
        }
    }

    public static void e(String tag, String msg, Object... obj) {
        if (sImp != null) {
            sImp.e(tag, msg, obj);
        } else {
            Log.e(tag, obj == null || obj.length == 0 ? msg : String.format(msg, obj));
        }
    }
}
