package com.calbedor.mainlib.business.ui.commonbrowser.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a page answers when asked for its share content (getShareInfo2): the content, the platform
 * it wants, and the share panel's options and extra options.
 */
public class ShareInfo2 {
    public String title;
    public String content;
    public String url;
    public String icon;
    public String platform;
    public List<String> options = new ArrayList<>();
    public List<String> extOptions = new ArrayList<>();

    public static ShareInfo2 parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ShareInfo2 info = new ShareInfo2();
        info.title = json.optString("title");
        info.content = json.optString("content");
        info.url = json.optString("url");
        info.icon = json.optString("icon");
        info.platform = json.optString("platform");
        info.options = strings(json.optJSONArray("options"));
        info.extOptions = strings(json.optJSONArray("extoptions"));
        return info;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
