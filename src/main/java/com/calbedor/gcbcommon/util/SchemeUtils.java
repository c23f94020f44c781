package com.calbedor.gcbcommon.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.gcbcommon.base.Constant;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens a jump address of the red packets: an app scheme as it is, a web address in the app's
 * inside browser.
 */
public class SchemeUtils {
    public static boolean invoke(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                url = Constant.APP_SCHEME + "insidebrowser?url=" + URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return false;
            }
        }
        return IntentHelper.invokeActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
