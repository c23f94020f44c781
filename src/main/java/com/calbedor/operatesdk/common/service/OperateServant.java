/*
 * Fetches operation resource data through AHBaseServant and parses it into an OperateResponseBean.
 * The first getOperateInfo takes a full URL and params; the platformId overloads build a GET query
 * from fixed keys, optional values and the setAdvertParams map. Each call wraps the caller's
 * listener so items are reported through OperateReportManager before delivery, and a failure can
 * fall back to parsing the stored orgResult text. platformId -1 parses with
 * OperateParseUtil.parse2 and pvKey; any other value uses Gson. URL, method, platformId, pvKey and
 * orgResult live in fields, so overlapping calls on one instance overwrite each other's settings.
 */
package com.calbedor.operatesdk.common.service;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.bean.OperateResponseBean;
import com.calbedor.operatesdk.common.util.OperateParseUtil;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class OperateServant<C, T> extends AHBaseServant<OperateResponseBean<C, T>> {
    private static final String TAG = "OperatePropaServant";

    Gson gson = new Gson();
    /**
     * Body of a POST; replaced only in the non-GET branch of the first getOperateInfo and returned
     * by getPostParams.
     */
    Map<String, String> mMap = new HashMap<>();
    /**
     * Extra query pairs merged last by the platformId overloads, so they override fixed keys such
     * as "a" or "cid".
     */
    Map<String, String> appenParams = new HashMap<>();
    String operateUrl = "https://api.example/platform/app-ops-product-api/resource/queryresourcedatas";
    /**
     * Chooses the parser and reporting path; only the platformId overloads change it, so the first
     * getOperateInfo keeps the last value set, or -1 on a new instance.
     */
    int platformId = -1;
    /**
     * Raw response text: seeded with fallback text by the first getOperateInfo and overwritten by
     * each successful parse.
     */
    String orgResult = "";
    String pvKey = "pvdata";

    /**
     * Stores the map by reference; passing null is allowed, since the merge step checks for it.
     */
    public void setAdvertParams(Map<String, String> appenParams) {
        this.appenParams = appenParams;
    }

    public void getOperateInfo(String url, Map<String, String> params, final ResponseListener<OperateResponseBean<C, T>> listener,
                               int method, String pvKey, final String orgResult, ReadCachePolicy readCachePolicy, String cacheKey) {
        this.pvKey = pvKey;
        this.setMethod(method);
        this.mReadCachePolicy = readCachePolicy;
        this.orgResult = orgResult;
        // An empty or null cacheKey falls back to the URL, so a cache key is always set here.
        this.setCacheKey(TextUtils.isEmpty(cacheKey) ? url : cacheKey);
        // GET puts params into the URL; any other method keeps url unchanged and sends params as
        // the body via getPostParams.
        if (method == Method.GET) {
            setUrl(getEqualsListsReqURL(url, params));
            getData(getProxyListener(listener));
        } else {
            this.mMap = params;
            getData(url, getProxyListener(listener));
        }
    }
    private ResponseListener<OperateResponseBean<C, T>> getProxyListener(final ResponseListener<OperateResponseBean<C, T>> listener) {
        return new ResponseListener<OperateResponseBean<C, T>>() {
            @Override
            public void onFailure(AHError error, Object obj) {
                // Reads the orgResult field at failure time, not a copy made when this listener
                // was built, so it may hold a previous response rather than the fallback passed
                // in; empty means the failure is passed straight on.
                if( TextUtils.isEmpty(orgResult)) {
                    listener.onFailure(error, obj);
                } else {
                    OperateResponseBean<C, T> operateResponseBean=null;
                    try {
                       // Bad text makes parseResult throw; the exception is printed and the bean
                       // stays null, which ends in the original failure.
                       operateResponseBean = parseResult(orgResult);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(operateResponseBean!=null){
                        // The fallback is reported as cached and delivered as FromCache with a
                        // null extra object.
                        initOperateIdAndReportReqPV(operateResponseBean,true);
                        listener.onReceiveData(operateResponseBean, EDataFrom.FromCache, null);
                    }else {
                        listener.onFailure(error, obj);
                    }
                }
            }

            @Override
            public void onReceiveData(OperateResponseBean<C, T> data, EDataFrom from, Object obj) {
                // Items count as cached only when the base class says the data came from cache.
                initOperateIdAndReportReqPV(data, from == EDataFrom.FromCache);
                listener.onReceiveData(data, from, obj);
            }
        };
    }

    public void getOperateInfo(int platformId, String cid, String pagetags, String deviceId, final ResponseListener<OperateResponseBean<C, T>> listener) {
        getOperateInfo(null, platformId, cid, pagetags, deviceId, null, null, listener);
    }

    public void getOperateInfo(String selectCid, int platformId, String cid, String pagetags, String deviceId, final ResponseListener<OperateResponseBean<C, T>> listener) {
        getOperateInfo(selectCid, platformId, cid, pagetags, deviceId, null, null, listener);
    }

    public void getOperateInfo(String selectCid, int platformId, String cid, String pagetags, String deviceId,
                               String position, String args,
                               final ResponseListener<OperateResponseBean<C, T>> listener) {
        // Fixed keys go in first, so optional values and appenParams can override them; cid and
        // pagetags are put even when null or empty.
        Map<String, String> params = new HashMap<>();
        this.platformId = platformId;
        String url = "";
        // Only 1 maps to a URL; any other value leaves url as "", so the built string starts with
        // "?", while platformId is still stored and selects Gson parsing.
        switch (platformId) {
            case 1:
                url = operateUrl;
                break;
        }
        this.setMethod(Method.GET);
        params.put("a", "18");
        params.put("pm", "2");
        params.put("v", OperateReportManager.getmClientVersion());
        params.put("model", OperateReportManager.getModel() + "");
        params.put("cid", cid);
        params.put("pagetags", pagetags);

        checkAndPut("position", position, params);
        checkAndPut("deviceid", deviceId, params);

        checkAndPut("args", args, params);
        checkAndPut("selectcid", selectCid, params);
        if (appenParams != null && !appenParams.isEmpty()) {
            params.putAll(appenParams);
        }
        String url_ = getEqualsListsReqURL(url, params);
        LogUtils.i("onion","url"+url_);
        setUrl(url_);
        getData(getProxyListener(listener));
    }

    /**
     * Skips null and empty values, so optional keys are simply absent from the query.
     */
    private void checkAndPut(String key,String val,Map<String, String> map){
        if(!TextUtils.isEmpty(val)){
            map.put(key,val);
        }
    }

    @Override
    public Map<String, String> getPostParams() {
        return mMap;
    }

    /**
     * Builds "url?k1=v1&k2=v2", with pairs in HashMap iteration order and values URL-encoded. A null
     * value becomes "null". With null or empty params, url is returned unchanged.
     * Example: "u" with {a=18, pm=2} gives "u?a=18&pm=2" or "u?pm=2&a=18".
     */
    public static String getEqualsListsReqURL(String url, Map<String, String> params) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(url);
        if (params != null && !params.isEmpty()) {
            strBuilder.append("?");
            Set<String> keys = params.keySet();
            for (String key : keys) {
                strBuilder.append(key);
                strBuilder.append("=");
                strBuilder.append(Uri.encode(params.get(key)));
                strBuilder.append("&");
            }
            // The map is non-empty here, so there is always a trailing "&" from the loop to
            // remove.
            strBuilder.deleteCharAt(strBuilder.length() - 1);
        }
        return strBuilder.toString();
    }

    /**
     * Stays ReadNetOnly until the first getOperateInfo sets a policy; the platformId overloads
     * never change it.
     */
    private ReadCachePolicy mReadCachePolicy = ReadCachePolicy.ReadNetOnly;

    @Override
    public ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    @Override
    public ParseResult<OperateResponseBean<C, T>> parseDataMakeCache(String orgResult) throws Exception {
        JSONObject json = new JSONObject(orgResult);
        LogUtils.i("onion", "parseDataMakeCache" + orgResult);
        // Cacheable only when returncode is 0 (a missing key counts as -1) and a cache key exists:
        // {"returncode":0} with key "u" is cached, {"returncode":1} is not.
        boolean isCached = (json.optInt("returncode", -1) == 0) && !TextUtils.isEmpty(getCacheKey());
        OperateResponseBean<C, T> bean = parseResult(orgResult);
        ParseResult<OperateResponseBean<C, T>> result = new ParseResult<>(bean, isCached);
        // Keeps the raw text so a later failure on this instance can fall back to it in
        // getProxyListener.
        this.orgResult = orgResult;
        return result;
    }

    private OperateResponseBean<C, T> parseResult(String orgResult) throws Exception {
        OperateResponseBean<C, T> bean = null;
        if (platformId == -1) {
            List<OperateItemBean> propagItemBeanList = OperateParseUtil.parse2(orgResult, pvKey);
            bean = new OperateResponseBean<>();
            bean.itemBeans = propagItemBeanList;
        } else {
            // A token given to setGsonTypeToken takes precedence over the built-in one.
            bean = gson.fromJson(orgResult, typeToken != null ? typeToken.getType() : new TypeToken<OperateResponseBean<C, T>>() {
           }.getType());
        }
        // Both branches keep the raw text on the bean.
        bean.json = orgResult;
        return bean;
    }

    /**
     * All work is inside try, so any exception, such as a null result or cards list, is printed
     * and the caller's listener is still called afterwards.
     */
    private void initOperateIdAndReportReqPV(OperateResponseBean<C, T> operateResponseBean, boolean isCached) {
        try {
            if (platformId == -1) {
                OperateReportManager.reportOperateData(operateResponseBean.itemBeans, isCached);
            } else {
                // Each card's cells are copied into a new list and reported as a separate batch.
                for (int i = 0; i < operateResponseBean.result.cards.size(); i++) {
                    List<OperateItemBean> list = new ArrayList<>();
                    list.addAll(operateResponseBean.result.cards.get(i).getCells());
                    OperateReportManager.reportOperateData(list, isCached);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TypeToken typeToken;

    /**
     * Returns this so it can be chained before a getOperateInfo call.
     */
    public OperateServant setGsonTypeToken(TypeToken typeToken) {
        this.typeToken = typeToken;
        return this;
    }
}
