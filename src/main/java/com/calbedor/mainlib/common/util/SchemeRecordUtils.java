package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHKeyConstant;
import com.calbedor.ums.UmsAgent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page jumps: each one is recorded as the source of the page views that follow (the statistics
 * agent's outer reference), and a {@code wxminiprogram} scheme opens a WeChat mini program.
 */
public class SchemeRecordUtils {

    /** How the page was opened: a native page, a React Native page, a web page. */
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_RN = 2;
    public static final int TYPE_H5 = 3;

    public static final String HOST_WX_MINI_PROGRAM = "wxminiprogram";

    public static void add(Context context, Intent intent) {
        add(context, intent, TYPE_NATIVE, null);
    }

    /**
     * @param url the page's own URL where it differs from the intent's (web pages), else null
     */
    public static void add(Context context, Intent intent, int type, String url) {
        if (context == null || intent == null) {
            return;
        }
        String scheme = !TextUtils.isEmpty(url) ? url
                : intent.getData() != null ? intent.getData().toString()
                : intent.getComponent() != null ? intent.getComponent().getClassName() : "";
        JSONObject source = new JSONObject();
        try {
            source.put("type", type);
            source.put("scheme", scheme);
            source.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        UmsAgent.bindOutRef(context.getApplicationContext(), source.toString());
    }

    /**
     * Opens the mini program a {@code <scheme>://wxminiprogram?username=..&path=..&type=..} intent
     * names through WeChat. False for other intents, or when WeChat does not take the request.
     */
    public static boolean launchWxMiniProgram(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (context == null || data == null || !data.isHierarchical()
                || !HOST_WX_MINI_PROGRAM.equals(data.getHost())) {
            return false;
        }
        String userName = data.getQueryParameter("username");
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), AHKeyConstant.SHARE_WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = data.getQueryParameter("path");
        String type = data.getQueryParameter("type");
        req.miniprogramType = "1".equals(type) ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST
                : "2".equals(type) ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
                : WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api.sendReq(req);
    }
}
