/*
 * Records page loads in AHWebView instances by running AspectJ advice before the view's navigation
 * methods and before callbacks of its client classes. Each navigation start (loadUrl, reload,
 * goBack and the like) puts a fresh AHWebInfo into a map keyed by the view's hashCode and
 * schedules a check 5000 ms later that reports the load as slow if onPageFinished has not been
 * recorded by then. Later callbacks look up that entry, skip events whose URL differs from its
 * curUrl, and record errors, status codes, times and their own names in the method stack.
 * onPageFinished hands the record to AHWebLogSystem and drops the entry, so callbacks act only
 * between a navigation advice and the matching finish.
 */
package com.calbedor.logsystem.web;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class AHWebMonitor {

    /**
     * Unlike the other pointcuts, this one matches AHWebViewClient subclasses declared outside
     * com.calbedor.webview.view and excludes that package itself. The rest match only code inside
     * the package.
     */
    private static final String POINTCUT_WEBVIEWCLIENT_METHOD_ONRECEIVEDSSLERROR = "execution(void com.calbedor.webview.view.AHWebViewClient.onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler, android.net.http.SslError)) && within(com.calbedor.webview.view.AHWebViewClient+) && !within(com.calbedor.webview.view.*)";
    private static final String POINTCUT_WEBVIEWCLIENT_METHOD_ONRECEIVEDHTTPERROR = "execution(void com.calbedor.webview.view.AHWebViewClient.onReceivedHttpError(android.webkit.WebView, android.webkit.WebResourceRequest, android.webkit.WebResourceResponse)) && within(com.calbedor.webview.view.*)";
    /**
     * Matches the onReceivedError form that takes an int code plus description and failing-URL
     * strings; the advice reads the failing URL from argument index 3.
     */
    private static final String POINTCUT_WEBVIEWCLIENT_METHOD_ONRECEIVEDERROR_OLD = "execution(void com.calbedor.webview.view.AHWebViewClient.onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)) && within(com.calbedor.webview.view.*)";
    /**
     * Matches the onReceivedError form taking a WebResourceRequest and WebResourceError, so a
     * client overriding both forms is recorded by both advices.
     */
    private static final String POINTCUT_WEBVIEWCLIENT_METHOD_ONRECEIVEDERROR_NEW = "execution(void com.calbedor.webview.view.AHWebViewClient.onReceivedError(android.webkit.WebView, android.webkit.WebResourceRequest, android.webkit.WebResourceError)) && within(com.calbedor.webview.view.*)";
    private static final String POINTCUT_WEBVIEWCLIENT_METHOD_ONPAGESTARTED = "execution(void com.calbedor.webview.view.AHWebViewClient.onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)) && within(com.calbedor.webview.view.*)";
    private static final String POINTCUT_WEBVIEWCLIENT_METHOD_ONPAGEFINISHED = "execution(void com.calbedor.webview.view.AHWebViewClient.onPageFinished(android.webkit.WebView, java.lang.String)) && within(com.calbedor.webview.view.*)";
    /**
     * Only the overload with a String URL is matched; an override of the WebResourceRequest form
     * of shouldOverrideUrlLoading does not trigger the advice.
     */
    private static final String POINTCUT_WEBVIEWCLIENT_METHOD_SHOULDOVERRIDEURLLOADING = "execution(boolean com.calbedor.webview.view.AHWebViewClient.shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)) && within(com.calbedor.webview.view.*)";
    /**
     * Bound to advice with an empty body, so progress changes are intercepted but nothing is
     * recorded.
     */
    private static final String POINTCUT_WEBCHROMECLIENT_METHOD_ONPROGRESSCHANGED = "execution(void com.calbedor.webview.view.AHWebChromeClient.onProgressChanged(android.webkit.WebView, int)) && within(com.calbedor.webview.view.*)";
    /**
     * The headers map in this signature is matched but never read; the record keeps its empty
     * reqHeaders.
     */
    private static final String POINTCUT_WEBVIEW_METHOD_LOADURL_WITH_HEADERS = "execution(void com.calbedor.webview.view.AHWebView.loadUrl(java.lang.String, java.util.Map<java.lang.String,java.lang.String>)) && within(com.calbedor.webview.view.*)";
    private static final String POINTCUT_WEBVIEW_METHOD_RELOAD = "execution(void com.calbedor.webview.view.AHWebView.reload()) && within(com.calbedor.webview.view.*)";
    private static final String POINTCUT_WEBVIEW_METHOD_LOADURL = "execution(void com.calbedor.webview.view.AHWebView.loadUrl(java.lang.String)) && within(com.calbedor.webview.view.*)";
    private static final String POINTCUT_WEBVIEW_METHOD_GOBACK = "execution(void com.calbedor.webview.view.AHWebView.goBack()) && within(com.calbedor.webview.view.*)";
    private static final String POINTCUT_WEBVIEW_METHOD_GOFORWARD = "execution(void com.calbedor.webview.view.AHWebView.goForward()) && within(com.calbedor.webview.view.*)";
    /**
     * The int step count is matched but not stored; only the call name enters the method stack.
     */
    private static final String POINTCUT_WEBVIEW_METHOD_GOBACKORFORWARD = "execution(void com.calbedor.webview.view.AHWebView.goBackOrForward(int)) && within(com.calbedor.webview.view.*)";

    /**
     * Holds at most one AHWebInfo per view hash: every navigation advice replaces the entry,
     * shouldOverrideUrlLoading may add or update one, and onPageFinished removes it.
     */
    private Map<Integer, AHWebInfo> mWebStack = new HashMap<>();

    /**
     * Returns the instance made by the static initializer; when that creation threw, this throws
     * NoAspectBoundException carrying the saved cause instead of returning null.
     */
    public static AHWebMonitor aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("com.calbedor.logsystem.web.AHWebMonitor", initFailureCause);
        } else {
            return perSingletonInstance;
        }
    }

    /**
     * True exactly when the static initializer managed to create the instance.
     */
    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    /**
     * The target is the AHWebView whose loadUrl is about to run, because this pointcut matches
     * execution on the view itself rather than on a client.
     */
    @Before("webViewMethodLoadUrl()")
    public void onWebViewMethodLoadUrlBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getTarget();
        // A null argument becomes "", which then fails the prefix test below, so loadUrl(null) is
        // never tracked.
        String url = joinPoint.getArgs()[0] != null ? (String) joinPoint.getArgs()[0] : "";

        // Since "https" begins with "http", the first test already admits both schemes; for
        // example "about:blank" returns here and leaves any entry this view already has untouched.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#loadUrl "
                    + webView.getClass().getName() + " "
                    + url + " "
                    + mWebStack.size() + " "
                    + System.currentTimeMillis()
            );
        }

        // The constructor registers the record with AHWebLogSystem before any field below is set;
        // both URLs start equal and only curUrl moves on redirects.
        AHWebInfo webInfo = new AHWebInfo();
        webInfo.setOriUrl(url);
        webInfo.setCurUrl(url);
        webInfo.setReqTime(System.currentTimeMillis());
        webInfo.getMethodStack().add("loadUrl");
        // Replaces any earlier record for the view; the earlier record's pending slow check keeps
        // its own reference and can still report it if it never finished.
        mWebStack.put(webView.hashCode(), webInfo);
        postVerifySlowTask(webView, webInfo);
    }

    /**
     * Same steps as the plain loadUrl advice, differing only in the name pushed onto the method
     * stack.
     */
    @Before("webViewMethodLoadUrlWithHeaders()")
    public void onWebViewMethodLoadUrlWithHeadersBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getTarget();
        String url = joinPoint.getArgs()[0] != null ? (String) joinPoint.getArgs()[0] : "";

        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#loadUrlWithHeaders "
                    + webView.getClass().getName() + " "
                    + url + " "
                    + mWebStack.size() + " "
                    + System.currentTimeMillis()
            );
        }

        AHWebInfo webInfo = new AHWebInfo();
        webInfo.setOriUrl(url);
        webInfo.setCurUrl(url);
        webInfo.setReqTime(System.currentTimeMillis());
        webInfo.getMethodStack().add("loadUrlWithHeaders");
        mWebStack.put(webView.hashCode(), webInfo);
        postVerifySlowTask(webView, webInfo);
    }

    @Before("webViewMethodReload()")
    public void onWebViewMethodReloadBefore(JoinPoint joinPoint) throws Throwable {
        // The removal happens before logging, so the logged map size counts the other views only;
        // the put further down would replace the entry anyway.
        Object webView = joinPoint.getTarget();
        if (mWebStack.containsKey(webView.hashCode())) {
            mWebStack.remove(webView.hashCode());
        }
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#reload "
                    + webView.getClass().getName() + " "
                    + mWebStack.size() + " "
                    + System.currentTimeMillis()
            );
        }
        AHWebInfo webInfo = new AHWebInfo();
        // The target URL is unknown when reload starts, so both URLs stay blank until
        // onPageStarted fills them while "reload" is still the only stack entry.
        webInfo.setOriUrl("");
        webInfo.setCurUrl("");
        webInfo.setReqTime(System.currentTimeMillis());
        webInfo.getMethodStack().add("reload");
        mWebStack.put(webView.hashCode(), webInfo);
        postVerifySlowTask(webView, webInfo);
    }


    /**
     * Same sequence as reload: drop the old entry, log, start a blank-URL record named "goBack"
     * and schedule the slow check.
     */
    @Before("webViewMethodGoBack()")
    public void onWebViewMethodGoBackBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getTarget();
        if (mWebStack.containsKey(webView.hashCode())) {
            mWebStack.remove(webView.hashCode());
        }
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#goBack "
                    + webView.getClass().getName() + " "
                    + mWebStack.size() + " "
                    + System.currentTimeMillis()
            );
        }
        AHWebInfo webInfo = new AHWebInfo();
        webInfo.setOriUrl("");
        webInfo.setCurUrl("");
        webInfo.setReqTime(System.currentTimeMillis());
        webInfo.getMethodStack().add("goBack");
        mWebStack.put(webView.hashCode(), webInfo);
        postVerifySlowTask(webView, webInfo);
    }

    /**
     * Same sequence as reload, with "goForward" as the first stack entry so onPageStarted can fill
     * in the URL.
     */
    @Before("webViewMethodGoForward()")
    public void onWebViewMethodGoForwardBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getTarget();
        if (mWebStack.containsKey(webView.hashCode())) {
            mWebStack.remove(webView.hashCode());
        }
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#goForward "
                    + webView.getClass().getName() + " "
                    + mWebStack.size() + " "
                    + System.currentTimeMillis()
            );
        }

        AHWebInfo webInfo = new AHWebInfo();
        webInfo.setOriUrl("");
        webInfo.setCurUrl("");
        webInfo.setReqTime(System.currentTimeMillis());
        webInfo.getMethodStack().add("goForward");
        mWebStack.put(webView.hashCode(), webInfo);
        postVerifySlowTask(webView, webInfo);
    }

    /**
     * Same sequence as reload, recording "goBackOrForward"; the step count passed to the view is
     * not read.
     */
    @Before("webViewMethodGoBackOrForward()")
    public void onWebViewMethodGoBackOrForwardBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getTarget();
        if (mWebStack.containsKey(webView.hashCode())) {
            mWebStack.remove(webView.hashCode());
        }
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#goBackOrForward "
                    + webView.getClass().getName() + " "
                    + mWebStack.size() + " "
                    + System.currentTimeMillis()
            );
        }
        AHWebInfo webInfo = new AHWebInfo();
        webInfo.setOriUrl("");
        webInfo.setCurUrl("");
        webInfo.setReqTime(System.currentTimeMillis());
        webInfo.getMethodStack().add("goBackOrForward");
        mWebStack.put(webView.hashCode(), webInfo);
        postVerifySlowTask(webView, webInfo);
    }


    /**
     * For a client callback the target is the client, so the view comes from argument 0 and the
     * URL from argument 1.
     */
    @Before("webViewClientMethodShouldOverrideUrlLoading()")
    public void onWebViewClientMethodShouldOverrideUrlLoadingBefore(JoinPoint joinPoint) throws Throwable {

        Object webView = joinPoint.getArgs()[0];
        String url = joinPoint.getArgs()[1] != null ? (String) joinPoint.getArgs()[1] : "";

        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#shouldOverrideUrlLoading "
                    + webView.getClass().getName() + " "
                    + url + " "
                    + mWebStack.size() + " "
                    + System.currentTimeMillis()
            );
        }
        // 初次跳转
        if (!mWebStack.containsKey(webView.hashCode())) {
            // 新开辟
            AHWebInfo webInfo = new AHWebInfo();
            webInfo.setOriUrl(url);
            webInfo.setCurUrl(url);
            webInfo.setReqTime(System.currentTimeMillis());
            webInfo.getMethodStack().add("shouldOverrideUrlLoading");
            mWebStack.put(webView.hashCode(), webInfo);
            // Only a newly opened record gets its own slow check; the update branch below relies
            // on the check already scheduled for the existing record.
            postVerifySlowTask(webView, webInfo);
            if (LogUtil.sLogEnable) {
                LogUtil.i("ahweb", "#shouldOverrideUrlLoading @a@ " + url);
            }
        } else {
            // 更新
            AHWebInfo webInfo = mWebStack.get(webView.hashCode());
            webInfo.setCurUrl(url);
            webInfo.getMethodStack().add("shouldOverrideUrlLoading");
            if (LogUtil.sLogEnable) {
                LogUtil.i("ahweb", "#shouldOverrideUrlLoading @u@ " + url);
            }
        }
    }

    /**
     * Ignored for a view with no entry, such as one whose last load already finished and was
     * removed.
     */
    @Before("webViewClientMethodOnPageStarted()")
    public void onWebViewClientMethodOnPageStartedBefore(JoinPoint joinPoint) throws Throwable {

        Object webView = joinPoint.getArgs()[0];
        if (!mWebStack.containsKey(webView.hashCode())) {
            return;
        }

        String url = joinPoint.getArgs()[1] != null ? (String) joinPoint.getArgs()[1] : "";

        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#onPageStarted "
                    + webView.getClass().getName() + " "
                    + url + " "
                    + System.currentTimeMillis()
            );
        }

        AHWebInfo webInfo = mWebStack.get(webView.hashCode());
        List<String> opList = webInfo.getMethodStack();
        if (opList.size() == 1 &&
                (opList.contains("reload") || opList.contains("goBack") || opList.contains("goForward")
                        || opList.contains("goBackOrForward"))) {
            webInfo.setOriUrl(url);
            webInfo.setCurUrl(url);
        }

        // Appended for every start that passes the filters, including starts for redirected pages.
        webInfo.getMethodStack().add("onPageStarted");
    }


    /**
     * The cast requires the target to be an android.webkit.WebView; View.postDelayed runs the task
     * on the view's UI message queue after 5000 ms.
     */
    private void postVerifySlowTask(Object webView, AHWebInfo webInfo) {
        ((WebView) webView).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LogUtil.sLogEnable) {
                    LogUtil.i("ahweb", "#verify slow "
                            + webView.getClass().getName() + " "
                            + webInfo.getCurUrl() + " "
                            + System.currentTimeMillis()
                    );
                }

                // The task checks the record it captured, not the map, so a record replaced or
                // removed since scheduling is still judged; for example a load finishing at 3 s is
                // skipped here, while one finishing at 7 s is reported slow at 5 s and reported
                // again by onPageFinished at 7 s.
                if (webInfo.getMethodStack().contains("onPageFinished")) {
                    return;
                }
                if (LogUtil.sLogEnable) {
                    LogUtil.i("ahweb", "#report slow "
                            + webView.getClass().getName() + " "
                            + webInfo.getCurUrl() + " "
                            + System.currentTimeMillis()
                    );
                }
                // Error callbacks do not prevent this report; only a recorded onPageFinished does.
                AHWebLogSystem.getInstance().reportSlowLog(webInfo);

            }
        }, 5000);
    }


    /**
     * Errors are kept only when the failing URL equals curUrl, so a failure for some other
     * address, such as an image or a URL the record no longer tracks, is ignored.
     */
    @Before("webViewClientMethodOnReceivedErrorOld()")
    public void onWebViewClientMethodOnReceivedErrorOldBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getArgs()[0];
        if (!mWebStack.containsKey(webView.hashCode())) {
            return;
        }
        String url = joinPoint.getArgs()[3] != null ? (String) joinPoint.getArgs()[3] : "";

        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        AHWebInfo webInfo = mWebStack.get(webView.hashCode());
        if (!url.equals(webInfo.getCurUrl())) {
            return;
        }

        // AspectJ passes the int argument boxed, so the cast to Integer unboxes it; a null there
        // would throw before anything is recorded.
        int errorCode = Integer.valueOf((Integer) joinPoint.getArgs()[1]).intValue();
        String des = joinPoint.getArgs()[2] != null ? (String) joinPoint.getArgs()[2] : "";
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#onReceivedError "
                    + webView.getClass().getName() + " "
                    + url + " "
                    + errorCode + " "
                    + des
            );
        }

        // Recording an error neither reports nor removes the entry; that happens in onPageFinished
        // or the slow check.
        webInfo.setNetError(errorCode);
        webInfo.setNetErrorDesc(des);
        webInfo.setResTime(System.currentTimeMillis());
        webInfo.getMethodStack().add("onReceivedErrorOld");
    }

    @Before("webViewClientMethodOnReceivedErrorNew()")
    public void onWebViewClientMethodOnReceivedErrorNewBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getArgs()[0];
        if (!mWebStack.containsKey(webView.hashCode())) {
            return;
        }
        // The request's Uri is turned into text; String.valueOf on a null Uri yields "null", which
        // then fails the prefix test.
        String url = String.valueOf(((WebResourceRequest) joinPoint.getArgs()[1]).getUrl());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        AHWebInfo webInfo = mWebStack.get(webView.hashCode());
        if (!url.equals(webInfo.getCurUrl())) {
            return;
        }

        // getDescription returns a CharSequence, hence the String.valueOf when it is stored below.
        WebResourceError webResourceError = (WebResourceError) joinPoint.getArgs()[2];

        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#onReceivedError "
                    + webView.getClass().getName() + " "
                    + url + " "
                    + webResourceError.getErrorCode() + " "
                    + webResourceError.getDescription()
            );
        }

        webInfo.setNetError(webResourceError.getErrorCode());
        webInfo.setNetErrorDesc(String.valueOf(webResourceError.getDescription()));
        webInfo.setResTime(System.currentTimeMillis());

        webInfo.getMethodStack().add("onReceivedErrorNew");
    }


    @Before("webViewClientMethodOnReceivedHttpError()")
    public void onWebViewClientMethodOnReceivedHttpErrorBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getArgs()[0];
        if (!mWebStack.containsKey(webView.hashCode())) {
            return;
        }
        String url = String.valueOf(((android.webkit.WebResourceRequest) joinPoint.getArgs()[1]).getUrl());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // There is no http prefix test here. The equality with curUrl does the filtering, since a
        // tracked URL either begins with http or is empty, and url is not empty.
        AHWebInfo webInfo = mWebStack.get(webView.hashCode());
        if (!url.equals(webInfo.getCurUrl())) {
            return;
        }
        WebResourceResponse webResourceResponse = (WebResourceResponse) joinPoint.getArgs()[2];

        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#onReceivedHttpError "
                    + webView.getClass().getName() + " "
                    + url + " "
                    + webResourceResponse.getStatusCode()
            );
        }

        // Only the status code is taken from the response; its headers and reason phrase are not
        // copied into the record.
        webInfo.setHttpCode(webResourceResponse.getStatusCode());
        webInfo.setResTime(System.currentTimeMillis());

        webInfo.getMethodStack().add("onReceivedHttpError");

    }

    /**
     * The URL comes from the SslError in argument 2; the handler in argument 1 is left alone, and
     * because the advice runs before the client's method body, that body still decides whether to
     * proceed.
     */
    @Before("webViewClientMethodOnReceivedSslError()")
    public void onWebViewClientMethodOnReceivedSslErrorBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getArgs()[0];
        if (!mWebStack.containsKey(webView.hashCode())) {
            return;
        }
        // SslError.getUrl() may be empty, which the next test turns into an early return.
        SslError sslError = (android.net.http.SslError) joinPoint.getArgs()[2];
        String url = sslError.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AHWebInfo webInfo = mWebStack.get(webView.hashCode());
        if (!url.equals(webInfo.getCurUrl())) {
            return;
        }

        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#onReceivedSslError "
                    + webView.getClass().getName() + " "
                    + url + " "
                    + sslError.getPrimaryError()
            );
        }

        // Stores the primary error only; sslErrorDesc keeps its initial value.
        webInfo.setSslError(sslError.getPrimaryError());
        webInfo.setResTime(System.currentTimeMillis());

        webInfo.getMethodStack().add("onReceivedSslError");
    }


    @Before("webViewClientMethodOnPageFinished()")
    public void onWebViewClientMethodOnPageFinishedBefore(JoinPoint joinPoint) throws Throwable {
        Object webView = joinPoint.getArgs()[0];
        if (!mWebStack.containsKey(webView.hashCode())) {
            return;
        }

        // With a redirect tracked, a finish for the earlier address fails the curUrl test and is
        // ignored, so the record ends only when the page it currently points at finishes.
        String url = joinPoint.getArgs()[1] != null ? (String) joinPoint.getArgs()[1] : "";
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        AHWebInfo webInfo = mWebStack.get(webView.hashCode());
        if (!url.equals(webInfo.getCurUrl())) {
            return;
        }
        if (LogUtil.sLogEnable) {
            LogUtil.i("ahweb", "#onPageFinished "
                    + webView.getClass().getName() + " "
                    + url
            );
        }
        webInfo.setResTime(System.currentTimeMillis());
        // Appended before the report so a slow check still pending for this record sees it and
        // skips reporting.
        webInfo.getMethodStack().add("onPageFinished");


        AHWebLogSystem.getInstance().reportLog(webInfo);

        // After removal every callback for this view returns early until a new navigation or
        // shouldOverrideUrlLoading opens a fresh record.
        mWebStack.remove(webView.hashCode());
    }

    @Before("webChromeClientMethodOnProgressChanged()")
    public void onWebViewClientMethodOnProgressChangedBefore(JoinPoint joinPoint) throws Throwable {
    }


    @Pointcut(POINTCUT_WEBCHROMECLIENT_METHOD_ONPROGRESSCHANGED)
    public void webChromeClientMethodOnProgressChanged() {
    }

    @Pointcut(POINTCUT_WEBVIEWCLIENT_METHOD_ONPAGEFINISHED)
    public void webViewClientMethodOnPageFinished() {
    }

    @Pointcut(POINTCUT_WEBVIEWCLIENT_METHOD_ONRECEIVEDHTTPERROR)
    public void webViewClientMethodOnReceivedHttpError() {
    }

    @Pointcut(POINTCUT_WEBVIEWCLIENT_METHOD_ONRECEIVEDSSLERROR)
    public void webViewClientMethodOnReceivedSslError() {
    }

    @Pointcut(POINTCUT_WEBVIEWCLIENT_METHOD_ONPAGESTARTED)
    public void webViewClientMethodOnPageStarted() {
    }

    @Pointcut(POINTCUT_WEBVIEWCLIENT_METHOD_ONRECEIVEDERROR_NEW)
    public void webViewClientMethodOnReceivedErrorNew() {
    }

    @Pointcut(POINTCUT_WEBVIEWCLIENT_METHOD_ONRECEIVEDERROR_OLD)
    public void webViewClientMethodOnReceivedErrorOld() {
    }

    @Pointcut(POINTCUT_WEBVIEWCLIENT_METHOD_SHOULDOVERRIDEURLLOADING)
    public void webViewClientMethodShouldOverrideUrlLoading() {
    }

    @Pointcut(POINTCUT_WEBVIEW_METHOD_LOADURL_WITH_HEADERS)
    public void webViewMethodLoadUrlWithHeaders() {
    }

    @Pointcut(POINTCUT_WEBVIEW_METHOD_RELOAD)
    public void webViewMethodReload() {
    }

    @Pointcut(POINTCUT_WEBVIEW_METHOD_LOADURL)
    public void webViewMethodLoadUrl() {
    }

    @Pointcut(POINTCUT_WEBVIEW_METHOD_GOBACK)
    public void webViewMethodGoBack() {
    }

    @Pointcut(POINTCUT_WEBVIEW_METHOD_GOFORWARD)
    public void webViewMethodGoForward() {
    }

    @Pointcut(POINTCUT_WEBVIEW_METHOD_GOBACKORFORWARD)
    public void webViewMethodGoBackOrForward() {
    }

    /**
     * One record per tracked load, filled step by step by the advices and then passed to
     * AHWebLogSystem by onPageFinished or by the slow check.
     */
    public static class AHWebInfo {

        /**
         * Names of intercepted calls in the order they ran; onPageStarted reads its size and first
         * entry, and the slow check reads whether "onPageFinished" is present.
         */
        private List<String> methodStack = new ArrayList<>();

        private String reqId = "";

        /**
         * Null until set; every path in the monitor that creates a record sets both before storing
         * it.
         */
        private String oriUrl;
        private String curUrl;
        private Map<String, String> reqHeaders = new HashMap<>();
        private String referer = "";

        /**
         * Set from System.currentTimeMillis when the record is created; resTime is set by each
         * error callback and by onPageFinished, so an error at 2 s followed by a finish at 3 s
         * leaves the 3 s value.
         */
        private long reqTime;

        /**
         * Starts at -10000 and keeps it unless onReceivedHttpError stores a status code; netError
         * and sslError follow the same pattern with their own callbacks.
         */
        private int httpCode = -10000;
        private String httpCodeDesc = "";

        private int netError = -10000;
        private String netErrorDesc = "";

        private int sslError = -10000;
        private String sslErrorDesc = "";

        private Map<String, String> resHeaders = new HashMap<>();
        private long resTime;

        /**
         * Runs before any URL or time is set, so AHWebLogSystem sees a record whose URLs are still
         * null when sampleAndAddReqId receives it.
         */
        public AHWebInfo() {

            AHWebLogSystem.getInstance().sampleAndAddReqId(AHWebInfo.this);

        }

        public List<String> getMethodStack() {
            return methodStack;
        }

        /**
         * Replaces the list object; the advices fetch it through getMethodStack on each use, so
         * they append to whichever list is current.
         */
        public void setMethodStack(List<String> methodStack) {
            this.methodStack = methodStack;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }

        public String getOriUrl() {
            return oriUrl;
        }

        public void setOriUrl(String oriUrl) {
            this.oriUrl = oriUrl;
        }

        public String getCurUrl() {
            return curUrl;
        }

        public void setCurUrl(String curUrl) {
            this.curUrl = curUrl;
        }

        public Map<String, String> getReqHeaders() {
            return reqHeaders;
        }

        public void setReqHeaders(Map<String, String> reqHeaders) {
            this.reqHeaders = reqHeaders;
        }

        public String getReferer() {
            return referer;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public long getReqTime() {
            return reqTime;
        }

        public void setReqTime(long reqTime) {
            this.reqTime = reqTime;
        }

        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public String getHttpCodeDesc() {
            return httpCodeDesc;
        }

        public void setHttpCodeDesc(String httpCodeDesc) {
            this.httpCodeDesc = httpCodeDesc;
        }

        public int getNetError() {
            return netError;
        }

        public void setNetError(int netError) {
            this.netError = netError;
        }

        public String getNetErrorDesc() {
            return netErrorDesc;
        }

        public void setNetErrorDesc(String netErrorDesc) {
            this.netErrorDesc = netErrorDesc;
        }

        public int getSslError() {
            return sslError;
        }

        public void setSslError(int sslError) {
            this.sslError = sslError;
        }

        public String getSslErrorDesc() {
            return sslErrorDesc;
        }

        public void setSslErrorDesc(String sslErrorDesc) {
            this.sslErrorDesc = sslErrorDesc;
        }

        public Map<String, String> getResHeaders() {
            return resHeaders;
        }

        public void setResHeaders(Map<String, String> resHeaders) {
            this.resHeaders = resHeaders;
        }

        public long getResTime() {
            return resTime;
        }

        public void setResTime(long resTime) {
            this.resTime = resTime;
        }
    }

    /**
     * Set by the static initializer; stays null when construction throws, which makes hasAspect
     * false and aspectOf throw.
     */
    private static AHWebMonitor perSingletonInstance;
    /**
     * Kept so aspectOf can pass the construction failure into NoAspectBoundException.
     */
    private static Throwable initFailureCause;

    static {
        // Any Throwable is caught and stored, so loading the class does not fail even when the
        // instance cannot be built.
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        perSingletonInstance = new AHWebMonitor();
    }
}
