/*
 * Runs an automated check of H5 pages. An intent whose data host is "h5test" opens the run, and
 * the run fetches a queue of URLs with levels from a test server. For each page the code records
 * the redirect target and content type, the start and title times, and DOMContentLoaded and
 * readyState times sent back through injected prompt scripts. It also samples CPU and memory after
 * the finish and collects links, images, scripts and icons. One shared instance keeps an Entry per
 * URL, keyed by the exact string given to addEntry, so addEntry must run before the page loads.
 * isClose gates almost every method, and getResult with upload sends the per-page JSON together
 * with any crash text.
 */
package com.calbedor.mainlib.business.ui.commonbrowser.test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commontools.android.HttpManager;
import com.calbedor.logsystem.web2.WebAspecter;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.X5CommonBrowserFragment;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.AHLogSystemUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class H5PerformanceManager {
    /**
     * The crash log lives under the app's external files directory; init deletes the file and
     * reopens it in append mode, so each run starts empty.
     */
    private static final String DIR_NAME = "debugcatch";
    private static final String FILE_NAME = "debugcatch.txt";
    /** Redirect hops connect follows; past them the redirect answer itself is returned. */
    private static final int MAX_REDIRECTS = 20;


    public static final String TAG = H5PerformanceManager.class.getSimpleName();
    /**
     * Static and opened only by init on the h5test branch; while it is null, saveCrashLog still
     * returns its text but writes nothing.
     */
    private static FileWriter sWriter;
    /**
     * Keyed by the URL string passed to addEntry; every callback must pass the identical string,
     * or getEntry returns null and the event is dropped.
     */
    ConcurrentHashMap<String, Entry> mMap;
    /**
     * Set true when a page is finished or its browser fragment is destroyed; clear resets it to
     * false.
     */
    AtomicBoolean mStatus;

    /**
     * Carries the 15 s page timeout. Every removeCallbacksAndMessages(null) here drops all pending
     * work on this handler, not only that timeout.
     */
    private Handler mHandler;
    /**
     * Filled at most once by saveCrash and sent as crashData with upload.
     */
    private String mCrashData;
    /**
     * Run id from the intent's "id" query parameter. Empty or null turns off every server call,
     * and "-1" only skips fetching the queue.
     */
    String mId;

    /**
     * Static join point descriptors for the two script injections in the platform WebView
     * onReceivedTitle; they are passed to WebAspecter before each loadUrl.
     */
    private static JoinPoint.StaticPart loadUrlPointDomReady;
    private static JoinPoint.StaticPart loadUrlPointReadyState;

    /**
     * Starts true; init sets it false only for the h5test host, and onClose sets it back.
     */
    AtomicBoolean isClose; // 默认是 关闭状态

    /**
     * Created by init on the h5test branch; reset at every page start and read 2 s after a page
     * finishes.
     */
    CpuSampler mCpuSampler;

    /**
     * Origins (query or fragment cut off) of anchors already placed in some page's mCleanAHerf, so
     * across a run each origin shows up in one clean list only.
     */
    HashSet<String> mAllUrl; // 历史全部URL 用于去重
    /**
     * Origin of each URL passed to addEntry.
     */
    HashSet<String> mAddEnptyUrl; // 历史全部addEntry 的原始URL

    static {
        initJoinPoints();
    }

    /**
     * Builds both static parts once, when the class loads.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("H5PerformanceManager.java",H5PerformanceManager.class);
        loadUrlPointDomReady = factory.makeSJP("method-call",factory.makeMethodSig("1","loadUrl","android.webkit.WebView","java.lang.String","url","","void"),378);
        loadUrlPointReadyState = factory.makeSJP("method-call",factory.makeMethodSig("1","loadUrl","android.webkit.WebView","java.lang.String","url","","void"),379);
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily, and
     * JVM class initialisation makes that creation thread-safe.
     */
    public static H5PerformanceManager get() {
        return PerformanceHolder.INSTANCE;
    }

    private static class PerformanceHolder {
        public static H5PerformanceManager INSTANCE = new H5PerformanceManager();
    }

    public ConcurrentHashMap<String, Entry> getMap() {
        return mMap;
    }


    /**
     * Posts the run id, the given index and the current number of tracked entries; nothing is sent
     * when there is no id.
     */
    void progress(int index){
        if(TextUtils.isEmpty(mId)){
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("id",mId);
        map.put("index",String.valueOf(index));
        map.put("size",String.valueOf(mMap.size()));
        HttpManager.httpPostString("http://203.0.113.10:8080/PluginCheckProject/h5tool/progressInfo",map);
    }

    /**
     * Posts the id, platform, app version and result array, plus crashData only when a crash was
     * recorded, then sends the id, data and crash text to the log system.
     */
    void upload(JSONArray jsonArray){
        if(TextUtils.isEmpty(mId)){
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("id",mId);
        map.put("platform","android");
        map.put("appversion", AHClientConfig.getInstance().getAhClientVersion());
        map.put("data",jsonArray.toString());
        if(!TextUtils.isEmpty(mCrashData)){
            map.put("crashData",mCrashData);
        }
        String res = HttpManager.httpPostString("http://203.0.113.10:8080/PluginCheckProject/h5tool/checkResult",map);
        AHLogSystemUtil.reportAHSystemLog(138500, 138652, mId);
        AHLogSystemUtil.reportAHSystemLog(138500, 138653, jsonArray.toString());
        if(!TextUtils.isEmpty(mCrashData)){
            AHLogSystemUtil.reportAHSystemLog(138500, 138654, mCrashData);
        }
        LogUtil.v(TAG,"upload " + res);
    }

    void goH5Url(Map<String, Integer> urlList){
        if(TextUtils.isEmpty(mId)){
            return;
        }
        if(urlList == null){
            return;
        }
        if(isNotAuto()){
            return;
        }

        String res = HttpManager.httpGetString("http://203.0.113.10:8080/PluginCheckProject/h5tool/getCheckH5?id="+mId);
        try {
            JSONArray jsonArray = new JSONObject(res).getJSONArray("data");
            for (int i = 0 ; i < jsonArray.length();i++){
                JSONObject jObj = jsonArray.getJSONObject(i);
                urlList.put(jObj.getString("url"),jObj.getInt("level") - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AHLogSystemUtil.reportAHSystemLog(138500, 138651, res);
        LogUtil.v(TAG,"goH5Urls " + urlList.size() + " " + res);

    }

    /**
     * The id "-1" skips fetching the queue, but upload and progress still run because they only
     * check for an empty id.
     */
    boolean isNotAuto(){
        return "-1".equals(mId);
    }

    /**
     * Times come from SystemClock.elapsedRealtime, and 0 means the event has not been seen yet.
     */
    public static class Entry {
        public Entry(String rootUrl, String parantUrl, int index, String curUrl) {
            mRootUrl = rootUrl;
            mParantUrl = parantUrl;
            mIndex = index;
            mCurUrl = curUrl;
        }

        public HtmlEntry mHtmlEntry = new HtmlEntry();
        public ResultEntry mResultEntry = new ResultEntry();

        public String mRootUrl;
        public String mParantUrl;
        public int mIndex;
        public String mCurUrl;

        public long mWhiteScreenTime;
        public long mReadyStateTime;
        public long mDomTime;
        public String m302Url;
        public long onPageStarted;
        public long onPageFinished;
        public long mPageLoadTime;

        public String mTextHtml;

        public double mCpu;
        public double mMemory;


        public String getIconUrl() {
            String url = mCurUrl;
            if(!TextUtils.isEmpty(m302Url)){
                url = m302Url;
            }
            Uri uri = Uri.parse(url);
            String lHost = uri.getHost();
            return uri.getScheme() + "://" + lHost + "/favicon.ico";
        }

        /**
         * Each ResultEntry list is stored as a JSON string produced by Gson, not as a nested
         * array. Times are reported relative to onPageStarted.
         */
        public JSONObject getJsonObj() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("ITEM_ROOT_URL", mRootUrl);
                jsonObj.put("ITEM_PARANT_URL", mParantUrl);
                jsonObj.put("ITEM_CUR_URL", mCurUrl);
                jsonObj.put("ITEM_INDEX", mIndex);
                jsonObj.put("ITEM_IMG_MAX_5MB", sGson.toJson(mResultEntry.mH5ImgMax));
                jsonObj.put("ITEM_H5_ERROR", sGson.toJson(mResultEntry.mH5Error));
                jsonObj.put("ITEM_H5_NOT_HTTPS", sGson.toJson(mResultEntry.mH5ResNotHttps));
                jsonObj.put("ITEM_H5_URL_ERROR", sGson.toJson(mResultEntry.mH5ResRequestError));
                jsonObj.put("ITEM_H5_ICON", sGson.toJson(mResultEntry.mH5IconError));

                jsonObj.put("ITEM_H5_TITLE", mHtmlEntry.mTitle);

                jsonObj.put("ITEM_H5_CPU", mCpu);
                jsonObj.put("ITEM_H5_MEMORY", mMemory);
                jsonObj.put("ITEM_H5_TEXT_HTML", mTextHtml);

                // A missing title gives -1; for example, a start at 1000 and a title at 1350 give
                // 350.
                if(mWhiteScreenTime == 0){
                    jsonObj.put("ITEM_H5_WHITE_SCREEN_TIME", -1);
                }else{
                    jsonObj.put("ITEM_H5_WHITE_SCREEN_TIME", mWhiteScreenTime - onPageStarted);
                }
                // Prefers DOMContentLoaded over readyState "interactive". For example, a start at
                // 1000 with mDomTime 0 and mReadyStateTime 1800 gives 800. When onPageStarted is 0
                // the key is left out.
                if(mDomTime == 0 && mReadyStateTime == 0){
                    jsonObj.put("ITEM_H5_DOM_TIME", -1);
                }else{
                    if(onPageStarted != 0) {
                        long dom;
                        if(mDomTime != 0){
                            dom = mDomTime;
                        }else{
                            dom = mReadyStateTime;
                        }
                        jsonObj.put("ITEM_H5_DOM_TIME", dom - onPageStarted);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj;
        }
    }

    /**
     * Filled by parseHtml. mAHerf holds every resolved anchor, and mCleanAHerf holds only the
     * anchors whose origin was new to the run.
     */
    public static class HtmlEntry {
        public String mTitle = "";
        public ArrayList<String> mCleanAHerf = new ArrayList<>();

        public ArrayList<String> mIcon = new ArrayList<>();

        public ArrayList<String> mAHerf = new ArrayList<>();
        public ArrayList<String> mLinkHerf = new ArrayList<>();
        public ArrayList<String> mImgHerf = new ArrayList<>();
        public ArrayList<String> mScriptSrc = new ArrayList<>();
    }

    /**
     * mH5Error receives the messages from saveError and from parseHtml failures; every list is
     * serialized by getJsonObj.
     */
    public static class ResultEntry {
        public ArrayList<String> mH5ImgMax = new ArrayList<>();
        public ArrayList<String> mH5ResNotHttps = new ArrayList<>();
        public ArrayList<String> mH5ResRequestError = new ArrayList<>();
        public ArrayList<String> mH5Error = new ArrayList<>();
        public ArrayList<String> mH5IconError = new ArrayList<>();
    }

    public void setStatus(boolean status) {
        this.mStatus.set(status);
    }

    public boolean getStatus() {
        return mStatus.get();
    }

    /**
     * Passing true makes nearly every callback return at once.
     */
    public void setClose(boolean status) {
        this.isClose.set(status);
    }

    /**
     * A new instance starts closed and not running until init opens an h5test run.
     */
    public H5PerformanceManager() {
        mMap = new ConcurrentHashMap<>();
        mStatus = new AtomicBoolean(false);
        isClose = new AtomicBoolean(true);
        mAllUrl = new HashSet<>();
        mAddEnptyUrl = new HashSet<>();
    }

    /**
     * Resets status, entries, the origin set, the writer and the id. It leaves isClose, mCrashData
     * and the handler as they are, which is why onClose sets isClose itself before calling this.
     */
    public void clear() {
        mStatus.set(false);
        mMap.clear();
        mAllUrl.clear();
        if (sWriter != null) {
            close();
        }
        sWriter = null;
        mId = null;
    }

    /**
     * Returns the line with a newline whether or not the write succeeds, so mCrashData is built
     * even without a file.
     */
    private static String saveCrashLog(String log) {
        try {
            if (sWriter != null) {
                sWriter.write(log + "\n");
                sWriter.flush();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return log + "\n";
    }

    /**
     * Calls clear first, so a repeated init starts from an empty map and a closed writer.
     */
    public void init(Intent intent, Map<String, Integer> urlList, Handler handler) {
        clear();
        mHandler = handler;
        if(intent == null){
            return;
        }
        try {
            // An intent without data throws here; the Throwable is caught below and the run stays
            // closed.
            String host = intent.getData().getHost();
            String id = intent.getData().getQueryParameter("id");
            // The id is kept even when the host is not h5test, while isClose stays true.
            mId = id;
            LogUtil.v(TAG,"host = " + host + " id = " + id);
            if (!"h5test".equals(host)) {
                return;
            }
            setClose(false);

            File dir = AHBaseApplication.getInstance().getExternalFilesDir(DIR_NAME);
            File file = new File(dir, FILE_NAME);
            file.delete();
            mCpuSampler = new CpuSampler(500);

            // Append mode on a freshly deleted file means only this run's crash text is in it.
            sWriter = new FileWriter(file, true);

            // The queue request runs inline, on the thread that called init.
            goH5Url(urlList); // 获取自动化H5队列

            LogUtil.i(TAG, "init isStart : " + file.getAbsolutePath());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * One object per tracked entry, in the map's iteration order, which does not follow the order
     * of addEntry calls.
     */
    public JSONArray getResult(){
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, Entry>> it = getMap().entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, Entry> item = it.next();
            JSONObject jsonObj = item.getValue().getJsonObj();
            if(jsonObj != null){
                jsonArray.put(jsonObj);
            }
        }
        return jsonArray;
    }

    /**
     * Set once and never cleared here, so only the first crash seen by this instance is recorded
     * and uploaded.
     */
    private boolean flag_save_crash_close;

    /**
     * Synchronized so that two crashing threads cannot build mCrashData at the same time. The
     * crash text is uploaded together with the results gathered so far, and then the writer is
     * closed.
     */
    public synchronized void saveCrash(Throwable e) {
        if (isClose.get()) {
            return;
        }
        if(flag_save_crash_close){
            return;
        }
        flag_save_crash_close = true;
        mCrashData = "";
        mCrashData += saveCrashLog("H5性能验收，发现崩溃");
        mCrashData += saveCrashLog("流程ID :" + mId);
        mCrashData += saveCrashLog("版本 :" + AHClientConfig.getInstance().getAhClientVersion());
        mCrashData += saveCrashLog("IMEI :" + AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()));
        mCrashData += saveCrashLog(Log.getStackTraceString(e));
        LogUtil.i(TAG, "saveCrash： " + mCrashData);
        upload(getResult());
        close();
    }


    /**
     * Expects sWriter to be set; clear checks this before calling.
     */
    private static void close() {
        try {
            sWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before the page loads. A second call with the same URL replaces the old entry and
     * its timings. The connect call does network I/O on the calling thread, which Android forbids
     * on the main thread.
     */
    public void addEntry(String rootUrl, String parantUrl, int index, String url) {
        if (isClose.get()) {
            return;
        }
        Entry entry = new Entry(rootUrl, parantUrl, index, url);
        mMap.put(url, entry);
        mAddEnptyUrl.add(getOriginUrl(url));
        HttpURLConnection connection = connect(url, entry, 0);
        if (connection != null) {
            // Content type of the final response reached by connect.
            entry.mTextHtml = connection.getHeaderField("content-type");
            // The Location header is present only on a redirect that connect returned unfollowed,
            // which happens after MAX_REDIRECTS hops.
            entry.m302Url = connection.getHeaderField("Location");
            if(!TextUtils.isEmpty(connection.getURL().toString())
                    && !url.equals(connection.getURL().toString())
                    && TextUtils.isEmpty(entry.m302Url)){
                entry.m302Url = connection.getURL().toString();
            }
            // The connection is opened only for headers here; parseHtml fetches the body
            // separately.
            connection.disconnect();
        }
        if(TextUtils.isEmpty(entry.m302Url)){
            LogUtil.d(TAG, "addEntry " + entry.mCurUrl);
        }else{
            LogUtil.d(TAG, "addEntry 302 " + entry.m302Url + " " + entry.mCurUrl);
        }
    }

    /**
     * Follows 301, 302, 303 and 307 by recursing on the Location header, at most MAX_REDIRECTS
     * times, with a 10 s connect timeout and a 10 s read timeout per hop. After an IOException it
     * returns whatever connection was already opened, or null.
     */
    private HttpURLConnection connect(String url, Entry entry, int redirects) {
        // Stays -1 in the log when the failure happens before any response arrives.
        long resCode = -1;
        HttpURLConnection connection = null;
        try {
            URL wUrl = new URL(url);
            connection =  (HttpURLConnection) wUrl.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();

            resCode = connection.getResponseCode();
            // 重定向时跟随 Location 继续请求
            if((resCode == 302 || resCode == 303 || resCode == 307 || resCode == 301) && redirects < MAX_REDIRECTS){
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                return connect(location,entry,redirects + 1);
            }
            // The caller owns the returned connection and must disconnect it.
            return connection;
        } catch (IOException e) {
            LogUtil.e(TAG, " getConnect error = " + url + " " + resCode +" " +  entry.mCurUrl, e);
        }
        return connection;
    }

    /**
     * An empty URL returns null without a map lookup.
     */
    public Entry getEntry(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return mMap.get(url);
    }

    public boolean isStart() {
        return !isClose.get();
    }

    /**
     * While a run is open, every confirm dialog is accepted so that pages do not wait for a user;
     * otherwise the result is left for the caller to handle.
     */
    public void onJsConfirm(WebView webView, String s, JsResult jsResult) {
        if (isStart()) {
            jsResult.confirm();
        }
    }

    /**
     * Same handling for the smtt SDK WebView.
     */
    public void onJsConfirm(com.tencent.smtt.sdk.WebView webView, String s, com.tencent.smtt.export.external.interfaces.JsResult jsResult) {
        if (isStart()) {
            jsResult.confirm();
        }
    }

    /**
     * Alerts are dismissed the same way during a run.
     */
    public void onJsAlert(WebView webView, String s, JsResult jsResult) {
        if (isStart()) {
            jsResult.confirm();
        }
    }

    public void onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, com.tencent.smtt.export.external.interfaces.JsResult jsResult) {
        if (isStart()) {
            jsResult.confirm();
        }
    }

    /**
     * A destroyed browser fragment counts as a finished page.
     */
    public void onDestory(CommonBrowserFragment commonBrowserFragment) {
        if (isClose.get()) {
            return;
        }
        setStatus(true);
    }

    public void onDestory(X5CommonBrowserFragment commonBrowserFragment) {
        if (isClose.get()) {
            return;
        }
        setStatus(true);
    }

    /**
     * Ends the run. It relies on init having set mHandler and mCpuSampler, and it drops every
     * pending timer before clear empties the entries.
     */
    public void onClose() {
        if(isClose.get()){
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mCpuSampler.stop();
        setClose(true);
        clear();
    }


    /**
     * The error is recorded only for a URL that has an entry.
     */
    public void saveError(String url, int i, String description, String failingUrl) {
        if (isClose.get()) {
            return;
        }
        if (getEntry(url) != null) {

            LogUtil.e(TAG, "saveError url " + url + "\n" + i + " " + description + " " + failingUrl);
            getEntry(url).mResultEntry.mH5Error.add("errorCode :" + i + " description:" + description + " failingUrl:" + failingUrl);
        }
    }
    static HashSet<String> mErrorList = new HashSet<>();
    static{
        mErrorList.add("https://car.m.sample.example/qibu/firstStep");
        mErrorList.add("https://mall.sample.example/subject/2017/6/recruitment/");
    }

    /**
     * The first title marks the end of the white screen, and later titles only log. The two
     * injected scripts call prompt with the time of DOMContentLoaded and of each readyState
     * change, and onJsPrompt reads those messages. The title is set here only when it is still
     * empty.
     */
    public void onReceivedTitle(String url, WebView webView, String title) {
        if (isClose.get()) {
            return;
        }

        if (getEntry(url) != null) {
            if (getEntry(url).mWhiteScreenTime == 0) {
                getEntry(url).mWhiteScreenTime = SystemClock.elapsedRealtime();
                LogUtil.d(TAG, "onReceivedTitle " + (getEntry(url).mWhiteScreenTime - getEntry(url).onPageStarted) + " " + url + " " + title);

                if (getEntry(url).mHtmlEntry.mTitle.isEmpty()) {
                    getEntry(url).mHtmlEntry.mTitle = title;
                }
                // 注入脚本，通过 prompt 回传 DOMContentLoaded 与 readyState 变化的时间
                JoinPoint loadUrldom = Factory.makeJP(loadUrlPointDomReady,this, webView,"javascript: window.addEventListener('DOMContentLoaded', function() { prompt('testdomc:' + new Date().getTime())});");
                WebAspecter.aspectOf().onLoadUrlBefore(loadUrldom);
                webView.loadUrl("javascript: window.addEventListener('DOMContentLoaded', function() { prompt('testdomc:' + new Date().getTime())});");

                JoinPoint loadUrlReadyState = Factory.makeJP(loadUrlPointReadyState,this, webView,"javascript: document.onreadystatechange =  function() { prompt('testdomc_' + document.readyState +':'+ new Date().getTime())};");
                WebAspecter.aspectOf().onLoadUrlBefore(loadUrlReadyState);
                webView.loadUrl("javascript: document.onreadystatechange =  function() { prompt('testdomc_' + document.readyState +':'+ new Date().getTime())};");

            }else{
                LogUtil.e(TAG, "onReceivedTitle time not is null " + url);
            }
        }
    }

    /**
     * Same flow for the smtt SDK WebView, without the WebAspecter notifications.
     */
    public void onReceivedTitle(String url, com.tencent.smtt.sdk.WebView webView, String title) {
        if (isClose.get()) {
            return;
        }

        if (getEntry(url) != null) {
            if (getEntry(url).mWhiteScreenTime == 0) {
                getEntry(url).mWhiteScreenTime = SystemClock.elapsedRealtime();
                LogUtil.d(TAG, "onReceivedTitle " + (getEntry(url).mWhiteScreenTime - getEntry(url).onPageStarted) + " " + url + " " + title);

                if (getEntry(url).mHtmlEntry.mTitle.isEmpty()) {
                    getEntry(url).mHtmlEntry.mTitle = title;
                }
                webView.loadUrl("javascript: window.addEventListener('DOMContentLoaded', function() { prompt('testdomc:' + new Date().getTime())});");
                webView.loadUrl("javascript: document.onreadystatechange =  function() { prompt('testdomc_' + document.readyState +':'+ new Date().getTime())};");

            }else{
                LogUtil.e(TAG, "onReceivedTitle time not is null " + url);
            }
        }
    }

    /**
     * The CPU sampler is reset on every page start, tracked or not. Only the first start time of
     * an entry is kept.
     */
    public void onPageStarted(final Activity webView, final String url) {
        if (isClose.get()) {
            return;
        }
        mCpuSampler.reset();
        if (getEntry(url) != null) {
            if (getEntry(url).onPageStarted != 0) {
                LogUtil.e(TAG, "onPageStarted time not is null " + url);
                return;
            }
            getEntry(url).onPageStarted = SystemClock.elapsedRealtime();
            LogUtil.d(TAG, "onPageStarted " + url + " " + getEntry(url).onPageStarted);
        }
        // Removing pending work first leaves one 15 s timer. That timer calls onPageFinished with
        // type "2", so a page that never reports a finish still ends.
        if(mHandler != null && webView != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPageFinished(webView,url,"2");
                }
            },1000 * 15);
        }
    }

    /**
     * Synchronized because both the timer and the WebView callback can call it. Only the first
     * finish per entry is recorded. Two seconds later the activity samples CPU and memory,
     * finishes itself and sets status.
     */
    public synchronized void onPageFinished(final Activity webView, final String url,final String type) {
        if (isClose.get()) {
            return;
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if (getEntry(url) != null) {
            if (getEntry(url).onPageFinished == 0) {
                getEntry(url).onPageFinished = SystemClock.elapsedRealtime();
                // With a null activity the finish time is kept, but no sampling happens and status
                // stays false.
                if(webView != null) {
                    webView.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            double cpu = mCpuSampler.getCpuInfo();
                            double memory = ProcUtil.getProcessMemoryRate(AHBaseApplication.getContext());
                            // The entry is looked up again because clear may have emptied the map
                            // during the 2 s delay.
                            if (getEntry(url) != null) {
                                getEntry(url).mCpu = cpu;
                                getEntry(url).mMemory = memory;
                            }
                            webView.finish();
                            setStatus(true);
                            LogUtil.d(TAG, "onPageFinished " + url + " " + cpu + " " + memory  + " " + type);
                        }
                    }, 1000 * 2);


                }

            } else {
                LogUtil.e(TAG, "onPageFinished time not is null " + type +" = " + url);
            }
        } else {
            LogUtil.e(TAG, "onPageFinished url is null " + type +" = " + url);
        }
    }

    /**
     * "testdomc_interactive:<ms>" sets mReadyStateTime and "testdomc:<ms>" sets mDomTime. The
     * stored value is this method's elapsedRealtime, not the JavaScript timestamp in the message.
     * Other readyState values are ignored, and every prompt is confirmed while running.
     */
    public void onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {

        if (isStart()) {
            long dd = SystemClock.elapsedRealtime();

            if (getEntry(url) != null) {
                if(message.startsWith("testdomc_interactive:")){
                    getEntry(url).mReadyStateTime = dd;
                    LogUtil.d(TAG, "onJsPrompt " + (getEntry(url).mReadyStateTime - getEntry(url).mWhiteScreenTime) + " " + message + " " + url);
                }else if (message.startsWith("testdomc:")) {
                    getEntry(url).mDomTime = dd;
                    LogUtil.d(TAG, "onJsPrompt " + (getEntry(url).mDomTime - getEntry(url).mWhiteScreenTime) + " " + message + " " + url);
                }
            }
            jsPromptResult.confirm();
        }
    }

    /**
     * Same parsing for the smtt SDK WebView.
     */
    public void onJsPrompt(com.tencent.smtt.sdk.WebView webView, String url, String message, String defaultValue, com.tencent.smtt.export.external.interfaces.JsPromptResult jsPromptResult) {
        if (isStart()) {
            long dd = SystemClock.elapsedRealtime();
            if (getEntry(url) != null) {
                if(message.startsWith("testdomc_interactive:")){
                    getEntry(url).mReadyStateTime = dd;
                    LogUtil.d(TAG, "onJsPrompt " + (getEntry(url).mReadyStateTime - getEntry(url).mWhiteScreenTime) + " " + message + " " + url);
                }else if (message.startsWith("testdomc:")) {
                    getEntry(url).mDomTime = dd;
                    LogUtil.d(TAG, "onJsPrompt " + (getEntry(url).mDomTime - getEntry(url).mWhiteScreenTime) + " " + message + " " + url);
                }
            }
            jsPromptResult.confirm();
        }
    }

    /**
     * Shared by every Entry to turn its result lists into JSON strings.
     */
    static Gson sGson = new Gson();



    /**
     * Fetches the page again with Jsoup, using m302Url when it is set, with a 20 s timeout and
     * ignoring HTTP errors and content type. The page title overwrites any title from
     * onReceivedTitle. An entry for url must exist. Network work runs on the calling thread.
     */
    public void parseHtml(String url) {
        if (isClose.get()) {
            return;
        }
        try {

            Document doc = Jsoup.connect(TextUtils.isEmpty(getEntry(url).m302Url) ? url : getEntry(url).m302Url)
                    .ignoreHttpErrors(true).ignoreContentType(true).timeout(20000).get();

            getEntry(url).mHtmlEntry.mTitle = doc.title();

            Elements links = doc.getElementsByTag("a");
            for (Element link : links) {
                String linkHref = link.attr("href");
                String linkText = link.text();
                if (TextUtils.isEmpty(linkHref)) {
                    continue;
                }

                String resultUrl = getResultUrl(url, linkHref);
                if (TextUtils.isEmpty(resultUrl)) {
                    continue;
                }

                String originUrl = getOriginUrl(resultUrl);
                if(!TextUtils.isEmpty(resultUrl)
                        && !TextUtils.isEmpty(originUrl)
                        && !mAllUrl.contains(originUrl)){
                    mAllUrl.add(originUrl);
                    getEntry(url).mHtmlEntry.mCleanAHerf.add(resultUrl);
                }

                getEntry(url).mHtmlEntry.mAHerf.add(resultUrl);
            }

            Elements linkResList = doc.getElementsByTag("link");
            for (Element linkRes : linkResList) {
                String linkHref = linkRes.attr("href");
                String linkText = linkRes.text();
                if (TextUtils.isEmpty(linkHref)) {
                    continue;
                }

                String resultUrl = getResultUrl(url, linkHref);
                if (TextUtils.isEmpty(resultUrl)) {
                    continue;
                }

                // Matches on the attributes' raw HTML text, so any attribute containing
                // "dns-prefetch" skips the element.
                if(linkRes.attributes().html().contains("dns-prefetch")){
                    continue;
                }

                if (linkRes.attributes().html().contains("icon") && linkRes.attributes().html().contains("image/x-icon")) {
                    // resultUrl is already absolute and starts with "http", so this second
                    // resolution returns it unchanged.
                    String iconUrl = getResultUrl(url, resultUrl);
                    if (!TextUtils.isEmpty(iconUrl)) {
                        getEntry(url).mHtmlEntry.mIcon.add(iconUrl);
                        continue;
                    }
                }

                // Only the exact quoted forms rel="icon" and rel="shortcut icon" match here.
                if (linkRes.attributes().html().contains("rel=\"icon\"") || linkRes.attributes().html().contains("rel=\"shortcut icon\"")) {
                    String iconUrl = getResultUrl(url, resultUrl);
                    if (!TextUtils.isEmpty(iconUrl)) {
                        getEntry(url).mHtmlEntry.mIcon.add(iconUrl);
                        continue;
                    }
                }

                // Link hrefs that are neither prefetch hints nor icons, such as stylesheets.
                getEntry(url).mHtmlEntry.mLinkHerf.add(resultUrl);
            }

            Elements imgList = doc.getElementsByTag("img");
            for (Element img : imgList) {
                String src = img.attr("src");
                String dataSrc = img.attr("data-src");
                String text = img.text();

                // src wins over data-src, so a lazy-loaded image is recorded from data-src only
                // when src is empty.
                if (!TextUtils.isEmpty(src)) {
                    String resultUrl = getResultUrl(url, src);
                    if (TextUtils.isEmpty(resultUrl)) {
                        continue;
                    }

                    getEntry(url).mHtmlEntry.mImgHerf.add(resultUrl);
                } else if (!TextUtils.isEmpty(dataSrc)) {
                    String resultUrl = getResultUrl(url, dataSrc);
                    if (TextUtils.isEmpty(resultUrl)) {
                        continue;
                    }

                    getEntry(url).mHtmlEntry.mImgHerf.add(resultUrl);
                }
            }

            Elements scriptList = doc.getElementsByTag("script");
            for (Element script : scriptList) {
                String src = script.attr("src");
                String text = script.text();
                // Inline scripts without a src have nothing to resolve and are skipped.
                if (!TextUtils.isEmpty(src)) {
                    String resultUrl = getResultUrl(url, src);
                    if (TextUtils.isEmpty(resultUrl)) {
                        continue;
                    }

                    getEntry(url).mHtmlEntry.mScriptSrc.add(resultUrl);
                }
            }

        } catch (Throwable e) {
            LogUtil.e(TAG, "parseHtml " + url, e);

            // A failed fetch or parse is stored as a page error with its stack trace.
            getEntry(url).mResultEntry.mH5Error.add("解析H5内容失败"  + url + " " + Log.getStackTraceString(e));
        }
    }

    private String getResultUrl(String baseUrl,String url){
        url = url.trim();
        String resultUrl = "";
        url = url.replace(" ","");
        if(!TextUtils.isEmpty(getEntry(baseUrl).m302Url)){
            baseUrl = getEntry(baseUrl).m302Url;
        }
        baseUrl = baseUrl.trim();
        baseUrl = baseUrl.replace(" ","");
        Uri wBaseUri = Uri.parse(baseUrl);
        if (url.startsWith("//")) {
            resultUrl = wBaseUri.getScheme() + ":" + url;
        } else if (url.startsWith("/")) {
            String host = wBaseUri.getHost();
            resultUrl = wBaseUri.getScheme() + "://" + host + url;
        }else if(url.startsWith("http")){
            resultUrl = url;
        }
        return resultUrl;
    }

    private String getOriginUrl(String url) {
        String newUrl = "";
        if (TextUtils.isEmpty(url)){
            return newUrl;
        }
        if(url.contains("?")){
            newUrl = url.substring(0,url.indexOf("?"));
        } else if(url.contains("#")){
            newUrl = url.substring(0,url.indexOf("#"));
        } else {
            newUrl = url;
        }
        return newUrl;
    }

}
