package com.calbedor.logsystem.web2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * web监控中心: 按WebView记录加载过程(WebViewInfo), 把加载错误和页面JS上报的数据交给宿主设置的 MonitorHelper.
 * 没有设置 MonitorHelper 时监控关闭.
 */
public class WebErrorMonitor {

    /**
     * 宿主实现的上报出口.
     */
    public interface MonitorHelper {
        /** 页面加载出错: 主文档错误、资源错误、HTTP错误或SSL错误. */
        void onWebError(WebViewInfo info, int errorCode, String description);

        /** 页面里的监控脚本通过 logcollector.postMessage 发来的数据. */
        void onJsMonitorData(WebViewInfo info, String data);
    }

    /**
     * 注入页面的监控脚本: 收集JS运行错误、资源加载错误和未处理的Promise异常, 经 logcollector.postMessage 发回.
     */
    private static final String JS_MONITOR_SCRIPT = "javascript:(function(){"
            + "if(window.__ahWebMonitor||!window." + JsMonitorBridge.JS_OBJECT_TAG + ")return;window.__ahWebMonitor=1;"
            + "function post(o){o.url=location.href;try{" + JsMonitorBridge.JS_OBJECT_TAG + ".postMessage(JSON.stringify(o));}catch(e){}}"
            + "window.addEventListener('error',function(e){var t=e.target||e.srcElement;"
            + "if(t&&t!==window&&(t.src||t.href)){post({type:'resource',tag:t.tagName,src:t.src||t.href});}"
            + "else{post({type:'js',msg:e.message,file:e.filename,line:e.lineno,col:e.colno});}},true);"
            + "window.addEventListener('unhandledrejection',function(e){post({type:'promise',msg:String(e.reason)});});"
            + "})();";

    private static final WebErrorMonitor sInstance = new WebErrorMonitor();

    private final Map<Integer, WebViewInfo> mWebViewInfos = new ConcurrentHashMap<>();
    private final Map<Activity, Set<Integer>> mActivityWebViews = new WeakHashMap<>();
    private volatile MonitorHelper mMonitorHelper;
    private Application mLifecycleApplication;

    public static WebErrorMonitor getInstance() {
        return sInstance;
    }

    public void setMonitorHelper(MonitorHelper helper) {
        mMonitorHelper = helper;
    }

    public boolean isEnableMonitor() {
        return mMonitorHelper != null;
    }

    public WebViewInfo getWebViewInfo(int webViewHashCode) {
        return mWebViewInfos.get(webViewHashCode);
    }

    public void setWebViewInfo(int webViewHashCode, WebViewInfo info) {
        if (info != null) {
            mWebViewInfos.put(webViewHashCode, info);
        }
    }

    /**
     * 记下WebView所在的Activity; Activity销毁时它的WebView记录一并清除.
     */
    public synchronized void initActivityWebViewMap(WebView webView) {
        Activity activity = findActivity(webView.getContext());
        if (activity == null) {
            return;
        }
        Set<Integer> set = mActivityWebViews.get(activity);
        if (set == null) {
            set = new HashSet<>();
            mActivityWebViews.put(activity, set);
        }
        set.add(webView.hashCode());
        if (mLifecycleApplication != activity.getApplication()) {
            mLifecycleApplication = activity.getApplication();
            mLifecycleApplication.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        }
    }

    public synchronized void onWebViewDestroy(int webViewHashCode) {
        mWebViewInfos.remove(webViewHashCode);
        for (Set<Integer> set : mActivityWebViews.values()) {
            set.remove(webViewHashCode);
        }
    }

    public void onReceiveError(int webViewHashCode, int errorCode, String description) {
        MonitorHelper helper = mMonitorHelper;
        WebViewInfo info = mWebViewInfos.get(webViewHashCode);
        if (helper != null && info != null) {
            helper.onWebError(info, errorCode, description);
        }
    }

    public void onReceiveJsMonitorData(int webViewHashCode, String data) {
        MonitorHelper helper = mMonitorHelper;
        WebViewInfo info = mWebViewInfos.get(webViewHashCode);
        if (helper != null && info != null) {
            helper.onJsMonitorData(info, data);
        }
    }

    public String getJsMonitorScript() {
        return JS_MONITOR_SCRIPT;
    }

    private synchronized void onActivityDestroyed(Activity activity) {
        Set<Integer> set = mActivityWebViews.remove(activity);
        if (set != null) {
            for (Integer hash : set) {
                mWebViewInfos.remove(hash);
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) {
            WebErrorMonitor.this.onActivityDestroyed(activity);
        }
    }
}
