/*
 * Builds the GET request for a video's play sources and parses the reply into a Result wrapping
 * RealVideoAddress. Both getADVideo overloads send the same query (pm=2, the media ids, the media
 * type, ft=mp4) through the base class's getData with the caller's listener. parseData fills the
 * Result from RealVideoAddress.parseJson. Cancellation is a one-way flag that callers poll.
 */
package com.calbedor.platform.player.servant;

import android.text.TextUtils;

import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 视频业务层
 */
public class VideoServant extends AHBaseServant<Result<RealVideoAddress>> {

    public static final String BASEDOMAIN_NEWSNC_URL = "https://news.app.example/";// 当前服务域名
    public static final String NEWS_NEWS_URLV = "10.0.0";
    /**
     * Base domain plus a versioned path segment; getADVideo appends the endpoint path.
     */
    public static final String UGC_VIDEO_NEWSNC = BASEDOMAIN_NEWSNC_URL + "video_v" + NEWS_NEWS_URLV;


    //跳转视频播放页
    public static final String URI_INVOKE_VIDEO_PLAYER = "autohome://videoplayer/";
    public static final String TAG = "VideoServant";
    /**
     * Set by cancel and never cleared, so each request needs a fresh instance, which VidRequest
     * creates on every start.
     */
    private boolean isCanceled;


    public void getADVideo(String mids, int mediaType, ResponseListener<Result<RealVideoAddress>> iAPICallback) {
        List<NameValuePair> nvps = new LinkedList<>();
        nvps.add(new BasicNameValuePair("pm", "2"));
        nvps.add(new BasicNameValuePair("mids", mids));
        nvps.add(new BasicNameValuePair("mt", mediaType + ""));
        // 表示ft(媒体格式)字段mp4
        nvps.add(new BasicNameValuePair("ft", "mp4"));
        String url = UGC_VIDEO_NEWSNC + "/news/npgetvideoaudiosource.ashx";

        String reqUrl = URLFormatter.getEqualsListsReqURL(url, nvps);
        LogUtils.d("CHEN",reqUrl);
        setMethod(Method.GET);
        getData(reqUrl, iAPICallback);
    }

    public void getADVideo(String mids, int mediaType, String way, ResponseListener<Result<RealVideoAddress>> iAPICallback) {
        List<NameValuePair> nvps = new LinkedList<>();
        nvps.add(new BasicNameValuePair("pm", "2"));
        nvps.add(new BasicNameValuePair("mids", mids));
        nvps.add(new BasicNameValuePair("mt", mediaType + ""));
        // 表示ft(媒体格式)字段mp4
        nvps.add(new BasicNameValuePair("ft", "mp4"));
        String url = UGC_VIDEO_NEWSNC + "/news/npgetvideoaudiosource.ashx";

        String reqUrl = URLFormatter.getEqualsListsReqURL(url, nvps);
        LogUtils.d("jiang",reqUrl);
        setMethod(Method.GET);
        getData(reqUrl, iAPICallback);
    }

    @Override
    public Result<RealVideoAddress> parseData(String json) throws Exception {
        // Empty text yields null rather than an empty Result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        LogUtils.d("erlin", "json = " + json);

        Result<RealVideoAddress> result = new Result<RealVideoAddress>();
        RealVideoAddress realVideoAddress = RealVideoAddress.parseJson(json);

        // For text that is not a JSON object, the Result is still returned with its fields left at
        // their defaults.
        if (realVideoAddress != null) {
            result.result = realVideoAddress;
            result.message = realVideoAddress.getMessage();
            result.returncode = realVideoAddress.getReturncode();
        }

        return result;
    }

    @Override
    public void cancel() {
        isCanceled = true;

    }

    public boolean isCanceled() {
        return isCanceled;
    }
}
