/*
 * Lets at most one pop-up be current at a time and queues the rest by priority. Callers pass
 * requests to requestShow, which posts them to a main-looper handler. scheduleShow then either
 * makes a request current and runs executeShow, or parks it in a priority-sorted queue. When a
 * pop-up is dismissed or fails to show, showNext clears the current slot and posts a message that
 * polls the highest-priority queued request. All state lives in static fields that checkInit
 * creates lazily, and the null checks let isEmpty and printPopStack run before that.
 */
package com.calbedor.mainlib.common.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * 弹框调度器
 */
class PopScheduler {
    /**
     * Bound to the main looper in init, so scheduleShow and scheduleShowNext run on the main
     * thread.
     */
    private static Handler sHandler;
    private static PopProxy sCurrPopProxy;//当前展示的弹板
    /**
     * Waiting requests in ascending priority; pollLast takes the highest priority first.
     */
    private static TreeSet<PopProxy> sPopProxyCache;
    private static List<PopProxy> sPopProxyShown;//已经展示过的弹框信息


    /**
     * 当弹框关闭的时候，让给下一个展示的机会
     * 从队列中移除该id的弹框，若是当前弹框则调度下一个
     *
     * @param id 关闭的弹框id
     */
    public static void onDismiss(int id) {
        checkInit();

        // Removal goes through the iterator because the comparator never returns 0, so a lookup by
        // comparison could not match an element.
        if (!sPopProxyCache.isEmpty()) {
            Iterator<PopProxy> iterator = sPopProxyCache.iterator();
            while (iterator.hasNext()) {
                PopProxy next = iterator.next();
                if (next.getId() == id) {
                    iterator.remove();
                }
            }
        }

        // Only dismissing the current pop-up frees the slot; dismissing a queued one just drops it
        // from the queue.
        if (sCurrPopProxy != null && id == sCurrPopProxy.getId()) {
            sCurrPopProxy = null;
            showNext();
        }
    }


    /**
     * 当弹框关闭的时候，让给下一个展示的机会
     * 从队列中移除messageId相同的弹框
     *
     * @param messageId
     */
    public static void onDismiss(String messageId) {
        checkInit();

        // Every queued request that shares this message id is dropped, not just the first one.
        if (!sPopProxyCache.isEmpty()) {
            Iterator<PopProxy> iterator = sPopProxyCache.iterator();
            while (iterator.hasNext()) {
                PopProxy next = iterator.next();
                if (next.isSamePop(messageId)) {
                    iterator.remove();
                }
            }
        }

        if (sCurrPopProxy != null && sCurrPopProxy.isSamePop(messageId)) {
            sCurrPopProxy = null;
            showNext();
        }
    }


    static void requestShow(@NonNull PopProxy popProxy) {
        // Guards callers that pass null despite the annotation.
        if (popProxy == null) {
            return;
        }

        checkInit();

        Message msg;
        // Posting instead of calling scheduleShow directly handles requests on the main looper in
        // arrival order, and lets showNext see them as a pending MSG_SHOW_THIS_DIALOG.
        msg = Message.obtain();
        msg.what = PanelHandler.MSG_SHOW_THIS_DIALOG;
        msg.obj = popProxy;

        if (sHandler != null) {
            sHandler.sendMessage(msg);
        }
    }


    /**
     * 展示下一个弹框
     */
    static void showNext() {
        checkInit();

        // A pending show request will find the slot empty and take it, so no queue poll is posted;
        // otherwise any earlier MSG_SHOW_NEXT_DIALOG is removed first, so at most one poll is
        // pending.
        if (!sHandler.hasMessages(PanelHandler.MSG_SHOW_THIS_DIALOG)) {
            LogUtil.e("PopLogTag", "没有要展示的消息, sCurrPopProxy 被置null:," + sCurrPopProxy);
            sCurrPopProxy = null;
            sHandler.removeMessages(PanelHandler.MSG_SHOW_NEXT_DIALOG);
            sHandler.sendEmptyMessage(PanelHandler.MSG_SHOW_NEXT_DIALOG);
        }
        // The slot is cleared in both branches, so either the pending request or the posted poll
        // can claim it.
        sCurrPopProxy = null;
    }


    /**
     * 根据请求来展示/加入队列
     *
     * @param popProxy
     */
    private static void scheduleShow(PopProxy popProxy) {
        if (popProxy == null) {
            return;
        }

        // Example: with request 3 current, a new request 7 is added to the queue and waits until 3
        // is dismissed or fails.
        if (sCurrPopProxy == null) {
            sCurrPopProxy = popProxy;
            executeShow(sCurrPopProxy);
        } else {
            add(popProxy);

            if (LogUtil.isDebug) {
                LogUtil.d("PopLogTag", "弹窗请求被加入队列：" + "ID=" + popProxy.getId() + "，因为当前正在弹窗：" + "ID=" + sCurrPopProxy.getId());
                printPopStack();
            }
        }
    }


    private static void scheduleShowNext() {
        // An empty queue yields null, which leaves the slot free for the next requestShow.
        sCurrPopProxy = pollLast();
        if (sCurrPopProxy != null) {
            executeShow(sCurrPopProxy);
        }
    }


    /**
     * 执行展示
     *
     * @param popProxy
     */
    static void executeShow(PopProxy popProxy) {
        // A missing proxy or callback cannot be shown, so the slot is handed on instead of staying
        // blocked.
        if (popProxy == null) {
            showNext();
            return;
        }


        final Callback callback = popProxy.getCallback();
        if (callback == null) {
            showNext();
            return;
        }

        final int dialogId = popProxy.getId();
        final PopParams params = popProxy.getPopParams();
        final PopConfig popConfig = popProxy.getPopConfig();

        LogUtil.d("PopLogTag", "执行弹窗：" + popConfig);

        // Pop-ups that need no activity are shown right away; the others need an activity that is
        // not finishing.
        if (!popConfig.needActivity) {
            showIfFailedThenNext(dialogId, params, callback);
        } else {
            Activity activity = callback.getContext();
            if (activity == null || activity.isFinishing()) {
                showNext();
                return;
            }
            View decorView = activity.getWindow().getDecorView();
            // Without a window token the decor view is not attached yet, so the attempt is posted
            // to the view and runs later; the final locals let the runnable capture them.
            if (decorView.getWindowToken() == null) {
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        showIfFailedThenNext(dialogId, params, callback);
                    }
                });
            } else {
                showIfFailedThenNext(dialogId, params, callback);
            }
        }
    }


    private static void showIfFailedThenNext(int dialogId, PopParams params, Callback callback) {
        // onShowSuccess both shows the pop-up and reports whether it did; false releases the slot
        // to the next request.
        if (!callback.onShowSuccess()) {
            if (AHClientConfig.getInstance().isDebug()) {
                LogUtil.d("PopLogTag", "弹窗" + dialogId + "展示失败，尝试调度下一个");
                printPopStack();
            }

            showNext();
        } else {
            // After a successful show, the observer is notified with the request's message id as
            // receiver: message-id pops send no event, and scheme pops send an event carrying
            // their params.
            if (params != null) {

                //展示成功后，按消息类型/scheme类型通知弹窗事件
                if (params.isMsgIdPop()) {
                    AHPopEventObserver.notify(
                            PopHelper.class.getSimpleName(),//发送者
                            params.getMessageId(),//接收者
                            null//事件
                    );
                } else {
                    if (params.isSchemePop()) {
                        AHPopEventObserver.AHEvent event = new AHPopEventObserver.AHEvent();
                        event.params = params;
                        AHPopEventObserver.notify(
                                PopHelper.class.getSimpleName(),//发送者
                                params.getMessageId(),//接收者
                                event//事件
                        );
                    }
                }
            }
        }
    }


    private static void checkInit() {
        // init rechecks each field inside the class lock, so concurrent first calls create each
        // object once.
        if (sPopProxyCache == null || sHandler == null) {
            init();
        }
    }


    private static void init() {
        synchronized (PopScheduler.class) {
            if (sPopProxyCache == null) {
                // Example: inserting A and then B, both priority 5, gives compare(B, A) = -1, so B
                // sorts before A and pollLast returns A first; equal priorities leave in insertion
                // order. A proxy whose config is null compares lower.
                sPopProxyCache = new TreeSet<PopProxy>(new Comparator<PopProxy>() {
                    @Override
                    public int compare(PopProxy o1, PopProxy o2) {
                        PopConfig config1 = o1.getPopConfig();
                        PopConfig config2 = o2.getPopConfig();
                        if (config1 == null) {
                            return -1;
                        }
                        if (config2 == null) {
                            return 1;
                        }


                        if (config1.priority == config2.priority) {
                            /**
                             * 返回0时TreeSet会把两个元素视为相同，后插入的元素不会被加入，
                             * 所以同优先级不返回0。
                             */
                            return -1;
                        }

                        // Higher priority compares greater; e.g. 10 against 2 gives 8, so it sits
                        // at the tail that pollLast reads.
                        return config1.priority - config2.priority;
                    }
                });
            }

            if (sHandler == null) {
                sHandler = new PanelHandler(Looper.getMainLooper());
            }

            if (sPopProxyShown == null) {
                sPopProxyShown = new ArrayList<>();
            }
        }
    }


    /**
     * 取出队列中排序最后（优先级最高）的元素。
     *
     * @return
     */
    private static PopProxy pollLast() {
        if (sPopProxyCache == null) {
            return null;
        }
        return sPopProxyCache.pollLast();
    }


    private static void add(PopProxy popProxy) {
        checkInit();
        sPopProxyCache.add(popProxy);
    }


    /**
     * 判断调度器是否有弹没有弹的
     */
    static boolean isEmpty() {
        // A queue that was never created counts as empty; the current pop-up is not counted.
        return sPopProxyCache == null ? true : sPopProxyCache.isEmpty();
    }


    /**
     * 当前是否没有弹窗请求
     *
     * @return
     */
    static boolean isCurrentPopNone() {
        // A pending MSG_SHOW_THIS_DIALOG counts as a request, because it will claim the slot once
        // handled.
        return sCurrPopProxy == null && (sHandler == null || !sHandler.hasMessages(PanelHandler.MSG_SHOW_THIS_DIALOG));
    }


    static int getCurrentPopId() {
        // -1 stands for no current pop-up.
        return null == sCurrPopProxy ? -1 : sCurrPopProxy.getId();
    }


    /**
     * 判断弹窗是否互斥的
     *
     * @param popProxy
     * @return
     */
    static boolean isConflict(PopProxy popProxy) {
        if (popProxy == null) {
            return false;
        }

        PopConfig popConfig = popProxy.getPopConfig();
        if (popConfig == null) {
            return false;
        }

        int[] mutexPopIds = popConfig.mutexPopIds;
        if (mutexPopIds == null || mutexPopIds.length == 0) {
            return false;
        }

        // A conflict exists when any listed mutex id is the current pop-up or a queued request;
        // e.g. mutexPopIds {4, 9} with request 9 queued returns true.
        for (int mutexPopId : mutexPopIds) {
            if (sCurrPopProxy != null && mutexPopId == sCurrPopProxy.getId()) {
                return true;
            }

            if (sPopProxyCache != null) {
                for (PopProxy proxy : sPopProxyCache) {
                    if (proxy != null && mutexPopId == proxy.getId()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    static void resetPopScheduler() {
        // Pending messages are dropped first, so no queued show or poll refills the state cleared
        // below.
        if (sHandler != null) {
            sHandler.removeMessages(PanelHandler.MSG_SHOW_NEXT_DIALOG);
            sHandler.removeMessages(PanelHandler.MSG_SHOW_THIS_DIALOG);
        }

        if (sPopProxyCache != null) {
            sPopProxyCache.clear();
        }

        if (sPopProxyShown != null) {
            sPopProxyShown.clear();
        }

        sCurrPopProxy = null;
    }

    /**
     * 根据消息id通知队列中弹窗被拒绝，并从队列中移除（已经显示的弹窗不受影响）
     *
     * @param messageId
     */
    public static void removePopFromQueue(String messageId) {
        if (messageId == null) {
            return;
        }

        checkInit();

        if (sPopProxyCache.isEmpty()) {
            return;
        }

        Iterator<PopProxy> iterator = sPopProxyCache.iterator();
        while (iterator.hasNext()) {
            PopProxy next = iterator.next();
            // Each matching request is told via onShowRejected(-1, ...) and its callback is
            // cleared before it is removed.
            if (null != next && next.getPopParams() != null && messageId.equals(next.getPopParams().getMessageId())) {
                next.getCallback().onShowRejected(-1, "运营弹窗踢掉了本地弹窗");
                next.setCallback(null);
                iterator.remove();
            }
        }
    }


    static void printPopStack() {
        // The whole dump is skipped when debug logging is off.
        if (LogUtil.isDebug) {
            LogUtil.d("PopLogTag", "[当前]：" + (sCurrPopProxy == null ? "null" : sCurrPopProxy.getPopConfig().toString()));

            if (sPopProxyCache == null || sPopProxyCache.isEmpty()) {
                LogUtil.d("PopLogTag", "[队列]：空");
                return;
            } else {
                LogUtil.d("PopLogTag", "[队列]：\n");
            }

            StringBuilder sb = new StringBuilder();
            Iterator<PopProxy> iterator = sPopProxyCache.iterator();
            while (iterator.hasNext()) {
                PopProxy next = iterator.next();
                sb.append("id=");
                sb.append(next.getId());
                sb.append("配置:");
                sb.append(next.getPopConfig().toString());
                sb.append("\n");
            }

            LogUtil.d("PopLogTag", sb.toString());
        }
    }


    /**
     * Dispatches two kinds of message on its looper: a poll of the queue, or a specific request
     * carried in msg.obj.
     */
    final static class PanelHandler extends Handler {
        public static final int MSG_SHOW_NEXT_DIALOG = 0x1;
        public static final int MSG_SHOW_THIS_DIALOG = 0x2;

        public PanelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //取下一个展示
                case MSG_SHOW_NEXT_DIALOG:
                    scheduleShowNext();
                    break;

                //展示此请求
                case MSG_SHOW_THIS_DIALOG:
                    scheduleShow((PopProxy) msg.obj);
                    break;
            }
        }
    }
}
