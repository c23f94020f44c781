package com.calbedor.logsystem.web2;

import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * web监控处理的aop入口, 通过AspectJ来实现, AspectJ是静态织入的框架
 */
@Aspect
public class WebAspecter {

    //忽略5毫秒内的重复调用
    private long DUPLICATE_CALL_INTERVAL = 5;

    /**
     * One WebCallback without instance fields is shared by all advice; WebCallback keeps its
     * per-WebView records in WebErrorMonitor, keyed by hash code.
     */
    private static WebCallback sWebCallback = new WebCallback();

    /**
     * Each field holds the SystemClock.elapsedRealtime() ms of the last call of one callback kind
     * that passed the interval check, and starting at 0 lets a first call pass. Example: a call at
     * 10000 is kept and stored, one at 10003 is dropped (3 < 5), and one at 10006 is kept. Each
     * stamp covers one kind across all WebViews, so two WebViews firing the same callback within 5
     * ms lose the second.
     */
    private long pageStartTime, receiveErrorTime, receiveResErrorTime, receiveSSLErrorTime, receiveHttpErrorTime, pageFinishedTime, receiveTitleTime;//防重复调用
    /**
     * Each field holds the last forwarded key of one kind: the WebView's string form joined with
     * the URL, description, error or title. An event whose key equals it is dropped, and null lets
     * the next event of that kind through.
     */
    private String duplicatePage, duplicateError, duplicateResError, duplicateHTTPError, duplicateSSLError, duplicateTitle;//防重复调用
    /**
     * Gates the LogUtil.d and LogUtil.e tracing in every advice.
     */
    private static boolean isDebug = true;//是否调试模式

    /**
     * Every advice call and WebCallback.addJsScript use this one instance.
     */
    private static WebAspecter singletonInstance;
    private static Throwable initFailureCause;

    static {
        // A Throwable from construction is stored rather than thrown, leaving singletonInstance
        // null so aspectOf reports it as the cause.
        try {
            initSingleton();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    private static void initSingleton() {
        singletonInstance = new WebAspecter();
    }

    public WebAspecter() {
    }

    /**
     * WebCallback.addJsScript calls this directly to run onLoadUrlBefore by hand, and it throws
     * NoAspectBoundException if construction failed.
     */
    public static WebAspecter aspectOf() {
        if(singletonInstance == null) {
            throw new NoAspectBoundException("com.calbedor.logsystem.web2.WebAspecter", initFailureCause);
        } else {
            return singletonInstance;
        }
    }

    public static boolean hasAspect() {
        return singletonInstance != null;
    }

    /**
     * call() advises each woven call site of loadUrl(String) on WebView or a subclass, in the
     * caller before the load begins; the join point target is the WebView.
     */
    @Before("call(void android.webkit.WebView+.loadUrl(java.lang.String))")
    public void onLoadUrlBefore(JoinPoint joinPoint) {
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        // Argument 0 is the URL being loaded.
        String stringUrl = (String) (joinPoint.getArgs())[0];
        if (stringUrl == null) {
            return;
        }
        if (!(stringUrl.startsWith("http") || stringUrl.startsWith("file://"))) {
            return;
        }
        if (isDebug) {
            LogUtil.d("onLoadUrlBefore,WebView@" + joinPoint.getTarget().hashCode() + ",url=" + stringUrl);
        }
        try {
            // Builds a new WebViewInfo for this WebView and registers the JS bridge; see
            // WebCallback.loadUrl.
            sWebCallback.loadUrl((WebView) joinPoint.getTarget(), stringUrl);
        } catch (Exception e) {
            // Failures reach the caller only when LogUtil.sLogEnable is set; otherwise they are
            // printed and loadUrl proceeds.
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    /**
     * Handled the same as onLoadUrlBefore; the headers map in argument 1 is never read.
     */
    @Before("call(void android.webkit.WebView+.loadUrl(java.lang.String, java.util.Map))")
    public void onLoadUrlWithHeadersBefore(JoinPoint joinPoint) {
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        String stringUrl = (String) (joinPoint.getArgs())[0];
        if (stringUrl == null) {
            return;
        }
        if (!(stringUrl.startsWith("http") || stringUrl.startsWith("file://"))) {
            return;
        }
        if (isDebug) {
            LogUtil.d("onLoadUrlWithHeadersBefore,WebView@" + joinPoint.getTarget().hashCode() + ",url=" + stringUrl);
        }
        try {
            sWebCallback.loadUrl((WebView) joinPoint.getTarget(), stringUrl);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    /**
     * 只处理长度超过100的数据，截取前100个字符作为加载标识
     */
    @Before("call(void android.webkit.WebView+.loadData(java.lang.String, java.lang.String, java.lang.String))")
    public void onLoadDataBefore(JoinPoint joinPoint) {
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        // Argument 0 is the HTML data itself, not a URL, so no scheme filter applies.
        String htmlData = (String) (joinPoint.getArgs())[0];
        if (htmlData == null) {
            return;
        }
        if (htmlData.length() > 100) {
            htmlData = htmlData.substring(0, 100);
        } else {
            return;
        }
        if (isDebug) {
            LogUtil.d("onLoadDataBefore,WebView@" + joinPoint.getTarget().hashCode() + ",htmlData=" + htmlData);
        }
        try {
            // The data prefix is passed as the url argument, so WebCallback stores it as
            // webViewLoadUrl.
            sWebCallback.loadUrl((WebView) joinPoint.getTarget(), htmlData);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    @Before("call(void android.webkit.WebView+.loadDataWithBaseURL(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String))")
    public void onLoadDataWithBaseURLBefore(JoinPoint joinPoint) {
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        // Argument 0 is the base URL; the data in argument 1 is never inspected, and a null base
        // URL skips tracking.
        String stringUrl = (String) (joinPoint.getArgs())[0];
        if (stringUrl == null) {
            return;
        }
        if (!(stringUrl.startsWith("http") || stringUrl.startsWith("file://"))) {
            return;
        }
        if (isDebug) {
            LogUtil.d("onLoadDataWithBaseURLBefore,WebView@" + joinPoint.getTarget().hashCode() + ",url=" + stringUrl);
        }
        try {
            sWebCallback.loadUrl((WebView) joinPoint.getTarget(), stringUrl);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    /**
     * execution() advises the body of onPageStarted in any WebViewClient subclass, so getTarget()
     * is the client and the WebView comes from argument 0.
     */
    @Before("execution(void android.webkit.WebViewClient+.onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap))")
    public void onPageStartedBefore(JoinPoint joinPoint) {
        long nowTime = SystemClock.elapsedRealtime();
        // The stamp is updated before the monitor check, so calls are throttled even while
        // monitoring is off.
        if (nowTime - pageStartTime < DUPLICATE_CALL_INTERVAL) {
            return;
        }
        pageStartTime = nowTime;
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        String stringUrl = (String) (joinPoint.getArgs())[1];
        if (stringUrl == null) {
            return;
        }
        if (!(stringUrl.startsWith("http") || stringUrl.startsWith("file://"))) {
            return;
        }
        WebView webView = (WebView) joinPoint.getArgs()[0];
        // The same WebView and URL as the last forwarded start, with no onPageFinished since,
        // counts as a repeat.
        if (duplicatePage != null && duplicatePage.equals(webView + stringUrl)) {
            if (isDebug) {
                LogUtil.e("onPageStartedBefore,duplicate" + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",url=" + stringUrl);
            }
            return;
        }
        // Recording this start and clearing the error, SSL and title keys lets those events report
        // again for the new load; the resource and HTTP error keys are not cleared here.
        duplicatePage = webView + stringUrl;
        duplicateError = null;
        duplicateSSLError = null;
        duplicateTitle = null;
        if (isDebug) {
            LogUtil.d("onPageStartedBefore," + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",url=" + stringUrl);
        }
        try {
            // The favicon bitmap is not passed on, and WebCallback does not use it.
            sWebCallback.onPageStarted(webView, stringUrl, null);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    @Before("execution(void android.webkit.WebViewClient+.onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String))")
    public void onReceivedErrorBefore(JoinPoint joinPoint) {
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - receiveErrorTime < DUPLICATE_CALL_INTERVAL) {
            return;
        }
        receiveErrorTime = nowTime;
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        WebView webView = (WebView) joinPoint.getArgs()[0];
        // Argument 2 is the description and forms the repeat key; argument 1 is the error code and
        // argument 3 the failing URL.
        String error = (String) joinPoint.getArgs()[2];
        if (error == null) {
            return;
        }
        // The same description on the same WebView is reported once until onPageStartedBefore
        // clears duplicateError.
        if (duplicateError != null && duplicateError.equals(webView + error)) {
            if (isDebug) {
                LogUtil.e("onReceivedErrorBefore,duplicate " + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",desc:" + error);
            }
            return;
        }
        duplicateError = webView + error;
        if (isDebug) {
            LogUtil.d("onReceivedErrorBefore, " + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",desc:" + error);
        }
        try {
            // This is the four-argument WebViewClient callback; the Integer error code is unboxed
            // here.
            sWebCallback.onReceivedError(webView, (Integer) joinPoint.getArgs()[1], error, (String) joinPoint.getArgs()[3]);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    @Before("execution(void android.webkit.WebViewClient+.onReceivedError(android.webkit.WebView, android.webkit.WebResourceRequest, android.webkit.WebResourceError))")
    public void onReceivedResourceErrorBefore(JoinPoint joinPoint) {
        // WebResourceError exists only from API 23 (M), so older devices skip this advice. The
        // version and monitor checks run before the throttle here, so skipped calls leave
        // receiveResErrorTime unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - receiveResErrorTime < DUPLICATE_CALL_INTERVAL) {
            return;
        }
        receiveResErrorTime = nowTime;
        WebView webView = (WebView) joinPoint.getArgs()[0];
        WebResourceError webResourceError = (WebResourceError) joinPoint.getArgs()[2];
        if (webResourceError == null) {
            return;
        }
        // The key uses the error object's string form. duplicateResError is replaced only here, so
        // it carries over between page loads.
        if (duplicateResError != null && duplicateResError.equals(webView + webResourceError.toString())) {
            if (isDebug) {
                LogUtil.e("onReceivedResourceErrorBefore,duplicate " + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",getDescription:" + webResourceError.getDescription());
            }
            return;
        }
        duplicateResError = webView + webResourceError.toString();
        if (isDebug) {
            LogUtil.d("onReceivedResourceErrorBefore," + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",getDescription:" + webResourceError.getDescription());
        }
        try {
            // The request is passed as null; WebCallback reads only the error's code and
            // description.
            sWebCallback.onReceivedError(webView, null, webResourceError);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    @Before("execution(void android.webkit.WebViewClient+.onReceivedHttpError(android.webkit.WebView, android.webkit.WebResourceRequest, android.webkit.WebResourceResponse))")
    public void onReceivedHTTPErrorBefore(JoinPoint joinPoint) {
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        // onReceivedHttpError is an API 23 callback, so older devices return here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - receiveHttpErrorTime < DUPLICATE_CALL_INTERVAL) {
            return;
        }
        receiveHttpErrorTime = nowTime;
        WebView webView = (WebView) joinPoint.getArgs()[0];
        WebResourceResponse webResourceResponse = (WebResourceResponse) joinPoint.getArgs()[2];
        if (webResourceResponse == null) {
            return;
        }
        // The key uses the response's string form; like duplicateResError, it is not cleared on
        // page start.
        if (duplicateHTTPError != null && duplicateHTTPError.equals(webView + webResourceResponse.toString())) {
            if (isDebug) {
                LogUtil.e("onReceivedHTTPErrorBefore,duplicate " + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",getReasonPhrase:" + webResourceResponse.getReasonPhrase());
            }
            return;
        }
        duplicateHTTPError = webView + webResourceResponse.toString();
        if (isDebug) {
            LogUtil.d("onReceivedHTTPErrorBefore " + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",getReasonPhrase:" + webResourceResponse.getReasonPhrase());
        }
        try {
            // WebCallback reports the response's status code and reason phrase.
            sWebCallback.onReceivedHttpError(webView, null, webResourceResponse);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    /**
     * Runs before the app's own onReceivedSslError body, which still decides whether to proceed or
     * cancel; the handler goes on as null, so monitoring never calls it.
     */
    @Before("execution(void android.webkit.WebViewClient+.onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler, android.net.http.SslError))")
    public void onReceivedSSLErrorBefore(JoinPoint joinPoint) {
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - receiveSSLErrorTime < DUPLICATE_CALL_INTERVAL) {
            return;
        }
        receiveSSLErrorTime = nowTime;
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        WebView webView = (WebView) joinPoint.getArgs()[0];
        // Argument 2 is the SslError; its string form joins the key, which the next page start
        // clears.
        SslError sslError = (SslError) joinPoint.getArgs()[2];
        if (sslError == null) {
            return;
        }
        if (duplicateSSLError != null && duplicateSSLError.equals(webView + sslError.toString())) {
            if (isDebug) {
                LogUtil.e("onReceivedSSLErrorBefore,duplicate " + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",sslError:" + sslError);
            }
            return;
        }
        duplicateSSLError = webView + sslError.toString();
        if (isDebug) {
            LogUtil.d("onReceivedSSLErrorBefore " + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",sslError:" + sslError);
        }
        try {
            sWebCallback.onReceivedSslError(webView, null, sslError);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    @Before("execution(void android.webkit.WebViewClient+.onPageFinished(android.webkit.WebView, java.lang.String))")
    public void onPageFinishedBefore(JoinPoint joinPoint) {
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - pageFinishedTime < DUPLICATE_CALL_INTERVAL) {
            return;
        }
        pageFinishedTime = nowTime;
        // duplicatePage is cleared before the monitor check whenever the throttle passes. After an
        // onPageFinished on any WebView, the same URL starting again is therefore forwarded as a
        // new start.
        duplicatePage = null;
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        if (isDebug) {
            LogUtil.d("onPageFinishedBefore," + joinPoint.getTarget() + ",WebView@" + joinPoint.getArgs()[0].hashCode());
        }
        try {
            // Argument 0 is the WebView and argument 1 the finished URL; this event has no repeat
            // key, only the 5 ms throttle.
            sWebCallback.onPageFinished((WebView) joinPoint.getArgs()[0], (String) joinPoint.getArgs()[1]);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    /**
     * Advises WebChromeClient subclasses, not WebViewClient; a forwarded title is what makes
     * WebCallback inject the monitoring script.
     */
    @Before("execution(void android.webkit.WebChromeClient+.onReceivedTitle(android.webkit.WebView, java.lang.String))")
    public void onReceivedTitleBefore(JoinPoint joinPoint) {
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - receiveTitleTime < DUPLICATE_CALL_INTERVAL) {
            return;
        }
        receiveTitleTime = nowTime;
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        WebView webView = (WebView) joinPoint.getArgs()[0];
        if (webView == null) {
            return;
        }
        String webviewName = webView.getClass().getName();
        // A WebView whose class name starts with this prefix gets no title handling, and so no
        // script injection.
        if (webviewName.startsWith("com.calbedor.plugin.uchuang")) {
            //不做处理
            return;
        }
        // A null title is allowed; string concatenation adds it to the key as "null".
        String title = (String) joinPoint.getArgs()[1];
        if (duplicateTitle != null && duplicateTitle.equals(webView + title)) {
            if (isDebug) {
                LogUtil.e("onReceivedTitleBefore,duplicate " + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",title:" + title);
            }
            return;
        }
        // Cleared on each page start, so the same title on a new load is forwarded again.
        duplicateTitle = webView + title;
        if (isDebug) {
            LogUtil.d("onReceivedTitleBefore," + joinPoint.getTarget() + ",WebView@" + webView.hashCode() + ",title:" + title);
        }
        try {
            sWebCallback.onReceivedTitle(webView, title);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

    /**
     * Before destroy() runs on any woven call for a WebView subtype, the WebView's hash code goes
     * to WebErrorMonitor.onWebViewDestroy.
     */
    @Before("call(void android.webkit.WebView+.destroy())")
    public void onDestroyBefore(JoinPoint joinPoint) {
        if (!WebErrorMonitor.getInstance().isEnableMonitor()) {
            return;
        }
        if (isDebug) {
            LogUtil.d("onDestroyBefore,WebView@" + joinPoint.getTarget().hashCode());
        }
        try {
            sWebCallback.destroy((WebView) joinPoint.getTarget());
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.sLogEnable) {
                throw e;
            }
        }
    }

}
