/*
 * Handles callbacks from the WeChat open SDK on top of WechatHandlerActivity, letting the parent
 * class process each one first. An incoming app-extend message opens its extInfo when that is a
 * link in the app's own scheme. A successful mini-program launch response opens its extMsg in the
 * in-app browser.
 */
package com.miravex.autohome.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.ahshare.wechart.WechatHandlerActivity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WXEntryActivity extends WechatHandlerActivity {

    private static final String TAG = "WXEntryActivity";

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
        if (req != null && req instanceof ShowMessageFromWX.Req) {
            WXMediaMessage wxMsg = ((ShowMessageFromWX.Req) req).message;
            if (wxMsg != null && wxMsg.mediaObject != null && wxMsg.mediaObject instanceof WXAppExtendObject) {
                String url = ((WXAppExtendObject) wxMsg.mediaObject).extInfo;
                if (!TextUtils.isEmpty(url) && url.startsWith(AHClientConfig.getInstance().getExportScheme() + "://")) {
                    Uri uri = Uri.parse(url);
                    startActivity(new Intent().setData(uri));
                }
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        // Only mini-program launch responses get extra handling here; every other type is left to
        // the parent class.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp respv6 = (WXLaunchMiniProgram.Resp) resp;
            // The page is opened only when errCode is 0 and extMsg is present.
            if (null != respv6 && resp.errCode == 0 && respv6.extMsg != null) {
                String extraData = "{\"payResult\":\"" + respv6.extMsg + "\"}";
                try {
                    Intent intent = new Intent();
                    // extMsg is URL-encoded, so any ?, & or = inside it stays part of the url
                    // value and does not split the outer query.
                    intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://"
                            + "insidebrowser" +"?url="
                            + URLEncoder.encode(respv6.extMsg, "utf-8")));
                    this.startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Runs for every mini-program response, success or not, so this entry activity does
            // not stay open.
            finish();
        }

    }
}
