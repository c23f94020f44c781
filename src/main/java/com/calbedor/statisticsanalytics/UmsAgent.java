/*
 * Static entry point of the analytics SDK. Each public call either updates shared state in
 * UmsContents and UmsConstants or queues a task on TaskManager's single thread, which runs the
 * tasks in submission order. initSDK must be called first: it stores the context used by the timer
 * and network callbacks, queues the base-info task, starts a 30-second log-upload timer and a
 * 5-minute base-info refresh timer, and registers a listener that uploads logs whenever the
 * network changes. Begin calls park parameters in maps, the matching end calls turn them into
 * tasks, and onKillProcess caches whatever is still open.
 */
package com.calbedor.statisticsanalytics;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.statisticsanalytics.common.CommonUtil;
import com.calbedor.statisticsanalytics.common.LogUtil;
import com.calbedor.statisticsanalytics.common.NetworkMonitor;
import com.calbedor.statisticsanalytics.common.SharedPrefUtil;
import com.calbedor.statisticsanalytics.common.TimeUtil;
import com.calbedor.statisticsanalytics.common.TimerUtils;
import com.calbedor.statisticsanalytics.common.UmsConstants;
import com.calbedor.statisticsanalytics.common.UmsContents;
import com.calbedor.statisticsanalytics.tasks.BaseInfoTask;
import com.calbedor.statisticsanalytics.tasks.ClientDataTask;
import com.calbedor.statisticsanalytics.tasks.DurationTask;
import com.calbedor.statisticsanalytics.tasks.EventTask;
import com.calbedor.statisticsanalytics.tasks.LocalTracPageUploadTask;
import com.calbedor.statisticsanalytics.tasks.PVTask;
import com.calbedor.statisticsanalytics.tasks.RefreshBaseInfoTask;
import com.calbedor.statisticsanalytics.tasks.TaskRunnable;
import com.calbedor.statisticsanalytics.tasks.TracPageTask;
import com.calbedor.statisticsanalytics.tasks.UploadLogTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmsAgent {

    private static final String TAG = "UMS_Agent";
    public static final String EVENT_EVENT_ID_KEY = "eventId";
    public static final String EVENT_CONTENT_ID_KEY = "contentId";
    public static final String EVENT_LOG_TYPE = "logtype";
    public static final String EVENT_START_TIME_KEY = "startTime#0";
    public static final String EVENT_ACTIVITY_KEY = "activity";
    public static final int EVENT_BEGIN = 0x04;
    public static final int EVENT_END = 0x05;
    public static final String EVENT_INFO_ID_KEY = "infoId";
    /**
     * Set by initSDK and read by the timer callbacks, the network listener and onKillProcess; it
     * is null until initSDK runs.
     */
    public static Context mContext;
    public static TimerUtils uploadCacheTimer;
    private static final long UPLOAD_CACHE_INTERVAL = 30 * 1000L; // 30 seconds
    private static final long REFRESH_BASE_INFO_INTERVAL = 5 * 60 * 1000L; // 5 minutes
    /**
     * Public and never assigned in this class; onKillProcess only clears it when it is set.
     */
    public static HashMap<String, String> mLastH5PVParams;
    /**
     * Current page-view id. It stays empty until initSDK or getCurPVId creates one, and each
     * postPVBegin replaces it.
     */
    private static String mPVId = "";

    protected UmsAgent() {
    }

    static {
        // Seeding every referrer key with "" makes the reads in postPVBeginCommon return "" rather
        // than null before any page view or click has happened.
        UmsContents.mRefPVInfo.put(UmsContents.REF_PV_EVENT_ID_KEY, "");
        UmsContents.mRefPVInfo.put(UmsContents.REF_PV_CONTENT_ID_KEY, "");
        UmsContents.mRefPVInfo.put(UmsContents.REF_PV_MESS_ID_KEY, "");
        UmsContents.mRefPVInfo.put(UmsContents.CUR_PV_EVENT_ID_KEY, "");
        UmsContents.mRefPVInfo.put(UmsContents.CUR_PV_CONTENT_ID_KEY, "");
        UmsContents.mRefPVInfo.put(UmsContents.CUR_PV_MESS_ID_KEY, "");
        UmsContents.mRefClickInfo.put(UmsContents.REF_CLICK_EVENT_ID_KEY, "");
        UmsContents.mRefClickInfo.put(UmsContents.REF_CLICK_CONTENT_ID_KEY, "");
        UmsContents.mRefClickInfo.put(UmsContents.REF_CLICK_MESS_ID_KEY, "");
    }

    /**
     * 初始化SDK：上传基本信息，启动定时上传日志和定时刷新基本信息的定时器，并监听网络变化
     *
     * @param ctx Application or Activity
     */
    public static void initSDK(final Context ctx) {
        mContext = ctx;
        LogUtil.printLog(TAG, "initSDK");
        // Creating an id here means getCurPVId has a value even before the first postPVBegin.
        mPVId = CommonUtil.generateInfoId();
        // 第一次调用需要上传基本信息
        BaseInfoTask baseTask = new BaseInfoTask(ctx);
        TaskManager.getInstance().addTask(baseTask);

        initTimer();
        initNetorkMonitor();
    }


    private static void initNetorkMonitor(){

        // The listener reads the static mContext that initSDK has just assigned, not the ctx
        // argument.
        NetworkMonitor.register(mContext, new NetworkMonitor.NetworkChangedListener() {

            @Override
            public void onNetworkChanged() {

                LogUtil.printLog("onNetworkChanged","onNetworkChanged");
                uploadLog(mContext);
            }
        });
    }

    private static void initTimer(){
        uploadCacheTimer = new TimerUtils();
        uploadCacheTimer.startInterval(UPLOAD_CACHE_INTERVAL, new TimerUtils.TimerCallBack() {
            @Override
            public void callback() {
                LogUtil.printLog(TAG, "upload cache beat");
                // The null check guards against mContext being reset, since it is a public static
                // field.
                if (mContext != null) {
                    uploadLog(mContext);
                }
            }
        });
        final TimerUtils refreshBaseInfoTimer = new TimerUtils();
        refreshBaseInfoTimer.startInterval(REFRESH_BASE_INFO_INTERVAL, new TimerUtils.TimerCallBack() {
            @Override
            public void callback() {
                LogUtil.printLog(TAG, "refresh base info beat");
                RefreshBaseInfoTask baseTask = new RefreshBaseInfoTask(mContext);
                TaskManager.getInstance().addTask(baseTask);
            }
        });
    }

    /**
     * 是否打印LOG
     *
     * @param isDebug true是打印log
     */
    public static void setDebug(boolean isDebug) {
        UmsConstants.setDebugMode(isDebug);
    }

    /**
     * 是否用Http，true表示http
     *
     * @param useHttp true表示http
     */
    public static void setUseHttp(boolean useHttp) {
        // 一旦选择使用http上传数据，后续不可再改回https
        if (useHttp) {
            UmsConstants.isAppUseHttp = true;
        }
    }

    /**
     * 得到客户端SESSIONID
     *
     * @param ctx Activity or Application
     * @return UMS SESSIONID
     */
    public static String getSessionId(Context ctx) {
        return CommonUtil.getSessionID(ctx);
    }

    /**
     * 绑定用户标识
     *
     * @param ctx        Activity or Application
     * @param identifier 用户标识
     * @param ext        扩展参数(可以为空)
     * @return 绑定用户标识返回码，0表示失败
     */
    public static String bindUserIdentifier(Context ctx, String identifier, HashMap<String, String> ext) {
        // Returns "0", the failure code, for a null context or an empty identifier, before
        // anything is stored.
        if (ctx == null) {
            return "0";
        }
        if (identifier == null || "".equals(identifier)) {
            return "0";
        }
        // 绑定扩展变量
        JSONObject varsJsonObject = new JSONObject();
        // The ext entries become a flat JSON object. A null or empty ext still binds the string {}
        // as the user variables.
        if (ext != null && ext.size() > 0) {
            Iterator<Map.Entry<String, String>> it = ext.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> keyObj = it.next();
                String key = keyObj.getKey();
                String value = keyObj.getValue();
                try {
                    // A failed put is logged and skipped, so the remaining entries are still
                    // bound.
                    varsJsonObject.put(key, value);
                } catch (JSONException e) {
                    LogUtil.printError("UmsAgent_bindUserIdentifier", "params json error");
                }
            }

        }
        // User variables are bound before the identifier, and the identifier call's result is what
        // gets returned.
        CommonUtil.bindUserVars(ctx, varsJsonObject.toString());

        // 绑定用户标识
        return CommonUtil.bindUserIdentifier(ctx, identifier);
    }

    /**
     * 绑定渠道号
     *
     * @param ctx    Activity or Application
     * @param channelId 渠道号
     * @return 绑定渠道结果，0表示失败
     */
    public static String bindChannel(Context ctx, String channelId) {
        if (ctx == null) {
            return "0";
        }
        // Same rule as bindUserIdentifier: a null or empty channel returns "0" without calling
        // CommonUtil.
        if (channelId == null || "".equals(channelId)) {
            return "0";
        }
        return CommonUtil.bindChannelId(ctx, channelId);
    }

    /**
     * 绑定外部引用
     *
     * @param ctx      Context
     * @param outerRef 外部引用url
     * @return 绑定结果
     */
    public static String bindOutRef(Context ctx, String outerRef) {
        // Nothing is checked here; both arguments go to CommonUtil unchanged.
        return CommonUtil.bindOutRefUrl(ctx, outerRef);
    }

    /**
     * Lazily creates an id if none exists yet. The ctx argument is not used.
     */
    public static String getCurPVId(Context ctx) {
        if (TextUtils.isEmpty(mPVId)) {
            mPVId = CommonUtil.generateInfoId();
        }
        return mPVId;
    }

    /**
     * 刷新pv id
     */
    public static void refreshPVId() {
        mPVId = CommonUtil.generateInfoId();
    }

    /**
     * 事件统计
     */
    public static void postEvent(Context ctx, String activity, String eventId, HashMap<String, String> param, HashMap<String, String> headParams) {
        if (ctx == null) {
            return;
        }
        // Records this event id as the latest click before queuing the task, so the next
        // postPVBegin reports it as the referring click. A null id is stored as "".
        UmsContents.mRefClickInfo.put(UmsContents.REF_CLICK_EVENT_ID_KEY, eventId == null ? "" : eventId);
        TaskManager.getInstance().addTask(new EventTask(ctx, activity, eventId, param, headParams, null, null));
    }

    /**
     * 事件统计
     *
     * @param ctx        Activity or Application
     * @param activity   页面名称
     * @param eventId    事件ID
     * @param param      参数
     * @param headParams 头部参数
     * @param contentId  内容ID
     * @param mess       消息
     */
    public static void postEventShow(Context ctx, String activity, String eventId, HashMap<String, String> param, HashMap<String, String> headParams, String contentId, String mess) {
        if (ctx == null) {
            return;
        }
        // Unlike postEvent, this does not update the latest-click referrer. A null contentId is
        // sent as "".
        TaskManager.getInstance().addTask(new EventTask(ctx, activity, eventId, param, headParams,
                contentId == null ? "" : contentId, mess));
    }

    /**
     * 事件统计（时长开始)
     *
     * @param ctx
     * @param activity
     * @param eventId
     */
    public static void postEventBegin(Context ctx, String activity, String eventId, HashMap<String, String> param, HashMap<String, String> headParams) {
        // param is copied first and headParams second, so a headParams key overrides the same key
        // in param. The eventId, activity and start-time entries then override any caller values
        // under those keys.
        HashMap<String, String> params = new HashMap<>();
        if (param != null) {
            params.putAll(param);
        }
        if (headParams != null) {
            params.putAll(headParams);
        }
        params.put(EVENT_EVENT_ID_KEY, eventId);
        params.put(EVENT_ACTIVITY_KEY, activity);
        params.put(EVENT_START_TIME_KEY, TimeUtil.getPostFormatTime());
        // The key combines page and event, for example "UMS_Home_share", so a second begin for the
        // same pair replaces the first one's start time. ctx is not used and not checked.
        UmsContents.mEventTimeAndParams.put(getEventKey(activity, eventId), params);
    }

    /**
     * 事件统计（时长结束)
     *
     * @param ctx
     * @param activity
     * @param eventId
     */
    public static void postEventEnd(Context ctx, String activity, String eventId) {
        String key = getEventKey(activity, eventId);
        // An end with no stored begin is ignored. The DurationTask gets the key so it can find the
        // parameters saved by postEventBegin.
        if (ctx != null && UmsContents.mEventTimeAndParams.containsKey(key)) {
            TaskManager.getInstance().addTask(new DurationTask(ctx, eventId, activity, key));
        }
    }

    /**
     * H5中事件统计
     * @param params  H5找APP传的参数
     * @param ctx
     */
    public static void postEventH5(Context ctx, String params) {
        // The page sends {"activity":..,"eventid":..,"params":{..}}.
        try {
            // A null or malformed string lands in the catch block and is only logged, so no event
            // is sent.
            JSONObject request = new JSONObject(params);
            HashMap<String, String> map = new HashMap<>();
            JSONObject values = request.optJSONObject("params");
            if (values != null) {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns nested values into strings, for example 3 becomes "3". A
                    // missing activity or eventid is passed on as "".
                    map.put(key, values.optString(key));
                }
            }
            postEvent(ctx, request.optString("activity"), request.optString("eventid"), map, null);
        } catch (JSONException | NullPointerException e) {
            LogUtil.printError("UmsAgent_postEventH5", "bad request: " + params);
        }
    }

    /**
     * PV统计（开始）
     */
    public static void postPVBegin(Context ctx, String activity, String eventId, HashMap<String, String> param, HashMap<String, String> headParams) {
        // Each begin gets a fresh id, which getCurPVId also returns until the next begin.
        refreshPVId();
        postPVBeginCommon(ctx, activity, eventId, param, headParams, mPVId);
    }

    private static void postPVBeginCommon(Context ctx, String activity, String eventId, HashMap<String, String> param, HashMap<String, String> headParams, String pvId) {
        HashMap<String, String> params = new HashMap<>();
        if (param != null) {
            params.putAll(param);
        }
        if (headParams != null) {
            params.putAll(headParams);
        }
        params.put(EVENT_EVENT_ID_KEY, eventId);
        params.put(EVENT_ACTIVITY_KEY, activity);
        params.put(PVTask.PV_BEGIN_TIME_KEY, TimeUtil.getPostFormatTime());
        params.put("pvid", pvId);
        params.put("islandpage", String.valueOf(UmsConstants.sIsLandPage));
        // The referrer values are copied into this view's parameters before the shared maps are
        // shifted below.
        params.put(UmsContents.REF_PV_EVENT_ID_KEY, UmsContents.mRefPVInfo.get(UmsContents.CUR_PV_EVENT_ID_KEY));
        params.put(UmsContents.REF_CLICK_EVENT_ID_KEY, UmsContents.mRefClickInfo.get(UmsContents.REF_CLICK_EVENT_ID_KEY));
        // The landing flag is read once and then reset, so only the first page view after a new
        // session carries islandpage 1.
        UmsConstants.sIsLandPage = 0;
        // The previous current view becomes the referrer and this event becomes current. For
        // example, after viewing A and then B, the parameters recorded for B show A as the
        // referring view.
        UmsContents.mRefPVInfo.put(UmsContents.REF_PV_EVENT_ID_KEY, UmsContents.mRefPVInfo.get(UmsContents.CUR_PV_EVENT_ID_KEY));
        UmsContents.mRefPVInfo.put(UmsContents.CUR_PV_EVENT_ID_KEY, eventId == null ? "" : eventId);
        // Keyed by the begin time in ms, one later for each page view begun in the same ms.
        long begin = System.currentTimeMillis();
        // If two page views begin in the same millisecond, for example at 1000, the first takes
        // key "1000" and the loop moves the second to "1001".
        while (UmsContents.mPVTimeAndParams.putIfAbsent(String.valueOf(begin), params) != null) {
            begin++;
        }
    }

    /**
     * PV统计（结束）
     */
    public static void postPVEnd(Context ctx, String activity, String eventId) {
        if (ctx == null) {
            return;
        }
        // Ends the open page views of this page and event.
        for (Map.Entry<String, HashMap<String, String>> entry : UmsContents.mPVTimeAndParams.entrySet()) {
            HashMap<String, String> params = entry.getValue();
            if (TextUtils.equals(activity, params.get(EVENT_ACTIVITY_KEY))
                    && TextUtils.equals(eventId, params.get(EVENT_EVENT_ID_KEY))) {
                TaskManager.getInstance().addTask(new PVTask(ctx, entry.getKey(), activity));
            }
        }
    }


    /**
     * 获取事件的id
     */
    private static String getEventKey(final String activity, final String eventId) {
        // Null parts are concatenated as text, for example ("Home", null) gives "UMS_Home_null".
        return "UMS_" + activity + "_" + eventId;
    }

    /**
     * 新会话时上报客户端数据，并开始记录页面停留
     */
    public static void onResume(Context ctx) {
        if (ctx == null) {
            return;
        }
        LogUtil.printLog("UMS_UmsAgent_onResume", "onResume is begin! " + ctx.getClass().getSimpleName());
        // The page name is the class's simple name, so two classes with the same simple name share
        // one entry in mPageTimes.
        String activityName = ctx.getClass().getSimpleName();
        // Client data is checked before the page start is recorded, and both use the application
        // context.
        postClientData(ctx.getApplicationContext());
        startTracPage(ctx.getApplicationContext(), activityName);
    }


    public static void postClientData(Context ctx) {
        boolean isNew = CommonUtil.isNewSession(ctx);
        // Only on a new session: the next page view is marked as the landing page, every referrer
        // is cleared, and a client-data task is queued.
        if (isNew) {
            UmsConstants.sIsLandPage = 1;
            UmsConstants.sLandPageInfo = "";
            UmsContents.mRefPVInfo.put(UmsContents.REF_PV_EVENT_ID_KEY, "");
            UmsContents.mRefPVInfo.put(UmsContents.REF_PV_CONTENT_ID_KEY, "");
            UmsContents.mRefPVInfo.put(UmsContents.REF_PV_MESS_ID_KEY, "");
            UmsContents.mRefPVInfo.put(UmsContents.CUR_PV_EVENT_ID_KEY, "");
            UmsContents.mRefPVInfo.put(UmsContents.CUR_PV_CONTENT_ID_KEY, "");
            UmsContents.mRefPVInfo.put(UmsContents.CUR_PV_MESS_ID_KEY, "");
            UmsContents.mRefClickInfo.put(UmsContents.REF_CLICK_EVENT_ID_KEY, "");
            UmsContents.mRefClickInfo.put(UmsContents.REF_CLICK_CONTENT_ID_KEY, "");
            UmsContents.mRefClickInfo.put(UmsContents.REF_CLICK_MESS_ID_KEY, "");
            ClientDataTask task = new ClientDataTask(ctx);
            TaskManager.getInstance().addTask(task);
            LogUtil.printLog(TAG, "postClientData");
        }
    }

    /**
     * 记录暂停日志
     */
    public static void onPause(Context ctx) {
        if (ctx == null) {
            return;
        }
        String activityName = ctx.getClass().getSimpleName();
        LogUtil.printLog(TAG, "onPause is begin!" + activityName);
        // The pause time is stored through CommonUtil before the page's track is ended.
        CommonUtil.saveSessionTime(ctx.getApplicationContext(), System.currentTimeMillis());
        endTracPage(ctx.getApplicationContext(), activityName);

    }

    private static void startTracPage(Context ctx, String activityName){
        LogUtil.printLog(TAG, "startTracPage" + activityName);
        String startTime = TimeUtil.getPostFormatTime();
        // The start time is kept both in memory and through SharedPrefUtil, so a start whose end
        // never arrives can be recovered later by uploadLocalTrackPageInfo.
        UmsContents.mPageTimes.put(activityName, startTime);
        SharedPrefUtil.putTrackPageInfo(ctx, activityName, startTime);
    }

    private static void endTracPage(Context ctx, String activityName){
        LogUtil.printLog(TAG, "endTracPage" + activityName);
        // A pause without a matching resume is ignored. After queuing the task, the entry is
        // removed from both memory and SharedPrefUtil.
        if (UmsContents.mPageTimes.containsKey(activityName)) {
            String startTime = UmsContents.mPageTimes.get(activityName);
            TracPageTask task = new TracPageTask(ctx, activityName, startTime);
            TaskManager.getInstance().addTask(task);
            UmsContents.mPageTimes.remove(activityName);
            SharedPrefUtil.removeTrackPageInfo(ctx, activityName);
        }
    }

    /**
     * 补上本地缓存的PageTrac 统计
     */
    public static void uploadLocalTrackPageInfo(Context ctx) {
        if (ctx == null) {
            return;
        }
        LocalTracPageUploadTask task = new LocalTracPageUploadTask(ctx);
        TaskManager.getInstance().addTask(task);
    }

    /**
     * 清除本地缓存的PageTrac 统计
     */
    public static void clearLocalTrackPageInfo(Context ctx) {
        if (ctx == null) {
            return;
        }
        SharedPrefUtil.clearTracPageInfos(ctx);
    }

    /**
     * 进程结束时的处理：清空页面计时，缓存未完成的PV和时长统计，注销网络监听
     */
    public static void onKillProcess(Context ctx) {
        LogUtil.printLog(TAG,"onKillProcess");
        // Clears the shared flag; the next TaskManager.addTask sets it back to true.
        TaskRunnable.sNormal = false;

        if (UmsContents.mPageTimes != null) {
            // Open page timers are dropped without queuing a TracPageTask, but their start times
            // stay stored through SharedPrefUtil.
            UmsContents.mPageTimes.clear();
        }
        if (UmsContents.mPVTimeAndParams != null && UmsContents.mPVTimeAndParams.size() > 0) {
            LogUtil.printLog(TAG,"mPVTimeAndParams is not null");
            Iterator<String> iterator = UmsContents.mPVTimeAndParams.keySet().iterator();
            while (iterator.hasNext()) {
                String beginTime = iterator.next();
                HashMap<String, String> map = UmsContents.mPVTimeAndParams.get(beginTime);
                // Each unfinished page view is rebuilt as a PVTask from its begin-time key and
                // cached right away on the calling thread instead of being queued.
                PVTask task = new PVTask(ctx.getApplicationContext(), beginTime, map.get(UmsAgent.EVENT_ACTIVITY_KEY));
                task.cache();
            }
        }

        if (UmsContents.mEventTimeAndParams != null && UmsContents.mEventTimeAndParams.size() > 0) {
            LogUtil.printLog(TAG,"mEventTimeAndParams is not null");
            Iterator<HashMap<String, String>> iterator = UmsContents.mEventTimeAndParams.values().iterator();
            while (iterator.hasNext()) {
                HashMap<String, String> params = iterator.next();
                // The duration key is rebuilt from the stored activity and eventId, which gives
                // the same key that postEventBegin used.
                DurationTask durationTask = new DurationTask(ctx.getApplicationContext(), params.get(UmsAgent.EVENT_EVENT_ID_KEY), params.get(UmsAgent.EVENT_ACTIVITY_KEY), getEventKey(params.get(UmsAgent.EVENT_ACTIVITY_KEY), params.get(UmsAgent.EVENT_EVENT_ID_KEY)));
                durationTask.cache();
            }
        }

        if (mLastH5PVParams != null) {
            mLastH5PVParams.clear();
        }

        // Unregisters using the context that initSDK stored, not the ctx argument.
        NetworkMonitor.unRegister(mContext);

    }

    /**
     * 上传日志到服务器
     */
    public static void uploadLog(Context ctx) {
        // Requires a non-null ctx. The task is given the application context rather than the
        // caller's.
        UploadLogTask task = new UploadLogTask(ctx.getApplicationContext());
        TaskManager.getInstance().addTask(task);
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }


    /**
     * 实时统计
     *
     * @param ctx
     * @param eventId
     * @param param
     */
    public static void realTimeStatistics(Context ctx, String eventId, HashMap<String, String> param) {
        if (ctx == null) {
            return;
        }
        TaskManager.getInstance().addTask(new EventTask(ctx, "", eventId, param, null, null, null));
        // On the single task thread, the upload runs after the event task queued just before it.
        uploadLog(ctx);
    }

}
