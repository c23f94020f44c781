/*
 * Static helpers for video preloading. generateVideoId turns a video id into a cache id by
 * prefixing VIDEO_ID_PRE to the id's MD5 hash. obtainLowQualityPosition picks the index of one
 * entry in a VideoInfo list by its quality code, using a fixed order of preference.
 */
package com.calbedor.main.article.video;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.calbedor.main.article.util.CollectionUtilsAH;
import com.calbedor.main.article.util.MD5UtilsAH;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

import java.util.List;

public class VideoPreloadUtilsAH {

    public static final String VIDEO_PRELOAD_PARAMS_ARTICLE = "video_preload_params_article";

    private static final String VIDEO_ID_PRE = "video_id_pre_";

    private static int flagPreloadVideo = -1;

    private static SparseIntArray preloadRecordList = new SparseIntArray();

    private static String mCacheMids = "";

    private static final String TAG = "VideoPreloadUtils";

    /**
     * Returns the empty string for a null or empty id. Otherwise "abc" becomes VIDEO_ID_PRE
     * followed by md5("abc").
     */
    public static String generateVideoId(String vId) {
        if (TextUtils.isEmpty(vId)) {
            return "";
        }
        return String.valueOf(VIDEO_ID_PRE + MD5UtilsAH.md5(vId));
    }

    /**
     * Quality 200 is preferred, then 100, then 300, then 400. For each code, the last index
     * holding it wins. Qualities [300, 200, 100] give 1, and [300, 300] give 1.
     */
    public static int obtainLowQualityPosition(List<VideoInfo> videoInfoList) {
        int select = 0;
        int pos200 = -1;
        int pos100 = -1;
        int pos300 = -1;
        int pos400 = -1;
        // A null or empty list gives size 0, so the loop is skipped and index 0 is returned.
        int size = CollectionUtilsAH.isEmpty(videoInfoList) ? 0 : videoInfoList.size();
        int quality = -1;
        for (int i = 0; i < size; i++) {
            VideoInfo temp = videoInfoList.get(i);
            // Null entries and unlisted quality codes are skipped. A list holding none of the four
            // codes also returns 0.
            if (temp == null) {
                continue;
            }
            quality = temp.getQuality();
            switch (quality) {
                case 100:
                    pos100 = i;
                    break;
                case 200:
                    pos200 = i;
                    break;
                case 300:
                    pos300 = i;
                    break;
                case 400:
                    pos400 = i;
                    break;
                default:
                    break;
            }
        }
        if (pos200 != -1) {
            select = pos200;
        } else if (pos100 != -1) {
            select = pos100;
        } else if (pos300 != -1) {
            select = pos300;
        } else if (pos400 != -1) {
            select = pos400;
        }
        return select;
    }

}
