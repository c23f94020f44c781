/*
 * Fetches notification tool data over GET and turns it into a NotificatiionToolEntity holding
 * optional limit, outreach news and series parts. requestNotify builds a fresh parameter list on
 * every call from the device helper, the client version, the current city and a fixed app id,
 * formats the URL and hands it with the listener to getData. parseData returns null only for an
 * empty body. Otherwise it always returns an entity, filled in only when the return code reads as
 * 0 and a result object exists. A parse error is logged, and the entity comes back with whatever
 * was set before the error.
 */
package com.calbedor.mainlib.servant;

import android.text.TextUtils;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.bean.LimitInfo;
import com.calbedor.mainlib.bean.NotificatiionToolEntity;
import com.calbedor.mainlib.bean.OutReachNews;
import com.calbedor.mainlib.bean.SeriesInfo;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HuaweiNotifyServant extends BaseServant<NotificatiionToolEntity> {
    public static final String Url_Normal = "https://push.carportal.example/noticetool/getOutreachNews";
    private static final String TAG = "HuaweiNotifyServant";


    /**
     * Holds no state; each request builds its own parameter list.
     */
    public HuaweiNotifyServant() {
    }

    /**
     * 拉取通知工具数据
     *
     * @param listener 请求结果回调
     */
    public void requestNotify(ResponseListener<NotificatiionToolEntity> listener) {
        final List<NameValuePair> mParams = new LinkedList<>();
        mParams.add(new BasicNameValuePair("DeviceId", DeviceHelper.getIMEI()));//设备号
        mParams.add(new BasicNameValuePair("Version", AHClientConfig.getInstance().getAhClientVersion()));//版本号
        mParams.add(new BasicNameValuePair("City", LocationHelper.getInstance().getCurrentCityId()));//地区id
        mParams.add(new BasicNameValuePair("AppId", "12"));//app类型id

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, mParams, Url_Normal);

        String formatUrl = formatter.getFormatUrl();

        getData(formatUrl, listener);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public NotificatiionToolEntity parseData(final String response) throws Exception {

        // A null or empty body returns null, while a non-empty body that cannot be parsed still
        // yields an entity, so callers can tell the two apart.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,parseData::" + response);
        }

        // Created before the try so the catch path can still return it, possibly with no fields
        // set.
        NotificatiionToolEntity tool = new NotificatiionToolEntity();
        try {
            JSONObject jsBase = new JSONObject(response);
            // optInt yields 0 when "returncode" is missing or not numeric, so a body with no
            // return code is parsed like a successful one.
            if (jsBase.optInt("returncode") == 0) {
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, ",,,returncode==0");
                }
                JSONObject jsResult = jsBase.optJSONObject("result");
                if (null != jsResult) {
                    // The opt getters never throw on missing keys: absent numbers become 0, absent
                    // strings become "", so partial data fills what it can.
                    tool.setShowType(jsResult.optInt("showType"));

                    // Each nested part is optional; when it is absent its setter on the entity is
                    // simply not called.
                    JSONObject jsLimitInfo = jsResult.optJSONObject("limitInfo");
                    if (null != jsLimitInfo) {
                        LimitInfo info = new LimitInfo();
                        info.setLimitRetCode(jsLimitInfo.optInt("limitRetCode"));
                        info.setCityName(jsLimitInfo.optString("cityName"));
                        info.setLimitContent(jsLimitInfo.optString("limitContent"));
                        info.setLimit(jsLimitInfo.optString("limit"));
                        info.setPnglogo(jsLimitInfo.optString("pnglogo"));
                        info.setSchema(jsLimitInfo.optString("schema"));
                        tool.setLimitInfo(info);
                    }

                    JSONObject jsOutReachNews = jsResult.optJSONObject("outReachNews");
                    if (null != jsOutReachNews) {
                        OutReachNews outReach = new OutReachNews();
                        outReach.setContent(jsOutReachNews.optString("content"));
                        outReach.setNewsId(jsOutReachNews.optString("newsId"));
                        outReach.setResType(jsOutReachNews.optInt("resType"));
                        outReach.setResTypeStr(jsOutReachNews.optString("resTypeStr"));
                        outReach.setSchema(jsOutReachNews.optString("schema"));
                        // optLong reads "seriesId" as a long, so large ids are not truncated to
                        // int.
                        outReach.setSeriesId(jsOutReachNews.optLong("seriesId"));
                        outReach.setSeriesName(jsOutReachNews.optString("seriesName"));
                        outReach.setStatus(jsOutReachNews.optInt("status"));
                        outReach.setUrl(jsOutReachNews.optString("url"));
                        tool.setOutReachNews(outReach);
                    }

                    JSONObject jsSeriesInfo = jsResult.optJSONObject("seriesInfo");
                    if (null != jsSeriesInfo) {
                        SeriesInfo series = new SeriesInfo();
                        series.setId(jsSeriesInfo.optLong("id"));
                        series.setMinprice(jsSeriesInfo.optString("minprice"));
                        series.setName(jsSeriesInfo.optString("name"));
                        series.setPnglogo(jsSeriesInfo.optString("pnglogo"));
                        series.setSchema(jsSeriesInfo.optString("schema"));
                        tool.setSeriesInfo(series);
                    }

                }
            }
        } catch (Exception e) {
            // Catches any Exception, not only JSON errors, so a failing setter also ends parsing
            // early without propagating.
            LogUtils.e(TAG, ",,parseData::JSONException::" + e.getMessage());
        }
        return tool;
    }
}
