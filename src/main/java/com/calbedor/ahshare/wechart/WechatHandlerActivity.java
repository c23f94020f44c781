package com.calbedor.ahshare.wechart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calbedor.ahshare.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页的基类: 把微信带回的 Intent 交给微信SDK解析, 请求和结果分别回调 onReq / onResp.
 * 分享和授权的结果交回 WechatShareManager / WechatLoginManager. 处理完一次请求或结果后关闭本页.
 */
public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXApi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // The SDK returns false for an intent that does not come from WeChat; nothing is left to do then.
        if (mWXApi == null || !mWXApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WechatShareManager.onResp(baseResp);
        WechatLoginManager.onResp(baseResp);
        finish();
    }
}
