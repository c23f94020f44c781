/*
 * Answers data requests sent to content providers by URI, first rewriting app-scheme URIs into
 * content URIs. getData checks its inputs and calls the plugin tracer. It then rewrites the URI
 * with replaceRnUri, which tries a fixed lookup table and falls back to a plain scheme swap, and
 * with PluginHelper.replacePluginUri. Finally it asks ContentResolver.getType and returns that
 * string as the data. The static lookup table is filled through addRnMap and seeded by
 * initRnScheme the first time it is found empty.
 */
package com.calbedor.mainlib.common.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.tools.PluginHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android provider数据获取工具类 PluginData Helper
 */
public class PluginDataHelper {

    /**
     * The exported scheme plus "://", read once at class initialization. Both rewrite paths test
     * for it with contains, so it matches anywhere in the string.
     */
    private static final String COMMON_RN_PROTOCOL = AHClientConfig.getInstance().getExportScheme() + "://";

    private static final String ANDROID_PROVIDER_PROTOCOL = "content://";

    /**
     * log的tag
     */
    private static final String TAG = "ProviderData";

    /**
     * URI 数据转换
     */
    private static final Map<String, String> gRnSchemeMap = new HashMap<>();

    /**
     * 统一数据访问
     * @param url 数据访问地址
     * @return 查询结果，失败时为null
     */
    public static String getData(Uri url) {
        // getData returns null without querying when either the context or the URI is missing.
        Context context = AHBaseApplication.getContext();
        String result = null;
        if (url == null) {
            LogUtil.d(TAG, "URI is null");
            return result;
        }

        if (context == null){
            LogUtil.d(TAG, "URI:" + url.toString() + " Context is null");
            return result;
        }

        // Runs before any rewriting, with the URI as the caller passed it.
        PluginTracer.isPluginsInited(context, url, null);

        ContentResolver resolver = context.getContentResolver();
        // The authority is captured between the app-scheme step and the plugin step, to see
        // whether the plugin step changed it.
        url = replaceRnUri(context, url);
        String pre_oldAuthority = url.getAuthority();
        url = PluginHelper.replacePluginUri(context, url);
        String pre_newAuthority = url.getAuthority();

        //ForPlugin模式下，普通模式和Plugin模式的域名一致就replace
        if(!TextUtils.isEmpty(pre_oldAuthority) && !TextUtils.isEmpty(pre_newAuthority) && pre_newAuthority.equals(pre_oldAuthority)){
            url = getRealUri(url);
        }


        if (resolver != null) {
            try {
                // getType serves as the data channel: the provider's type string is the value
                // returned, and it is null when the provider gives none.
                result = resolver.getType(url);
                LogUtil.d(TAG, "URI:" + url.toString() + " result:" + result);
            } catch(Throwable t){
                // Debug builds rethrow the provider failure; other builds report it to
                // PluginTracer and return null.
                if(AHClientConfig.getInstance().isDebug()){
                    throw t;
                }else{
                    PluginTracer.pluginProviderExceptionMonitor(context, url, t);
                }
            }

        } else {
            LogUtil.d(TAG, "URI:" + url.toString() + " resolver is null");
        }


        return result;
    }


    public static Uri getRealUri(Uri newUrl){
        //取出 authority
        LogUtil.i("PluginData", "PluginDataHelper#getRealUri old:" + newUrl.toString());
        StringBuilder realUrl = new StringBuilder();
        realUrl.append("content://").append(newUrl.getAuthority());
        //取出 path
        String path = newUrl.getPath();
        if(!TextUtils.isEmpty(path)){
            realUrl.append(path);
        }

        String param = newUrl.getQuery();
        if(!TextUtils.isEmpty(param)){
            realUrl.append("?").append(param);
        }

        String result = realUrl.toString();
        LogUtil.i("PluginData", "PluginDataHelper#getRealUri new:" + result.toString());

        return Uri.parse(result);
    }



    /**
     * Builds a report from the stack trace, the URI and PluginsInfo's init flag, and sends it
     * through TemplateReport. A failure while writing the trace leaves the message empty, and a
     * JSON error drops the report.
     */
    @SuppressWarnings("unused")
    private static void pluginExceptionMonitor(Uri url ,Throwable t){
        try {
            String stackTrace = "";
            try {
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                t.printStackTrace(printWriter);
                Throwable cause = t.getCause();
                // Walks the cause chain and prints each cause after a marker string.
                while (cause != null) {
                    printWriter.print("CAUSO634#");
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                stackTrace = writer.toString();
                printWriter.close();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject info = new JSONObject();
            info.put("errormsg", stackTrace);
            info.put("url", url.toString());
            info.put("PluginsInfo.isInited:", PluginsInfo.getInstance().isInited());
            TemplateReport.generalTempReportLog(150000, 150008, t.getClass().getName(), info.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     eg:
     scheme://ownercenter/userlogout   --->    content://ownercenter.userinfo{suffix}/userlogout
     scheme://club/gethistoryisexist   --->    content://club.history{suffix}/gethistoryisexist
     scheme://club/getfavoritesisexist --->    content://club.favorite{suffix}/getfavoritesisexist
     */
    public static void initRnScheme() {

        addRnMap(AHClientConfig.getInstance().getExportScheme() + "://ownercenter/userlogout", "content://ownercenter.userinfo" + AHClientConfig.getInstance().getSpecDataSuffix() + "/userlogout");
        addRnMap(AHClientConfig.getInstance().getExportScheme() + "://club/gethistoryisexist", "content://club.history" + AHClientConfig.getInstance().getSpecDataSuffix() + "/gethistoryisexist");
        addRnMap(AHClientConfig.getInstance().getExportScheme() + "://club/getfavoritesisexist", "content://club.favorite" + AHClientConfig.getInstance().getSpecDataSuffix() + "/getfavoritesisexist");

        addRnMap(AHClientConfig.getInstance().getExportScheme() + "://club/gethistorylist", "content://club.history" + AHClientConfig.getInstance().getSpecDataSuffix() + "/gethistorylist");
        addRnMap(AHClientConfig.getInstance().getExportScheme() + "://club/getfavoritelist", "content://club.favorite" + AHClientConfig.getInstance().getSpecDataSuffix() + "/getfavoritelist");

        addRnMap(AHClientConfig.getInstance().getExportScheme() + "://ownercenter/haslogin", "content://ownercenter.userinfo" + AHClientConfig.getInstance().getSpecDataSuffix() + "/haslogin");
        addRnMap(AHClientConfig.getInstance().getExportScheme() + "://ownercenter/getuserinfo", "content://ownercenter.userinfo" + AHClientConfig.getInstance().getSpecDataSuffix() + "/getuserinfo");
    }


    /**
     * @param rnKey         所支持的协议, 比js中填写的url, 如 "scheme://ownercenter/userlogout"
     * @param providerUri   原生app contentprovider中的uri, 如 "content://ownercenter.userinfo/userlogout"
     */
    public static void addRnMap(String rnKey, String providerUri) {
        // A later call with the same key replaces the earlier value.
        gRnSchemeMap.put(rnKey, providerUri);
    }


    /**
     * 转换URI
     * @param context 上下文
     * @param rnUri RN uri
     * @return 转换后的uri
     */
    private static Uri replaceRnUri(Context context, Uri rnUri) {
        String rnUriString = rnUri.toString();
        // URIs that lack the exported scheme pass through unchanged.
        if (!rnUriString.contains(COMMON_RN_PROTOCOL)) {
            return rnUri;
        }

        // If addRnMap added any entry before the first lookup, the table is already non-empty and
        // the default entries are not loaded.
        if (gRnSchemeMap.size() == 0) {
            initRnScheme();
        }

        String key = getRnKey(rnUriString);
        LogUtil.i(TAG, "getRnKey: " + key);
        // A failed lookup falls back to the plain scheme swap instead of failing.
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "Sorry, Can't find RnKey: " + key);
            return replaceRnUri_new(context, rnUri);
        }

        if (TextUtils.isEmpty(gRnSchemeMap.get(key))) {
            LogUtil.e(TAG, "Sorry, Can't find RnMap: " + key);
            return replaceRnUri_new(context, rnUri);
        }

        Uri nativeUri = Uri.parse(rnUriString.replace(key, gRnSchemeMap.get(key)));
        LogUtil.i(TAG, "replaceRnUri, from " + rnUriString.toString()+ " to " + nativeUri.toString());
        return nativeUri;
    }

    private static String getRnKey(String rnUriString) {
        String key = rnUriString;
        int pos = rnUriString.indexOf('?');
        // Cuts at the first '?', so the key is the URI without its query; if there is no '?', or
        // it sits at index 0, the whole string is the key.
        if (pos > 0) {
            key = rnUriString.substring(0, pos);
        }

        return key;
    }

    /**
     * 新版的转换URI：直接把协议头替换为content://
     * @return 转换后的uri
     */
    private static Uri replaceRnUri_new(Context context, Uri rnUri) {
        String rnUriString = rnUri.toString();
        if (!rnUriString.contains(COMMON_RN_PROTOCOL)) {
            return rnUri;
        }

        Uri nativeUri = Uri.parse(rnUriString.replace(COMMON_RN_PROTOCOL, ANDROID_PROVIDER_PROTOCOL));
        LogUtil.i(TAG, "replaceRnUri_new, from " + rnUriString.toString()+ " to " + nativeUri.toString());
        return nativeUri;
    }

}
