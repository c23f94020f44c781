/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls back into onReq or onResp. A payment response is first
 * forwarded to both browser JS protocol handlers, then handled by error code: 0 may open a success
 * page and record a page view, -1, -2 and any other code report failure through AHPayUtils. Every
 * payment branch finishes the activity.
 */
package com.miravex.autohome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV1;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.pay.CarMallPayHelper;
import com.calbedor.mainlib.pay.rn.AHPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View serves as the content.
        setContentView(new View(this));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it, not the one that first started
        // the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests are ignored here; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // Responses of any other type fall through, and the activity is not finished.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = resp.errCode;
            // V1 receives only the error code; V2 receives the whole response.
            CommJsCallJavaProtocolImplV1.handleWeixinPayResult(errCode, "", "");
            CommJsCallJavaProtocolImplV2.handleWeixinPayResult(resp, "", "");
            switch (errCode) {
                // 微信支付成功
                case 0:
                    String successUrl = CarMallPayHelper.successUrl;
                    // When this returns true, both the success navigation and the page-view record
                    // below are skipped.
                    boolean rn = AHPayUtils.payWeChatSuccess("SUCCESS");
                    if (!TextUtils.isEmpty(successUrl) && !rn) {
                        if (successUrl.startsWith(AHClientConfig.getInstance().getExportScheme() + "://")) {
                            try {
                                IntentHelper.startActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(successUrl)));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                CommBrowserActivity.invoke(this, URLDecoder.decode(successUrl, "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (!rn){
                        // Records the success page view with "2" and the order type stored in
                        // CarMallPayHelper.
                        CarMallPayHelper.addPaySuceessPV("2",CarMallPayHelper.ordertype);
                    }
                    finish();
                    break;
                // 微信支付失败
                case -1:
                    // -1 and the default branch report the same failure code; only -2 is reported
                    // as a cancel.
                    AHPayUtils.payWeChatFailure("FAILURE_PAY_RESULT_ERROR","支付失败");
                    finish();
                    break;
                case -2:
                    AHPayUtils.payWeChatFailure("FAILURE_PAY_CANCLE_ERROR","支付取消");
                    finish();
                    break;
                default:
                    AHPayUtils.payWeChatFailure("FAILURE_PAY_RESULT_ERROR","支付失败");
                    finish();
                    break;
            }
        }
    }


}
