/*
 * Static helpers for the task feature: building the beans that TaskCacheHelper stores and retries,
 * adding common fields and a signature to request parameters, opening the login and coin pages
 * through deep links, sending show and click analytics events, and small UI helpers for fonts,
 * toasts and deciding whether a floating TaskRedPackView is the most recent one. Methods that
 * start activities fall back to the activity on top of the stack when not given an Activity.
 */
package com.calbedor.operatesdk.task.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.tools.CollectionUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.net.error.AHError;
import com.calbedor.operatesdk.task.TaskConstant;
import com.calbedor.operatesdk.task.TaskFloatHelper;
import com.calbedor.operatesdk.task.bean.TaskInfoBean;
import com.calbedor.operatesdk.task.redpack.view.TaskRedPackView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务功能工具帮助类
 */
public class TaskUtils {

    /**
     * 生产任务BEAN
     */
    public static TaskInfoBean generateTaskBean(String mRewardType, String mInviteCode, String mAdId, boolean mIsLoginTask) {
        // Login tasks get a limit of 5 and other tasks 3, with the count starting at 1; auth and
        // timestamp are captured now, so a later resend from the cache carries the values from
        // creation time.
        TaskInfoBean cacheBean = new TaskInfoBean();
        cacheBean.mIsLoginTask = mIsLoginTask;
        cacheBean.mMaxRetryCount = 5;
        if (!mIsLoginTask) {
            cacheBean.mMaxRetryCount = 3;
        }
        cacheBean.mRetryCount = 1;
        cacheBean.mInviteCode = mInviteCode;
        cacheBean.mRewardTime = TimeStampHelper.getTimeStamp();
        cacheBean.mAuth = UserUtils.getUserAuth();
        cacheBean.mRewardType = mRewardType;
        cacheBean.mAdId = mAdId;
        return cacheBean;
    }

    /**
     * 获取网络请求错误信息
     */
    public static String getErrorMsg(AHError error) {
        // For errorcode 500 and message "x" this gives "eCode:500_eMsg:x"; a null error gives "".
        if (error != null) {
            return "eCode:" + error.errorcode + "_eMsg:" + error.errorMsg;
        } else {
            return "";
        }

    }

    /**
     * 获取接口参数化 及 签名
     */
    public static Map<String, String> getTaskPostParamSign(Map<String, String> map) {
        // A null map is replaced by a new one; otherwise the caller's map is filled in place and
        // the same instance is returned.
        if (map == null) {
            map = new HashMap<>();
        }

        map.put("a", "18");
        map.put("v", AHClientConfig.getInstance().getAhClientVersion());
        map.put("pm", "2");

        String appid = "YOUR_APP_ID";

        map.put("_appid", appid);
        map.put("autohomeua", NetConstant.USER_AGENT);
        // The device clock in seconds is the fallback when TimeStampHelper's value is not a
        // parsable long; the parse failure is ignored.
        long second = System.currentTimeMillis() / 1000;
        try {
            second = Long.parseLong(TimeStampHelper.getTimeStamp());
        } catch (Exception e) {

        }
        map.put("_timestamp", "" + second);
        // The signature covers every entry present at this point, including the caller's own;
        // _sign itself is added afterwards and so is not part of what is signed.
        String sign = SignHelper.getInterfaceSign(SignHelper.convertNameValuePairToList(map), "YOUR_SIGN_KEY");
        map.put("_sign", sign);
        return map;
    }

    /**
     * 获取指定格式时间
     */
    public static String getFormatDate(String format) {
        // A new formatter per call, using the device's default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date());
    }

    /**
     * 登录唤起
     */
    public static void login(Context activity) {
        // A non-Activity context is swapped for the top activity; if there is none, nothing is
        // launched.
        activity = checkContext(activity);
        if (activity == null) return;
        Uri uri = Uri.parse("autospeed://login/login");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.invokeActivity(activity, i);
    }

    public static void launchCoinPage(Context context) {
        context = checkContext(context);
        if (context == null) return;
        try {
            // The inner route is URL-encoded so its own query characters stay inside the url
            // parameter instead of splitting the outer link.
            String url = "autospeed://rninsidebrowser?url=" + URLEncoder.encode("rn://UserGrowth_Activities/TastPage?issecondpage=1&videotaskhandle=1", "utf-8");
            Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            IntentHelper.invokeActivity(context, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 曝光PV记录
     */
    public static void uploadShowPV() {
        // Same three parameters as uploadClickPV, sent as a show event instead of a click event;
        // any failure is logged and not thrown.
        try {
            UmsParams umsParams = new UmsParams();
            umsParams.put("deviceid", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()), 1);
            umsParams.put("userid", UserUtils.getUserId() + "", 2);
            umsParams.put("cityid", LocationHelper.getInstance().getCurrentCityId(), 3);
            UmsAnalytics.postEventWithShowParams("activity_video_float", umsParams);
        } catch (Exception ex) {
            LogUtil.e(ex.toString());
        }
    }

    /**
     * 点击PV记录
     */
    public static void uploadClickPV() {
        // Same parameters as uploadShowPV, sent through postEventWithParams; any failure is logged
        // and not thrown.
        try {
            UmsParams umsParams = new UmsParams();
            umsParams.put("deviceid", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()), 1);
            umsParams.put("userid", UserUtils.getUserId() + "", 2);
            umsParams.put("cityid", LocationHelper.getInstance().getCurrentCityId(), 3);
            UmsAnalytics.postEventWithParams("activity_video_float", umsParams);
        } catch (Exception ex) {
            LogUtil.e(ex.toString());
        }
    }

    /**
     * 非Activity时取栈顶Activity
     */
    private static Context checkContext(Context context) {
        // An Activity is returned unchanged; any other context, including null, is replaced by the
        // activity on top of the stack, which may itself be null.
        if (!(context instanceof Activity)) {
            context = ActivityStack.getStackTop();
        }
        if (context == null) return null;
        return context;
    }

    /**
     * 设置字体样式
     */
    public static void setTextViewTypeFace(TextView textview) {
        // The font is loaded from assets on each call; a missing asset or other failure is logged
        // and the text view keeps its current typeface.
        try {
            if (textview != null)
                textview.setTypeface(Typeface.createFromAsset(AHBaseApplication.getContext().getAssets(), "fonts/Gilroy-Bold.ttf"));
        } catch (Exception e) {
            LogUtil.e("TaskUtils", "setTextViewTypeFace Error:\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * toast提示
     */
    public static void innerToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Posting to the main thread lets this be called from background threads such as the
            // cache executor; null or empty messages show nothing.
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AHBaseApplication.getContext(),msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 调试模式下的toast提示
     */
    public static void debugToast(final String msg) {
        // Shows only while TaskConstant.mInnerDebug is set.
        if (TaskConstant.mInnerDebug) {
            innerToast(msg);
        }
    }

    /**
     * 是否是最后显示的浮窗
     */
    public static boolean isLastView(TaskRedPackView taskRedPackView) {
        // A null view counts as last. A full-video float always returns true. Any other view
        // returns false as soon as a view in the list has a later update time, e.g. its time 100
        // against a listed 200 gives false; otherwise true. The loop runs over a copy so changes
        // to the shared list during the check do not affect it.
        if (taskRedPackView != null) {
            ArrayList<TaskRedPackView> currrentList = TaskFloatHelper.getInstance().getAllFloatViews();
            if (currrentList != null) {
                ArrayList<TaskRedPackView> tmps = new ArrayList<>(currrentList);
                if (!CollectionUtils.isEmpty(tmps)) {
                    for (TaskRedPackView tmp : tmps) {
                        if (tmp != null) {
                            if (taskRedPackView.isFullVideoFloat()) {
                                return true;
                            } else if (taskRedPackView.mUpdateTime < tmp.mUpdateTime) {
                                LogUtil.d("TaskUtils", "不是最后显示的View !! ");
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

}
