package com.calbedor.ahshare.wechart;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.ahshare.AHLogin;
import com.calbedor.ahshare.Constants;
import com.calbedor.ahshare.SHARE_MEDIA;
import com.calbedor.ahshare.impl.AHAuthListener;
import com.calbedor.ahshare.impl.ILoginManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信授权登录: 请求授权码, 微信把结果交给 WechatHandlerActivity, 再回到这里; 授权码 (code) 交给
 * 调用方去换取用户信息.
 */
public class WechatLoginManager implements ILoginManager {
    public static final String KEY_CODE = "code";
    private static AHAuthListener sListener;
    private static String sState;

    private final IWXAPI mApi;

    public WechatLoginManager(Activity activity) {
        mApi = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID, false);
        mApi.registerApp(Constants.WX_APP_ID);
    }

    @Override
    public void login(AHAuthListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login" + System.currentTimeMillis();
        if (!mApi.sendReq(req)) {
            listener.onError(SHARE_MEDIA.WEIXIN, new IllegalStateException("WeChat did not take the request"));
            return;
        }
        sListener = listener;
        sState = req.state;
    }

    /** WeChat answers through its callback activity, not through an activity result. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 微信对授权请求的回应 (由微信回调页交来); 其他回应和过期的 state 不处理. */
    public static void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || sListener == null || !sState.equals(((SendAuth.Resp) resp).state)) {
            return;
        }
        AHAuthListener listener = sListener;
        sListener = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, String> data = new HashMap<>();
            data.put(KEY_CODE, ((SendAuth.Resp) resp).code);
            data.put(AHLogin.BUNDLE_PLANTFROM_NAME, AHLogin.PLANTFROM_WECHAT);
            listener.onComplete(SHARE_MEDIA.WEIXIN, data);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(SHARE_MEDIA.WEIXIN);
        } else {
            listener.onError(SHARE_MEDIA.WEIXIN, new Exception("WeChat error " + resp.errCode + " " + resp.errStr));
        }
    }
}
