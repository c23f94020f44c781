/*
 * Looks at the deep link that launched an activity before the main activity has been initialised,
 * and for three link kinds (club topic detail, article detail, video detail) starts a data
 * prefetch through a content URI that carries the link's query string. It then rewrites the
 * intent's data with an added ispush=1 parameter, so code that later reads the intent can tell the
 * link came through this path. The method returns true only when both the prefetch and the rewrite
 * happened.
 */
package com.miravex.autohome.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.helper.PluginDataHelper;

public class AnalysisPushData {
    /**
     * 预拉推送数据
     */
    public static boolean pretreatmentPushData(Activity activity) {

        // Once the main activity is initialised nothing is prefetched, so only a start through a
        // link that runs before it reaches the checks below.
        if (SysUtil.hasInitMainActivity()){
            return false;
        }

        if (activity == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }

        Uri mData = activity.getIntent().getData();
        if (mData == null) {
            return false;
        }
        String schemeUri = mData.toString();
        LogUtil.d("gxp", "schemeUri:" + schemeUri);

        if (schemeUri.startsWith(AHClientConfig.getInstance().getExportScheme() + "://club/topicdetail")) {
            // 格式: 外scheme://club/topicdetail?...
            if (schemeUri.contains("?")) {
                // split drops trailing empty strings, so a link ending in a bare "?" yields one
                // element, fails the length check and returns false. With several "?" only the
                // text between the first and second one is forwarded.
                String[] arr = schemeUri.split("\\?");
                if (arr != null && arr.length >= 2) {
                    Uri specUri = Uri.parse("content://com.calbedor.main.club.topicdetail.push" + AHClientConfig.getInstance().getSpecDataSuffix() + "/getData?" + arr[1]);
                    PluginDataHelper.getData(specUri.buildUpon().build());

                    // The flag is appended to the original Uri, so existing query parameters stay.
                    // The launching intent is changed in place, so later reads of it see the flag.
                    Uri.Builder builder = mData.buildUpon();
                    builder.appendQueryParameter("ispush", "1");
                    intent.setData(builder.build());
                    return true;
                }
            }
        } else if (schemeUri.startsWith(AHClientConfig.getInstance().getExportScheme() + "://article/articledetail")) {
            //格式：外scheme://article/articledetail?...
            if (schemeUri.contains("?")) {
                String[] arr = schemeUri.split("\\?");
                if (arr != null && arr.length >= 2) {
                    // Article and video links use the same authority and are told apart only by
                    // the istype value appended after the original query.
                    Uri specUri = Uri.parse("content://com.calbedor.main.article.push" + AHClientConfig.getInstance().getSpecDataSuffix() + "/getData?" + arr[1] + "&istype=articledetail");
                    PluginDataHelper.getData(specUri.buildUpon().build());

                    Uri.Builder builder = mData.buildUpon();
                    builder.appendQueryParameter("ispush", "1");
                    intent.setData(builder.build());
                    return true;
                }
            }
        } else if (schemeUri.startsWith(AHClientConfig.getInstance().getExportScheme() + "://article/videodetail")) {
            //格式：外scheme://article/videodetail?...
            if (schemeUri.contains("?")) {
                String[] arr = schemeUri.split("\\?");
                if (arr != null && arr.length >= 2) {
                    Uri specUri = Uri.parse("content://com.calbedor.main.article.push" + AHClientConfig.getInstance().getSpecDataSuffix() + "/getData?" + arr[1] + "&istype=videodetail");
                    PluginDataHelper.getData(specUri.buildUpon().build());

                    Uri.Builder builder = mData.buildUpon();
                    builder.appendQueryParameter("ispush", "1");
                    intent.setData(builder.build());
                    return true;
                }
            }
        }
        // Reached for links of any other path, links without a query, and the bare "?" case above.
        return false;
    }
}
