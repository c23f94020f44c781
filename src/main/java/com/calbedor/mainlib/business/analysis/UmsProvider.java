/*
 * Gives statistics calls one entry point in the main process by routing them through a
 * ContentProvider's call() method. Static senders pack a type code, an activity name, an event id
 * and parameters into a Bundle, then hand it to the ContentResolver under a content URI built from
 * a fixed authority plus a configured suffix. call() reads the Bundle back and forwards it to the
 * matching UmsAnalytics method. Calls are only forwarded when the running process is the
 * main-process type; in any other process they are answered but not recorded. The Bundle keys and
 * type codes below are the contract that both sides share.
 */
package com.calbedor.mainlib.business.analysis;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ColdStartupUtil;

import java.util.HashMap;

public class UmsProvider extends ContentProvider {

    /**
     * Type codes stored under TYPE. A Bundle without TYPE reads as 0, which matches no case and is
     * ignored.
     */
    public final static int TYPE_POSTEVENT = 1;
    public final static int TYPE_PV_BEGIN = 2;
    public final static int TYPE_PV_END = 3;
    public final static int TYPE_PV_EVENT_BEGIN = 4;
    public final static int TYPE_PV_EVENT_END = 5;

    /**
     * Bundle keys that the senders write and call() reads; renaming one on only one side silently
     * drops that value.
     */
    public static final String EVENT_ID = "eventId";
    public static final String ACTIVITY_NAME = "activityName";
    public static final String UMS_PARAMS = "ums_params";
    public static final String PARAMS = "params";
    public static final String TYPE = "type";
    private final static String TAG = "UmsProvider";

    /**
     * The provider serves only call(); the CRUD methods below return null or 0 and store nothing.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The reply is built first so that every path, including the non-main-process one, returns
        // the same "OK" marker under TAG.
        Bundle bundle = new Bundle();
        bundle.putString(TAG, "OK");
        // isNotMainProcessType() checks the process this provider runs in; outside the main type
        // the request is acknowledged but never reaches UmsAnalytics.
        if (isNotMainProcessType()) {
            return bundle;
        }

        if (extras != null) {
            // The three reads default to 0 or null when a key is absent. For example, a PV begin
            // bundle carries no EVENT_ID, so eventId is null there.
            int type = extras.getInt(TYPE);
            String activityName = extras.getString(ACTIVITY_NAME);
            String eventId = extras.getString(EVENT_ID);
            LogUtil.d(TAG, "===call方法被调用===, type = " + type + ", activityName = " + activityName + ", eventid = " + eventId);
            switch (type) {
                case TYPE_POSTEVENT:
                    //post event
                    HashMap<String, String> hashMap = (HashMap<String, String>) extras.getSerializable(PARAMS);
                    if (AHClientConfig.getInstance().isDebug()) {
                        printUmsParams(hashMap, "TYPE_POSTEVENT");
                    }
                    UmsAnalytics.postEvent(AHBaseApplication.getContext(), eventId, activityName, hashMap);
                    break;
                case TYPE_PV_BEGIN:
                    //start pv
                    UmsParams umsParams = (UmsParams) extras.getSerializable(UMS_PARAMS);
                    if (AHClientConfig.getInstance().isDebug()) {
                        printUmsParams(umsParams, "TYPE_PV_BEGIN");
                    }
                    UmsAnalytics.pvBegin(activityName, umsParams);
                    break;
                case TYPE_PV_END:
                    //end pv
                    UmsAnalytics.pvEnd(activityName);
                    break;
                case TYPE_PV_EVENT_BEGIN:
                    //begin event
                    HashMap<String, String> params = (HashMap<String, String>) extras.getSerializable(PARAMS);
                    if (AHClientConfig.getInstance().isDebug()) {
                        printUmsParams(params, "TYPE_PV_EVENT_BEGIN");
                    }
                    UmsAnalytics.eventBegin(eventId, params);
                    break;
                case TYPE_PV_EVENT_END:
                    //end event
                    UmsAnalytics.eventEnd(eventId);
                    break;
                default:
                    break;
            }
        }
        return bundle;
    }

    /**
     * Reduces UmsParams to its map so that both PV and event logging share one printer; a null
     * params logs nothing.
     */
    private void printUmsParams(UmsParams params, String method) {
        if (params != null) {
            HashMap<String, String> map = params.getHashMap();
            printUmsParams(map, method);
        }

    }

    private void printUmsParams(HashMap<String, String> hashMap, String method) {

        // This overload checks the debug flag again, so it logs only in debug builds even if a
        // caller skips the check.
        if (!AHClientConfig.getInstance().isDebug())
            return;

        LogUtil.d(TAG, "printUmsParams for " + method);

        if (hashMap != null) {
            // Only the two plugin keys are printed, not the whole map.
            LogUtil.i(TAG, " ======= pluginname:" + hashMap.get("pluginname#9"));
            LogUtil.i(TAG, " ======= pluginversion:" + hashMap.get("pluginversion#10"));
        }
    }

    /**
     * 发送事件统计
     */
    public static void sentEventProvider(String activityName,
                          String eventId,
                          HashMap<String, String> hashMap){
        // Posts a single event as TYPE_POSTEVENT, carrying the map under PARAMS.
        sentProvider(TYPE_POSTEVENT, activityName, eventId, hashMap);
    }

    /**
     * 启动某个activity的pv begin
     */
    public static void sentPvBeginProvider(String activityName, UmsParams params) {
        // No EVENT_ID is written, so call() sees a null eventId for this type.
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, TYPE_PV_BEGIN);
        bundle.putString(ACTIVITY_NAME, activityName);
        bundle.putSerializable(UMS_PARAMS, params);
        sentProvider(bundle);
    }

    /**
     * 某个activity的pv end
     */
    public static void sentPvEndProvider(String activityName) {
        // Carries only the type and the activity name; the matching pvEnd needs nothing else.
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, TYPE_PV_END);
        bundle.putString(ACTIVITY_NAME, activityName);
        sentProvider(bundle);
    }
    /**
     * 发统计
     */
    public static void sentProvider(int type, String activityName, String eventId, HashMap<String, String> hashMap) {
        // Generic sender for any TYPE_ code. All four fields are written even when null, and
        // call() reads only the ones its case needs.
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(ACTIVITY_NAME, activityName);
        bundle.putString(EVENT_ID, eventId);
        bundle.putSerializable(PARAMS, hashMap);
        sentProvider(bundle);
    }

    public static void sentProvider(Bundle bundle) {
        try {
            // The authority suffix comes from client config, so the sender and the declared
            // provider must use the same suffix. The method name and argument strings are not read
            // by call(), which uses only the extras.
            Uri uri = Uri.parse("content://com.calbedor.business.UmsProvider" + AHClientConfig.getInstance().getSpecDataSuffix());
            AHBaseApplication.getContext().getContentResolver().call(uri, "sentProvider", "argument", bundle);
        } catch (Exception e) {
            LogUtils.e("lsz sentProvider:" + AHBaseApplication.getContext());
            e.printStackTrace();
        }
    }

    /**
     * 是否不是主进程类型
     */
    public static boolean isNotMainProcessType() {
        // True whenever the application's process type differs from ColdStartupUtil.MAIN_TYPE;
        // call() uses it to skip recording.
        return (ColdStartupUtil.MAIN_TYPE != AHBaseApplication.getInstance().getProcessType());
    }

}
