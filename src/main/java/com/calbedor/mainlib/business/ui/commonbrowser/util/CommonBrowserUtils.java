/*
 * Collects helpers for the in-app browser pages, for both the platform WebView and the X5 SDK
 * WebView, so many methods come in pairs that differ only in the fragment, pay helper or
 * WebSettings type they accept. getCookie builds the cookie map for web pages from device,
 * location, plugin and login state, and signs a fixed subset of those values. getUAString extends
 * a user agent with app, version and network tokens plus an app-info block built by
 * getAppinfoValue. appendUserAgentDeviceType patches the user agent on tablets, uploadUAString
 * reports a user agent through analytics, and callTel and goMp4And3gp hand phone numbers and video
 * links to other apps. The class holds no mutable fields; location, user, config and device values
 * are fetched from their helpers on each call.
 */
package com.calbedor.mainlib.business.ui.commonbrowser.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.PermissionTextUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.data.SkinEntity;
import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.X5CommonBrowserFragment;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.DialogUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.pay.CarMallPayHelper;
import com.calbedor.mainlib.pay.X5CarMallPayHelper;
import com.calbedor.uikit.toast.AHUIToast;
import com.calbedor.ums.UmsAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper whose paired overloads repeat the same logic, so a change to one copy usually
 * needs the same change in its twin to keep both browser kinds sending matching cookies and user
 * agents.
 */
public class CommonBrowserUtils {

    /**
     * Browser type codes. NOTHING_TYPE equals the -1 that getUAString treats as "add no
     * browsertype token", while the other values are appended as browsertype/0 or browsertype/1.
     */
    public static final int NOTHING_TYPE = -1;
    public static final int COMMBROWSER_TYPE = 0;
    public static final int MI_NI_PROGRAM_BROWSER_TYPE = 1;

    private static final String TAG = CommonBrowserUtils.class.getSimpleName();

    /**
     * Asks the system to open the link in a video player by pairing the parsed URI with the
     * video/mp4 MIME type, whatever the link's real extension; any failure, such as no app able to
     * handle the intent, is caught and only printed.
     */
    public static void goMp4And3gp(final Activity activity, String mp4Url) {
        try {
            Intent intentpdf = new Intent(Intent.ACTION_VIEW);
            intentpdf.setDataAndType(Uri.parse(mp4Url), "video/mp4");
            activity.startActivity(intentpdf);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirmation dialog with the number and, on the LEFT choice, requests CALL_PHONE at
     * runtime before dialing with ACTION_CALL. The "tel:" prefix is stripped for display and added
     * back when building the dial URI, so "tel:12345" and "12345" dial the same number.
     */
    public static void callTel(final Activity activity, String tel) {
        final String st = tel.replace("tel:", "");
        DialogUtils.showDialog(activity, st, "呼叫", "取消", new DialogUtils.PromptListener() {
            @Override
            public void onClick(DialogUtils.CLICK_LISTENER click_listener) {
                // Only LEFT starts the permission flow; every other click does nothing here.
                switch (click_listener) {
                    case LEFT:
                        AHPermission.with(activity)
                                .runtime()
                                .permission(Manifest.permission.CALL_PHONE)
                                .rationale(new RuntimeRationale())
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // Dialing is wrapped because startActivity can throw, for
                                        // example when no activity handles ACTION_CALL; the error
                                        // is printed and the call is dropped.
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            Uri data = Uri.parse("tel:" + st);
                                            intent.setData(data);
                                            activity.startActivity(intent);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // If hasAlwaysDeniedPermission reports the permission as
                                        // permanently refused, a dialog built from the refused
                                        // permission names offers to open settings; otherwise a
                                        // short toast says the call cannot be made.
                                        if (AHPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                                            String hintTip = PermissionTextUtils.join(activity, permissions);
                                            AHCustomDialog.showOKAndCancelDialog(activity,
                                                    "提示",
                                                    hintTip,
                                                    "同意",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Opens the permission settings screen; onComeback
                                                            // retries the call when the user returns, and if the
                                                            // permission is still absent, startActivity throws
                                                            // and the catch below prints it.
                                                            AHPermission.with(activity).runtime().setting()
                                                                    .onComeback(new Setting.Action() {
                                                                        @Override
                                                                        public void onAction() {
                                                                            try {
                                                                                Intent intent = new Intent(Intent.ACTION_CALL);
                                                                                Uri data = Uri.parse("tel:" + st);
                                                                                intent.setData(data);
                                                                                activity.startActivity(intent);
                                                                            } catch (Throwable e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }).start();
                                                        }
                                                    }
                                                    , "取消"
                                                    , new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        }
                                                    });
                                        } else {
                                            AHUIToast.makeNormalText(activity, "系统权限拒绝无法打电话", Toast.LENGTH_SHORT);
                                        }
                                    }
                                }).start();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the cookie map for a CommonBrowserFragment page. Unless an exception cuts the try
     * block short, pcpopclub and sessionlogin are always present, holding empty strings whenever
     * no usable login applies.
     */
    public static Map<String, String> getCookie(final String pProvinceid, final String pCityid, CommonBrowserFragment.PAGE_IDENTY pageIdenty, CarMallPayHelper mPayHelper, String source) {
        // A HashMap is used, so the debug dump at the end lists keys in no fixed order.
        Map<String, String> cookieMap = new HashMap<>();
        // 标识访问来源app端
        cookieMap.put("app_key", "autospeed_android");
        //主站登录接口标识为Android
        cookieMap.put("app_platform", "android");
        //app客户端版本号
        cookieMap.put("app_ver", AHClientConfig.getInstance().getAhClientVersion());

        //IMEI号
        cookieMap.put("app_deviceid", DeviceHelper.getIMEI());
        //省份id
        cookieMap.put("app_provinceid", pProvinceid);
        //城市id
        cookieMap.put("app_cityid", pCityid);
        //gps定位城市id
        String currentCityid = LocationHelper.getInstance().getCurrentCityId(false);
        // A null or empty located city id becomes "0", so this key never carries an empty value.
        cookieMap.put("app_cityid_new", TextUtils.isEmpty(currentCityid) ? "0" : currentCityid);

        // Without a pay helper, app_issetupwx is left out entirely rather than set to false.
        if (mPayHelper != null) {
            //微信是否安装标识
            cookieMap.put("app_issetupwx", "" + mPayHelper.ismIsWxPaySupported());
        }

        //插件列表
        if (pageIdenty == CommonBrowserFragment.PAGE_IDENTY.HELP_FEED) {
            // Only the HELP_FEED page gets the plugin list; every other page still gets the key,
            // with an empty value.
            cookieMap.put("pluginfo", getPluginfo());
        } else {
            cookieMap.put("pluginfo", "");
        }

        // user stays null only when the uninitialized-plugin branch below runs, and the signature
        // then uses an empty user id.
        User user = null;
        // Everything from here on, the signature included, sits in one try: an exception stops
        // filling the remaining keys and leaves app_sign out, while the partial map is still
        // returned.
        try {
            // 手机型号
            cookieMap.put("app_devicename", URLEncoder.encode(android.os.Build.MODEL, "utf-8"));
            // 操作系统 os版本
            cookieMap.put("app_sysver", URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8"));
            //插件方式没有初始化插件信息不设置用户信息
            if (PluginConstant.isPlugin() && !PluginsInfo.getInstance().isInited()) {
                // 论坛cookie值
                cookieMap.put("pcpopclub", "");
                // 论坛手机登录接口返回的值
                cookieMap.put("sessionlogin", "");
                // 用户id
                cookieMap.put("app_userid", "");
            } else {
                // user is read before the login check, and whatever getUser() returns is what the
                // signature uses, even when isLogin() is false.
                user = UserHelper.getUser();
                if (UserHelper.isLogin()) {
                    String pcpopclub = user.getUserToken();

                    // 用户id
                    cookieMap.put("app_userid", "" + user.getUserId());
                    // A logged-in user without a token still gets app_userid, but both credential
                    // cookies are empty.
                    if (TextUtils.isEmpty(pcpopclub)) {
                        cookieMap.put("pcpopclub", "");
                        cookieMap.put("sessionlogin", "");
                    } else if("ownerSysMessage".equalsIgnoreCase(source)){

                        // 论坛cookie值
                        cookieMap.put("pcpopclub", URLEncoder.encode(pcpopclub, "utf-8"));
                        // Only when source equals "ownerSysMessage", ignoring case, is the stored
                        // club-user value added. It is split once at the first "=", so a stored
                        // "name=a=b" yields the cookie value "a=b".
                        String clubUserShow = SpHelper.getClubUserShow();
                        if(!TextUtils.isEmpty(clubUserShow)){
                            try {
                                String[] split = clubUserShow.split("=", 2);
                                // A stored value without "=" gives a one-element array, so
                                // split[1] throws; the catch skips clubUserShow and the method
                                // carries on.
                                cookieMap.put("clubUserShow", split[1]);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // 论坛手机登录接口返回的值
                        cookieMap.put("sessionlogin", URLEncoder.encode(user.getSessionLogin(), "utf-8"));

                    }else {
                        // 论坛cookie值
                        cookieMap.put("pcpopclub", URLEncoder.encode(pcpopclub, "utf-8"));
                        // 论坛手机登录接口返回的值
                        cookieMap.put("sessionlogin", URLEncoder.encode(user.getSessionLogin(), "utf-8"));
                    }
                } else {
                    // 论坛cookie值
                    cookieMap.put("pcpopclub", "");
                    // 论坛手机登录接口返回的值
                    cookieMap.put("sessionlogin", "");
                    // 用户id
                    cookieMap.put("app_userid", "");
                }
            }

            // The signed text joins key names and values for seven fields in alphabetical key
            // order, from app_deviceid to app_ver. Province, city, plugin, pay and credential
            // cookies are not signed. Model and OS version are URL-encoded here exactly as in the
            // map.
            String sign = SignHelper.getStringSign(
                    "app_deviceid"
                            + DeviceHelper.getIMEI()
                            + "app_devicename"
                            + URLEncoder.encode(android.os.Build.MODEL, "utf-8")
                            + "app_key"
                            + "autospeed_android"
                            + "app_platform"
                            + "android"
                            + "app_sysver"
                            + URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8")
                            + "app_userid"
                            + (user != null ? user.getUserId() : "")
                            + "app_ver"
                            + AHClientConfig.getInstance().getAhClientVersion()
            );
            cookieMap.put("app_sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Debug-only dump of the finished map, one log line per key.
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.d(TAG, "getCookie size =  " + cookieMap.size());
            for (String key : cookieMap.keySet()) {
                // 登录凭证不输出到日志
                String value = "pcpopclub".equals(key) || "sessionlogin".equals(key) ? "***" : cookieMap.get(key);
                LogUtil.i(TAG, "getCookie key = " + key + " value = " + value);
            }
        }
        return cookieMap;
    }

    /**
     * Same cookie map as the CommonBrowserFragment overload, but typed for the X5 fragment's page
     * enum and the X5 pay helper; the two bodies match line for line.
     */
    public static Map<String, String> getCookie(final String pProvinceid, final String pCityid, X5CommonBrowserFragment.PAGE_IDENTY pageIdenty, X5CarMallPayHelper mPayHelper, String source) {
        Map<String, String> cookieMap = new HashMap<>();
        // 标识访问来源app端
        cookieMap.put("app_key", "autospeed_android");
        //主站登录接口标识为Android
        cookieMap.put("app_platform", "android");
        //app客户端版本号
        cookieMap.put("app_ver", AHClientConfig.getInstance().getAhClientVersion());

        //IMEI号
        cookieMap.put("app_deviceid", DeviceHelper.getIMEI());
        //省份id
        cookieMap.put("app_provinceid", pProvinceid);
        //城市id
        cookieMap.put("app_cityid", pCityid);
        //gps定位城市id
        String currentCityid = LocationHelper.getInstance().getCurrentCityId(false);
        cookieMap.put("app_cityid_new", TextUtils.isEmpty(currentCityid) ? "0" : currentCityid);

        if (mPayHelper != null) {
            //微信是否安装标识
            cookieMap.put("app_issetupwx", "" + mPayHelper.ismIsWxPaySupported());
        }

        //插件列表
        if (pageIdenty == X5CommonBrowserFragment.PAGE_IDENTY.HELP_FEED) {
            // The comparison uses X5CommonBrowserFragment's own PAGE_IDENTY enum, so this body
            // cannot simply delegate to the other overload.
            cookieMap.put("pluginfo", getPluginfo());
        } else {
            cookieMap.put("pluginfo", "");
        }

        User user = null;
        try {
            // 手机型号
            cookieMap.put("app_devicename", URLEncoder.encode(android.os.Build.MODEL, "utf-8"));
            // 操作系统 os版本
            cookieMap.put("app_sysver", URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8"));
            //插件方式没有初始化插件信息不设置用户信息
            if (PluginConstant.isPlugin() && !PluginsInfo.getInstance().isInited()) {
                // 论坛cookie值
                cookieMap.put("pcpopclub", "");
                // 论坛手机登录接口返回的值
                cookieMap.put("sessionlogin", "");
                // 用户id
                cookieMap.put("app_userid", "");
            } else {
                user = UserHelper.getUser();
                if (UserHelper.isLogin()) {
                    String pcpopclub = user.getUserToken();

                    // 用户id
                    cookieMap.put("app_userid", "" + user.getUserId());
                    if (TextUtils.isEmpty(pcpopclub)) {
                        cookieMap.put("pcpopclub", "");
                        cookieMap.put("sessionlogin", "");
                    } else if("ownerSysMessage".equalsIgnoreCase(source)){

                        // 论坛cookie值
                        cookieMap.put("pcpopclub", URLEncoder.encode(pcpopclub, "utf-8"));
                        String clubUserShow = SpHelper.getClubUserShow();
                        if(!TextUtils.isEmpty(clubUserShow)){
                            try {
                                // Limit 2 keeps every "=" after the first inside the value; a
                                // value without "=" throws on split[1] and is skipped by the
                                // catch.
                                String[] split = clubUserShow.split("=", 2);
                                cookieMap.put("clubUserShow", split[1]);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // 论坛手机登录接口返回的值
                        cookieMap.put("sessionlogin", URLEncoder.encode(user.getSessionLogin(), "utf-8"));

                    }else {
                        // 论坛cookie值
                        cookieMap.put("pcpopclub", URLEncoder.encode(pcpopclub, "utf-8"));
                        // 论坛手机登录接口返回的值
                        cookieMap.put("sessionlogin", URLEncoder.encode(user.getSessionLogin(), "utf-8"));
                    }
                } else {
                    // 论坛cookie值
                    cookieMap.put("pcpopclub", "");
                    // 论坛手机登录接口返回的值
                    cookieMap.put("sessionlogin", "");
                    // 用户id
                    cookieMap.put("app_userid", "");
                }
            }

            // Signature input is built exactly as in the other overload, so both browser kinds
            // sign identical strings for the same device and user.
            String sign = SignHelper.getStringSign(
                    "app_deviceid"
                            + DeviceHelper.getIMEI()
                            + "app_devicename"
                            + URLEncoder.encode(android.os.Build.MODEL, "utf-8")
                            + "app_key"
                            + "autospeed_android"
                            + "app_platform"
                            + "android"
                            + "app_sysver"
                            + URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8")
                            + "app_userid"
                            + (user != null ? user.getUserId() : "")
                            + "app_ver"
                            + AHClientConfig.getInstance().getAhClientVersion()
            );
            cookieMap.put("app_sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.d(TAG, "getCookie size =  " + cookieMap.size());
            for (String key : cookieMap.keySet()) {
                // 登录凭证不输出到日志
                String value = "pcpopclub".equals(key) || "sessionlogin".equals(key) ? "***" : cookieMap.get(key);
                LogUtil.i(TAG, "getCookie key = " + key + " value = " + value);
            }
        }
        return cookieMap;
    }

    /**
     * Lists plugins as "package_version" entries joined by "|", with all skin entries placed after
     * all plugin entries. For example, plugins a v1 (with skin s v3) and b v2 give "a_1|b_2|s_3".
     * Each entry is written with a leading "|", and substring(1) drops the first one.
     */
    public static String getPluginfo() {
        List<ApkEntity> apkEntities = PluginsInfo.getInstance().getPluginsInfo();
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringSkinBuilder = new StringBuilder();
        if (apkEntities != null && apkEntities.size() > 0) {
            for (ApkEntity apkEntity : apkEntities) {
                stringBuilder.append("|").append(apkEntity.getPackageName()).append("_").append(apkEntity.getVersion());
                SkinEntity skinEntity = apkEntity.getSkin();
                if (skinEntity != null) {
                    stringSkinBuilder.append("|").append(skinEntity.getPackageName()).append("_").append(skinEntity.getVersion());
                }
            }
            stringBuilder.append(stringSkinBuilder);
        }
        // With no plugins both builders are empty and substring(1) throws
        // StringIndexOutOfBoundsException, which the catch turns into an empty string.
        try {
            return stringBuilder.substring(1);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 如果是pad,在ua的第一个"("后插入"pad; "标识,通知网页请求pad资源
     *
     * @param webSettings
     * @return true 如果设置成功.    <br></br>
     */
    public static boolean appendUserAgentDeviceType(WebSettings webSettings) {
        // Null settings report false without touching anything.
        if (webSettings == null) {
            return false;
        }
        // Only tablets are changed; phones keep their default user agent and the method reports
        // false.
        if (AHPadAdaptUtil.isPad(AHBaseApplication.getContext())) {
            String ua = webSettings.getUserAgentString();
            try {
                // Inserts "pad; " right after the first "(", so "Mozilla/5.0 (Linux; Android 10)"
                // becomes "Mozilla/5.0 (pad; Linux; Android 10)". With no "(", indexOf returns -1
                // and substring(0, -1) throws, which the catch turns into false with the user
                // agent left unchanged. Nothing checks for an existing "pad; ", so each call
                // inserts another one.
                ua = ua.substring(0, ua.indexOf("(")) + "(pad; " + ua.substring(ua.indexOf("(") + 1, ua.length());
                webSettings.setUserAgentString(ua);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // The user agent that failed is logged only in debug builds.
                if (LogUtil.isDebug) {
                    LogUtil.d(TAG, "appendUserAgentDeviceType ua=" + ua);
                }
                return false;
            }
        } else {
            //phone 不做处理
            return false;
        }
    }

    /**
     * 如果是pad,在ua的第一个"("后插入"pad; "标识,通知网页请求pad资源
     *
     * @param webSettings
     * @return true 如果设置成功.    <br></br>
     */
    public static boolean appendUserAgentDeviceType(com.tencent.smtt.sdk.WebSettings webSettings) {
        // X5 SDK counterpart of the method above: it edits com.tencent.smtt.sdk.WebSettings with
        // the same insertion and returns false in the same cases (null settings, phones, a user
        // agent without "(").
        if (webSettings == null) {
            return false;
        }
        if (AHPadAdaptUtil.isPad(AHBaseApplication.getContext())) {
            String ua = webSettings.getUserAgentString();
            try {
                ua = ua.substring(0, ua.indexOf("(")) + "(pad; " + ua.substring(ua.indexOf("(") + 1, ua.length());
                webSettings.setUserAgentString(ua);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (LogUtil.isDebug) {
                    LogUtil.d(TAG, "appendUserAgentDeviceType ua=" + ua);
                }
                return false;
            }
        } else {
            //phone 不做处理
            return false;
        }
    }

    /**
     * Shorthand that passes -1 as type, so the result carries no browsertype token.
     */
    public static String getUAString(CommonBrowserFragment.SecretInterface secretInterface, String currentUA, String appname, String mProvinceId, String mCityId) {
        return getUAString(secretInterface, currentUA, appname, mProvinceId, mCityId, -1);
    }
    /**
     * X5 variant of the shorthand above, also passing -1.
     */
    public static String getUAString(X5CommonBrowserFragment.SecretInterface secretInterface, String currentUA, String appname, String mProvinceId, String mCityId) {
        return getUAString(secretInterface, currentUA, appname, mProvinceId, mCityId, -1);
    }

    /**
     * @param secretInterface 敏感参数加密接口
     * @param currentUA       系统ua
     * @param appname         appname
     * @param mProvinceId     选中的车型省份id
     * @param mCityId         选中的车型城市id
     * @param type            -1不添加browsertype，其他值作为browsertype追加
     * @return
     */
    public static String getUAString(CommonBrowserFragment.SecretInterface secretInterface, String currentUA, String appname, String mProvinceId, String mCityId, int type) {
        // Appends three space-separated name/value tokens to the given user agent and, unless type
        // is -1, a fourth, giving "UA autohomeapp/<info> autospeed_android/<version>
        // nettype/<mode> browsertype/1" for type 1.
        String ua = currentUA;
        // new StringBuilder(ua) throws NullPointerException for a null currentUA, so callers must
        // pass a non-null user agent.
        StringBuilder stringBuilder = new StringBuilder(ua);
        stringBuilder.append(" ").append("autohomeapp").append("/").append(getAppinfoValue(secretInterface, appname, mProvinceId, mCityId));
        stringBuilder.append(" ").append("autospeed_android").append("/").append(AHClientConfig.getInstance().getAhClientVersion());
        stringBuilder.append(" ").append("nettype").append("/").append(DeviceHelper.getNetWorkMode().toLowerCase());
        if (type != -1) {
            stringBuilder.append(" ").append("browsertype").append("/").append(type);
        }
        ua = stringBuilder.toString();
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.d(TAG, "getUAString " + stringBuilder.toString());
        }
        return ua;
    }


    /**
     * Same user-agent assembly for X5 pages; here the X5 overload of getAppinfoValue is picked,
     * which always URL-encodes the app-info block.
     */
    public static String getUAString(X5CommonBrowserFragment.SecretInterface secretInterface, String currentUA, String appname, String mProvinceId, String mCityId, int type) {
        String ua = currentUA;
        StringBuilder stringBuilder = new StringBuilder(ua);
        stringBuilder.append(" ").append("autohomeapp").append("/").append(getAppinfoValue(secretInterface, appname, mProvinceId, mCityId));
        stringBuilder.append(" ").append("autospeed_android").append("/").append(AHClientConfig.getInstance().getAhClientVersion());
        stringBuilder.append(" ").append("nettype").append("/").append(DeviceHelper.getNetWorkMode().toLowerCase());
        if (type != -1) {
            stringBuilder.append(" ").append("browsertype").append("/").append(type);
        }
        ua = stringBuilder.toString();
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.d(TAG, "getUAString " + stringBuilder.toString());
        }
        return ua;
    }

    /**
     * Builds the app-info block "appname
     * (autospeed_android;version;[secret;]osVersion;model;sessionId)". The secret part appears
     * only when a SecretInterface is given. Its plain form is chosen province;chosen city;current
     * province;current city;device id;0. A blank caller id is replaced first by LocationHelper's
     * chosen id and then, if that is blank too, by "0".
     */
    private static String getAppinfoValue(CommonBrowserFragment.SecretInterface secretInterface, String appname, String mProvinceId, String mCityId) {
        StringBuilder stringBuilder = new StringBuilder(appname);
        stringBuilder.append(" (").append("autospeed_android").append(";").append(AHClientConfig.getInstance().getAhClientVersion()).append(";");
        if (secretInterface != null) {
            StringBuilder needSecretParams = new StringBuilder();

            if (TextUtils.isEmpty(mProvinceId)) {
                mProvinceId = LocationHelper.getInstance().getChoseProvinceId();
            }
            if (TextUtils.isEmpty(mCityId)) {
                mCityId = LocationHelper.getInstance().getChoseCityId();
            }
            String provinceid = LocationHelper.getInstance().getCurrentProvinceId();
            String cityid = LocationHelper.getInstance().getCurrentCityId();
            String resultProvinceId = TextUtils.isEmpty(mProvinceId) ? "0" : mProvinceId;
            String resultCityId = TextUtils.isEmpty(mCityId) ? "0" : mCityId;
            String resultpProvinceId = TextUtils.isEmpty(provinceid) ? "0" : provinceid;
            String resultpCityId = TextUtils.isEmpty(cityid) ? "0" : cityid;
            String imei = DeviceHelper.getIMEI();
            // For example, an empty mProvinceId with a chosen province "110000" and no current
            // location gives the plain text "110000;<city>;0;0;<device id>;0" before secret()
            // transforms it.
            needSecretParams.append(resultProvinceId)
                    .append(";")
                    .append(resultCityId)
                    .append(";")
                    .append(resultpProvinceId)
                    .append(";")
                    .append(resultpCityId)
                    .append(";")
                    .append(imei)
                    .append(";0");
            String params = needSecretParams.toString();
            // The whole plain string goes to secret() in one piece, and its result is inserted
            // unchanged, followed by ";".
            String encodedParams = secretInterface.secret(params);
            stringBuilder.append(encodedParams);
            stringBuilder.append(";");
        }
        try {
            String osVersion = android.os.Build.VERSION.RELEASE;
            String osdevice = android.os.Build.MODEL;
            // OS version and model are URL-encoded, so a model such as "Pixel 4" appears as
            // "Pixel+4"; the session id is appended exactly as UmsAgent returns it.
            stringBuilder.append(URLEncoder.encode(osVersion, "utf-8")).append(";").append(URLEncoder.encode(osdevice, "utf-8")).append(";").append(UmsAgent.getSessionId(AHBaseApplication.getContext()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        stringBuilder.append(")");
        // The A/B variable picks the final form. Empty, "B" or "X" return the block as built; any
        // other value URL-encodes the whole block, brackets and semicolons included. If encoding
        // fails, the method falls through to return an empty string.
        String currentBrowserVersion = AHABTesting.get().getTestVersionWithVariable("1020_BROWSER_UA_DECODE");
        LogUtil.i(TAG, "###BROWSER_UA_DECODE_VERSION:"+currentBrowserVersion);
        if (TextUtils.isEmpty(currentBrowserVersion)||"B".equals(currentBrowserVersion)||"X".equals(currentBrowserVersion)) {
            return stringBuilder.toString();
        } else {
            try {
                return URLEncoder.encode(stringBuilder.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * X5 counterpart with the same layout, except that the finished block is always URL-encoded
     * and no A/B variable is read.
     */
    private static String getAppinfoValue(X5CommonBrowserFragment.SecretInterface secretInterface, String appname, String mProvinceId, String mCityId) {
        StringBuilder stringBuilder = new StringBuilder(appname);
        stringBuilder.append(" (").append("autospeed_android").append(";").append(AHClientConfig.getInstance().getAhClientVersion()).append(";");
        if (secretInterface != null) {
            StringBuilder needSecretParams = new StringBuilder();

            if (TextUtils.isEmpty(mProvinceId)) {
                mProvinceId = LocationHelper.getInstance().getChoseProvinceId();
            }
            if (TextUtils.isEmpty(mCityId)) {
                mCityId = LocationHelper.getInstance().getChoseCityId();
            }
            String provinceid = LocationHelper.getInstance().getCurrentProvinceId();
            String cityid = LocationHelper.getInstance().getCurrentCityId();
            String resultProvinceId = TextUtils.isEmpty(mProvinceId) ? "0" : mProvinceId;
            String resultCityId = TextUtils.isEmpty(mCityId) ? "0" : mCityId;
            String resultpProvinceId = TextUtils.isEmpty(provinceid) ? "0" : provinceid;
            String resultpCityId = TextUtils.isEmpty(cityid) ? "0" : cityid;
            String imei = DeviceHelper.getIMEI();
            needSecretParams.append(resultProvinceId)
                    .append(";")
                    .append(resultCityId)
                    .append(";")
                    .append(resultpProvinceId)
                    .append(";")
                    .append(resultpCityId)
                    .append(";")
                    .append(imei)
                    .append(";0");
            String params = needSecretParams.toString();
            String encodedParams = secretInterface.secret(params);
            stringBuilder.append(encodedParams);
            stringBuilder.append(";");
        }
        try {
            String osVersion = android.os.Build.VERSION.RELEASE;
            String osdevice = android.os.Build.MODEL;
            stringBuilder.append(URLEncoder.encode(osVersion, "utf-8")).append(";").append(URLEncoder.encode(osdevice, "utf-8")).append(";").append(UmsAgent.getSessionId(AHBaseApplication.getContext()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        stringBuilder.append(")");
        // For example, "app (autospeed_android;1.0;...)" becomes
        // "app+%28autospeed_android%3B1.0%3B...%29", which is what X5 pages receive inside the
        // autohomeapp token.
        try {
            return URLEncoder.encode(stringBuilder.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /***
     * 上传UA字段UMS统计，和直接上传日志
     * @param context
     * @param urlStr
     * @param uaString
     */
    public static void uploadUAString(Context context, String urlStr, String uaString) {
        // The log upload runs on every call; only the analytics event below depends on the switch.
        UmsAgent.uploadLog(context);
        // The event is posted only when the SDK A/B value for upload_uastring_switch is exactly
        // "B"; any other value, null included, skips it.
        if ("B".equals(SdkUtil.getSdkABVersion("upload_uastring_switch"))) {
            // Both the page URL and the full user agent go into the common_browser_uastring event,
            // each passed to UmsParams.put with its own numeric argument.
            UmsParams umsParams = new UmsParams();
            umsParams.put("url", urlStr, 1);
            umsParams.put("uaString", uaString, 2);
            UmsAnalytics.postEventWithParamsStatus("common_browser_uastring", umsParams);
        }
    }
}
