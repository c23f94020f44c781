/*
 * Fetches the startup configuration once and applies it only through side effects.
 * requestStartupSettings builds the query from app, device and city values and sends it with no
 * listener. parseData then dispatches the domain, startup and cookieControl sections of the result
 * to three private parsers. Those parsers write into DNSConfigs, SpHelper, AHConstant,
 * AHClientConfig, AuditStateManager, the application's time offset and CookieCleanManagement's
 * stored lists. Each parser has its own try block, so a JSON error inside one section does not
 * stop the later ones.
 */
package com.miravex.autohome.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.business.audit.AuditStateManager;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.CookieEntity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CookieCleanManagement;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.AHConstant;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.dns.DNSConfigs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicStartupServant extends BaseServant {
    private final static String TAG = "DynamicStartupServant";

    /**
     * 请求启动配置接口
     *
     */
    public void requestStartupSettings(Context context) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ia", ""));
        params.add(new BasicNameValuePair("platform", "2"));
        params.add(new BasicNameValuePair("app", "18"));

        String version = AHClientConfig.getInstance().getAhClientVersion();
        params.add(new BasicNameValuePair("version", version));

        String deviceId = AHDeviceUtils.getDeviceId(context);
        params.add(new BasicNameValuePair("deviceid", deviceId));
        params.add(new BasicNameValuePair("extension", "0"));
        params.add(new BasicNameValuePair("app_userid", "0"));

        // getCurrentCityId is called with false; a null or empty city falls back to 0, so
        // app_cityid is always sent.
        String currentCityId = LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(currentCityId)) {
            currentCityId = "0";
        }

        params.add(new BasicNameValuePair("app_cityid", currentCityId));
        String url = URLFormatter.getEqualsListsReqURL2("https://comm.app.carportal.example/mobilefast/mobile/domainnewstartup", params);
        LogUtil.d("devtrace", "url = " + url);
        // No listener is passed because the reply is consumed only inside parseData, which applies
        // the settings and returns null.
        getData(url, null);
    }

    @Override
    public Object parseData(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.has("returncode")) {
            return null;
        }
        if (jsonObject.getInt("returncode") != 0) {
            return null;
        }
        if (!jsonObject.has("result")) {
            return null;
        }

        LogUtil.d("devtrace", getClass().getName() + " json -> " + json);

        JSONObject resultJSONObject = jsonObject.getJSONObject("result");

        if (resultJSONObject.has("domain")) {
            parseDomain(resultJSONObject.getJSONObject("domain"));
        }
        if (resultJSONObject.has("startup")) {
            parseStartup(resultJSONObject.getJSONObject("startup"));
        }
        if (resultJSONObject.has("cookieControl")) {
            parseCookieControl(resultJSONObject.getJSONObject("cookieControl"));
        }
        return null;
    }

    /**
     * DNSConfigs is called only after every entry has been read, so a JSONException part way
     * through leaves it uncalled.
     */
    private void parseIpv6WhiteListDomain(JSONArray domainArray) {
        if (domainArray == null) {
            return;
        }
        try {
            List<String> domainList = new ArrayList<>();
            for (int i = 0, len = domainArray.length(); i < len; i++) {
                //one domains
                String oneDomain = domainArray.getString(i);
                domainList.add(oneDomain);
            }
            LogUtil.i(TAG, "Ipv6 White List domain list:" + domainList);
            DNSConfigs.setIpv6DomainWhiteList(domainList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseDomain(JSONObject domainJsonObject) {
        try {
            if (domainJsonObject.has("v6onoff")){
                // A v6onoff of 0 enables the IPv6 whitelist and any other number disables it. A
                // value that optInt cannot read as a number also gives 0, so it enables the
                // whitelist.
                int openCode = domainJsonObject.optInt("v6onoff", 0);
                DNSConfigs.setIpv6DomainWhiteListEnable(openCode == 0);
            }
            if (domainJsonObject.has("listv6")){
                JSONArray domainArray = domainJsonObject.getJSONArray("listv6");
                parseIpv6WhiteListDomain(domainArray);
            }
            // Domain
            if (domainJsonObject.has("domainlist")) {
                // The strings are copied into an array of exactly the list's size before
                // setPreloadDomains; an empty domainlist passes an empty array.
                List<String> domainList = new ArrayList<>();
                JSONArray domainArray = domainJsonObject.getJSONArray("domainlist");
                for (int i = 0, len = domainArray.length(); i < len; i++) {
                    //one domain
                    String domain = domainArray.getString(i);
                    domainList.add(domain);
                }
                LogUtil.i(TAG, "domain list:" + domainList);
                String[] domains = new String[domainList.size()];
                domains = domainList.toArray(domains);
                DNSConfigs.setPreloadDomains(domains);
            }

            // outtime
            if (domainJsonObject.has("outtime")) {
                // outtime and intime are only logged here.
                int outTime = domainJsonObject.getInt("outtime");
                LogUtil.i(TAG, "out time:" + outTime);
            }
            // intime
            if (domainJsonObject.has("intime")) {
                int inTime = domainJsonObject.getInt("intime");
                LogUtil.i(TAG, "in time:" + inTime);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        }
    }


    private void parseStartup(JSONObject startupJsonObject) {
        try {
            // A startup object without configs applies none of the keys below. A configs value
            // that is not an object throws, and the catch likewise skips them.
            if (!startupJsonObject.has("configs")) {
                return;
            }
            JSONObject configsjsonObject = startupJsonObject.getJSONObject("configs");
            if (startupJsonObject.has("isgetbiclubdata")) {
                int insgetbiclubdata = startupJsonObject.getInt("isgetbiclubdata");
                // isgetbiclubdata is persisted as an int; a value that getInt cannot convert
                // throws and skips the remaining startup keys.
                SpHelper.commitInt("jingxuan_intelligent_recommendation_key", insgetbiclubdata);
            }
            if (startupJsonObject.has("timespan")) {
                String timeSpant = startupJsonObject.getString("timespan");
                // sp中永远记录的是一个偏移
                try {
                    // The offset is server seconds minus local seconds. A timespan of 5100 with a
                    // local clock at 5000 gives 100, which is stored in SpHelper and mirrored to
                    // mTimeOffset. A timespan that is not a number is caught here, so the keys
                    // after it are still applied.
                    long nowTimeStamp = (System.currentTimeMillis() / 1000);
                    long timeStamp = Long.parseLong(timeSpant);
                    long ofsetTimeStamp = timeStamp - nowTimeStamp;
                    SpHelper.commitClubSubTimeStamp(ofsetTimeStamp);
                    AHBaseApplication.getInstance().mTimeOffset = ofsetTimeStamp;
                } catch (Exception e) {
                    LogUtil.e(TAG, null, e);
                }
            }
            if (startupJsonObject.has("upgradeaddress")) {
                String upgradeaddress = startupJsonObject.getString("upgradeaddress");
                AHConstant.APK_DOWNLOAD_URL = upgradeaddress;
            }
            if (startupJsonObject.has("version")) {
                String severVersoin = startupJsonObject.getString("version");
                // The server-side version is stored separately from the client version used to
                // build the request.
                AHClientConfig.getInstance().setAhClientServerVersion(severVersoin);
            }
            if (startupJsonObject.has("audit")) {
                // An audit value of 1 puts the app in audit state, and any other number clears it.
                AuditStateManager.get().setIsInAuditState(startupJsonObject.getInt("audit") == 1);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        }
    }

    /**
     * A missing section leaves its stored list untouched, but a whiteList with absent or empty
     * names clears the stored white_list. Only JSONException is caught, so once one is thrown the
     * remaining sections are skipped.
     */
    private void parseCookieControl(JSONObject cookieControlRootJsonObject) {
        if (cookieControlRootJsonObject == null) {
            return;
        }
        try {
            if (cookieControlRootJsonObject.has("whiteList")) {
                JSONObject whiteListJSONObject = cookieControlRootJsonObject.getJSONObject("whiteList");
                JSONArray namesJSONArray = null;
                if (whiteListJSONObject.has("names")) {
                    namesJSONArray = whiteListJSONObject.getJSONArray("names");
                }
                if (namesJSONArray != null  && namesJSONArray.length() > 0) {
                    //白名单
                    ArrayList<CookieEntity> whiteList = new ArrayList<>();
                    // The whole whitelist becomes a single CookieEntity holding maxSize and all
                    // names. getInt throws if maxSize is absent, and that also skips blackList and
                    // cookieFrom.
                    CookieEntity entity = new CookieEntity();
                    entity.maxSize = whiteListJSONObject.getInt("maxSize");
                    int length = namesJSONArray.length();
                    entity.names = new ArrayList<>(length);
                    for (int i = 0;i< length; i++){
                        String name = namesJSONArray.getString(i);
                        entity.names.add(name);
                    }
                    whiteList.add(entity);
                    CookieCleanManagement.saveCookie("white_list", whiteList);
                } else {
                    CookieCleanManagement.clearCookiePrefs("white_list");
                }
            }
            if (cookieControlRootJsonObject.has("blackList")) {
                JSONArray blackListArray = cookieControlRootJsonObject.getJSONArray("blackList");
                // An empty blackList array saves nothing and, unlike the whitelist, leaves the
                // stored list as it was.
                if (blackListArray != null  && blackListArray.length() > 0) {
                    int length = blackListArray.length();
                    ArrayList<CookieEntity> blackList = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject blackListObject = blackListArray.getJSONObject(i);
                        CookieEntity cookieEntity = new CookieEntity();
                        // Each entry needs both domain and names; an empty names array leaves the
                        // entity's names unset.
                        cookieEntity.domain = blackListObject.getString("domain");
                        JSONArray namesArray = blackListObject.getJSONArray("names");
                        if (namesArray != null  && namesArray.length() > 0) {
                            int namesLength = namesArray.length();
                            cookieEntity.names = new ArrayList<>(namesLength);
                            for (int j = 0; j < namesLength; j++) {
                                String name = namesArray.getString(j);
                                cookieEntity.names.add(name);
                            }
                        }
                        blackList.add(cookieEntity);
                    }

                    // The list is saved before the cleaning task is built with the same black_list
                    // key. The task runs on a new thread, so parsing does not wait for it.
                    CookieCleanManagement.saveCookie("black_list", blackList);
                    // 清除黑名单中的cookie
                    CookieCleanManagement cookieCleanManagement = new CookieCleanManagement("black_list", null, true, null);
                    new Thread(cookieCleanManagement).start();
                }
            }
            if (cookieControlRootJsonObject.has("cookieFrom")) {
                JSONArray cookieFromArray = cookieControlRootJsonObject.getJSONArray("cookieFrom");
                if (cookieFromArray != null && cookieFromArray.length() > 0) {
                    int length = cookieFromArray.length();
                    ArrayList<CookieEntity> cookieFrom = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject cookieFromObject = cookieFromArray.getJSONObject(i);
                        CookieEntity cookieEntity = new CookieEntity();
                        cookieEntity.domain = cookieFromObject.getString("domain");
                        JSONArray namesArray = cookieFromObject.getJSONArray("names");
                        if (namesArray != null  && namesArray.length() > 0) {
                            int namesLength = namesArray.length();
                            cookieEntity.names = new ArrayList<>(namesLength);
                            for (int j = 0; j < namesLength; j++) {
                                String name = namesArray.getString(j);
                                cookieEntity.names.add(name);
                            }
                        }
                        cookieFrom.add(cookieEntity);
                    }

                    // cookieFrom entries are parsed like blackList entries but are only saved,
                    // with no cleaning thread.
                    CookieCleanManagement.saveCookie("cookie_from", cookieFrom);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
