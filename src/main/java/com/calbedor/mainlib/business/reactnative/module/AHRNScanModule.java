/*
 * Lets React Native open the scan page or the photo-recognition camera page by passing a URI
 * string to invoke. The two accepted URIs are built from the app's inside scheme. They are
 * exported to JS as the constants "scan" and "camera", so JS can pass them back unchanged. Any
 * other URI is dropped.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过 scheme 跳转扫一扫、图片识别拍照页面
 *
 */
public class AHRNScanModule extends ReactContextBaseJavaModule {

    // 扫一扫
    private static final String SCHEME_SCAN = AHClientConfig.getInstance().getInsideScheme() + "://openscan";
    // 图片识别拍照
    private static final String SCHEME_CAMERA = AHClientConfig.getInstance().getInsideScheme() + "://imgocr/camera";

    public AHRNScanModule(ReactApplicationContext reactContext) {

        super(reactContext);
    }

    @ReactMethod
    public void invoke(String scheme) {

        Activity activity = getCurrentActivity();
        // When there is no current activity, or the string is null or empty, nothing opens and
        // nothing is reported back to JS.
        if (activity != null && !TextUtils.isEmpty(scheme)) {

            Uri uri = Uri.parse(scheme);
            if (!isScanOrCameraUri(uri)) {
                return;
            }
            // The intent carries only the parsed URI as data, with no component or action set.
            Intent intent = new Intent();
            intent.setData(uri);
            IntentHelper.startActivity(activity, intent);
        }
    }

    /**
     * Scheme and host are compared ignoring case, and the path must match exactly. The query is
     * not compared, so "<inside scheme>://OPENSCAN?from=x" matches the scan target, and its query
     * stays on the intent's data.
     */
    private static boolean isScanOrCameraUri(Uri uri) {
        for (String target : new String[]{SCHEME_SCAN, SCHEME_CAMERA}) {
            Uri targetUri = Uri.parse(target);
            if (targetUri.getScheme() != null && targetUri.getScheme().equalsIgnoreCase(uri.getScheme())
                    && targetUri.getHost() != null && targetUri.getHost().equalsIgnoreCase(uri.getHost())
                    && TextUtils.equals(targetUri.getPath(), uri.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Map<String, Object> getConstants() {

        Map<String, Object> constants = new HashMap<>();
        constants.put("scan", SCHEME_SCAN);
        constants.put("camera", SCHEME_CAMERA);
        return constants;
    }

    @Override
    public String getName() {

        return "AHRNScanModule";
    }
}
