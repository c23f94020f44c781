package com.calbedor.mainlib.common.util;

import com.iflytek.cloud.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 听写结果转文字: 一次识别的结果分段 (sn 为段号) 到来, 每段的 ws[].cw[0].w 连起来; 收集本次识别的所有段,
 * 回到目前为止的整句. 新的识别开始前 clearData.
 */
public class AudioToTextUtils {
    private static final Map<String, String> sResults = new LinkedHashMap<>();

    public static synchronized void clearData() {
        sResults.clear();
    }

    public static synchronized String changeResultToText(RecognizerResult result) {
        if (result != null && result.getResultString() != null) {
            try {
                JSONObject json = new JSONObject(result.getResultString());
                StringBuilder text = new StringBuilder();
                JSONArray words = json.optJSONArray("ws");
                for (int i = 0; words != null && i < words.length(); i++) {
                    JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                    if (candidates != null && candidates.length() > 0) {
                        text.append(candidates.getJSONObject(0).optString("w"));
                    }
                }
                sResults.put(json.optString("sn", String.valueOf(sResults.size() + 1)), text.toString());
            } catch (Exception e) {
                LogUtil.e("AudioToTextUtils", "bad result " + e.getMessage());
            }
        }
        StringBuilder all = new StringBuilder();
        for (String part : sResults.values()) {
            all.append(part);
        }
        return all.toString();
    }
}
