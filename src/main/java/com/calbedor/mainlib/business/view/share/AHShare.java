package com.calbedor.mainlib.business.view.share;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * 主程序的分享入口; generateUrl 给分享链接加上统计参数.
 */
public class AHShare {

    public AHShare(Activity activity) {
    }

    /**
     * 把 extMap 的参数加到 url 的查询串; url 已有的同名参数被替换, 其余参数保持原样.
     */
    public static String generateUrl(String url, Map<String, String> extMap) {
        if (TextUtils.isEmpty(url) || extMap == null || extMap.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!extMap.containsKey(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        for (Map.Entry<String, String> entry : extMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
