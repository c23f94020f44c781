/*
 * Turns URLs that start with FlutterSchemeUtils.AUTOHOME_SCHEME_PREFIX into an intent or a
 * fragment for a Flutter page. Each path checks the prefix with isFlutterScheme and parses the URL
 * with schemeToHostPagrams. It then stores the inner page path under "url" and the query map,
 * wrapped in a SerializableMap, under "params". rebuildFlutterIntent fills an existing intent,
 * createFlutterFragment goes through FragmentFactory, and the private openFlutterPage starts an
 * activity.
 */
package com.calbedor.mainlib.business.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.commontools.entity.SerializableMap;
import com.calbedor.framework.ui.FragmentFactory;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.Map;

public class FlutterHelper {

    private final static String TAG = "FlutterHelper";

    protected final static String EXTRA_URL         = "url";    //  传递协议在Data
    protected final static String EXTRA_PARAMS      = "params";

    /**
     * Returns false for non-Flutter or unparsable URLs; from an Activity it starts for a result
     * with requestCode, otherwise it starts normally, returning IntentHelper's result.
     */
    private static boolean openFlutterPage(Context context, String formUrl, int requestCode) {
        if (!FlutterSchemeUtils.isFlutterScheme(formUrl)) {
            return false;
        }
        Intent intent = buildFlutterIntent(null, formUrl);
        if (intent == null) {
            return false;
        }
        if (context instanceof Activity) {
            return IntentHelper.invokeActivityForResult((Activity) context, intent, requestCode);
        } else {
            return IntentHelper.invokeActivity(context, intent);
        }
    }

    /**
     * Returns the intent untouched when it is null, has no data, is not a Flutter URL, or fails to
     * parse; otherwise that same object gets extras built from its own data string.
     */
    public static Intent rebuildFlutterIntent(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getDataString())) {
            return intent;
        }
        String protoclUrl = intent.getDataString();
        if (!FlutterSchemeUtils.isFlutterScheme(protoclUrl)) {
            return intent;
        }
        return buildFlutterIntent(intent, protoclUrl);

    }

    /**
     * A new intent is created only after parsing succeeds, so a failed parse with a null input
     * returns null. The data keeps the full outer URL, while "url" gets the parsed lower-cased
     * path.
     */
    private static Intent buildFlutterIntent(Intent intent, String formUrl) {
        FlutterSchemeUtils.AutohomeScheme autohomeScheme = FlutterSchemeUtils.schemeToHostPagrams(formUrl);
        if (autohomeScheme == null) {
            return intent;
        }
        Uri uri = Uri.parse(formUrl);
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(autohomeScheme.querys);
        if (intent == null) {
            intent = new Intent();
        }
        intent.setData(uri).putExtra(EXTRA_URL, autohomeScheme.path).putExtra(EXTRA_PARAMS, serializableMap);
        LogUtil.d(TAG, "[speed.new]buildFlutterIntent(), formUrl:" +  formUrl + "; toIntent:" + intent);
        return intent;

    }

    /**
     * Non-Flutter URLs go straight to FragmentFactory with an empty Bundle; a Flutter URL that
     * fails to parse gives null instead of a fragment.
     */
    public static Fragment createFlutterFragment(String formUrl) {
        if (!FlutterSchemeUtils.isFlutterScheme(formUrl)) {
            return FragmentFactory.createFragment(formUrl, new Bundle());
        }
        FlutterSchemeUtils.AutohomeScheme autohomeScheme = FlutterSchemeUtils.schemeToHostPagrams(formUrl);
        if (autohomeScheme == null) {
            return null;
        }
        return FragmentFactory.createFragment(AHClientConfig.getInstance().getExportScheme() + "://flutter", createFlutterFragmentArgs(autohomeScheme.path, autohomeScheme.querys));
    }

    private static Bundle createFlutterFragmentArgs(String url, Map querys) {
        Bundle         args   = new Bundle();
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(querys);
        // These literal keys have the same values as EXTRA_URL and EXTRA_PARAMS, so intent and
        // fragment receivers read the same names.
        args.putString("url", url);
        args.putSerializable("params", serializableMap);
        LogUtil.d(TAG, "[createFlutterFragmentArgs] url" + url + "; args:"+ args.toString());
        return args;
    }

}
