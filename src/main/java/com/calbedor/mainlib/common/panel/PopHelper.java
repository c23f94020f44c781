/*
 * Entry point that callers use to ask whether a popup may show. Each request looks up the popup's
 * PopConfig by id, wraps the callback, params and config in a PopProxy, then acts by policy: it
 * calls onShowSuccess directly, hands the proxy to PopScheduler to queue, or rejects when
 * PopScheduler reports a conflict. The return value is one of the RESULT_CODE constants, or -1
 * when popups are forbidden or no config exists. requestDismiss and notifyDismiss tell
 * PopScheduler that a popup is gone, and notifyDismiss also forwards the event to the listener
 * registered in AHPopEventObserver.
 */
package com.calbedor.mainlib.common.panel;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * 统一弹窗管理类
 */
public class PopHelper {

  // 不允许弹出
  public static final int RESULT_CODE_NOT_ALLOW = -1;
  // 允许，且无需排队立即弹出
  public static final int RESULT_CODE_ALLOW = 0;
  // 允许，但是需要排队，过一段时间才能弹出
  public static final int RESULT_CODE_IN_LINE = 1;


  /**
   * 使用 {@link PopParams} 中的 id 及配置请求弹窗，回调为空实现
   *
   * @param popParams
   * @return
   */
  public static int requestAutoShow(PopParams popParams) {
    // A null params is rejected without any callback.
    if (popParams == null) {
      return RESULT_CODE_NOT_ALLOW;
    }
    // The callback does nothing, so the returned code is the caller's only signal.
    Callback callback = new Callback() {
      @Override
      public Activity getContext() {
        return null;
      }

      @Override
      public boolean onShowSuccess() {
        return true;
      }

      @Override
      public void onShowRejected(int errorCode, String message) {
      }
    };

    // The id comes from the params: the full PopParams constructor sets it to 3, while the
    // one-argument one leaves it at 0, which has no table entry, so such a request returns -1.
    return requestShowInternal(popParams.getId(), popParams, callback);
  }

  /**
   * 根据配置表中对于当前id的配置，在满足条件的情况下，回调到 {@link Callback#onShowSuccess()}
   *
   * @param id
   * @param callback
   * @return
   */
  public static int requestShow(int id, @NonNull Callback callback) {
    // No params means the config is used unchanged and the proxy carries no params.
    return requestShowInternal(id, null, callback);
  }

  /**
   * 根据配置表中对于当前id的配置，在满足条件的情况下，回调到 {@link Callback#onShowSuccess()}
   *
   * @param id
   * @param url
   * @param callback
   * @return
   */
  public static int requestShow(int id, String url, @NonNull Callback callback) {
    // The url is stored as the messageId; the scheme stays null, so the config is not cloned.
    PopParams popParams = new PopParams(url);
    return requestShowInternal(id, popParams, callback);
  }

  private static int requestShowInternal(int id, PopParams popParams,
      @NonNull Callback callback) {
    // When this flag is set, every request returns -1 without calling the callback.
    if (FORBID_ALL_POP) {
      return -1;
    }

    PopConfig popConfig = PopPolicyConfig.getPopConfigByIdCheckClass(id);
    // An unknown id is reported to the callback with code -1 and returns -1.
    if (popConfig == null) {
      // 配置表不存在
      callback.onShowRejected(-1, "没有找到对应的配置，by id=" + id);
      return -1;
    }

    if (callback == null) {
      throw new IllegalArgumentException("you must implements " + Callback.class.getName());
    }

    // In debug builds the request and PopScheduler's current stack are logged.
    if (AHClientConfig.getInstance().isDebug()) {
      LogUtil.d("PopLogTag", "弹窗请求：ID=" + id + "，" + popConfig.toString());
      PopScheduler.printPopStack();;
    }

    PopProxy popProxy = new PopProxy();
    popProxy.setCallback(callback);
    // When the params carry a scheme, the config is cloned before priority and name are
    // overridden, so the shared entry in sAllPopConfig keeps its values. For example, id 3 with
    // scheme "x" gets the name "业务主动插入的运营弹框x" and the params' priority, 0 by default.
    if (popParams != null){
      if (popParams.getScheme() != null) {
        popConfig = popConfig.clone();
        popConfig.priority = popParams.getPriority();
        popConfig.dialogName = popConfig.dialogName + popParams.getScheme();
      }
      popProxy.setPopParams(popParams);
    }
    popProxy.setPopConfig(popConfig);
    popProxy.setId(id);

    // Stays NOT_ALLOW when a conflict rejects the request.
    int ret = RESULT_CODE_NOT_ALLOW;

    // A policy value outside the four constants falls into default and is shown at once, like
    // NONE.
    switch (popConfig.policy) {
      case PopPolicyConfig.PANEL_POP_POLICY_NONE:
      default:
        // 不需要做弹出控制，直接弹出
        callback.onShowSuccess();
        ret = RESULT_CODE_ALLOW;
        break;
      case PopPolicyConfig.PANEL_POP_POLICY_ONE_BY_ONE:
        // 排队，每次只能弹出一个
        ret = PopScheduler.isCurrentPopNone() ? RESULT_CODE_ALLOW : RESULT_CODE_IN_LINE;
        PopScheduler.requestShow(popProxy);
        break;
      case PopPolicyConfig.PANEL_POP_POLICY_REJECT_AND_ENQUEUE:
        // 有冲突则拒绝，否则加入排队
        if (PopScheduler.isConflict(popProxy)) {
          callback.onShowRejected(-1, "此窗口不再弹出，在窗口互斥的策略下，已经有其他窗口在弹出了");
        } else {
          ret = PopScheduler.isCurrentPopNone() ? RESULT_CODE_ALLOW : RESULT_CODE_IN_LINE;
          PopScheduler.requestShow(popProxy);
        }
        break;
      // This policy never queues: it shows at once or rejects.
      case PopPolicyConfig.PANEL_POP_POLICY_REJECT_DIRECTLY_SHOW:
        // 有冲突则拒绝，否则直接弹出
        if (PopScheduler.isConflict(popProxy)) {
          callback.onShowRejected(-1, "此窗口不再弹出，在窗口互斥的策略下，已经有其他窗口在弹出了");
        } else {
          callback.onShowSuccess();
          ret = RESULT_CODE_ALLOW;
        }
        break;
    }

    return ret;
  }

  public static boolean isCurrentPopNone() {
    return PopScheduler.isCurrentPopNone();
  }

  public static int getCurrentPopId() {
    return PopScheduler.getCurrentPopId();
  }

  /**
   * 是否允许弹窗，不包含弹指定dialog的时候
   * 特殊的dialog不参与到 {@link PopScheduler} 控制中去
   *
   * @param id
   * @return
   */
  public static int requestCheck(int id) {
    // A read-only check: nothing is queued and no callback runs. It returns 0 for allowed and -1
    // for blocked, and an unknown id or the NONE policy always yields 0.
    PopConfig popConfig = PopPolicyConfig.getPopConfigByIdCheckClass(id);
    if (popConfig == null) {
      return 0;
    }
    if (popConfig.policy == PopPolicyConfig.PANEL_POP_POLICY_ONE_BY_ONE) {
      // Under one-by-one, any current popup blocks, whatever its priority.
      return PopScheduler.isCurrentPopNone() ? 0 : -1;
    } else if (popConfig.policy == PopPolicyConfig.PANEL_POP_POLICY_REJECT_AND_ENQUEUE ||
        popConfig.policy == PopPolicyConfig.PANEL_POP_POLICY_REJECT_DIRECTLY_SHOW) {
      PopProxy popProxy = new PopProxy();
      popProxy.setPopConfig(popConfig);
      popProxy.setId(id);
      return PopScheduler.isConflict(popProxy) ? -1 : 0;
    } else {
      return 0;
    }
  }

  /**
   * 弹窗dismiss
   *
   * @param id
   */
  public static void requestDismiss(int id) {
    // An id with no config is ignored without a scheduler call.
    PopConfig popConfig = PopPolicyConfig.getPopConfigByIdCheckClass(id);
    if (popConfig != null) {
      PopScheduler.onDismiss(id);
      if (LogUtil.isDebug) {
        LogUtil.d("PopLogTag", "弹窗dismiss：ID=" + id + "，" + popConfig.toString());
        PopScheduler.printPopStack();
      }
    }
  }

  /**
   * 复位弹窗控制模块。
   */
  public static void resetStaticResource() {
    PopScheduler.resetPopScheduler();
  }

  /**
   * 注册关弹窗的行为数据返回
   * @param tag
   * @param eventListener
   */
  public static void registerObserver(String tag, AHPopEventObserver.PopEventListener eventListener){
    AHPopEventObserver.register(tag,eventListener);
  }

  /**
   * 执行一次dismiss通知
   * @param event
   * @param key 监听者的 tag
   * 弹窗无需在 {@link PopPolicyConfig#sAllPopConfig} 中配置
   */
  public static void notifyDismiss(String key, AHPopEventObserver.AHEvent event){
    // key serves both as the listener lookup tag and as the schemeUrl passed to it; the listener
    // runs before the scheduler is told about the dismissal.
    AHPopEventObserver.notify(key,key,event);
    PopScheduler.onDismiss(key);
  }
  /**
   * 执行一次dismiss通知
   * @param event
   * @param key 监听者的 tag
   */
  public static void notifyDismiss(int dialogId, String key,AHPopEventObserver.AHEvent event){
    // dialogId is only validated, and an unknown id throws; the notification and the dismissal
    // still use key.
    PopConfig popConfig = PopPolicyConfig.getPopConfigByIdCheckClass(dialogId);
    if (popConfig == null) {
      throw new RuntimeException("id 没有在平台层配置");
    }
    AHPopEventObserver.notify(key,key,event);
    PopScheduler.onDismiss(key);
  }

  public static void removePopFromQueue(String key) {
    PopScheduler.removePopFromQueue(key);
  }

  public static boolean isLocalPop(int popId) {
    return PopPolicyConfig.isLocalPop(popId);
  }

  /**
   * Read by requestShowInternal; while false, requests go through the normal policy checks.
   */
  private static boolean FORBID_ALL_POP = false;
}
