/*
 * Wraps the UmsAgent analytics SDK behind static entry points for click, show, status and similar
 * events, page-view (PV) begin/end pairs, timed events, channel binding and lifecycle hooks. Every
 * event and PV path first asks UmsProvider.isNotMainProcessType(); if true it hands the raw data
 * to UmsProvider and returns, otherwise it adds a user_id parameter from getUserId (possibly
 * replaced by fixUserid) and posts to UmsAgent. The same data is then mirrored to the optional
 * UmsCallbak, and click and duration data also go to the optional IPvEventIdListener. Shared
 * static state is mCurrActivityName, which lets pvBegin close the previous PV, plus the two
 * single-slot callback fields that the setter and register methods fill.
 */
package com.calbedor.mainlib.business.analysis;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.PVEventObserver;
import com.calbedor.ums.UmsAgent;
import com.calbedor.ums.common.AHASActivityLifecycleCallbacks;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.PhoneUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

public class UmsAnalytics {
    private static final String TAG = "UmsAnalytics";
    //debug域名
    private static final String CONFIG_LOG_FILE_URL_FOR_TEST = "http://10.168.100.181/razor/web/";
    //线上源
    private static final String CONFIG_LOG_FILE_URL_FOR_ONLINE = "http://stats.app.example/";
	/**
     * 是否A/B实验变量：AB实验组
     */
    public static final String REPORT_AB_VERSION_B = "B";
	/**
     * 是否A/B实验变量：是否多上传pv
     */
    public static final String REPORT_AB_VARIABLE = "report_pv";

    /**
     * 非正式渠道号标志
     */
    private static final String SYS_CHANNEL = "m.autohome";
    /**
     * Fallback channel that initChannel uses when the application reports an empty UMS channel
     * value.
     */
    private static final String ERR_CHANNEL = "android_error";
    /**
     * Name of the PV opened by the last pvBegin, or null once pvEnd is called with that same name;
     * it is read and written only inside the synchronized pvBegin and pvEnd.
     */
    private static String mCurrActivityName = null;
    /**
     * Single listener slot: registering replaces any earlier listener, and while it is null,
     * postDurationPvEvent and postClickPvEvent do nothing.
     */
    private static IPvEventIdListener mIPvEventIdListener;
    /**
     * When true, fixUserid swaps a user id of "0" for the SDK's user identifier before it is
     * attached to events and PVs.
     */
    public static boolean isFixUserId = false;

    /**
     * 是否开启了PV监控且该事件名在监控列表中
     */
    private static boolean isHaveCheckPvName(String eventName) {
        // The monitor list is one string, and the check below is a plain substring search; for
        // example, eventName "share" is found in pvNames "share_click,home".
        String pvNames = AHBaseApplication.getInstance().getPvNames();
        int isopenpvmonitor = AHBaseApplication.getInstance().getIsopenpvmonitor();
        // True only when monitoring is switched on (nonzero), and both strings are non-empty, and
        // the name occurs in the list.
        return !(isopenpvmonitor == 0 || TextUtils.isEmpty(eventName) || TextUtils.isEmpty(pvNames) || pvNames.indexOf(eventName) == -1);
    }

    /**
     * 无参点击事件
     */
    public static void postEvent(String eventId) {
        // Event name is the id plus "_click", so "home_search" is posted as "home_search_click",
        // while the bare id travels separately as the page name.
        String eventName = eventId + "_click";
        postEvent(AHBaseApplication.getContext(), eventName, eventId);
    }

    /**
     * 无参点击事件
     */
    public static void postEvent(String eventId, boolean isNeedSetIdentification) {
        String eventName = eventId + "_click";
        postEvent(AHBaseApplication.getContext(), eventName, eventId, isNeedSetIdentification);
    }

    /**
     * 发送点击事件(效果点击）
     */
    public static void postEventWithParams(String eventId, UmsParams params, boolean isNeedSetIdentification) {
        // params is dereferenced here, so a null UmsParams throws NullPointerException; the same
        // holds for every params overload below.
        String eventName = eventId + "_click";
        postEvent(AHBaseApplication.getContext(), eventName, eventId, params.getHashMap(), isNeedSetIdentification);
    }

    /**
     * 埋点标准化、 模块展示 show
     */
    public static void postEventWithShowParams(String eventId, UmsParams params) {
        // Show events use the "_show" suffix; otherwise the path is identical to the click
        // overloads.
        String eventName = eventId + "_show";
        postEvent(AHBaseApplication.getContext(), eventName, eventId, params.getHashMap());
    }


    /**
     * 埋点标准化、 模块 status 事件
     */
    public static void postEventWithParamsStatus(String eventId, UmsParams params) {
        String eventName = eventId + "_status";
        // Logged at error level on every call, independent of the debug flag.
        LogUtil.e(TAG, "!!!!!!!!!!!!!!!!!上报统计点击事件!!!!!!!!!!!!!!!!!!!!!!!!" + eventName);
        postEvent(AHBaseApplication.getContext(), eventName, eventId, params.getHashMap());
    }


    /**
     * 埋点标准化、 模块选中 selected 事件
     */
    public static void postEventSelectWithParams(String eventId, UmsParams params) {
        // The "_selected" suffix; logged at error level the same way as the status event above.
        String eventName = eventId + "_selected";
        LogUtil.e(TAG, "!!!!!!!!!!!!!!!!!上报统计点击事件!!!!!!!!!!!!!!!!!!!!!!!!" + eventName);
        postEvent(AHBaseApplication.getContext(), eventName, eventId, params.getHashMap());
    }

    /**
     * 发送点击事件*
     */
    public static void postEventWithParams(String eventId, UmsParams params) {
        String eventName = eventId + "_click";
        postEvent(AHBaseApplication.getContext(), eventName, eventId, params.getHashMap());
    }

    /**
     * The "_success" suffix, sent through the same parameterised postEvent path.
     */
    public static void postEventWithSuccessParams(String eventId, UmsParams params) {
        String eventName = eventId + "_success";
        postEvent(AHBaseApplication.getContext(), eventName, eventId, params.getHashMap());
    }
    /**
     * 参数userid的点击事件
     */
    public static void postEventWithUserIdParams(String eventId) {
        UmsParams params = new UmsParams();
        // Key "userid" is separate from the "user_id" that CustomPostEvent adds later, so the
        // event carries both keys. getUserId gives 0 when nobody is logged in.
        params.put("userid", String.valueOf(getUserId()), 1);
        String eventName = eventId + "_click";
        postEvent(AHBaseApplication.getContext(), eventName, eventId, params.getHashMap());
    }

    /**
     * 文章头部自定义按钮点击的统计参数
     * 内容:objectid=文章id objecttype=类型
     */
    public static UmsParams generatePvForAriticleHeadClick(String objectId, String objectType) {
        // Builds the parameter set for the article header button: the article id under objectid
        // and its kind under objecttype. The caller then passes it to one of the post methods.
        UmsParams umsParams = new UmsParams();
        umsParams.put("objectid", objectId, 1);
        umsParams.put("objecttype", objectType, 2);
        return umsParams;
    }

    /**
     * 设置是否打印testStatistic分析日志：true为打印，false为不打印
     */
    public static void setDebug(boolean isDebug) {
        // Switches the SDK's own log output; initAnalytics and startAnalytics both call this with
        // the client debug flag.
        UmsAgent.setDebug(isDebug);
        if (SdkUtil.is818Event()) {
        }
    }


    public static void bindUser() {
        // Logged-out users are bound as the string "0", the same value unBindUser sends.
        int userId = 0;
        if (UserHelper.isLogin()) {
            userId = UserHelper.getUser().getUserId();
        }
        // The third argument is passed as null.
        UmsAgent.bindUserIdentifier(AHBaseApplication.getContext(), String.valueOf(userId), null);
        if (SdkUtil.is818Event()) {
        }
    }

    public static void unBindUser() {
        // Unbinding is done by binding id "0" rather than by clearing the identifier.
        UmsAgent.bindUserIdentifier(AHBaseApplication.getContext(), String.valueOf(0), null);
        if (SdkUtil.is818Event()) {
        }
    }

    /**
     * 上传日志
     *
     * @param context
     */
    private static void uploadLog(Context context) {
        // Hands log upload to the SDK; startAnalytics triggers it through the public no-arg
        // overload.
        UmsAgent.uploadLog(context);
    }

    /**
     * 上传日志
     */
    public static void uploadLog() {
        uploadLog(AHBaseApplication.getContext());
    }

    private static void postClientData(Context context) {
    }

    public static void postClientData() {
        postClientData(AHBaseApplication.getContext());
    }

    /**
     * 特殊埋点的添加
     *
     * @param eventId
     * @param params
     */
    public static void postSpecialEventWithParams(String eventId, UmsParams params) {
        // Produces the same call as postEventWithSpecialParams: eventId + "_special" with the
        // params map.
        String eventName = eventId + "_special";
        postEvent(AHBaseApplication.getContext(), eventName, eventId, params.getHashMap());
    }

    /**
     * 无参点击事件:PV_xxx_xxx_click
     *
     * @param context 上下文
     */
    private static void postEvent(Context context, String eventName, String eventId) {
        //抽离为统一入口,根据进程决定处理的方式
        if (UmsProvider.isNotMainProcessType()){
            // In a non-main process only the id, name and (here null) map are forwarded. No
            // user_id is added, and the callback and listener are not invoked in this process.
            UmsProvider.sentEventProvider(eventId,eventName,null);
            return;
        }

        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.d(TAG, "  点击事件 : " + eventName + "  无参数");
            LogUtil.d(TAG, "                           ");
        }
        // With a null map, CustomPostEvent builds a fresh map holding only user_id; the listener
        // call on the next line still receives null, not that map.
        CustomPostEvent(context, eventName, eventId, null, null);
        postClickPvEvent(eventName, eventId, null);
    }

    /**
     * 无参点击事件
     *
     * @param context
     * @param eventId
     */
    @Deprecated
    private static void postEvent(Context context, String eventName, String eventId, boolean isNeedSetIdentification) {
        //抽离为统一入口,根据进程决定处理的方式
        if (UmsProvider.isNotMainProcessType()){
            UmsProvider.sentEventProvider(eventId,eventName,null);
            return;
        }

        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.d(TAG, "  点击事件 : " + eventName + "  无参数");
            LogUtil.d(TAG, "                           ");
        }
        //设置是否带上userid和分网标示，默认都带上。 参数设置此处不做处理
        CustomPostEvent(context, eventName, eventId, null, null);
        postClickPvEvent(eventName, eventId, null);
    }

    /**
     * 发送点击事件*
     *
     * @param context
     * @param eventId
     * @param hashMap 事件参数
     */
    public static void postEvent(Context context, String eventName, String eventId, HashMap<String, String> hashMap) {
        //抽离为统一入口,根据进程决定处理的方式
        if (UmsProvider.isNotMainProcessType()){
            // Other processes forward the caller's map as given and return before user_id is
            // added.
            UmsProvider.sentEventProvider(eventId,eventName,hashMap);
            return;
        }

        //参数打印
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.d("pvevent", "  点击事件 : " + eventName + " 参数如下：");
            // Each entry is logged with a 1-based counter, e.g. "第1个参数 [ key: ... ]".
            if (hashMap != null && hashMap.keySet() != null && hashMap.keySet().iterator() != null) {
                Set<String> tempSet = hashMap.keySet();
                int i = 1;
                for (String key : tempSet) {
                    LogUtil.d("pvevent", "  第" + i + "个参数 [ key: " + key + "   value: " + hashMap.get(key) + " ]");
                    i++;
                }

            }
            LogUtil.d("pvevent", "                           ");
        }
        // CustomPostEvent puts user_id into the caller's own map, so the listener call on the next
        // line sees that key too, and so does the caller afterwards.
        CustomPostEvent(context, eventName, eventId, null, hashMap);
        postClickPvEvent(eventName, eventId, hashMap);
    }

    /**
     * @param context         上下文
     * @param eventId         事件ID
     * @param hashMap         带参数的事件
     * @param isNeedUserIdTag 是否需要携带userid和分网标记
     */
    @Deprecated
    private static void postEvent(Context context, String eventName, String eventId, HashMap<String, String> hashMap, boolean isNeedUserIdTag) {
        //抽离为统一入口,根据进程决定处理的方式
        if (UmsProvider.isNotMainProcessType()){
            UmsProvider.sentEventProvider(eventId,eventName,hashMap);
            return;
        }

        // Unlike the other overloads, these two lines are logged whether or not debug is on.
        LogUtil.d(TAG, "  点击事件 : " + eventName + " 无参数");
        LogUtil.d(TAG, "                           ");
        //设置是否带上userid和分网标示，默认都带上。 参数设置此处不做处理
        CustomPostEvent(context, eventName, eventId, null, hashMap);
        postClickPvEvent(eventName, eventId, hashMap);
    }

    public static void onPause() {
        // The SDK is told first; the callback runs second inside a catch-all, so a failing
        // callback cannot break the pause handling.
        UmsAgent.onPause(AHBaseApplication.getContext());
        try {
            if (null != sUmsCallbak) {
                sUmsCallbak.onPause(AHBaseApplication.getContext());
            }
        } catch (Throwable e) {

        }
    }

    public static void onResume() {
        // Same order as onPause: SDK first, then the guarded callback.
        UmsAgent.onResume(AHBaseApplication.getContext());
        try {
            if (null != sUmsCallbak) {
                sUmsCallbak.onResume(AHBaseApplication.getContext());
            }
        } catch (Throwable e) {

        }
    }

    public static void initAnalytics(Application activity) {
        // Debug logging is set first so that the steps below run with the right log level.
        if (AHClientConfig.getInstance().isDebug()) {
            setDebug(true);
        } else {
            setDebug(false);
        }

        // Channel and auto plan id are bound before initSDK runs at the end of this method.
        initChannel();
        final String huiChuanChannelValue = AHBaseApplication.getInstance().getHuiChuanChannelValue();
        UmsAgent.bindAutoPlanId(AHBaseApplication.getContext(), huiChuanChannelValue);

        //注册系统回调
        activity.registerActivityLifecycleCallbacks(new AHASActivityLifecycleCallbacks());
        //使用https
        UmsAgent.setUseHttp(false);
        //SDK初始化
        UmsAgent.initSDK(activity.getApplicationContext());
        if (SdkUtil.is818Event()) {
        }
    }

    public static void startAnalytics() {
        // Re-applies the debug flag, then posts client data, then starts the log upload.
        if (AHClientConfig.getInstance().isDebug()) {
            setDebug(true);
        } else {
            setDebug(false);
        }
        //启动日志
        postClientData();
        //启动上传
        uploadLog();
    }

    /**
     * pv的名称属于唯一标识，不要用汉字
     *
     * @param pvName
     * @param params PV中的参数数组
     */
    public static synchronized void pvBegin(String pvName, UmsParams params) {
        //抽离为统一入口,根据进程决定处理的方式
        if (UmsProvider.isNotMainProcessType()){
            // Non-main processes forward the name and params and return, so mCurrActivityName is
            // not touched there.
            UmsProvider.sentPvBeginProvider(pvName,params);
            return;
        }

        // Any PV still open is closed first: pvBegin("home") then pvBegin("detail") posts the end
        // of home before detail begins. The method is synchronized so that this check and the
        // assignment below do not interleave with pvEnd.
        if (!TextUtils.isEmpty(mCurrActivityName)) {
            pvEnd(mCurrActivityName);
        }

        mCurrActivityName = pvName;

        //PV_name增加_pv后缀
        String pvStr = pvName + "_pv";
        //上报数据打印
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.d(TAG, "========>> PV: " + pvStr + "  开始<<=========== 参数如下：");
            if (params != null) {
                HashMap<String, String> hashMap = params.getHashMap();
                if (hashMap != null && hashMap.keySet() != null && hashMap.keySet().iterator() != null) {
                    Set<String> tempSet = hashMap.keySet();
                    int i = 1;
                    for (String key : tempSet) {
                        LogUtil.d(TAG, "第" + i + "个参数 [ key: " + key + "   value: " + hashMap.get(key) + " ]");
                        i++;
                    }

                }
            }
            LogUtil.d(TAG, "                           ");
        }

        // A null params is replaced so that user_id can always be added; a non-null one is
        // modified in place.
        if (null == params) {
            params = new UmsParams();
        }
        String userID = fixUserid(String.valueOf(getUserId()));

        params.put("user_id", userID);
        // The same params object, now holding user_id, goes to the SDK, to the listener and to the
        // callback, in that order.
        UmsAgent.postPVBegin(AHBaseApplication.getContext(), pvStr, pvName, null, params.getHashMap());
        postDurationPvEvent(pvStr, pvName, params);
        try {
            if (null != sUmsCallbak) {
                sUmsCallbak.onPVBegin(AHBaseApplication.getContext(), pvStr, pvName, null, params.getHashMap());
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Returns the input unchanged unless isFixUserId is set and the id is exactly "0". For
     * example, "0" with identifier "abc" gives "abc", while "123" stays "123". An exception from
     * the identifier lookup also leaves the input unchanged.
     */
    private static String fixUserid(String userID) {
        String fixUserID = userID;
        if (isFixUserId) {
            try {
                String userIdentifier = CommonUtil.getUserIdentifier(AHBaseApplication.getContext());
                if ("0".equals(userID) && !TextUtils.isEmpty(userIdentifier)) {
                    fixUserID = userIdentifier;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return fixUserID;
    }

    /**
     * pv的名称属于唯一标识，不要用汉字
     *
     * @param pvName
     */
    public static synchronized void pvEnd(String pvName) {
        //抽离为统一入口,根据进程决定处理的方式
        if (UmsProvider.isNotMainProcessType()){
            UmsProvider.sentPvEndProvider(pvName);
            return;
        }

        // The current PV is cleared only if this name matches it; ending some other PV leaves the
        // tracked one open for pvBegin to close.
        if (!TextUtils.isEmpty(pvName) && pvName.equals(mCurrActivityName)) {
            mCurrActivityName = null;
        }

        String pvStr = pvName + "_pv";
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.d(TAG, "========>> PV: " + pvStr + "  结束<<===========");
        }
        // The end event is posted whether or not a matching pvBegin was recorded; the listener
        // receives null params.
        UmsAgent.postPVEnd(AHBaseApplication.getContext(), pvStr, pvName);
        postDurationPvEvent(pvStr, pvName, null);
        try {
            if (null != sUmsCallbak) {
                sUmsCallbak.onPVEnd(AHBaseApplication.getContext(), pvStr, pvName);
            }
        } catch (Throwable e) {

        }
    }

    public static void eventBegin(String eventId, HashMap<String, String> params) {
        //抽离为统一入口,根据进程决定处理的方式
        if (UmsProvider.isNotMainProcessType()){
            // Unlike the PV and click paths, which have dedicated UmsProvider methods, timed
            // events are packed into a Bundle and sent through the generic sentProvider.
            Bundle value = new Bundle();
            value.putInt("type", 4);
            value.putString("eventId", eventId);
            value.putSerializable("params", params);
            UmsProvider.sentProvider(value);
            return;
        }
        // A caller's non-null map is modified in place with user_id.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String userID = String.valueOf(getUserId());

        userID = fixUserid(userID);

        params.put("user_id", userID);
        // Uses the same "<eventId>_pv" id scheme as pvBegin, with a new empty attr map. No
        // listener is notified for timed events.
        UmsAgent.postEventBegin(AHBaseApplication.getContext(), eventId + "_pv", eventId, new HashMap<String, String>(), params);
        try {
            if (null != sUmsCallbak) {
                sUmsCallbak.onEventBegin(AHBaseApplication.getContext(), eventId + "_pv", eventId, new HashMap<String, String>(), params);
            }
        } catch (Throwable e) {

        }

    }

    public static void eventEnd(String eventId) {
        //抽离为统一入口,根据进程决定处理的方式
        if (UmsProvider.isNotMainProcessType()){
            Bundle value = new Bundle();
            value.putInt("type", 5);
            value.putString("eventId", eventId);
            UmsProvider.sentProvider(value);
            return;
        }
        // Ends the timed event under the same derived id, so it must match the eventId passed to
        // eventBegin.
        UmsAgent.postEventEnd(AHBaseApplication.getContext(), eventId + "_pv", eventId);
        try {
            if (null != sUmsCallbak) {
                sUmsCallbak.onEventEnd(AHBaseApplication.getContext(), eventId + "_pv", eventId);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 获取设备id
     */
    @Deprecated
    public static String getDeviceID() {
        // Delegates to AHDeviceUtils; getDeviceId(int) falls back to this method.
        return AHDeviceUtils.getDeviceId(AHBaseApplication.getContext());
    }

    /**
     * 获取手机imei
     *
     * @param simNum 卡槽 0 或1
     * @return
     */
    public static String getDeviceId(int simNum) {
        // Reads the slot-specific id only when PhoneUtil.checkPhoneState allows it; otherwise
        // value stays null and the fallback below is used.
        String value = null;
        if (PhoneUtil.checkPhoneState(AHBaseApplication.getContext())) {
            try {
                TelephonyManager tm = (TelephonyManager) AHBaseApplication.getContext().getSystemService(
                        Context.TELEPHONY_SERVICE);

                // Looked up by reflection; if the method is missing or throws, the catches below
                // log the failure and value stays null.
                Method method = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                method.setAccessible(true);

                Object obj = method.invoke(tm, simNum);
                if (obj != null && !TextUtils.isEmpty((String) obj)) {
                    value = (String) obj;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                com.calbedor.ums.common.LogUtil.printError("UMS_PhoneUtil_getDeviceId", "getDeviceId Exception: " + e.getMessage());
            }
        }
        // An empty or missing slot result falls back to the deprecated getDeviceID(), so the
        // result does not depend on the slot in that case.
        if (TextUtils.isEmpty(value)) {
            value = getDeviceID();
        }
        return value;
    }

    public static void bindChannelID(Context context, String channel) {
        // Logs the channel and hands it to the SDK; initChannel is the caller in this class.
        LogUtil.d(TAG, "bindchannel : UMS Channel = " + channel);
        UmsAgent.bindChannel(context, channel);
        if (SdkUtil.is818Event()) {
        }
    }


    public static void initChannel() {
        String originUmsChannel = AHBaseApplication.getInstance().getUMSChannelValue();
        // An empty channel from the application is replaced by ERR_CHANNEL before it is compared
        // or stored.
        if (TextUtils.isEmpty(originUmsChannel)) {
            originUmsChannel = ERR_CHANNEL;
        }

        String savesChannel = SpHelper.getChannel();
        // The stored channel is overwritten when nothing is stored yet, or when it differs and the
        // new value is not SYS_CHANNEL. For example, stored "a" with new "b" becomes "b", and
        // stored "a" with new SYS_CHANNEL stays "a".
        if (TextUtils.isEmpty(savesChannel) || (!originUmsChannel.equals(savesChannel)
                && !SYS_CHANNEL.equals(originUmsChannel))) {
            SpHelper.setChannel(originUmsChannel);
        }
        // The SDK is always bound to the stored value, which can differ from the channel the
        // application reports.
        bindChannelID(AHBaseApplication.getContext(), SpHelper.getChannel());
    }

    public static void postEventWithSpecialParams(String eventId, UmsParams params) {
        String eventName = eventId + "_special";
        postEvent(AHBaseApplication.getContext(), eventName, eventId, params.getHashMap());
    }

    /**
     * Shared sink for all click-style events: pvName is the suffixed event name and pageName is
     * the bare id. attr goes to the SDK, but the callback receives null in that position. A null
     * map is replaced, while a non-null one gets user_id written into it.
     */
    private static void CustomPostEvent(Context context, String pvName, String pageName, HashMap<String, String> attr, HashMap<String, String> hashMap){
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        String userID = fixUserid(String.valueOf(getUserId()));
        hashMap.put("user_id", userID);
        UmsAgent.postEvent(context, pvName, pageName, attr, hashMap);
        try {
            if (null != sUmsCallbak) {
                sUmsCallbak.onEvent(context, pvName, pageName, null, hashMap);
            }
        } catch (Throwable e) {

        }
        // The observer is notified last, with the map that now holds user_id.
        PVEventObserver.notify(pvName,hashMap);
    }

    private static void postDurationPvEvent(String pvName, String pageName, UmsParams params) {
        if (null != mIPvEventIdListener) {
            // The listener receives the UmsParams object, which holds user_id for begin and is
            // null for end.
            mIPvEventIdListener.onPostDurationPvEvent(pvName, pageName, params);
        }
    }

    private static void postClickPvEvent(String pvName, String eventId, HashMap<String, String> params) {
        if (null != mIPvEventIdListener) {
            mIPvEventIdListener.onPostClickPvEventId(pvName, eventId, params);
        }
    }

    public static void registerPvEventIdListener(IPvEventIdListener listener) {
        // Replaces any earlier listener; only one is held at a time.
        mIPvEventIdListener = listener;
    }

    public static void unRegisterPvEventIdListener() {
        mIPvEventIdListener = null;
    }

    /**
     * The H5 variant uses pv and event exactly as given: no "_pv" suffix, no process check and no
     * mCurrActivityName tracking. It still adds user_id to a non-null params map in place.
     */
    public static void postH5PVBegin(Context context, String pv, String event, HashMap<String, String> attr, HashMap<String, String> params) {
        HashMap<String, String> hashMap = params;
        if (params == null) {
            hashMap = new HashMap<>();
        }
        String userID = fixUserid(String.valueOf(getUserId()));
        hashMap.put("user_id", userID);
        UmsAgent.postPVBegin(context, pv, event, attr, hashMap);
        try {
            if (null != sUmsCallbak) {
                sUmsCallbak.onPVBegin(context, pv, event, attr, hashMap);
            }
        } catch (Throwable e) {

        }
    }

    public static void postH5PVEnd(Context context, String pv, String event) {
        // Ends an H5 PV without touching mCurrActivityName or the listener.
        UmsAgent.postPVEnd(context, pv, event);

        try {
            if (null != sUmsCallbak) {
                sUmsCallbak.onPVEnd(context, pv, event);
            }
        } catch (Throwable e) {
        }
    }

    public static void postEventH5(Context context, String hybridRequest) {
        // The hybrid request string is handed to the SDK unchanged.
        UmsAgent.postEventH5(context, hybridRequest);
    }

    public static void uploadUnHandleTrackPageInfo(Context context) {
        // A null context returns immediately.
        if (context == null) {
            return;
        }
        if (SdkUtil.is818Event()) {
        }
    }

    public static void clearUnHandleTrackPageInfo(Context context) {
        if (context == null) {
            return;
        }
        if (SdkUtil.is818Event()) {
        }
    }

    /**
     * Single static callback slot that mirrors each SDK call; every invocation is wrapped in a
     * Throwable catch, so its exceptions never reach callers.
     */
    static UmsCallbak sUmsCallbak;

    /**
     * Its method list matches the UmsAgent calls made above: PV begin/end, event, timed event
     * begin/end, resume and pause.
     */
    public interface UmsCallbak {
        void onPVBegin(Context context, String pv, String event, HashMap<String, String> attr, HashMap<String, String> params);
        void onPVEnd(Context context, String pv, String event);
        void onEvent(Context context, String pv, String event, Object o, HashMap<String, String> hashMap);
        void onEventBegin(Context context, String pv, String event, HashMap<String, String> attr, HashMap<String, String> params);
        void onEventEnd(Context context, String pv, String event);
        void onResume(Context context);
        void onPause(Context context);
    }

    public static UmsCallbak getUmsCallbak() {
        return sUmsCallbak;
    }

    public static void setUmsCallbak(UmsCallbak umsCallback) {
        // Replaces any existing callback; passing null switches the mirroring off.
        sUmsCallbak = umsCallback;
    }

    /**
     * Returns 0 when running as a plugin whose framework is not yet initialized, or when
     * UserHelper has no user. bindUser, by contrast, checks UserHelper.isLogin directly.
     */
    public static int getUserId() {
        //插件初始化完成或非插件环境下才读取用户
        if (PluginsInfo.getInstance().isInited() || !PluginConstant.isPlugin()) {
            User user = UserHelper.getUser();
            if (null != user) {
                return user.getUserId();
            }
        }
        return 0;
    }
}
