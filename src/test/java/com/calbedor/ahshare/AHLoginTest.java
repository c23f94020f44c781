package com.calbedor.ahshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calbedor.ahshare.impl.AHAuthListener;
import com.calbedor.ahshare.wechart.WechatLoginManager;
import com.calbedor.speed.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AHLoginTest {

    /** A WeChat login asks WeChat for an auth code; WeChat's answer to the callback page reaches the listener once. */
    @Test
    public void weChatLoginDeliversTheAuthCode() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        final List<String> results = new ArrayList<>();
        AHLogin.instance().oauthVerify(activity, SHARE_MEDIA.WEIXIN, new AHAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
                results.add(platform + " " + data.get(WechatLoginManager.KEY_CODE) + " " + data.get(AHLogin.BUNDLE_PLANTFROM_NAME));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                results.add("error " + throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                results.add("cancel");
            }
        });
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        // WeChat answers with the state the request carried.
        SendAuth.Req sent = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = sent.state;
        resp.errCode = 0;
        resp.code = "c0de";
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        callback.onResp(resp);
        callback.onResp(resp);
        assertEquals("[WEIXIN c0de wechat]", results.toString());
        assertTrue(callback.isFinishing());
    }
}
