package com.calbedor.webview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.pay.CarMallPayInfoResult;
import com.calbedor.mainlib.pay.X5CarMallPayOrderInfoServant;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.webview.AHWebViewConfig;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.config.WebViewConfig;
import com.calbedor.webview.listener.X5WebViewPayListener;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class X5WebViewClientTest {
    private WebView webView;
    private X5WebViewClient client;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        com.miravex.autohome.util.AppStaticInit.init();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        webView = new WebView(RuntimeEnvironment.getApplication());
        client = new X5WebViewClient(webView);
        client.setContext(RuntimeEnvironment.getApplication());
    }

    /** A page's WeChat pay link reaches the pay listener, and the order's pay parameters come from the mall. */
    @Test
    public void payLinkFetchesOrderInfo() throws Exception {
        final Object[] got = new Object[3];
        client.setPayListener(new X5WebViewPayListener() {
            @Override
            public void payListener(Map<String, String> params, X5WebViewClient.PAY_TYPE type) {
                got[0] = type;
                new X5CarMallPayOrderInfoServant().getPayOrderInfo(RuntimeEnvironment.getApplication(),
                        new ResponseListener<CarMallPayInfoResult>() {
                            @Override
                            public void onReceiveData(CarMallPayInfoResult result, EDataFrom from, Object o) {
                                got[1] = result;
                            }
                        }, type, params.get("info"));
            }
        });
        String info = "{\"jumpurl\":\"https://mall.carportal.example/mall/pay/wxorderinfo?orderid=1002\"}";
        assertTrue(client.shouldOverrideUrlLoading(webView,
                AHWebViewConfig.sAppScheme + "wxpay?info=" + android.net.Uri.encode(info)));
        assertEquals(X5WebViewClient.PAY_TYPE.WXPAY, got[0]);
        Await.until("order info", () -> got[1] != null);
        CarMallPayInfoResult result = (CarMallPayInfoResult) got[1];
        assertEquals(0, result.getReturnCode());
        assertEquals(58.5, result.getMoney(), 0.001);
        assertTrue(result.getPrepayId().startsWith("wx"));
    }

    /** A black-listed host is neither loaded nor fetched; other hosts pass, even with one list missing. */
    @Test
    public void blackListBlocksHost() {
        client.setBlackWhiteListPack(null, Collections.singletonList("bad.example"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.bad.example/a.html"));
        assertNotNull(client.shouldInterceptRequest(webView, "https://img.bad.example/a.png"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://good.example/a.html"));
        assertNull(client.shouldInterceptRequest(webView, "https://good.example/a.png"));

        client.setWhiteList(Arrays.asList(".good.example"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.good.example/"));
    }

    /** A cached picture past its validity is fetched again. */
    @Test
    public void expiredCachedPictureIsRefreshed() throws Exception {
        WebViewCacheManager cache = WebViewCacheManager.getInstence();
        cache.init(new WebViewConfig().setmCacheEnable(true).setmCacheFilter(new String[]{".png"})
                .setmCachePath(RuntimeEnvironment.getApplication().getCacheDir().getPath()).setmCacheExpireValidity(60000));
        String url = "https://img.carportal.example/limit.png";
        File cached = new File(cache.getCachePath(url, ".png", true));
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "old".getBytes());
        cached.setLastModified(System.currentTimeMillis() - 3600000);
        try {
            client.shouldInterceptRequest(webView, url);
            Await.until("the refreshed picture", () -> cached.length() != 3);
        } finally {
            cache.init(null);
        }
    }
}
