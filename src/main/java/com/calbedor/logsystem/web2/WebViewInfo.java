package com.calbedor.logsystem.web2;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个WebView一次加载的监控信息. callbackMethods 依次记录 "距loadUrl的毫秒数+回调名".
 */
public class WebViewInfo {
    public static final String CALLBACK_LOAD = "loadUrl";
    public static final String CALLBACK_ON_PAGE_STARTED = "_onPageStarted";
    public static final String CALLBACK_ON_PAGE_FINISHED = "_onPageFinished";
    public static final String CALLBACK_ON_RECEIVED_ERROR = "_onReceivedError";
    public static final String CALLBACK_ON_RECEIVED_RESOURCE_ERROR = "_onReceivedResourceError";
    public static final String CALLBACK_ON_RECEIVED_HTTP_ERROR = "_onReceivedHttpError";
    public static final String CALLBACK_ON_RECEIVED_SSL_ERROR = "_onReceivedSslError";
    public static final String CALLBACK_ON_RECEIVED_TITLE = "_onReceivedTitle";
    public static final String CALLBACK_JS_POST_MESSAGE = "_jsPostMessage";

    public String webViewClassName;
    public String webViewContextClassName;
    public int webViewHashCode;
    public String webViewLoadUrl;
    public String webViewPageStartUrl;
    public String userAgent;
    public long loadStartTime;
    public boolean isFinished;
    public List<String> callbackMethods = new ArrayList<>();
}
