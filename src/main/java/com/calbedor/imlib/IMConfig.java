package com.calbedor.imlib;

import android.net.Uri;
import android.text.TextUtils;

/**
 * IM 配置. isDebug 为 true 时接口走测试服务器.
 */
public class IMConfig {
    public static boolean isDebug = false;

    private static final String DEFAULT_HOST = "msg.api.imservice.example";

    /**
     * 长连接地址: 长链接域名 (空时用默认域名) 上的 /im/connect, 带 token 与最后收到的消息 id.
     */
    public static String getUrl(String host, String token, String lastMsgId) {
        String base = TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
        if (!base.contains("://")) {
            base = "https://" + base;
        }
        return Uri.parse(base).buildUpon().path("/im/connect")
                .appendQueryParameter("token", token)
                .appendQueryParameter("lastMsgId", lastMsgId == null ? "" : lastMsgId)
                .build().toString();
    }
}
