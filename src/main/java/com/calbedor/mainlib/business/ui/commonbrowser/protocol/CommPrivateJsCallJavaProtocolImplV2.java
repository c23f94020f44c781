package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calbedor.mainlib.business.ttssdk.H5TTSManager;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.JSCallJavaProtocol;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;
import com.calbedor.mainlib.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own JS-to-Java methods of the common browser: reading text aloud ("ttsplay" with
 * {"content"}, "ttspause", "ttsresume", "ttsstop"). Play states reach the page's ttsplay callback.
 */
public class CommPrivateJsCallJavaProtocolImplV2 extends JSCallJavaProtocol {
    private static final String TAG = "CommPrivateJsCallJavaV2";

    protected final CommonBrowserFragment mFragment;
    protected H5TTSManager mTTSManager;

    public CommPrivateJsCallJavaProtocolImplV2(CommonBrowserFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public List<JSCallJavaMethodInfo> getMethodTags() {
        List<JSCallJavaMethodInfo> tags = new ArrayList<JSCallJavaMethodInfo>();
        tags.add(new JSCallJavaMethodInfo("ttsplay", "ttsPlay"));
        tags.add(new JSCallJavaMethodInfo("ttspause", "ttsPause"));
        tags.add(new JSCallJavaMethodInfo("ttsresume", "ttsResume"));
        tags.add(new JSCallJavaMethodInfo("ttsstop", "ttsStop"));
        return tags;
    }

    public void ttsPlay(JSONObject params, JsCallJavaCallback callback) {
        String content = params.optString("content");
        if (TextUtils.isEmpty(content)) {
            callbackError(callback, "no content");
            return;
        }
        releaseTTS();
        try {
            mTTSManager = createTTSManager(content, callback);
            mTTSManager.start(content);
        } catch (Exception e) {
            LogUtil.e(TAG, "tts", e);
            callbackError(callback, "语音合成播放失败");
        }
    }

    protected H5TTSManager createTTSManager(String content, JsCallJavaCallback callback) throws Exception {
        return new H5TTSManager(content, callback, mFragment, this);
    }

    public void ttsPause(JSONObject params, JsCallJavaCallback callback) {
        if (mTTSManager == null) {
            callbackError(callback, "not playing");
            return;
        }
        mTTSManager.pause();
    }

    public void ttsResume(JSONObject params, JsCallJavaCallback callback) {
        if (mTTSManager == null) {
            callbackError(callback, "not playing");
            return;
        }
        mTTSManager.resume();
        callbackSuccess(callback, "ok");
    }

    public void ttsStop(JSONObject params, JsCallJavaCallback callback) {
        if (mTTSManager == null) {
            callbackError(callback, "not playing");
            return;
        }
        mTTSManager.stop();
    }

    /**
     * A new page stops what the last one had read aloud.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        releaseTTS();
    }

    public void onPause() {
        if (mTTSManager != null) {
            mTTSManager.stop();
        }
    }

    private void releaseTTS() {
        if (mTTSManager != null) {
            mTTSManager.stop();
            mTTSManager.onDestroy();
            mTTSManager = null;
        }
    }

    /**
     * Answers the page with the given result fields, e.g. "\"state\":\"..\"".
     */
    public void writeJSCallcall(boolean success, String resultFields, JsCallJavaCallback callback) {
        writeResult(success, resultFields, callback);
    }

    static void writeResult(boolean success, String resultFields, JsCallJavaCallback callback) {
        JSONObject result;
        try {
            result = new JSONObject("{" + (resultFields == null ? "" : resultFields) + "}");
        } catch (JSONException e) {
            LogUtil.e(TAG, "result " + resultFields, e);
            result = new JSONObject();
        }
        JsCallJavaProtocolV2.callback(callback, success ? 0 : 1, success ? "ok" : "error", result);
    }

    public static void callbackSuccess(JsCallJavaCallback callback, String message) {
        JsCallJavaProtocolV2.callbackSuccess(callback, message);
    }

    public static void callbackError(JsCallJavaCallback callback, String message) {
        JsCallJavaProtocolV2.callbackError(callback, message);
    }
}
