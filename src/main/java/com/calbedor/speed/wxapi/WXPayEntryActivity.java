/*
 * Receives WeChat Pay results. On creation and on each new intent, it passes the intent to a
 * WeChat API instance built with the pay app id, which calls back onResp. For pay-type responses,
 * the error code first goes to both browser JS protocol handlers and then is handled by value.
 * Code 0 opens the stored success URL, unless AHPayUtils reports the half-pay shortcut, and
 * records a success PV. Codes -1 and -2 and any other code report failure through AHPayUtils.
 * Every pay-type branch finishes the activity.
 */
package com.calbedor.speed.wxapi;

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
import com.calbedor.mainlib.common.constant.AHKeyConstant;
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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// An empty View gives the activity content with nothing visible.
		setContentView(new View(this));
		api = WXAPIFactory.createWXAPI(this, AHKeyConstant.WXPAY_APP_ID);

		// handleIntent dispatches to onReq or onResp with this activity as the handler, so api
		// must be created first.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent rather than the one that
		// first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = resp.errCode;
            CommJsCallJavaProtocolImplV1.handleWeixinPayResult(errCode,"","");
			CommJsCallJavaProtocolImplV2.handleWeixinPayResult(resp,"","");
			switch (errCode) {
			case 0:
				String url = CarMallPayHelper.successUrl;
				boolean enterHalfPayShortcut = AHPayUtils.payWeChatSuccess("SUCCESS");
				// Navigation happens only when a success URL was stored and the half-pay shortcut
				// was not entered; otherwise nothing is opened here.
				if(!TextUtils.isEmpty(url) && !enterHalfPayShortcut){
					if(url.startsWith(AHClientConfig.getInstance().getExportScheme()+"://")) {
						try {
							IntentHelper.startActivity(this,new Intent("android.intent.action.VIEW", Uri.parse(url)));
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}else {
						try {
							CommBrowserActivity.invoke(this, URLDecoder.decode(url,"utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				// The success PV is recorded under the same condition that guards navigation: only
				// when the shortcut was not entered.
				if(!enterHalfPayShortcut) {
					CarMallPayHelper.addPaySuceessPV("2", CarMallPayHelper.ordertype);
				}
				finish();
				break;
			// Code -1 and any unlisted code report the same FAILURE_PAY_RESULT_ERROR code, while
			// -2 reports a separate cancel code.
			case -1:
				AHPayUtils.payWeChatFailure("FAILURE_PAY_RESULT_ERROR", "\u652f\u4ed8\u5931\u8d25");
				finish();
				break;
			case -2:
				AHPayUtils.payWeChatFailure("FAILURE_PAY_CANCLE_ERROR", "\u652f\u4ed8\u53d6\u6d88");
				finish();
				break;
			default:
				AHPayUtils.payWeChatFailure("FAILURE_PAY_RESULT_ERROR", "\u652f\u4ed8\u5931\u8d25");
				finish();
				break;
			}
		}
	}
}
