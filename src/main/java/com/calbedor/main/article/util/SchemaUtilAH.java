package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.AHCardViewLibConfig;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens what a card's click names: an app scheme as it is, a web address in the app's inside browser.
 */
public class SchemaUtilAH {

    /**
     * @return whether a page was started
     */
    public static boolean startActivity(Context context, String scheme) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        String target = scheme;
        if (scheme.startsWith("http://") || scheme.startsWith("https://")) {
            try {
                target = AHCardViewLibConfig.sAppScheme + "insidebrowser?url=" + URLEncoder.encode(scheme, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return false;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return IntentHelper.invokeActivity(context, intent);
    }

    /**
     * Opens the login page.
     */
    public static boolean invokeLogin(Context context) {
        return startActivity(context, AHCardViewLibConfig.sAppScheme + "login/login");
    }
}
