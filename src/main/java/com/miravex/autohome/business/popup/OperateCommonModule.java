package com.miravex.autohome.business.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.view.plugin.AHBaseRemoteView;
import com.calbedor.mainlib.business.view.plugin.AHRemoteViewLoader;
import com.calbedor.mainlib.business.view.plugin.ViewMessageListener;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.panel.AHPopEventObserver;
import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.panel.PopParams;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.mainlib.core.IPageToken;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.speed.R;
import com.calbedor.uianalysis.AHUIAnalysis;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.business.popup.bean.ClipboardEntity;
import com.miravex.autohome.business.popup.bean.OperateCommonBean;
import com.miravex.autohome.business.popup.bean.OperateCommonBean.CCardsBean;
import com.miravex.autohome.business.popup.bean.OperateCommonBean.CCellsBean;
import com.miravex.autohome.business.popup.common.CommonClipboardManager;
import com.miravex.autohome.business.popup.servant.OperateCommonServant;
import com.miravex.autohome.business.popup.util.AHSpOperateHelper;
import com.miravex.autohome.business.popup.util.OperatePvUtil;
import com.miravex.autohome.business.popup.view.CommonClipboardDialog;
import com.miravex.autohome.business.popup.view.CommonOperateDialog;
import com.miravex.autohome.business.popup.view.rnpopwindow.RNPopWindowManager;
import com.miravex.autohome.util.SchemeJumpModule;
import com.miravex.autohome.util.SysUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the server-driven operation popups and the scheme popups that other code reports through
 * PopHelper, one at a time. Entries are keyed by msgID plus siteDescribe, so one message placed on
 * several pages counts as separate entries.
 */
public class OperateCommonModule {

    private List<BaseServant>                   requests      = new ArrayList<>();

    private CommonOperateDialog operateDialog;
    private CommonClipboardDialog clipboardDialog;

    private CommonClipboardManager clipboardManager;

    /**
     * These fields are volatile because the field comments mark the scheduler as a background
     * timer, while showing a popup is posted to uiHandler on the main looper.
     */
    private volatile PopHistory                     popHistory;        // 弹窗记录
    private volatile RulesEngine                    rulesEngine;       // 规则处理引擎
    private          Handler                        uiHandler;         // UI主线程
    private volatile UIEngine                       uiEngine;          // UI处理引擎
    private volatile List<CCellsBean> currCells;         // 弹窗数据缓存

    // 后台定时器[1秒调度一次]
    private final ScheduleRunnable scheduleRunnable = new ScheduleRunnable();
    boolean isStart;    //新运营弹窗是否已经开始

    /**
     * Registers the page listener and the PopHelper observer right away. onDestroy must run to
     * undo both.
     */
    public OperateCommonModule(Application application) {
        rulesEngine = new RulesEngine();
        uiEngine = new UIEngine().register();
        uiHandler = new Handler(Looper.getMainLooper());
        popHistory = new PopHistory(application);
        clipboardManager=new CommonClipboardManager(application);
        if (LogUtils.isDebug) {
            LogUtils.d("Pop", "这是 " + (SysUtil.isFirstInstall ? "【新用户】" : (SysUtil.isAppUpdate ? "【覆盖安装用户】" : "【普通用户】")));
        }
        PopHelper.registerObserver(PopHelper.class.getSimpleName(), nativePopListener);
    }

    //弹窗事件监听器
    private final AHPopEventObserver.PopEventListener nativePopListener = new AHPopEventObserver.PopEventListener() {
        @Override
        public void handleEvent(String msgId, AHPopEventObserver.AHEvent event) {
            LogUtils.e("Pop", "记录本地申请的弹窗弹出：" + msgId);
            // Every popup PopHelper reports is recorded, including ones this class will not show.
            // This feeds the in-memory and on-disk mutual-exclusion checks.
            popHistory.saveMsgId(msgId,System.currentTimeMillis());
            if (event != null && event.params != null) {
                PopParams params = event.params;
                if (event.params.isSchemePop()) {
                    // Only scheme popups of pop type 1 are queued here. Any other scheme popup is
                    // dismissed at once.
                    if (params.getPopType() == PopParams.POP_TYPE_RN) {
                        //构建数据体
                        final CCellsBean bean = new CCellsBean();
                        // The local entry is built so that no rule can hold it back. Site "-1"
                        // matches any page. Layer type 2 skips the landscape check. Display type 1
                        // with interval 0 skips both the day rule and the try-count rule. A count
                        // of 0 means no limit. The top priority is used.
                        bean.msgID = params.getMessageId();
                        bean.siteDescribe = "-1";
                        bean.layerType = 2;
                        bean.pageScheme = params.getScheme();
                        bean.displayInterval = 0;
                        bean.displayCount = 0;
                        bean.displayType = 1;
                        bean.oppositionIDs = null;
                        bean.loginStateRule = 0;
                        bean.priority = Integer.MAX_VALUE;
                        bean.endTimeLong = System.currentTimeMillis();

                        //屏蔽重复数据
                        if (checkMessageHasInList(localPops, bean.msgID, bean.siteDescribe)) {
                            LogUtils.e("Pop", "localPops拒绝新本地弹窗（记录本地申请的弹窗尚未结束 " + msgId);
                            PopHelper.notifyDismiss(params.getMessageId(), event);
                        } else if (checkMessageHasInList(currCells, bean.msgID, bean.siteDescribe)) {
                            LogUtils.e("Pop", "currCells拒绝新本地弹窗（记录本地申请的弹窗尚未结束 " + msgId);
                            PopHelper.notifyDismiss(params.getMessageId(), event);
                        } else if (currPopData != null && currPopData.msgID != null && currPopData.msgID.equals(bean.msgID)) {
                            LogUtils.e("Pop", "currPopData拒绝新本地弹窗（记录本地申请的弹窗尚未结束 " + msgId);
                            PopHelper.notifyDismiss(params.getMessageId(), event);
                        } else {
                            //记录
                            if (localPops == null) {
                                localPops = new ArrayList<>();
                            }
                            localPops.add(bean);
                            // The entry stays in localPops until findMatchPopInfo picks it or its
                            // popup closes. Nothing is scheduled before isStart is set.
                            scheduleNext(null, null);
                        }
                    } else {
                        LogUtils.e("Pop", "拒绝新本地弹窗（记录本地申请的弹窗尚未结束 " + msgId);
                        PopHelper.notifyDismiss(params.getMessageId(), event);
                    }
                }
            }
        }
    };

    /**
     * Fetches operation popup data, sending the current clipboard data with the request.
     */
    protected void requestOperateCommonData(final boolean isFirstRequest) {
        final OperateCommonServant servant = new OperateCommonServant();
        // The servant is tracked so onDestroy can cancel it. Every callback path removes it again.
        requests.add(servant);
        servant.getOperateData(clipboardManager.fetchClipboardData(),new ResponseListener<OperateCommonBean>() {
            @Override
            public void onReceiveData(OperateCommonBean result, EDataFrom from, Object info) {
                requests.remove(servant);

                if (result == null || result.cards == null || result.cards.isEmpty()) {
                    LogUtils.d("Pop", "新运营弹窗请求成功，①无数据，开始弹窗调度");
                    // Pop id 152 is released on every outcome: no data, filtered to nothing,
                    // success, and failure. This lets the other popups continue.
                    PopHelper.requestDismiss(152);
                    return;
                }
                try {
                    onHandleData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Debug builds rethrow so data errors crash visibly. Release builds only log
                    // them.
                    if (LogUtils.isDebug) {
                        throw e;
                    }
                    LogUtils.e("Pop", "发生异常: " + e.getMessage());
                }
            }

            public  void onHandleData(OperateCommonBean result){
                final List<CCellsBean> cells = filterData(result);
                if (isEmptyQueue(cells)) {
                    LogUtils.d("Pop", "新运营弹窗请求成功，②无数据，开始弹窗调度");
                    PopHelper.requestDismiss(152);
                    return;
                }
                // The in-memory exclusion set lasts one response only. The on-disk history is
                // kept.
                popHistory.clearMemory();
                // Scheduling starts directly if this module already holds pop id 151. Otherwise it
                // starts only when PopHelper grants 151 through onShowSuccess.
                if (PopHelper.getCurrentPopId() == 151){
                    scheduleCommonPopData(cells);
                } else {
                    PopHelper.requestShow(151, new Callback() {
                        @Override
                        public Activity getContext() {
                            return null;
                        }

                        @Override
                        public void onShowRejected(int reason, String another) {

                        }

                        @Override
                        public boolean onShowSuccess() {
                            LogUtils.d("Pop", "开始新运营弹窗调度");
                            scheduleCommonPopData(cells);
                            return true;
                        }
                    });
                }
                // isStart is set only after this point. Until then scheduleNext returns without
                // posting anything.
                LogUtils.d("Pop", "新运营弹窗请求成功");
                PopHelper.requestDismiss(152);
                //标记已经开始新弹窗运营弹窗
                isStart=true;
            }

            @Override
            public void onFailure(AHError error, Object extraInfo) {
                super.onFailure(error, extraInfo);
                requests.remove(servant);
                LogUtils.d("Pop", "新运营弹窗请求失败，开始其他弹窗调度");
                PopHelper.requestDismiss(152);
            }

            // Removes invalid and non-applicable cells from each card, in place in the response.
            // It copies each card's siteDescribe onto its cells and returns them sorted by
            // priority.
            private List<CCellsBean> filterData(OperateCommonBean result) {
                final List<CCellsBean> cells = new ArrayList<>();
                // A new formatter per call, because SimpleDateFormat keeps parse state and is not
                // thread-safe.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (CCardsBean cardsBean : result.cards) {
                    if (cardsBean == null || cardsBean.cells == null || cardsBean.cells.isEmpty())
                        continue;
                    for (Iterator<CCellsBean> it = cardsBean.cells.iterator(); it.hasNext(); ) {
                        CCellsBean cellsBean = it.next();
                        if (cellsBean == null)
                            continue;

                        if (cellsBean.msgID == null) {
                            // 数据无效
                            it.remove();
                            continue;
                        }

                        // userRule 0 keeps the cell only on a first install, and userRule 2 only
                        // after an app update. Any other value applies to all users.
                        if (cellsBean.userRule == 0 && !SysUtil.isFirstInstall) {
                            // 不符合新用户规则
                            LogUtils.d("Pop", "不符合新用户规则" + cellsBean.msgID);
                            it.remove();
                            continue;
                        }

                        if (cellsBean.userRule == 2 && !SysUtil.isAppUpdate) {
                            // 不符合覆盖用户规则
                            LogUtils.d("Pop", "不符合覆盖用户规则" + cellsBean.msgID);
                            it.remove();
                            continue;
                        }
                        // While a clipboard dialog is showing, a new clipboard cell updates that
                        // dialog instead of being queued. It is left in the card but not added to
                        // the result.
                        if (cellsBean.layerType == 0 && refreshClipboardData(cellsBean)) {
                            //如果口令弹窗展示中，直接更新数据，不把数据加入currCells
                            continue;
                        }
                        // The popup on screen is not queued again. currPopData.msgID is non-null
                        // here, because cells with a null msgID are removed before they can be
                        // scheduled and local entries take their id from PopParams.
                        if (currPopData != null && currPopData.msgID.equals(cellsBean.msgID)) {
                            // 重复展示，删除
                            LogUtils.d("Pop", "删除当前正在弹的窗" + cellsBean.msgID);
                            it.remove();
                            continue;
                        }

                        // endTime uses the "yyyy-MM-dd HH:mm:ss" form. If parsing fails,
                        // endTimeLong is left as it was and the cell is still kept.
                        try {
                            Date date = format.parse(cellsBean.endTime);
                            cellsBean.endTimeLong = date.getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cellsBean.siteDescribe = cardsBean.siteDescribe;
                        cells.add(cellsBean);
                    }
                }
                sort(cells);
                return cells;
            }

            // Sorts by descending priority. findMatchPopInfo returns the first cell that passes,
            // so this order decides which popup wins.
            private void sort(List<CCellsBean> cells) {
                // 根据优先级排序
                Collections.sort(cells, new Comparator<CCellsBean>() {
                    @Override
                    public int compare(CCellsBean left, CCellsBean right) {
                        return right.priority - left.priority;
                    }
                });
            }

        });
    }

    // ----------------  运营弹窗调度 ---------------------

    // 弹窗数据-新
    private volatile List<CCellsBean> newCells, localPops;

    // 弹窗运行时数据
    private volatile CCellsBean currPopData;
    private final    UIRunnable uiRunnable = new UIRunnable();

    /**
     * Data that arrives while a list is in use is parked in newCells. ScheduleRunnable swaps it in
     * on its next run, so the list under a showing popup is not replaced.
     */
    private void scheduleCommonPopData(List<CCellsBean> cells) {
        if (currCells == null) {
            // 设置为当前的
            currCells = cells;
        } else {
            // 设置为下一轮
            newCells = cells;
        }
        // A popup already on screen will reschedule itself when it closes.
        if (currPopData == null) {
            scheduleNext(null, null);
        }
    }

    private void scheduleNext(String msgId, String site) {
        scheduleNext(msgId, site, 0);
    }

    /**
     * Passing the msgID and site of the current popup marks it finished: it is removed from
     * currCells and localPops, currPopData is cleared, and PopHelper is notified. With null
     * arguments this only schedules another run.
     */
    private void scheduleNext(String msgId, String site, long delayMillis) {
        if (!isStart) {
            LogUtils.d("Pop", "新运营弹窗还未开始");
            return;
        }
        // Concatenation never yields null. Nulls become the text "null", so a plain reschedule
        // produces "nullnull", which does not match an entry with a real msgID.
        final String currentId = msgId + site;
        if (currentId != null && currPopData != null && currentId.equals(currPopData.msgID + currPopData.siteDescribe)) {
            if (LogUtils.isDebug) LogUtils.d("Pop", "当前弹窗关闭了currPopData 置空 null");
            removeFromList(msgId, currPopData.siteDescribe);
            currPopData = null;
            removeFromLocalPops(msgId);
            PopHelper.notifyDismiss(msgId, null);
        }
        // Removing before posting merges bursts of calls into one run. A delay of 0 means the
        // default 1000 ms.
        ColdStartupUtil.removeRunnable(scheduleRunnable);
        ColdStartupUtil.postDelayed(scheduleRunnable, delayMillis == 0 ? 1000L : delayMillis);
    }

    private void removeFromLocalPops(String msgId) {
        if (null == msgId) {
            return;
        }
        //清除记录本地申请的弹窗
        if (localPops != null && !localPops.isEmpty()) {
            for (Iterator<CCellsBean> it = localPops.iterator(); it.hasNext(); ) {
                CCellsBean bean = it.next();
                if (bean != null) {
                    if (msgId.equals(bean.msgID)) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Runs on each scheduler tick. An empty list releases pop id 151. Otherwise it picks a match
     * and posts it to the UI thread unless a popup is still current.
     */
    private void handleCommonPopData(List<CCellsBean> cells) {
        if (isEmptyQueue(cells)) {
            // 删除弹窗调度缓存
            currCells = null;
            LogUtils.d("Pop", "④没有需要弹的运营窗了。");
            PopHelper.requestDismiss(151);
            return;
        }
        currCells = cells;

        // findMatchPopInfo may remove cells from this list as a side effect.
        CCellsBean cellsBean = rulesEngine.findMatchPopInfo(cells);
        if (cellsBean != null) {
            if (LogUtils.isDebug) {
                LogUtils.d("Pop", "找到了合适的弹窗：" + cellsBean.msgID + ", 当前弹窗：" + (currPopData != null ? currPopData.msgID : "null"));
            }
            // A dialog whose data is still the current popup but is no longer showing would block
            // scheduling forever. So currPopData is dropped and the new match can take its place.
            if (currPopData != null && clipboardDialog != null && clipboardDialog.data == currPopData && !clipboardDialog.isShowing()) {
                // 口令弹窗已不在显示，清除残留的当前弹窗
                LogUtils.e("Pop", "弹窗异常,强制清除:" + currPopData.msgID);
                currPopData = null;
            }
            if (currPopData != null && operateDialog != null && operateDialog.data == currPopData && !operateDialog.isShowing()) {
                // 原生弹窗已不在显示，清除残留的当前弹窗
                LogUtils.e("Pop", "弹窗异常,强制清除:" + currPopData.msgID);
                currPopData = null;
            }
            if (currPopData == null) {
                // 设置当前数据为下个即将展示的运营弹窗数据
                currPopData = cellsBean;
                uiRunnable.currTempData = currPopData;
                uiHandler.post(uiRunnable);
            } else if (uiRunnable.currTempData == currPopData) {
                /**
                 * 特殊情况处理：
                 * 再次调度时，当前数据还没有处理，那么再尝试发送一次
                 */
                LogUtils.e("Pop", "再次调度时,当前数据还没有处理,那么再尝试发送一次");
                // currTempData still equal to currPopData means the posted UIRunnable has not run
                // yet, because run() clears it first. So the post is replaced rather than doubled.
                uiHandler.removeCallbacks(uiRunnable);
                uiHandler.post(uiRunnable);
            }
        } else {
            LogUtils.d("Pop", "③没有需要弹的运营窗了。" + "当前弹窗:" + (currPopData != null ? currPopData.msgID : "null"));
            // Pop id 151 is kept while a popup is still current. It is released only when nothing
            // is showing.
            if (currPopData == null) {
                PopHelper.requestDismiss(151);
            }
        }
    }

    /**
     * Removes every entry with the same msgID plus site, including duplicates.
     */
    private void removeFromList(String msgID, String site) {
        final String searchId = msgID + site;
        if (currCells == null || currCells.isEmpty())
            return;
        for (Iterator<CCellsBean> it = currCells.iterator(); it.hasNext(); ) {
            CCellsBean cellsBean = it.next();
            if (cellsBean != null) {
                if (searchId.equals(cellsBean.msgID + cellsBean.siteDescribe)) {
                    LogUtils.d("Pop", "移除已经展示过的弹窗:" + "msgID=" + msgID + ",site=" + cellsBean.siteDescribe);
                    it.remove();
                }
            }
        }
    }

    /**
     * Takes the entry out of the queue and records it as shown with its end time, used for the
     * one-year cleanup.
     */
    private void saveMessageIdAndRemoveFromList(String msgID, String site, long endTime) {
        removeFromList(msgID, site);
        if (popHistory != null) {
            popHistory.saveMsgId(msgID, endTime);
        }
    }

    // 口令弹窗展示中则更新其数据并返回true，否则返回false
    private boolean refreshClipboardData(final CCellsBean
                                                 model) {
        // Returns true only when the clipboard payload parses and a clipboard dialog is showing to
        // receive it.
        if (model != null) {
            final ClipboardEntity entity = model.parseClipboardEntity();
            if (entity != null) {
                if (clipboardDialog != null && clipboardDialog.isShowing()) {
                    clipboardDialog.refresh(entity);
                    return true;
                }
            }
        }
        return false;
    }

    // 判断弹窗消息是否已经在列表中，如果存在返回true，不存在返回false
    private boolean checkMessageHasInList(List<CCellsBean> list, String msgId, String site) {
        if (list == null || list.isEmpty())
            return false;
        String current = msgId + site;
        for (CCellsBean bean : list) {
            if (bean != null) {
                if (current.equals(bean.msgID + bean.siteDescribe)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A tab switch of a main screen whose tabs are views (no child activity comes up): the engine
     * learns the tab as it does when a tab's activity comes up.
     */
    protected void onTabSwitched(Activity mainActivity) {
        uiEngine.findTabIndex(mainActivity);
    }

    // 检测队列为空
    private boolean isEmptyQueue(List<CCellsBean> cells) {
        return cells == null || cells.isEmpty();
    }

    /**
     * Stops the scheduler, cancels pending requests, and detaches the page listener and the
     * PopHelper observer, which is replaced with null under the same key.
     */
    public void onDestroy() {
        // 移除定时任务
        ColdStartupUtil.removeRunnable(scheduleRunnable);
        // 取消全部请求
        if (!requests.isEmpty()) {
            for (BaseServant served : requests) {
                if (served != null) {
                    served.cancel();
                }
            }
            requests.clear();
        }
        // 取消页面切换监听
        uiEngine.unregister();
        // 取消观察者
        PopHelper.registerObserver(PopHelper.class.getSimpleName(), null);
    }

    // ========================================================
    // 规则处理引擎
    // 主要是用来匹配一个应该弹出的弹窗
    // ========================================================
    private class RulesEngine {


        /**
         * UI匹配检测
         *
         * @param site
         *         弹窗所在页面标记
         * @return [true]UI匹配 否则UI不匹配
         */
        boolean isMatchUI(String site) {
            // A site matches when it is "-1", when it matches the fragment or activity token, or
            // when it equals the current tab index as text, for example "0". A null site never
            // matches.
            if (site == null) {
                return false;
            }
            // 弹窗标记为-1 不检测任何UI界面直接出
            if ("-1".equals(site)) {
                return true;
            }

            if (LogUtils.isDebug) {
                LogUtils.d("请求页面标记:siteDescribe" + site + "当前界面标记:" + "fragmentToken=" + uiEngine.fragmentToken + ",activityToken=" + uiEngine.activityToken + ",tabIndex=" + uiEngine.tabIndex);
            }

            // 检测fragment
            if (isTokenMatched(site, uiEngine.fragmentToken)) {
                return true;
            }
            // 检测activity
            if (isTokenMatched(site, uiEngine.activityToken)) {
                return true;
            }
            // 检测tab index

            if (site.equals(String.valueOf(uiEngine.tabIndex))) {
                return true;
            }

            // 不匹配
            return false;
        }

        /**
         * 检测token
         *
         * @param siteToken
         *         不能为空
         * @param pageToken
         *         可能为空
         */
        private boolean isTokenMatched(@NonNull String siteToken, @Nullable String pageToken) {
            // A site containing "#" must equal the token exactly. Any other site matches as a
            // prefix, so "home" matches "home_news" while "home#1" matches only "home#1".
            if (siteToken.contains("#")) {
                return siteToken.equals(pageToken);
            }
            if (pageToken == null) {
                return false;
            }
            return pageToken.startsWith(siteToken);
        }

        /**
         * 找到下一个匹配数据
         *
         * @param cells
         *         匹配对象列表
         */
        CCellsBean findMatchPopInfo(List<CCellsBean> cells) {
            // Checks cells in list order and returns the first one that passes. On that match it
            // also pulls the message out of PopHelper's queue and out of localPops.
            if (cells == null || cells.isEmpty()) {
                return null;
            }
            for (Iterator<CCellsBean> it = cells.iterator(); it.hasNext(); ) {
                CCellsBean cell = it.next();
                if (cell == null) {
                    continue;
                }
                // UI匹配
                if (!isMatchUI(cell.siteDescribe)) {
                    // Page and login mismatches only skip the cell, which stays queued for a later
                    // page or login state. The rules below remove cells for good.
                    LogUtils.d("Pop", "弹窗目标页面不匹配," + "msgID=" + cell.msgID);
                    continue;
                }
                // 登录检测
                if (cell.loginStateRule == 1 && UserHelper.isLogin()) {
                    // loginStateRule 1 shows only to logged-out users and 2 only to logged-in
                    // users. Any other value ignores login state.
                    LogUtils.d("Pop", "不符合登录规则," + "msgID=" + cell.msgID);
                    continue;
                }
                if (cell.loginStateRule == 2 && !UserHelper.isLogin()) {
                    LogUtils.d("Pop", "不符合登录规则," + "msgID=" + cell.msgID);
                    continue;
                }
                // 内存去重互斥
                if (popHistory.hasHitMsgIdInMemory(cell.oppositionIDs)) {
                    // Nothing has been recorded in memory since the last response if the set is
                    // empty, so this check then never hits.
                    LogUtils.d("Pop", "不符合内存互斥规则," + "msgID=" + cell.msgID);
                    it.remove();// 移除，内存中有，后面不会被执行
                    continue;
                }
                // 本地去重互斥
                if (popHistory.hasHitMsgIdInDisk(cell.awOppositionIDs)) {
                    LogUtils.d("Pop", "不符合永久互斥规则," + "msgID=" + cell.msgID);
                    it.remove();// 移除，前面弹出过了，后面不会被执行
                    continue;
                }

                if (cell.displayInterval < 0) {
                    LogUtils.d("Pop", "无效数据 天数间隔必须大于0 ," + "msgID=" + cell.msgID);
                    it.remove();// 移除，无效
                    continue;
                }

                //循环展示逻辑
                if (cell.displayCount > 0 && popHistory.getMsgIdShownCount(cell.msgID) >= cell.displayCount) {
                    // A displayCount of 0 means no limit on how many times the cell shows.
                    LogUtils.d("Pop", "不符合展示次数上限," + "msgID=" + cell.msgID + ",displayTime=" + cell.displayCount);
                    it.remove();// 移除
                    continue;
                }

                // Days are counted as calendar days. With displayInterval 0, a popup shown
                // yesterday at 23:59 may show again today at 00:01 (1 day, which is not below 0 +
                // 1). With displayInterval 2, it needs a gap of 3 days.
                if (cell.displayType == 0) {
                    //时间间隔
                    long lastShownTime = popHistory.getMsgIdShownTime(cell.msgID);
                    if (lastShownTime != 0 && Math.abs(daysUntilNow(lastShownTime)) < cell.displayInterval + 1) {
                        // 如果从来没有显示过，lastShownTime=0
                        //天数间隔规则，两次展示的天数间隔等于displayInterval+1天
                        LogUtils.d("Pop", "不符合天数间隔 " + cell.msgID);
                        it.remove();// 移除
                        continue;
                    }
                } else if (cell.displayInterval != 0) {
                    //次数间隔
                    long tryCount = popHistory.updateTryCount(cell.msgID, cell.displayInterval);
                    // updateTryCount changes the stored counter on every evaluation, even when a
                    // later check here rejects the cell. With display type 1 and interval 0, no
                    // interval rule applies.
                    if (tryCount != 0) {
                        LogUtils.d("Pop", "不符合次数间隔 (tryCount=" + tryCount + ",msgID=" + cell.msgID);
                        it.remove();
                        continue;
                    }
                }

                // 横屏检测
                if (cell.layerType == 2 || !ScreenUtils.isLandscape(uiEngine.getTargetActivity())) {
                    // Layer type 2 shows even in landscape. Other types are skipped, not removed,
                    // while the target activity is landscape.
                    PopHelper.removePopFromQueue(cell.msgID);
                    removeFromLocalPops(cell.msgID);
                    return cell;
                } else {
                    LogUtils.e("Pop", "横屏页面不展示弹窗 ," + "msgID=" + cell.msgID);
                }
            }
            return null;
        }

        /**
         * Formatting and reparsing both times as "yyyy-MM-dd" drops the time of day, so the result
         * counts calendar days in the default time zone. A time of 0 means never shown and gives
         * 0.
         */
        private long daysUntilNow(long beginDate) {
            if (beginDate == 0) {
                return 0;
            }
            try {
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
                Date begin = dfs.parse(dfs.format(new Date()));
                Date end = dfs.parse(dfs.format(new Date(beginDate)));
                // The result is positive when beginDate is in the past. The caller takes the
                // absolute value, so a future time also counts by its distance.
                long between = (begin.getTime() - end.getTime());//得到两者的毫秒数
                long day = between / (24 * 60 * 60 * 1000);
                return day;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    // ========================================================
    // UI处理引擎（页面监听器）
    // 主要是用来监听app主界面的变更
    // ========================================================
    private class UIEngine implements AHUIAnalysis.ChangeCurrPageContainer {
        private String activityToken;
        private String fragmentToken;
        private int tabIndex = -1;
        private Activity currActivity;

        /**
         * Uses the latest reported activity, or the top of ActivityStack before any report. An
         * embedded child activity is replaced by its parent, so dialogs attach to the host.
         */
        Activity getTargetActivity() {
            Activity target = currActivity;
            if (target == null) {
                target = ActivityStack.getStackTop();
            }
            if (target != null && target.getParent() != null) {
                return target.getParent();
            } else {
                return target;
            }
        }

        UIEngine register() {
            AHUIAnalysis.getInstance().addAppChangePageContainerListener(this);
            return this;
        }

        UIEngine unregister() {
            currActivity = null;
            AHUIAnalysis.getInstance().remAppChangePageContainerListener(this);
            return this;
        }

        /**
         * Only activities implementing IPageToken change activityToken. Others keep the previous
         * value.
         */
        private void findActivityToken(Activity activity) {
            if (activity instanceof IPageToken) {
                this.activityToken = ((IPageToken) activity).getPageToken();
                onActivityTokenChanged(activityToken);
            }
        }

        /**
         * Callers pass only a MainActivity, or the MainActivity parent of the current activity.
         * Scheduling is triggered only when the tab really changes.
         */
        private void findTabIndex(Activity mainActivity) {
            TabHost tab = ((MainActivity) mainActivity).getTabHost();
            if (tab != null) {
                int index = tab.getCurrentTab();
                if (tabIndex != index) {
                    tabIndex = index;
                    onTabChanged(tabIndex);
                }
            }
        }

        private void onTabChanged(int index) {
            LogUtils.d("Pop", "onTabChanged index=" + index);
            scheduleNext(null, null);
        }

        /**
         * Activity changes wait 2000 ms instead of the default 1000 ms before the next scheduling
         * run.
         */
        private void onActivityTokenChanged(String token) {
            LogUtils.d("Pop", "onFragmentTokenChanged token=" + token);
            scheduleNext(null, null, 2000);
        }

        private void onFragmentTokenChanged(String token) {
            LogUtils.d("Pop", "onFragmentTokenChanged token=" + token);
            scheduleNext(null, null);
        }

        @Override
        public void onChangeCurrActivity(Activity currActivity) {
            this.currActivity = currActivity;
            LogUtils.d("Pop", "onChangeCurrActivity activity=" + currActivity);

            // A new activity starts with no fragment token until its fragment reports one.
            this.fragmentToken = null;

            if (currActivity instanceof MainActivity) {
                findTabIndex(currActivity);
            } else {
                Activity mainActivity = currActivity.getParent();
                if (mainActivity != null && mainActivity instanceof MainActivity) {
                    findTabIndex(mainActivity);
                } else {
                    // Outside the main tabs the tab index is -1, so no site can match it through
                    // isMatchUI.
                    tabIndex = -1;// reset
                    findActivityToken(currActivity);
                }
            }
        }

        @Override
        public void onChangeCurrFragment(Fragment currFragment) {
            LogUtils.d("Pop", "onChangeCurrFragment fragment=" + currFragment);
            if (currFragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) currFragment;
                String token = baseFragment.getPageToken();
                // In debug builds this fragment gets a fixed test token, so popups aimed at
                // "testfragment" can be tried on it.
                if (AHClientConfig.getInstance().isDebug() && "CarCommWebviewFragment".equals(currFragment.getClass().getSimpleName())) {
                    // 调试模式下给该Fragment指定测试token
                    token = "testfragment";
                }
                // Scheduling is triggered only when the token actually changes, including a change
                // to null.
                if (token == null) {
                    if (fragmentToken != null) {
                        fragmentToken = null;
                        onFragmentTokenChanged(null);
                    }
                } else if (!token.equals(fragmentToken)) {
                    fragmentToken = token;
                    onFragmentTokenChanged(fragmentToken);
                }
            }
        }
    }

    // ========================================================
    // 历史缓存
    // 主要是用来操作：记录弹窗展示、判断去重规则等
    // ========================================================
    private class PopHistory {

        /**
         * Each message is stored under key prefixes: "t-" last shown time, "c-" shown count, "et-"
         * end time, "ic-" configured interval, "tc-" remaining tries.
         */
        private SharedPreferences mSp = null;  // 本地记录
        private Set<String> msgIdsInMemory = new HashSet<>();   // 【非本地】记录

        private String KEY_INTERVAL_COUNT = "ic-"; //次数间隔
        private String KEY_TRY_COUNT = "tc-"; //次数间隔统计
        private String KEY_COUNT = "c-";//展示次数
        private String KEY_SHOW_TIME = "t-"; //展示时间
        private String KEY_END_TIME = "et-";
        PopHistory(Context context) {
            this.getSp(context);
            // 清除结束时间超过一年的消息记录
            Map<String, ?> all = mSp.getAll();
            if (all != null && all.size() != 0) {
                List<String> needClear = new ArrayList<>();
                for (String mKey : all.keySet()) {
                    Object mVaule = all.get(mKey);
                    if (mKey != null && mKey.startsWith(KEY_END_TIME) && mVaule instanceof Long) {
                        Long mLongVaule = (Long) mVaule;
                        // 31,557,600,000 ms is 365.25 days × 86,400,000 ms.
                        if (System.currentTimeMillis() - mLongVaule > 31557600000L) {
                            needClear.add(mKey);
                        }
                    }
                }
                Set<String> realDelete = new HashSet<>();
                for (String key : needClear) {
                    if (key != null) {
                        String msgId = key.substring(KEY_END_TIME.length(), key.length());
                        for (String temp : all.keySet()) {
                            // Every key containing the expired msgId is deleted, so its time,
                            // count and try counters go along with its end-time record.
                            if (temp != null && temp.contains(msgId)) {
                                realDelete.add(temp);
                            }
                        }
                    }
                }
                for (String key : realDelete) {
                    if (key != null) {
                        LogUtils.d("Pop", "清除一年前的数据key=" + key);
                        mSp.edit().remove(key).apply();
                    }
                }
            }
        }


        /**
         * 清除内存记录
         */
        public void clearMemory() {
            // Called for each new response, so in-memory exclusion applies only within one data
            // set.
            msgIdsInMemory.clear();
        }

        /**
         * 清除磁盘和内存记录
         */
        public void clearDiskAndMemory() {
            msgIdsInMemory.clear();
            mSp.edit().clear().apply();
        }

        /**
         * 保存一个消息为已展示，并且内存记录做去重
         *
         * @param msgId
         */
        public synchronized void saveMsgId(String msgId, long endTime) {
            // Empty ids are ignored. Each call adds 1 to the shown count, so a popup recorded both
            // by PopHelper's event and by its own show path is counted twice.
            if (TextUtils.isEmpty(msgId)) {
                return;
            }
            //内存记录做去重
            msgIdsInMemory.add(msgId);
            //本地记录展示时间
            setLong(KEY_SHOW_TIME + msgId, System.currentTimeMillis());
            //本地记录结束时间
            setLong(KEY_END_TIME + msgId, endTime);

            //统计弹窗展示的次数
            long shownCount = getLong(KEY_COUNT + msgId, 0L);
            shownCount++;
            setLong(KEY_COUNT + msgId, shownCount);
        }

        /**
         * 在内存记录中检查互斥数组中是否有展示过的msgId
         *
         * @param msgIds
         * @return true: 有已展示的msgId；false：互斥数组中的msgId都未展示过
         */
        public synchronized boolean hasHitMsgIdInMemory(String[] msgIds) {
            if (msgIdsInMemory.isEmpty())
                return false;
            if (msgIds == null || msgIds.length == 0) {
                return false;
            }
            for (String msgId : msgIds) {
                // 先内存记录查找
                if (msgId != null && msgIdsInMemory.contains(msgId)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 在磁盘记录中检查互斥数组中是否有展示过的msgId
         *
         * @param msgIds
         * @return true: 有已展示的msgId；false：互斥数组中的msgId都未展示过
         */
        public synchronized boolean hasHitMsgIdInDisk(String[] msgIds) {
            if (msgIds == null || msgIds.length == 0)
                return false;
            // 后本地记录查找
            for (String id : msgIds) {
                // A non-zero stored shown time marks the id as shown at some point. The disk
                // record is kept for a year after the end time.
                if (id != null && getMsgIdShownTime(id) > 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 获取消息的展示时间
         *
         * @param msgId
         */
        public long getMsgIdShownTime(String msgId) {
            if (!TextUtils.isEmpty(msgId)) {
                return getLong(KEY_SHOW_TIME + msgId, 0L);
            }
            return 0;
        }

        /**
         * 获取消息的展示次数
         *
         * @param msgId
         */
        public long getMsgIdShownCount(String msgId) {
            if (!TextUtils.isEmpty(msgId)) {
                return getLong(KEY_COUNT + msgId, 0L);
            }
            return 0;
        }

        /**
         * @param msgId
         * @param mConfigInterval
         * @return 返回值不为0代表不符合规则,更新成功
         */
        public long updateTryCount(String msgId, int mConfigInterval) {
            // Returns 0 when the cell may show now. After a show, the counter is stored as
            // interval + 1. Example with interval 2: the first call returns 0 and stores 3, then
            // later calls return 2, 1, 0, so 2 tries are skipped between shows.
            if (!TextUtils.isEmpty(msgId)) {
                long mLocalInterval = getLong(KEY_INTERVAL_COUNT + msgId, 0L);
                long tryCount = getLong(KEY_TRY_COUNT + msgId, 0L);
                if (mLocalInterval == 0L) {
                    setLong(KEY_INTERVAL_COUNT + msgId, mConfigInterval);
                } else if (mLocalInterval != mConfigInterval) {
                    setLong(KEY_INTERVAL_COUNT + msgId, mConfigInterval);
                    // When the configured interval changes, the remaining tries shift by the
                    // difference. Example: 2 left, with the interval raised from 2 to 4, becomes 4
                    // and then 3 after this call.
                    tryCount = tryCount + mConfigInterval - mLocalInterval;
                }
                if (tryCount < 1) {
                    tryCount = 0;
                } else {
                    tryCount--;
                }
                setLong(KEY_TRY_COUNT + msgId, tryCount == 0 ? (mConfigInterval + 1) : tryCount);
                return tryCount;
            }
            return 0;
        }


        // ============================== sp =======================================

        private SharedPreferences getSp(Context context) {
            // Double-checked locking on the class guards the first creation of the preferences.
            // The constructor calls it before anything else.
            if (mSp == null) {
                synchronized (PopHistory.class) {
                    if (mSp == null) {
                        mSp = context.getSharedPreferences("pop_sp_1", Context.MODE_PRIVATE);
                    }
                }
            }
            return mSp;
        }

        /**
         * apply() writes to disk asynchronously, but the new value is visible to later getLong
         * calls straight away.
         */
        public synchronized void setLong(String key, long value) {
            SharedPreferences.Editor editor = mSp.edit();
            editor.putLong(key, value);
            editor.apply();
        }

        public long getLong(String key, long defValue) {
            return mSp.getLong(key, defValue);
        }
    }


    /**
     * Runs on the main looper and shows currPopData according to its layer type. currTempData lets
     * handleCommonPopData tell whether this post is still pending.
     */
    private class UIRunnable implements Runnable {

        public Object currTempData;

        @Override
        public void run() {
            // Clearing currTempData first marks this post as consumed before any work starts.
            currTempData = null;    //重置

            LogUtils.d("Pop", "将要处理的弹窗数据:" + (currPopData == null ? "null" : currPopData.msgID));
            if (currPopData == null) {
                scheduleNext(null, null);
            } else {
                try {
                    handleData();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (LogUtils.isDebug) {
                        throw e;
                    }
                    LogUtils.e("Pop", "发生异常: " + e.getMessage());
                }
            }
        }

        private void handleData() {
            if (currPopData.layerType == 0) {
                // 口令弹窗
                showClipBoardDialog(currPopData);
            } else if (currPopData.layerType == 1) {
                // 图片弹窗
                showRemoteView(currPopData);
            } else if (currPopData.layerType == 2) {
                // RN详情页
                showRNView(currPopData);
            } else {
                LogUtils.e("Pop", "无效弹窗类型");
                scheduleNext(currPopData.msgID, currPopData.siteDescribe);
            }
        }

        private void showRNView(final CCellsBean model) {
            // Every rejection here calls scheduleNext with the popup's own key, so it stops being
            // current and the next tick can pick another.
            if (!rulesEngine.isMatchUI(model.siteDescribe)) {
                LogUtils.e("Pop", "不符合界面匹配");
                scheduleNext(model.msgID, model.siteDescribe);
                return;
            }
            if (!checkMessageHasInList(currCells, model.msgID, model.siteDescribe)) {
                //重复展示的弹窗已经被移除
                LogUtils.e("Pop", "重复展示的弹窗已经被移除");
                scheduleNext(model.msgID, model.siteDescribe);
                return;
            }
            final OperateCommonBean.RNPopEntity rnEntity = model.getRNPopEntity();
            if (rnEntity == null) {
                LogUtils.e("Pop", "缺少RN数据");
                scheduleNext(model.msgID, model.siteDescribe);
                return;
            }
            try {
                RNPopWindowManager.getInstance()
                        .setFrom(1)
                        .setMsgid(model.msgID)
                        .setContext(uiEngine.getTargetActivity())
                        .setScheme(rnEntity.targetUrl)
                        .setRnmodule(rnEntity.rnModule)
                        .setRncompontent(rnEntity.rnComponent)
                        .setRndata(rnEntity.initialdata)
                        .setOpeartePopView(true)
                        .setShowPosition(0) // 全局展示
                        .setCurrentPosition(0) // 全局
                        .setEventListener(new RNEventListener(model))
                        .startRNApp();
            } catch (Exception e) {
                e.printStackTrace();
                scheduleNext(model.msgID, model.siteDescribe);
            }

        }

        /**
         * isClosed guards against realShow arriving after the window was closed or errored, so a
         * closed popup is neither recorded nor checked again.
         */
        private class RNEventListener implements RNPopWindowManager.RNPopWindowEventListener {

            OperateCommonBean.CCellsBean bean;
            private boolean isClosed;

            public RNEventListener(OperateCommonBean.CCellsBean model) {
                this.bean = model;
            }

            @Override
            public void onWindowClose(String msgId) {
                LogUtils.d("Pop", "RNEvent onWindowClose msgid=" + msgId);
                isClosed = true;
                scheduleNext(msgId, bean.siteDescribe);
            }

            @Override
            public void onClickLandPage(String msgId, String schemeStr) {
                LogUtils.d("Pop", "RNEvent onClickLandPage msgid=" + msgId + " scheme=" + schemeStr);
                SchemeJumpModule.jumpTo(uiEngine.getTargetActivity(), schemeStr);
                isClosed = true;
                // 跳转落地页后进入下一次调度
                scheduleNext(msgId, bean.siteDescribe);
            }

            @Override
            public void realShow(String msgId) {
                LogUtils.d("Pop", "RNEvent realShow msgid=" + msgId);
                if (isClosed) {
                    // 已经关闭了就不再操作
                    return;
                }
                if (!rulesEngine.isMatchUI(bean.siteDescribe)) {
                    LogUtils.e("Pop", "RN展示前,不符合界面匹配,或者横屏不展示");
                    RNPopWindowManager.getInstance().getCurrentRNPopView().destory();
                    isClosed = true;
                    scheduleNext(bean.msgID, bean.siteDescribe);
                } else {
                    // 界面上已经展示成功以后再记录消息
                    if (bean != null) {
                        // An RN popup is recorded as shown only when it really appears, not when
                        // it starts.
                        saveMessageIdAndRemoveFromList(bean.msgID, bean.siteDescribe, bean.endTimeLong);
                    }
                }
            }

            @Override
            public void onError(String msgId) {
                LogUtils.d("Pop", "RNEvent onError msgid=" + msgId);
                RNPopWindowManager.getInstance().getCurrentRNPopView().destory();
                isClosed = true;
                scheduleNext(msgId, bean.siteDescribe);
            }

            @Override
            public void setCleanWhenHotBoot(boolean cleanWhenHotBoot) {
                LogUtils.d("Pop", "RNEvent setCleanWhenHotBoot");
            }
        }

        /**
         * Shows a clipboard popup, jumps straight to its link, or drops it, based on the parsed
         * entity.
         */
        private void showClipBoardDialog(final CCellsBean cell) {
            if (clipboardDialog != null && clipboardDialog.isShowing()) {
                // 弹窗中，不继续执行，准备等待下次调度
                LogUtils.d("Pop", "当前剪切板弹窗正在显示中");
                // While another clipboard dialog is showing, the entry is dropped from the queue.
                // currPopData stays set until that dialog's dismiss listener reschedules.
                removeFromList(cell.msgID, cell.siteDescribe);
                return;
            }
            if (!checkMessageHasInList(currCells, cell.msgID, cell.siteDescribe)) {
                //重复展示的弹窗已经被移除
                LogUtils.e("Pop", "重复展示的弹窗已经被移除");
                scheduleNext(cell.msgID, cell.siteDescribe);
                return;
            }
            // On a page mismatch, the entry and currPopData are both left in place.
            if (!rulesEngine.isMatchUI(cell.siteDescribe)) {
                LogUtils.e("Pop", "不符合界面匹配");
                //do nothing
                return;
            }

            final ClipboardEntity entity = cell.parseClipboardEntity();
            if (entity == null) {
                LogUtils.e("Pop", "剪切板数据解析失败");
                removeFromList(cell.msgID, cell.siteDescribe);
                return;
            }
            // openStatus 0 and any actitype other than 1 end at the "disabled" path below.
            // openStatus 2 with a link jumps instead of showing a dialog.
            if (entity.openStatus != 0) {
                // 开启口令弹窗
                if (entity.actitype == 1) {
                    // 不论是口令弹窗还是口令跳转，都不再处理粘贴板。
                    clipboardManager.clearClipBoard();
                    // The clipboard and its stored record are cleared before either the dialog or
                    // the jump, so the same text is not offered again.
                    AHSpOperateHelper.commitString(AHSpOperateHelper.USER_GROWTH_CLIPBOARD_RECORD, "");
                    // 口令跳转
                    if (entity.openStatus == 2 && !TextUtils.isEmpty(entity.gotourlspeed)) {
                        boolean isSuccess = SchemeJumpModule.jumpTo(uiEngine.getTargetActivity(), entity.gotourlspeed);
                        LogUtils.d("Pop", "口令弹窗跳转isSuccess=" + isSuccess);

                        OperatePvUtil.clipboardPvClickForJump("app_cz_windows", entity.activityId, entity.eventInfo);

                        saveMessageIdAndRemoveFromList(cell.msgID, cell.siteDescribe, cell.endTimeLong);

                        scheduleNext(cell.msgID, cell.siteDescribe);

                        return;
                    }
                    // The dismiss listener is attached before showing, so every way of closing the
                    // dialog moves the queue on.
                    clipboardDialog = new CommonClipboardDialog(uiEngine.getTargetActivity(), R.style.usegrowth_notify_dialog, entity);
                    clipboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            removeFromList(cell.msgID, cell.siteDescribe);
                            scheduleNext(cell.msgID, cell.siteDescribe);
                            LogUtils.d("Pop", "口令弹窗关闭");
                        }
                    });
                    boolean isSuccess = clipboardDialog.showDialog();
                    LogUtils.d("Pop", "口令弹窗显示isSuccess=" + isSuccess);
                    if (!isSuccess) {
                        // 不能展示，准备等待下次调度
                        removeFromList(cell.msgID, cell.siteDescribe);
                        scheduleNext(cell.msgID, cell.siteDescribe);
                    } else {
                        // data is set only after a successful show. handleCommonPopData compares
                        // it with currPopData to find a dialog that closed without rescheduling.
                        clipboardDialog.data = cell;
                        saveMessageIdAndRemoveFromList(cell.msgID, cell.siteDescribe, cell.endTimeLong);
                    }
                    return;
                }
            }
            LogUtils.d("Pop", "口令弹窗禁止");
            removeFromList(cell.msgID, cell.siteDescribe);
            scheduleNext(cell.msgID, cell.siteDescribe);
        }

        /**
         * Shows a plugin view in a dialog. If no plugin view exists for the scheme, the scheme is
         * opened as a page instead.
         */
        private void showRemoteView(final CCellsBean data) {
            if (operateDialog != null && operateDialog.isShowing()) {
                // 弹窗中，不继续执行，准备等待下次调度
                LogUtils.d("Pop", "当前原生弹窗正在显示中");
                removeFromList(data.msgID, data.siteDescribe);
                scheduleNext(data.msgID, data.siteDescribe);
                return;
            }
            if (!checkMessageHasInList(currCells, data.msgID, data.siteDescribe)) {
                //重复展示的弹窗已经被移除
                LogUtils.e("Pop", "重复展示的弹窗已经被移除");
                scheduleNext(data.msgID, data.siteDescribe);
                return;
            }
            if (!rulesEngine.isMatchUI(data.siteDescribe)) {
                LogUtils.e("Pop", "不符合界面匹配");
                scheduleNext(data.msgID, data.siteDescribe);  //界面不匹配，继续调度
                return;
            }

            final String msgID = data.msgID;
            final String siteDescribe = data.siteDescribe;
            final long endTime = data.endTimeLong;

            try {
                // The site is added to the scheme as pageToken. A parse failure leaves the scheme
                // unchanged.
                Uri uri = Uri.parse(currPopData.pageScheme);
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("pageToken", siteDescribe);
                uri = builder.build();
                currPopData.pageScheme = uri.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 创建弹窗控件
            AHBaseRemoteView view = AHRemoteViewLoader.getPluginView(uiEngine.getTargetActivity(), currPopData.pageScheme);
            // For the page fallback, the scheme also carries messageId, which lets the opened page
            // report its own close.
            if (view == null) {
                try {
                    Uri uri = Uri.parse(currPopData.pageScheme);
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter("messageId", msgID);
                    uri = builder.build();
                    // UI类型打开成功后，也不再弹出
                    boolean isSuccess = SchemeJumpModule.jumpTo(uiEngine.getTargetActivity(), uri);

                    LogUtils.d("Pop", "启动界面[弹窗] isSuccess=" + isSuccess);
                    if (isSuccess) {
                        // 界面启动成功
                        if (popHistory != null) {
                            // 记录为已经展示过的
                            popHistory.saveMsgId(msgID, endTime);
                        }
                        // The opened page gives no close callback of its own, so the PopHelper
                        // event for this msgID is what reschedules. The message is recorded as
                        // shown as soon as the page opens.
                        PopHelper.registerObserver(msgID, new AHPopEventObserver.PopEventListener() {
                            @Override
                            public void handleEvent(String msgId, AHPopEventObserver.AHEvent event) {
                                if (msgID.equals(msgId)) {
                                    LogUtils.e("Pop", "界面类型的弹窗消失：" + msgID);
                                    scheduleNext(msgID, siteDescribe);
                                }
                            }
                        });
                        return;
                    } else {
                        removeFromList(data.msgID, siteDescribe);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 删除准备等待下次调度
                scheduleNext(data.msgID, siteDescribe);
                return;
            }

            operateDialog = new CommonOperateDialog(uiEngine.getTargetActivity(), R.style.usegrowth_notify_dialog);
            operateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    removeFromList(msgID, siteDescribe);
                    scheduleNext(msgID, siteDescribe);
                }
            });

            operateDialog.addContentView(view);
            operateDialog.data = data;

            // 设置监听器
            view.setViewMessageListener(new ViewMessageListener() {
                @Override
                public void onNotification(int what, Object data) {
                    // A null dialog means it was already hidden for a page mismatch, so any later
                    // message only moves the queue on.
                    if (operateDialog == null) {
                        // 已经结束了
                        LogUtils.d("Pop", "插件弹窗关闭");
                        removeFromList(msgID, siteDescribe);
                        scheduleNext(msgID, siteDescribe);
                        return;
                    }
                    // Message codes from the view: 3 switches the dialog to full screen, 1 means
                    // content is ready to show, 4 and 0 mean closed. Any other code also closes
                    // the dialog.
                    if (AHBaseRemoteView.FULL_SCREEN_WINDOW == what) {
                        // 取消默认padding，全屏显示(图片高度限制)
                        Window window = operateDialog.getWindow();
                        if (window != null && window.getDecorView() != null) {
                            window.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams params = window.getAttributes();
                            params.width = WindowManager.LayoutParams.MATCH_PARENT;
                            params.height = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(params);
                        }
                    } else if (AHBaseRemoteView.SHOW_WINDOW == what) {
                        // 显示图片弹窗
                        if (!rulesEngine.isMatchUI(siteDescribe)) {
                            LogUtils.e("Pop", "不符合界面匹配");
                            if (operateDialog != null) {
                                operateDialog.hideDialog();
                                operateDialog = null;
                            }
                            scheduleNext(msgID, siteDescribe);
                        } else {
                            // The popup is recorded as shown only after the dialog really shows.
                            boolean isSuccess = operateDialog.showWithoutAnim();
                            LogUtils.d("Pop", "图片弹窗显示isSuccess=" + isSuccess);
                            if (!isSuccess) {
                                // 不能展示，准备等待下次调度
                                removeFromList(msgID, siteDescribe);
                                scheduleNext(msgID, siteDescribe);
                            } else {
                                saveMessageIdAndRemoveFromList(msgID, siteDescribe, endTime);
                            }
                        }
                    } else if (AHBaseRemoteView.JUMP_OUT == what || AHBaseRemoteView.CLOSE_WINDOW == what) {
                        // 图片弹窗关闭，进入下一个调度
                        operateDialog.hideDialog();
                        LogUtils.d("Pop", "图片弹窗关闭");
                        scheduleNext(msgID, siteDescribe);
                    } else {
                        operateDialog.hideDialog();
                        LogUtils.d("Pop", "非法命令，图片弹窗关闭");
                        scheduleNext(msgID, siteDescribe);
                    }
                }
            });
            // 设置数据
            LogUtils.d("Pop", "设置插件弹窗数据");
            view.setData(currPopData.pageScheme);
        }
    }

    // ========================================================
    // 弹窗调度定时器（独立队列）
    // 主要是用来根据调度策略进行切换
    // ========================================================
    private class ScheduleRunnable implements Runnable {
        /**
         * Each tick swaps in parked data and merges local popups, then schedules, unless PopHelper
         * reports that a local popup currently holds the screen.
         */
        @Override
        public void run() {
            if (newCells != null) {
                // 设置新的列表
                currCells = newCells;
                newCells = null;
            }
            //如果有本地申请的弹窗需要合并到currCells中去
            if (localPops != null && !localPops.isEmpty()) {
                // Local popups are appended on each tick and stay in localPops until they are
                // matched or their popup finishes.
                if (currCells == null) {
                    currCells = new ArrayList<>();
                }
                currCells.addAll(localPops);
            }

            // A skipped tick does not post another one. The next run comes from a later
            // scheduleNext call.
            if (PopHelper.isLocalPop(PopHelper.getCurrentPopId())) {
                LogUtils.e("Pop", "当前有其他的非运营弹窗在弹,这次调度忽略");
                return;
            }
            try {
                // 弹窗调度
                handleCommonPopData(currCells);
            } catch (Exception e) {
                e.printStackTrace();
                if (LogUtils.isDebug) {
                    throw e;
                }
                LogUtils.e("Pop", "发生异常: " + e.getMessage());
            }
        }
    }

}
