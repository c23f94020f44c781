/*
 * Keeps a static list of the activities in the short-video record and edit flow so that they can
 * all be closed together. Callers add an activity with popInActivity and take it out with
 * popUpActivity. finishRecordAndEditActivityStack reads an SDK A/B value. With "A" it finishes the
 * listed activities itself. With any other value it asks a plugin content provider to close its
 * pages, and a second A/B test chooses which provider.
 */
package com.calbedor.mainlib.littleVideo.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class LittleVideoRecordActivityStackMgr {

    /**
     * Holds strong references to every added activity until popUpActivity or the "A" branch
     * removes it. Duplicates are kept, and remove drops only the first match, so an activity added
     * twice needs two removals.
     */
    private static ArrayList<Activity> littleVideoActivityStackList = new ArrayList<>();

    /**
     * 入栈
     */
    public static void popInActivity(Activity activity) {

        littleVideoActivityStackList.add(activity);

    }

    /**
     * 出栈
     */
    public static void popUpActivity(Activity activity) {
        littleVideoActivityStackList.remove(activity);
    }

    /**
     * 小视频栈中全部销毁掉
     */
    public static void finishRecordAndEditActivityStack() {
        String sdkABVersionSync = SdkUtil.getSdkABVersionSync("littleav_shot_mc_version_control");
        if ("A".equals(sdkABVersionSync)) {
            // Each entry is removed through the iterator before it is finished, so the list ends
            // empty. Null entries are dropped with no other action.
            Iterator<Activity> iterator = littleVideoActivityStackList.iterator();
            while (iterator.hasNext()) {
                Activity nextActivity = iterator.next();
                iterator.remove();
                if(nextActivity != null){
                    nextActivity.finish();
                }
            }
        } else {
            // Any value other than "A", including null, takes this path, and the list is left as
            // it is here.
            Context context = AHBaseApplication.getContext();
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    try {
                        // B 走mc插件入口
                        String abTestWithVariable = AHABTesting.get().getTestVersionWithVariableSync("microvideo_plugin_entrance_control");
                        if("B".equals(abTestWithVariable)){ // mc插件入口，关闭页面
                            resolver.call(UriUtils.createUri(LvPageControllConstants.CONFIG_MICROVIDEO_CONTENT_URL), LvPageControllConstants.CALL_METHOD_CLOSE_ALL_PAGE, null, null);
                        }else{ // 传统入口，关闭页面
                            resolver.call(UriUtils.createUri(LvPageControllConstants.CONFIG_CONTENT_URL), LvPageControllConstants.CALL_METHOD_CLOSE_ALL_PAGE, null, null);
                        }
                    } catch (Exception e) {
                     e.printStackTrace();
                    }
                }
            }
        }
    }

}
