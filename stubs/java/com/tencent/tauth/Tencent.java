// Stand-in for the QQ connect SDK (Tencent open platform, sign-in and share), a service that cannot
// run here. It hands each share or login to the QQ app as an intent for result; the result comes
// back through onActivityResultData. Without QQ installed, the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int ERROR_NOT_INSTALLED = -6;

    /** Share bundle keys. */
    public static final String SHARE_TITLE = "title";
    public static final String SHARE_SUMMARY = "summary";
    public static final String SHARE_TARGET_URL = "targetUrl";
    public static final String SHARE_IMAGE_URL = "imageUrl";

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra("appid", mAppId).putExtra("scope", scope);
        return handOff(activity, intent, REQUEST_LOGIN, listener) ? 0 : -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        handOff(activity, shareIntent(params), REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        handOff(activity, shareIntent(params).putExtra("qzone", true), REQUEST_QZONE_SHARE, listener);
    }

    private Intent shareIntent(Bundle params) {
        String text = params.getString(SHARE_TITLE, "") + " " + params.getString(SHARE_TARGET_URL, "");
        return new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.trim()).putExtras(params);
    }

    private boolean handOff(Activity activity, Intent intent, int requestCode, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
            }
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /** Delivers the QQ app's result for one of the request codes above; false for other codes. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        JSONObject response = new JSONObject();
        Bundle extras = data == null ? null : data.getExtras();
        try {
            if (extras != null) {
                for (String key : extras.keySet()) {
                    response.put(key, String.valueOf(extras.get(key)));
                }
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
            return true;
        }
        listener.onComplete(response);
        return true;
    }
}
