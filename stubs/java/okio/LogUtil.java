// Stand-in for the forked Okio's log helper (okio.LogUtil).
package okio;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
