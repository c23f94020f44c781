/*
 * Routes an incoming Intent whose data URI uses the app's inside scheme to a destination picked by
 * the URI host, and reports the outcome as one of three int codes. handleExternalJump first reads
 * performance-test query parameters and the pushentity extra. The pushentity extra fills the
 * scheme, taskId and back-tab fields, which later jump helpers and their error callbacks read. It
 * then switches on the host: most hosts pass a rebuilt Intent through generalUriJump to
 * IntentHelper.invokePushActivity, and a few call MainActivity directly. Hosts that set the
 * page-view flag then post a channel_call_app analytics event with a page id and object id. The
 * static jumpTo helpers start an activity from a Uri or a string without using any of that
 * instance state.
 */
package com.miravex.autohome.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.leakcanary.DebugLeakCanaryHelper;
import com.calbedor.mainlib.business.reactnative.base.manager.AHRNPropertyManager;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SchemeRecordUtils;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.miravex.autohome.business.push.bean.PushEntity;
import com.miravex.autohome.business.push.util.PushUtil;
import com.miravex.autohome.debug.SharedPreferencesHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeJumpModule {
    public static final int JUMP_RESULT_NONE = 0; // 未跳转
    public static final int JUMP_RESULT_SUCCESS = 1; // 跳转成功
    public static final int JUMP_RESULT_FAILED = -1; // 跳转失败

    /**
     * Kept for the instance's lifetime; several hosts cast it to MainActivity, so those hosts
     * throw ClassCastException if the module was built with any other Activity.
     */
    private Activity activity;
    /**
     * Set by parseBackTabIndex from the push entity, with -1 meaning no tab. It keeps its value
     * across calls until a later BasicFrame value overwrites it or setBackTabIndex is called.
     */
    private int mBackTabIndex = -1;
    /**
     * scheme and taskId come from the last PushEntity extra seen and stay from an earlier Intent
     * if the next one carries no entity; they feed invokePushActivity and the error reports in the
     * callbacks.
     */
    private String scheme = null;
    private String taskId = null;

    public SchemeJumpModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * A blank host returns SUCCESS at once, with no parsing and no analytics. Otherwise the result
     * is NONE when no helper set a result: a foreign scheme, or hosts such as apphomepage,
     * appfindcar, carbrand, main and debug. In every other case the helper's boolean becomes
     * SUCCESS or FAILED.
     */
    public int handleExternalJump(Intent intent) {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "SchemeJumpModule#handleExternalJump " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        LogUtil.i("GexinServiceimpl", "MainActivity#handleExternalJump");
        // Defaults used for the pv event: hosts that record a pv without setting these, such as
        // apptabswitch or pictextdetail, log page id 0 with object id "0".
        int pageId = 0;
        String objectId = String.valueOf(pageId);
        boolean needRecordPv = false;
        // Boxed so that null can mean no helper ran, kept apart from false for a jump that failed.
        Boolean result = null;

        // A null intent, null data or any other scheme skips all routing and analytics and falls
        // through to NONE.
        if (intent != null && intent.getData() != null && AHClientConfig.getInstance().getInsideScheme().equals(intent.getData().getScheme())) {
            // Only an empty-string host matches here; a null host goes on to the switch, where it
            // becomes "" and falls into default.
            if ("".equals(intent.getData().getHost())) {
                return JUMP_RESULT_SUCCESS;//如果host为空，则是推送刚进入app
            }
            // 解析性能测试参数
            parsePerformanceTestParams(intent);
            // Must run before the switch so that, when this Intent carries a push entity, the
            // helpers and error callbacks below read its scheme and taskId rather than stale ones.
            parseBackTabIndex(intent);
            String host = intent.getData().getHost();
            LogUtil.i("GexinServiceimpl", "host:" + host);
            // Mapping null to "" keeps the String switch from throwing NullPointerException and
            // sends it to the default branch.
            switch (host == null ? "" : host) {
                case "apphomepage":
                    ((MainActivity) activity).switchActivity(0);
                    objectId = String.valueOf(0);
                    needRecordPv = true;
                    break;
                case "apptabswitch":
                    // Errors from jump2AppHome are only printed, so this host still records a pv
                    // and returns NONE either way.
                    try {
                        ((MainActivity) activity).jump2AppHome(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    needRecordPv = true;
                    break;
                case "appfindcar":
                    ((MainActivity) activity).jump2Findcar(intent);
                    pageId = 9;
                    objectId = String.valueOf(0);
                    needRecordPv = true;
                    break;
                // Same MainActivity call as appfindcar but a different page id, with the brandid
                // query value as object id, which is null if that parameter is absent.
                case "appcarbrand":
                    ((MainActivity) activity).jump2Findcar(intent);
                    pageId = 5;
                    objectId = intent.getData().getQueryParameter("brandid");
                    needRecordPv = true;
                    break;
                case "specconfig": //参数配置
                    result = jump2CarTypeParams(intent);
                    pageId = 12;
                    objectId = intent.getData().getQueryParameter("specid");
                    needRecordPv = true;
                    break;
                case "seriesmain": //车系
                    result = jump2CarSeriesMain(intent);
                    pageId = 6;
                    objectId = intent.getData().getQueryParameter("seriesid");
                    needRecordPv = true;
                    break;
                case "specmain": //车型
                    result = jump2CarTypeMain(intent);
                    pageId = 7;
                    objectId = intent.getData().getQueryParameter("specid");
                    needRecordPv = true;
                    break;
                case "topiclist": //车系内部论坛
                    result = jump2ClubList(intent);
                    pageId = 8;
                    objectId = intent.getData().getQueryParameter("bbsid");
                    needRecordPv = true;
                    break;
                case "seriespicture": //车系图片
                    result = jump2CarSeriesPictureList(intent);
                    pageId = 10;
                    objectId = intent.getData().getQueryParameter("seriesid");
                    needRecordPv = true;
                    break;
                case "specpicture": //车型图片
                    result = jump2CarTypePictureList(intent);
                    pageId = 13;
                    objectId = intent.getData().getQueryParameter("specid");
                    needRecordPv = true;
                    break;
                case "topicdetail": //论坛帖子
                    result = jump2Topic(intent);
                    pageId = 4;
                    objectId = intent.getData().getQueryParameter("pageid");
                    needRecordPv = true;
                    break;
                case "shuokedetail": //说客
                    result = jump2Persuader(intent);
                    pageId = 3;
                    objectId = intent.getData().getQueryParameter("newsid");
                    needRecordPv = true;
                    break;
                case "articledetail": //资讯
                    result = jump2Article(intent);
                    pageId = 1;
                    objectId = intent.getData().getQueryParameter("newsid");
                    needRecordPv = true;
                    break;
                case "pictextdetail": //图文
                    result = jump2PictureText(intent);
                    needRecordPv = true;
                    break;
                case "articlesubject": //专题
                    LogUtil.i("GexinServiceimpl", "jump 2 ARTICLESUBJECT");
                    result = jump2ArticleSubject(intent);
                    needRecordPv = true;
                    break;
                case "bulletindetail": //发现帖子
                    result = jump2Bulletin(intent);
                    needRecordPv = true;
                    break;
                case "videodetail": //视频
                    result = jump2Video(intent);
                    pageId = 2;
                    objectId = intent.getData().getQueryParameter("newsid");
                    needRecordPv = true;
                    break;
                case "koubeidetail": //口碑
                    result = jump2KouBeiDetail(intent);
                    pageId = 11;
                    objectId = intent.getData().getQueryParameter("koubeiid");
                    needRecordPv = true;
                    break;
                // Same MainActivity call as appfindcar, but this host records no pv and returns
                // NONE.
                case "carbrand": //跳转提车页的品牌列表
                    ((MainActivity) activity).jump2Findcar(intent);
                    break;
                case "insidebrowser": //内部外链方式
                    result = jump2InsideBrowser(intent);
                    needRecordPv = true;
                    break;
                case "main":
                    // Only the /test path shows the debug float service and records a pv; any
                    // other path of the main host does nothing and returns NONE.
                    if ("/test".equals(intent.getData().getPath())) {
                        if (activity != null && activity instanceof MainActivity) {
                            ((MainActivity) activity).getDebugModule().showFloatService(true);
                        }
                        needRecordPv = true;
                    }
                    break;
                case "wxminiprogram":
                    result = SchemeRecordUtils.launchWxMiniProgram(activity, intent);
                    needRecordPv = true;
                    break;
                case "debug":
                    // jumpDebugParams returns nothing, so this host always yields NONE even when
                    // it changes the debug setting.
                    jumpDebugParams(intent);
                    needRecordPv = true;
                    break;
                default:
                    // Unknown hosts, including a null host, are forwarded as ACTION_VIEW and get a
                    // result code but no pv event.
                    result = generalUriJump(intent);
                    break;
            }
            // Recorded after the jump has been attempted, whether it succeeded or not.
            if (needRecordPv) {
                AnalyticsClickPvParamsM(pageId, objectId);
            }
        }

        if (result == null) {
            return JUMP_RESULT_NONE;
        } else {
            return result ? JUMP_RESULT_SUCCESS : JUMP_RESULT_FAILED;
        }
    }

    /**
     * Turns the Intent and its extras into strings right away, then posts a delayed task (6000
     * passed to ColdStartupUtil.postDelayed) that sends a template report with fromSource set to
     * type and the extras string. A null Intent reports nothing, and missing extras are sent as an
     * empty string.
     */
    public void reportPushJumpFailed(final int type, Intent pushIntent) {
        if (pushIntent == null) {
            return;
        }
        // Captured before the delay, so later changes to the Intent, such as the data rewrites
        // some helpers make, do not reach the report.
        final String data = pushIntent.toString();
        Bundle extras = pushIntent.getExtras();
        final String extrasData;
        if (extras != null) {
            extrasData = extras.toString();
        } else {
            extrasData = "";
        }
        ColdStartupUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject infos = new JSONObject();
                // A JSONException from put is caught, so the report is dropped with only a printed
                // stack trace.
                try {
                    infos.put("fromSource", type);
                    infos.put("bundle_infos", extrasData);
                    TemplateReport.generalTempReportLog(
                            150000,
                            150007,
                            data,
                            infos.toString()
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 6000);
    }

    /**
     * Does nothing unless the build is flagged as a performance test. Then a non-empty processid
     * is stored in AHRNPropertyManager, and close-scheme-jump is set only when closeGoBack is
     * exactly "1", so the stored value is always 1.
     */
    private void parsePerformanceTestParams(Intent intent) { // 解析性能测试参数
        // 只有跟性能测试有关系的才需要这里取值
        if (!AHClientConfig.getInstance().isPerformanceTest()) { // 是否是性能测试包
            return;
        }
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            // Any exception here is swallowed, leaving whatever earlier settings were made in
            // place.
            try {
                String processId = uri.getQueryParameter("processid");
                if (!TextUtils.isEmpty(processId)) {
                    LogUtil.i("PerformanceTest", "Process Id:" + processId);
                    AHRNPropertyManager.get().setProcessId(processId);
                }
                String goback = uri.getQueryParameter("closeGoBack"); // 是否可以返回，性能测试的是否能够返回
                if ("1".equals(goback)) {
                    AHRNPropertyManager.get().setCloseSchemeJump(Integer.valueOf(goback));
                    LogUtil.i("PerformanceTest", "Can Go Back:" + goback);
                } else {
                    LogUtil.i("PerformanceTest", "Can Go Back:" + goback);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the pushentity extra, cast to PushEntity, so any other Serializable under that key
     * throws ClassCastException. It records the entity's scheme and id, then decodes the j field
     * of the JSON held in the BasicFrame data entry into mBackTabIndex. Every early return leaves
     * mBackTabIndex unchanged.
     */
    private void parseBackTabIndex(Intent intent) {
        LogUtil.i("GexinServiceimpl", "MainActivity#parseBackTabIndex");
        // The caller has already checked that intent is non-null.
        Serializable extraEntity = intent.getSerializableExtra("pushentity");
        if (extraEntity != null) {
            PushEntity temp = (PushEntity) extraEntity;
            scheme = temp.getScheme();
            taskId = temp.getId();
            Map<?, ?> datas = temp.getData();
            if (datas != null && datas.size() > 0) {
                // The BasicFrame entry must be a String, or this cast throws ClassCastException.
                String basicFrameValue = (String) datas.get("BasicFrame");
                if (TextUtils.isEmpty(basicFrameValue)) {
                    LogUtil.i("GexinServiceimpl", "basicFrameValue null");
                    return;
                }
                String backTab = null;
                // Malformed JSON is logged and leaves backTab null, which returns below without
                // touching mBackTabIndex.
                try {
                    JSONObject jsonObj = new JSONObject(basicFrameValue);
                    if (jsonObj.has("j")) {
                        backTab = jsonObj.getString("j");
                    }
                } catch (JSONException e) {
                    LogUtil.e("GexinServiceimpl", null, e);
                }
                if (TextUtils.isEmpty(backTab)) {
                    LogUtil.i("GexinServiceimpl", "backTab null");
                    return;
                }
                // Each listed code maps to a fixed tab and any other non-empty value resets to -1;
                // for example "0x62" gives 1 and "xyz" gives -1.
                switch (backTab) {
                    case "0x61":
                        mBackTabIndex = 0;
                        break;
                    case "0x62":
                        mBackTabIndex = 1;
                        break;
                    case "0x63":
                        mBackTabIndex = 2;
                        // "0x63" gives 2 unless the A/B version for this homepage key is "new", in
                        // which case it gives 3, the same as "0x64".
                        String version = SdkUtil.getSdkABVersionSync("android_homepage_change_style_threechannel");
                        LogUtil.i("GexinServiceimpl", "mBackTabIndex:" + mBackTabIndex + " version:" + version);
                        if ("new".equals(version)) {
                            mBackTabIndex = 3;
                        }
                        break;
                    case "0x64":
                        mBackTabIndex = 3;
                        break;
                    case "owner_push":
                        mBackTabIndex = 4;
                        break;
                    default:
                        mBackTabIndex = -1;
                        break;
                }
                LogUtil.i("GexinServiceimpl", "mBackTabIndex:" + mBackTabIndex);
            } else {
                LogUtil.i("GexinServiceimpl", "datas:" + datas);
            }
        } else {
            LogUtil.i("GexinServiceimpl", "extraEntity null");
        }
    }

    public int getBackTabIndex() {
        return mBackTabIndex;
    }

    public void setBackTabIndex(int mBackTabIndex) {
        this.mBackTabIndex = mBackTabIndex;
    }

    //================泛用====================

    /**
     * 跳转比如论坛发帖，提车页＋，品牌页，发送告示页
     *
     * @param intent
     * @return
     */
    private boolean jump2PictureText(Intent intent) {
        // Builds a fresh Intent with the source action, not the ACTION_VIEW that generalUriJump
        // forces, plus the same data and all extras.
        Intent value = new Intent(intent.getAction(), intent.getData());
        value.putExtras(intent);
        // invokePushActivity's boolean is the jump result; on error the callback reports the push
        // data with the taskId from the last push entity.
        return IntentHelper.invokePushActivity(activity, value, scheme, new IntentHelper.PushCallback() {
            @Override
            public void onError(String pushData, String errorMessage) {
                PushUtil.reportErrorSchema(taskId, pushData);
            }
        });
    }

    /**
     * 专题
     *
     * @param intent
     * @return
     */
    private boolean jump2ArticleSubject(Intent intent) {
        // Same construction as jump2PictureText; only the host routed here differs.
        Intent value = new Intent(intent.getAction(), intent.getData());
        value.putExtras(intent);
        return IntentHelper.invokePushActivity(activity, value, scheme, new IntentHelper.PushCallback() {
            @Override
            public void onError(String pushData, String errorMessage) {
                PushUtil.reportErrorSchema(taskId, pushData);
            }
        });
    }

    /**
     * 发现帖子
     *
     * @param intent
     * @return
     */
    private boolean jump2Bulletin(Intent intent) {
        Intent value = new Intent(intent.getAction(), intent.getData());
        value.putExtras(intent);
        return IntentHelper.invokePushActivity(activity, value, scheme, new IntentHelper.PushCallback() {
            @Override
            public void onError(String pushData, String errorMessage) {
                PushUtil.reportErrorSchema(taskId, pushData);
            }
        });
    }

    private boolean jump2InsideBrowser(Intent intent) {
        // Reparses the data string. A missing or empty url parameter reports a push-status error
        // and fails without starting anything; otherwise the original Intent goes through
        // generalUriJump unchanged.
        Uri uri = Uri.parse(intent.getDataString());
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            return generalUriJump(intent);
        } else {
            PushUtil.umsPushStatus(GexinConfigData.getPushType(), "MainActivity URL_IS_NULL_JUMP_BROWSER_ERROR", null, null);
            return false;
        }
    }


    private boolean generalUriJump(Intent intent) {
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "SchemeJumpModule#generalUriJump " + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        // Forces ACTION_VIEW on the data URI so the target is resolved by URI, and carries over
        // every extra, the pushentity included.
        Intent value = new Intent(Intent.ACTION_VIEW, intent.getData());
        value.putExtras(intent);
        return IntentHelper.invokePushActivity(activity, value, scheme, new IntentHelper.PushCallback() {
            @Override
            public void onError(String pushData, String errorMessage) {
                PushUtil.reportErrorSchema(taskId, pushData);
            }
        });
    }

    /**
     * 跳转口碑
     *
     * @param intent
     * @return
     */
    private boolean jump2KouBeiDetail(Intent intent) {
        return generalUriJump(intent);
    }

    /**
     * 跳转视频
     *
     * @param intent
     * @return
     */
    private boolean jump2Video(Intent intent) {
        return generalUriJump(intent);
    }

    /**
     * 跳转资讯
     *
     * @param intent
     * @return
     */
    private boolean jump2Article(Intent intent) {
        return generalUriJump(intent);
    }

    /**
     * 跳转说客
     *
     * @param intent
     * @return
     */
    private boolean jump2Persuader(Intent intent) {
        return generalUriJump(intent);
    }

    /**
     * 跳转论坛帖子
     *
     * @param intent
     * @return
     */
    private boolean jump2Topic(Intent intent) {
        // Changes the caller's Intent itself by appending from=1; for example ?pageid=5 becomes
        // ?pageid=5&from=1, and an existing from parameter is kept, so a second one is added.
        Uri mUri = intent.getData();
        if (mUri != null) {
            mUri = mUri.buildUpon().appendQueryParameter("from", String.valueOf(1)).build();
            intent.setData(mUri);
        }
        return generalUriJump(intent);
    }

    /**
     * 跳到车型图片列表
     *
     * @param intent
     * @return
     */
    private boolean jump2CarTypePictureList(Intent intent) {
        Uri nUri = intent.getData();
        if (nUri != null) {
            String specId = nUri.getQueryParameter("specid");
            String fromType = nUri.getQueryParameter("frometype");
            // Rebuilds the query with only specid and frometype plus a fixed title and drops all
            // other parameters; for example ?specid=7&x=1 becomes ?specid=7 followed by the
            // encoded title, and the caller's Intent data is replaced.
            Uri.Builder builder = nUri.buildUpon().clearQuery();
            if (specId != null) {
                builder.appendQueryParameter("specid", specId);
            }
            builder.appendQueryParameter("title", "图片");
            if (fromType != null) {
                builder.appendQueryParameter("frometype", fromType);
            }
            nUri = builder.build();
            intent.setData(nUri);
        }
        return generalUriJump(intent);
    }

    /**
     * 跳到车系图片列表
     *
     * @param intent
     * @return
     */
    private boolean jump2CarSeriesPictureList(Intent intent) {
        Uri nUri = intent.getData();
        if (nUri != null) {
            String seriesId = nUri.getQueryParameter("seriesid");
            // The title is the incoming title with the picture suffix added, or just the suffix
            // when title is absent; title=Foo gives Foo图片.
            String title = (nUri.getQueryParameter("title") == null ? "" : nUri.getQueryParameter("title")) + "图片";
            String fromType = nUri.getQueryParameter("frometype");
            Uri.Builder builder = nUri.buildUpon().clearQuery();
            if (seriesId != null) {
                builder.appendQueryParameter("seriesid", seriesId);
            }
            builder.appendQueryParameter("title", title);
            if (fromType != null) {
                builder.appendQueryParameter("frometype", fromType);
            }
            nUri = builder.build();
            intent.setData(nUri);
        }
        return generalUriJump(intent);
    }

    /**
     * 跳到车系内部论坛
     *
     * @param intent
     * @return
     */
    private boolean jump2ClubList(Intent intent) {
        return generalUriJump(intent);
    }

    /**
     * 跳转车型页
     *
     * @param intent
     * @return
     */
    private boolean jump2CarTypeMain(Intent intent) {
        return generalUriJump(intent);
    }

    /**
     * 跳转车系页
     *
     * @param intent
     * @return
     */
    private boolean jump2CarSeriesMain(Intent intent) {
        return generalUriJump(intent);
    }

    /**
     * 跳转参数配置
     *
     * @param intent
     * @return
     */
    private boolean jump2CarTypeParams(Intent intent) {
        return generalUriJump(intent);
    }

    /**
     * pageId is sent as text and objectId may be null when the host's expected query parameter is
     * absent; sourceid is always "1".
     */
    private void AnalyticsClickPvParamsM(int pageId, String objectId) {
        UmsParams mParams = new UmsParams();
        mParams.put("sourceid", "1", 1);
        mParams.put("pageid", pageId + "", 2);
        mParams.put("objectid", objectId, 3);
        UmsAnalytics.postEventWithParams("channel_call_app", mParams);
    }

    /**
     * Acts only when LogUtils.isDebug is true. OpenLeakCanary=1 saves the inject flag as true and
     * starts the helper; any other non-empty value saves false and stops it; an absent value
     * changes nothing.
     */
    private void jumpDebugParams(Intent intent) {
        if (LogUtils.isDebug) { // release 不会生效
            Uri uri = intent.getData();
            if (uri != null) {
                String leakcanary = uri.getQueryParameter("OpenLeakCanary");
                if (!TextUtils.isEmpty(leakcanary)) {
                    if ("1".equals(leakcanary)) {
                        SharedPreferencesHelper.setLeakcanaryInject(true);
                        DebugLeakCanaryHelper.startLeackCanary(activity.getApplicationContext());
                    } else {
                        SharedPreferencesHelper.setLeakcanaryInject(false);
                        DebugLeakCanaryHelper.stopLeackCanary();
                    }
                }
            }
        }
    }

    /*------------------------------工具方法------------------------------------*/

    public static boolean jumpTo(Activity activity, Uri uri) {
        // Any exception while building the Intent or starting the activity is caught and returned
        // as false.
        try {
            Intent intent = new Intent();
            intent.setData(uri);
            return IntentHelper.invokeActivity(activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean jumpTo(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            if (url.startsWith("http")) {
                String encodeUrl = URLEncoder.encode(url, "UTF-8");
                intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://insidebrowser?url=" + encodeUrl));
                return IntentHelper.invokeActivity(activity, intent);
            } else {
                intent.setData(Uri.parse(url));
                return IntentHelper.invokeActivity(activity, intent);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }
}
