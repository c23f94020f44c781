package com.calbedor.ahshare.wechart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.ahshare.Constants;
import com.calbedor.ahshare.SHARE_MEDIA;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.ahshare.impl.IShareManager;
import com.calbedor.ahshare.util.Util;
import com.calbedor.commontools.android.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信好友, 朋友圈和收藏分享: 取分享图做缩略图 (取不到时用默认分享图标), 以网页或小程序 (type 6)
 * 发给微信; 微信的结果由 WechatHandlerActivity 交回 onResp.
 */
public class WechatShareManager implements IShareManager {
    private static final String TAG = "WechatShareManager";
    private static final Map<String, Pending> sPending = new HashMap<>();

    private final Context mContext;
    private final IWXAPI mApi;

    public WechatShareManager(Context context) {
        mContext = context;
        mApi = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, false);
        mApi.registerApp(Constants.WX_APP_ID);
    }

    @Override
    public boolean isInstalled() {
        return mApi.isWXAppInstalled();
    }

    @Override
    public void share(final SHARE_MEDIA media, final ShareInfoBean bean, final ShareResultCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] thumb = loadThumb(bean.imageUrl);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        send(media, bean, thumb, callback);
                    }
                });
            }
        }, TAG).start();
    }

    private void send(SHARE_MEDIA media, ShareInfoBean bean, byte[] thumb, ShareResultCallback callback) {
        WXMediaMessage message;
        if (bean.getType() == ShareInfoBean.TYPE_MINI_PROGRAM && media == SHARE_MEDIA.WEIXIN) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = bean.contentUrl;
            miniProgram.path = bean.intentUrl;
            message = new WXMediaMessage(miniProgram);
        } else {
            message = new WXMediaMessage(new WXWebpageObject(bean.contentUrl));
        }
        message.title = bean.title;
        message.description = bean.content;
        message.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = media == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline
                : media == SHARE_MEDIA.WEIXIN_FAVORITE ? SendMessageToWX.Req.WXSceneFavorite
                : SendMessageToWX.Req.WXSceneSession;
        if (mApi.sendReq(req)) {
            sPending.put(req.transaction, new Pending(media, callback));
        } else {
            callback.onError(media, new IllegalStateException("WeChat did not take the request"));
        }
    }

    private byte[] loadThumb(String imageUrl) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                LogUtils.w(TAG, "thumb " + imageUrl + ": " + e);
            }
        }
        if (bitmap == null && Constants.SHARE_ICON_DRAWABLE_RES != 0) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), Constants.SHARE_ICON_DRAWABLE_RES);
        }
        return bitmap == null ? null : Util.getWechatThumb(bitmap);
    }

    /** 宿主页面自己收到微信带回的 Intent 时, 由 SDK 解析并交回 onResp. */
    public boolean handleIntent(Intent intent) {
        return mApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                WechatShareManager.onResp(baseResp);
            }
        });
    }

    /** 微信对一次分享的回应 (由微信回调页交来). */
    public static void onResp(BaseResp resp) {
        Pending pending = resp.transaction == null ? null : sPending.remove(resp.transaction);
        if (pending == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            pending.callback.onComplete(pending.media);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            pending.callback.onCancel(pending.media);
        } else {
            pending.callback.onError(pending.media, new Exception("WeChat error " + resp.errCode + " " + resp.errStr));
        }
    }

    private static class Pending {
        final SHARE_MEDIA media;
        final ShareResultCallback callback;

        Pending(SHARE_MEDIA media, ShareResultCallback callback) {
            this.media = media;
            this.callback = callback;
        }
    }
}
