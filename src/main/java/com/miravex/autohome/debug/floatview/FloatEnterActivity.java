/*
 * Turns on the floating debug view and then closes itself: onCreate sets the float flag,
 * initializes AHFloatManager with this activity and calls finish, so the activity shows no screen
 * of its own. Callers reach it in one of two ways. start fires a VIEW intent built from the app's
 * export scheme plus "://absampling/open". start2 targets this class directly.
 */
package com.miravex.autohome.debug.floatview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calbedor.common.ahfloat.utils.FloatSettings;
import com.calbedor.mainlib.common.constant.AHClientConfig;

public class FloatEnterActivity extends Activity {
    private static final String TAG = "optimus.openFloat";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFloat();
        // finish() runs right after openFloat, so the activity closes as soon as the float setup
        // has run.
        finish();
    }

    private void openFloat() {
        Log.w(TAG, "FloatEnterActivity.onCreate().");
        FloatSettings.setFloatFlag(this, true);
        AHFloatManager.init(this);
    }

    /**
     * 协议直接打开
     */
    public static void start(Activity activity) {
        Log.w(TAG, "start FloatEnterActivity");
        Uri uri = Uri.parse(AHClientConfig.getInstance().getExportScheme()+"://absampling/open");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        isHostActivity(activity, intent);
        activity.startActivity(intent);
    }

    // 查询可处理该 Intent 的 Activity，结果未使用
    private static void isHostActivity(Activity activity, Intent intent) {
        PackageManager pm = activity.getPackageManager();

        pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * 打开入口Activity，按启动顺序直接打开
     */
    public static void start2(Activity activity) {
        Log.w(TAG, "start2 FloatEnterActivity");
        Intent intent = new Intent(activity, FloatEnterActivity.class);
        activity.startActivity(intent);
    }
}
