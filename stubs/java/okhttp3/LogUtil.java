// Stand-in for the forked OkHttp's log switch (okhttp3.LogUtil).
package okhttp3;

import android.util.Log;

public class LogUtil {
    public static boolean sLogEnable = false;

    public static void d(String tag, String msg) {
        if (sLogEnable) {
            Log.d(tag, msg);
        }
    }
}
