/*
 * Lets React Native add or remove entries, as notices or favorites, in the floating ball shown
 * over the top activity. callFloating checks that icon, text and a scheme are present and reads
 * the optional fields with defaults. It then fills a FloatWindowInfo and posts one of four
 * floating-ball calls to the top activity's UI thread, chosen by type and isclear. The callback
 * reports only errors; a successful request gets no reply.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.floatingball.utils.SpUtil;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.core.ActivityStack;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * rn 调起浮窗module
 */
public class AHRNFloatModule extends AHBaseJavaModule {

  private static final String TAG = AHRNFloatModule.class.getSimpleName();
  private static final String CODE_ADD = "0";//0:插入
  private static final String CODE_REMOVE = "1";//1:移除
  private static final String CODE_COLLECT = "2";//2:收藏
  private static final String CODE_NOTICE = "4";//4:通知

  private Context mContext;

  public AHRNFloatModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
    super(reactContext, instanceManager);
    mContext = reactContext;
  }

  @Override public String getName() {
    return "AHRNFloatModule";
  }

  /**
   * 调起rn 浮窗
   */
  @ReactMethod public void callFloating(ReadableMap params, Callback callback) {

    // A null params with a non-null callback gets the parameter-error message; with a null
    // callback nothing can be reported, so the call just returns.
    if (callback == null || params == null) {

      if (callback != null) {
        callback.invoke("调用参数错误");
      }
      return;
    }

    // The scheme may arrive under "scheme" or "schema"; when both are present, "scheme" wins.
    if ((params.hasKey("icon") &&
        params.hasKey("text") &&
        params.hasKey("scheme")) || (
        params.hasKey("icon") &&
            params.hasKey("text") &&
            params.hasKey("schema"))) {

      final String icon = params.getString("icon");
      final String text = params.getString("text");
      String scheme = "";
      if (params.hasKey("scheme")) {
        scheme = params.getString("scheme");
      } else if (params.hasKey("schema")) {
        scheme = params.getString("schema");
      }
      String descript = params.hasKey("descript") ? params.getString("descript") : "";
      //判断是否传入了PV埋点字段
      String pvData = params.hasKey("data") ? params.getString("data") : "";
      String tips = "";
      if (params.hasKey("tips")) {
        tips = params.getString("tips");
      }

      //类型：4-通知，其他-收藏
      String type = params.hasKey("type") ? params.getString("type") : "2";

      //0-插入，其他-移除
      final String finalIsclear = params.hasKey("isclear") ? params.getString("isclear") : "0";

      //是否显示关闭悬浮按钮，true-显示，false-隐藏
      final boolean isHasEntrance = params.hasKey("isHasEntrance") ? params.getBoolean("isHasEntrance") : true;

      //非必传 根据上层的需求如果底层没有这个字段的话，就显示悬浮按钮，默认为不赋值，则会显示悬浮按钮。
      if (LogUtils.isDebug) {
        LogUtils.d(TAG, ",,,,isHasEntrance:" + isHasEntrance);
      }

      // Optional fields default to empty strings, type "2", isclear "0" and isHasEntrance true. A
      // call with only icon, text and scheme therefore adds a favorite with the close button
      // shown.
      final FloatWindowInfo entity = new FloatWindowInfo();
      entity.setIcon(icon);
      entity.setText(text);
      entity.setSchema(scheme);
      entity.setSubText(descript);
      entity.setPvData(pvData);
      // Guide tips are saved only when non-empty, so an absent or empty value keeps whatever was
      // stored before.
      if (!TextUtils.isEmpty(tips)) {
        SpUtil.setGuideTips(tips);
      }

      final String finalScheme = scheme;
      // The target is the activity on top of the stack when the call arrives; the posted runnable
      // uses that same activity.
      final Activity activity = ActivityStack.getStackTop();
      // Only type "4" goes to the notice list; every other type, "2" and unrecognised values
      // included, goes to favorites.
      if (CODE_NOTICE.equals(type)) {
        // The catch covers only posting the runnable. An exception inside run() happens later on
        // the UI thread and is not reported through this callback.
        try {
          activity.runOnUiThread(new Runnable() {
            @Override public void run() {
              if (CODE_ADD.equals(finalIsclear)) { //插入通知
                if (LogUtils.isDebug) {
                  com.calbedor.mainlib.common.util.LogUtil.d("------------>插入通知");
                }
                AHFloatingBall.instance().setNoticeList(activity, entity, isHasEntrance);
              } else { // 移除通知
                if (LogUtils.isDebug) {
                  com.calbedor.mainlib.common.util.LogUtil.d("------------>移除通知");
                }
                // Removal identifies the entry by scheme alone; the other fields set on entity are
                // not passed.
                AHFloatingBall.instance().removeNoticeList(activity, finalScheme, isHasEntrance);
              }
            }
          });
        } catch (Exception e) {
          callback.invoke("未知错误");
          LogUtils.e(TAG, ",,,AHFloatingBall.instance().setNoticeList(E):" + e.getMessage());
        }
      } else {
        try {
          activity.runOnUiThread(new Runnable() {
            @Override public void run() {
              if (CODE_ADD.equals(finalIsclear)) { //添加
                if (LogUtils.isDebug) {
                  com.calbedor.mainlib.common.util.LogUtil.d("------------>插入收藏");
                }
                AHFloatingBall.instance().favorite(activity, entity, isHasEntrance);
              } else {//移除
                if (LogUtils.isDebug) {
                  com.calbedor.mainlib.common.util.LogUtil.d("------------>移除收藏");
                }
                AHFloatingBall.instance().dislikes(activity, finalScheme, isHasEntrance);
              }
            }
          });
        } catch (Exception e) {
          callback.invoke("未知错误");
          LogUtils.e(TAG, ",,,AHFloatingBall.instance().favorite(E):" + e.getMessage());
        }
      }
    } else {
      callback.invoke("请求参数错误( icon、text、scheme 必传)");
    }
  }
}
