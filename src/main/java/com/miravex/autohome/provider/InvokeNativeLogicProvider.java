package com.miravex.autohome.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * H5调用NativeProvider
 * 主要用作可以唤起插件,可以唤起本地activity页面
 */
public class InvokeNativeLogicProvider extends ContentProvider {
    private static final String TAG = "JsCallJava_Invoke";
    // Join point describing onCreate, handed to the visit path tracer
    private static final JoinPoint.StaticPart ON_CREATE_JOIN_POINT = makeOnCreateJoinPoint();
    /**
     * autohome://setting/pageAbout
     * pageAbout 对应value值
     */
    public static final int INVOKE_NATIVE_LOGIC_TEST = 0;
    public static final int INVOKE_UPDATECLIPBOARD = 1;
    /**
     * URIs match only when they carry this exact authority, including the config-dependent suffix.
     */
    public static final String AUTHORITY =
            "com.calbedor.provider.jsbridge.InvokeNativeLogic"
                    + AHClientConfig.getInstance().getSpecDataSuffix();
    /**
     * Match codes double as keys into sClassNamesMap, so a path registered here with no class name
     * there makes query return null.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final Map<Integer, String> sClassNamesMap = new HashMap<>();

    static {
        // 注册Uri
        sUriMatcher.addURI(AUTHORITY, "setting/pageAbout", INVOKE_NATIVE_LOGIC_TEST);
        sUriMatcher.addURI(AUTHORITY, "clipboard/updatecontent", INVOKE_UPDATECLIPBOARD);

        sClassNamesMap.put(INVOKE_NATIVE_LOGIC_TEST, "com.calbedor.plugin.setting.ui.activity.OwnerSubDetailAboutActivity");
        sClassNamesMap.put(INVOKE_UPDATECLIPBOARD, "com.miravex.autohome.business.popup.view.rnpopwindow.provider.OperatePopWindowProvider");
    }

    /**
     * Describes onCreate as a public ("1") method-execution join point returning boolean, built
     * once in static init and reused on every onCreate.
     */
    private static JoinPoint.StaticPart makeOnCreateJoinPoint() {
        Factory factory = new Factory("InvokeNativeLogicProvider.java", InvokeNativeLogicProvider.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.miravex.autohome.provider.InvokeNativeLogicProvider", "", "",
                        "", "boolean"), 47);
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @NonNull String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int matchCode = sUriMatcher.match(uri);
        if (matchCode != UriMatcher.NO_MATCH) {
            LogUtil.i(TAG, "query start");
            String url = uri.toString().replaceFirst("content", "autohome");
            url = url.replace(AUTHORITY + "/", "");
            LogUtil.i(TAG, "url ----------->>" + url);
            final String clsName = sClassNamesMap.get(matchCode);
            if (!TextUtils.isEmpty(clsName)) {
                LogUtil.i(TAG, "invoke method ----------->>");
                try {
                    Class<?> cls = Class.forName(clsName);
                    // The target must declare invoke(String) as static, because the null receiver
                    // below makes an instance method throw, and that exception is caught.
                    Method method = cls.getDeclaredMethod("invoke", new Class[]{String.class});
                    method.setAccessible(true);
                    Object result = method.invoke(null, url);
                    // Results that are not a JSONObject, including null, fall through to the final
                    // null return.
                    if (result instanceof JSONObject) {
                        JSONObject resultJS = (JSONObject) result;
                        final MatrixCursor cursor = new MatrixCursor(new String[]{"_result"}, 1);
                        cursor.addRow(new Object[]{resultJS.toString()});
                        return cursor;
                    }
                } catch (Exception e) {
                    // A missing class or method, or an exception thrown inside invoke, is logged
                    // here and ends in a null cursor.
                    LogUtil.i(TAG, "error:" + e.getMessage());
                }
            }
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Gives the tracer a join point with this provider as both this and target, before
        // logging.
        JoinPoint point = Factory.makeJP(ON_CREATE_JOIN_POINT, this, this);
        VisitPathTracer.aspectOf().onProviderMethodOnCreate(point);
        Log.i(TAG, "onCreate");
        // Returning true tells Android the provider loaded successfully.
        return true;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
