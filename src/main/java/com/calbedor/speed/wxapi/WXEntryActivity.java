/*
 * Handles the requests and responses that the WeChat SDK delivers to this activity, always letting
 * the base WechatHandlerActivity process them first. A message request from WeChat whose
 * app-extend info is a link in the app's own export scheme is opened directly. A type-19 response
 * is treated as a mini-program launch result: on success with an extMsg, the app's in-app browser
 * route opens with that message as its url parameter. The activity then finishes.
 */
package com.calbedor.speed.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.ahshare.wechart.WechatHandlerActivity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WXEntryActivity extends WechatHandlerActivity {
    private static final String TAG = WXEntryActivity.class.getSimpleName();


    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        if (baseReq != null && baseReq instanceof ShowMessageFromWX.Req) {
            WXMediaMessage wxMediaMessage = ((ShowMessageFromWX.Req) baseReq).message;
            if (wxMediaMessage != null && wxMediaMessage.mediaObject != null && wxMediaMessage.mediaObject instanceof WXAppExtendObject) {
                String data = ((WXAppExtendObject) wxMediaMessage.mediaObject).extInfo;
                // 扩展信息是本应用scheme的链接时直接打开
                if (!TextUtils.isEmpty(data) && data.startsWith(AHClientConfig.getInstance().getExportScheme()+"://")) {
                    // The link becomes the data of an implicit intent, so the system picks
                    // whichever activity handles that scheme.
                    startActivity(new Intent().setData(Uri.parse(data)));
                }
            }

        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        // Only type-19 responses are cast to a mini-program launch response; other types get just
        // the base handling, and the activity is not finished here.
        if (baseResp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            if (launchMiniProResp != null && baseResp.errCode == 0 && launchMiniProResp.extMsg != null) {
                String extraData = "{\"payResult\":\"" + launchMiniProResp.extMsg + "\"}";
                try {
                    Intent intent = new Intent();
                    // The extMsg is URL-encoded so characters such as & or = stay inside the url
                    // parameter; for example a=b&c becomes a%3Db%26c.
                    intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://insidebrowser?url=" + URLEncoder.encode(launchMiniProResp.extMsg, "utf-8")));
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Every type-19 response finishes the activity, including a failure or a null extMsg.
            finish();
        }
    }
}
