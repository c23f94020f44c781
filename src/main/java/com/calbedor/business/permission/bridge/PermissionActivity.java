package com.calbedor.business.permission.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;

/**
 * 透明Activity：代替调用方向系统申请权限或打开权限设置页，结束时通知申请方
 */
public class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    private static final String KEY_SETTING = "KEY_SETTING";
    private static final String KEY_REQUEST_ID = "KEY_REQUEST_ID";
    private static final int CODE_PERMISSION = 1;
    private static final int CODE_SETTING = 2;

    public interface RequestListener {
        void onRequestCallback();
    }

    private static final SparseArray<RequestListener> sRequestListeners = new SparseArray<>();
    private static int sNextRequestId;

    private static synchronized int register(RequestListener listener) {
        int id = ++sNextRequestId;
        sRequestListeners.put(id, listener);
        return id;
    }

    public static void requestPermission(Context context, String[] permissions, RequestListener listener) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_REQUEST_ID, register(listener));
        intent.putExtra(KEY_PERMISSIONS, permissions);
        start(context, intent);
    }

    public static void startSetting(Context context, RequestListener listener) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_REQUEST_ID, register(listener));
        intent.putExtra(KEY_SETTING, true);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(KEY_SETTING, false)) {
            Intent setting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            try {
                startActivityForResult(setting, CODE_SETTING);
            } catch (Exception e) {
                onActivityResult(CODE_SETTING, RESULT_CANCELED, null);
            }
            return;
        }
        String[] permissions = intent.getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatch();
            return;
        }
        requestPermissions(permissions, CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatch();
    }

    private void dispatch() {
        int id = getIntent().getIntExtra(KEY_REQUEST_ID, 0);
        RequestListener listener;
        synchronized (PermissionActivity.class) {
            listener = sRequestListeners.get(id);
            sRequestListeners.remove(id);
        }
        finish();
        if (listener != null) {
            listener.onRequestCallback();
        }
    }
}
