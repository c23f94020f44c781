/*
 * Keeps one process-wide controller for React Native popups. Fluent setters store the settings of
 * the next popup on the singleton, and startRNApp turns them into an RNPopView. The view reports
 * back through the OnRNPopWindowStatusListener methods; each one broadcasts through
 * RNPopViewMessage and forwards to the optional RNPopWindowEventListener. With isOpeartePopView
 * false only one view exists, in mCurrentRNPopView. With it true, several views live in
 * rNPopViewMap keyed by msgid, locationMap lists shown msgids per position, and rnViewShowStatus
 * records which are visible.
 */
package com.miravex.autohome.business.popup.view.rnpopwindow;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RNPopWindowManager implements RNPopView.OnRNPopWindowStatusListener {
    /**
     * The settings below persist on the singleton between popups until they are set again. Only
     * dismiss in single-view mode resets the mode and both positions.
     */
    private int mFrom = 0;
    private String msgid = "";
    private String rnmodule = "";
    private String rncompontent = "";
    private Activity mContext;
    private RNPopView mCurrentRNPopView;//当前的popview 非多rn弹框的时候 使用
    private RNPopWindowEventListener mEventListener;
    /**
     * Holds views of the multi-view mode only; single-view popups are never added here.
     */
    private HashMap<String, RNPopView> rNPopViewMap = new HashMap<>();
    /**
     * Filled by realShow and trimmed by dismiss, so a position lists only msgids that were shown
     * and not yet passed to dismiss.
     */
    private HashMap<Integer, ArrayList<String>> locationMap = new HashMap<>();//记录位置对应的 msgid
    private String rndata = "";
    private boolean isOpeartePopView = false;//是否是操作弹出
    private int showPosition = -1;//rn 展示的位置
    private int currentPosition = -1;//当前的位置
    /**
     * Set true by realShow and false by dismiss, jump-out, error or removal by location. isShow
     * reads msgids that were never recorded as not shown.
     */
    private HashMap<String, Boolean> rnViewShowStatus = new HashMap<>();//记录每个popview 是否展示
    private String scheme = "";

    private RNPopWindowManager() {
    }

    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile RNPopWindowManager singleton = null;


    public RNPopWindowManager setFrom(int from) {
        mFrom = from;
        return this;
    }

    public RNPopView getCurrentRNPopView() {
        return mCurrentRNPopView;
    }

    public RNPopWindowManager setRndata(String rndata) {
        this.rndata = rndata;
        return this;
    }

    public RNPopWindowManager setContext(Activity context) {
        mContext = context;
        return this;
    }

    public RNPopWindowManager setMsgid(String msgid) {
        this.msgid = msgid;
        return this;
    }

    public RNPopWindowManager setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public String getMsgid() {
        return msgid;
    }

    public RNPopWindowManager setRnmodule(String rnmodule) {
        this.rnmodule = rnmodule;
        return this;
    }

    public RNPopWindowManager setRncompontent(String rncompontent) {
        this.rncompontent = rncompontent;
        return this;
    }

    /**
     * 弹出操作
     */
    public RNPopWindowManager setOpeartePopView(boolean opeartePopView) {
        isOpeartePopView = opeartePopView;
        return this;
    }

    /**
     * 展示的位置
     */
    public RNPopWindowManager setShowPosition(int position) {
        showPosition = position;
        return this;
    }

    /**
     * 当前的位置
     */
    public RNPopWindowManager setCurrentPosition(int position) {
        // Pushes the new position to the current view and to every mapped view. The log line
        // prints each view's value before it is replaced.
        currentPosition = position;
        if (mCurrentRNPopView != null) {
            mCurrentRNPopView.setCurrentPosition(currentPosition);
        }

        if (rNPopViewMap.size() > 0) {
            for (Map.Entry<String, RNPopView> entry : rNPopViewMap.entrySet()) {
                RNPopView popView = entry.getValue();
                if (popView != null) {
                    LogUtil.d("RNPopWindow", " RNPopWindowManager >> setCurrentPosition  >>>"
                            + "  msgid " + popView.getMsgid() + " , currentPosition " + popView.getCurrentPosition());
                    popView.setCurrentPosition(position);
                }

            }
        }
        return this;
    }

    public RNPopWindowManager setEventListener(RNPopWindowEventListener eventListener) {
        mEventListener = eventListener;
        return this;
    }

    /**
     * 是否展示
     */
    public boolean isShow(String msgid) {
        if (rnViewShowStatus.containsKey(msgid)) {
            return rnViewShowStatus.get(msgid);
        }
        return false;
    }


    public interface RNPopWindowEventListener {
        void onWindowClose(String msgid);

        void onClickLandPage(String msgid, String url);

        void onError(String msgid);

        void realShow(String msgid);

        void setCleanWhenHotBoot(boolean mCleanWhenHotBoot);
    }

    public static RNPopWindowManager getInstance() {
        if (singleton == null) {
            synchronized (RNPopWindowManager.class) {
                if (singleton == null) {
                    singleton = new RNPopWindowManager();
                }
            }
        }
        return singleton;
    }


    /**
     * 检查是否存在
     */
    public boolean checkExistByMsgid(String msgid) {
        if (rNPopViewMap.containsKey(msgid)) {
            return true;
        }
        return false;
    }

    /**
     * Destroys every mapped view, then releases all tracking, the listener and the activity
     * reference.
     */
    public void destory() {
        if (rNPopViewMap.size() > 0) {
            for (Map.Entry<String, RNPopView> entry : rNPopViewMap.entrySet()) {
                RNPopView popView = entry.getValue();
                if (popView != null) {
                    LogUtil.d("RNPopWindow", " RNPopWindowManager >>   destory  popview msgid " + popView.getMsgid());
                    popView.destory();
                }

            }
            rNPopViewMap.clear();
        }
        // Runs after the map is cleared and uses the last-set msgid. In multi-view mode it finds
        // nothing; in single-view mode it hides the current view and resets the mode and
        // positions.
        dismiss(msgid);
        locationMap.clear();
        rnViewShowStatus.clear();
        mEventListener = null;
        mCurrentRNPopView = null;
        mContext = null;
    }

    public void startRNApp() {
        // Single-view popups attach to whatever activity UserHelper reports as current; multi-view
        // popups use the activity given to setContext.
        if (!isOpeartePopView) {
            mContext = UserHelper.getCurrentActivity();
        }
        // A popup is built only with a live activity and non-empty module and component names;
        // otherwise the call does nothing.
        if (mContext != null && !TextUtils.isEmpty(rnmodule) && !mContext.isFinishing() && !TextUtils.isEmpty(rncompontent)) {
            // In single-view mode the previous popup is destroyed first, so at most one exists. In
            // multi-view mode earlier views stay in the map and only stop being current.
            if (mCurrentRNPopView != null && !isOpeartePopView) {
                LogUtil.d("RNPopWindow", "RNPopWindowManager >>  startRNApp  >>> 存在正在展示的rn弹框，关闭此弹框   ");
                mCurrentRNPopView.destory();
                mCurrentRNPopView = null;
            }
            LogUtil.d("RNPopWindow", "RNPopWindowManager >>  startRNApp  >>> 创建新的的rn弹框" + "  rnmodule " + rnmodule + " rncompontent " + rncompontent);
            RNPopView popView = new RNPopView(mContext);
            if (isOpeartePopView) {
                LogUtil.d("RNPopWindow", "RNPopWindowManager >>  put  msgid " + msgid + " new RNPopView ");
                // Replaces any view already stored under the same msgid.
                rNPopViewMap.put(msgid, popView);
            }
            mCurrentRNPopView = popView;
            // Registers the manager for the view's status callbacks handled below.
            mCurrentRNPopView.setDismissListener(this);
            mCurrentRNPopView.setOpeartePopView(isOpeartePopView);
            mCurrentRNPopView.setScheme(scheme);
            mCurrentRNPopView.setShowPosition(showPosition);
            mCurrentRNPopView.setCurrentPosition(currentPosition);
            mCurrentRNPopView.setData(msgid, mContext, rnmodule, rncompontent, rndata);
        }
    }

    /**
     * 隐藏某个位置的 popview
     *
     */
    public void dismissPopViewByLocation(int location) {
        LogUtil.d("RNPopWindow", " RNPopWindowManager >>  dismissPopViewByLocation  location " + location);
        if (rNPopViewMap.size() > 0) {
            // An explicit iterator lets matching entries be removed while looping, which a
            // for-each over the map would reject with ConcurrentModificationException.
            Iterator<Map.Entry<String, RNPopView>> it = rNPopViewMap.entrySet().iterator();
            while (it.hasNext()) {
                RNPopView popView = it.next().getValue();
                // Every view whose show position equals the location is destroyed, removed and
                // marked not shown; locationMap is left as it is.
                if (popView != null && popView.getShowPosition() == location) {
                    LogUtil.d("RNPopWindow", "RNPopWindowManager >>  dismissPopViewByLocation  hide "
                            + "  popview msgid " + popView.getMsgid());
                    popView.destory();
                    it.remove();
                    rnViewShowStatus.put(popView.getMsgid(), false);
                }
            }
        }
    }

    public void dismiss(String msgid) {
        // In multi-view mode the msgid picks the view: it is removed from its position list,
        // hidden, dropped from the map and marked not shown. A msgid with no view does nothing.
        if (isOpeartePopView) {//多个popview
            if (rNPopViewMap.containsKey(msgid) && rNPopViewMap.get(msgid) != null) {
                int location = rNPopViewMap.get(msgid).getShowPosition();
                if (locationMap.containsKey(location)) {
                    ArrayList<String> msgIds = locationMap.get(location);
                    if (msgIds.contains(msgid)) {
                        msgIds.remove(msgid);
                    }
                }
                if (rNPopViewMap.get(msgid) != null) {
                    rNPopViewMap.get(msgid).hide();
                    if (rnViewShowStatus.containsKey(msgid)) {
                        rnViewShowStatus.put(msgid, false);
                    }
                    rNPopViewMap.remove(msgid);
                }
                rnViewShowStatus.put(msgid, false);
            }
        } else {//只有一个
            // In single-view mode the msgid is ignored: the current view is hidden, the mode
            // returns to single and both positions return to -1.
            if (mCurrentRNPopView != null) {
                LogUtil.d("RNPopWindow", "RNPopWindowManager >>  RNPopWindowManager  >>> hide  ");
                mCurrentRNPopView.hide();
                isOpeartePopView = false;
                currentPosition = -1;
                showPosition = -1;
                mCurrentRNPopView = null;
            }
        }
    }

    @Override
    public void onDismiss(String msgid) {
        RNPopViewMessage.sendMessage(mContext, RNPopViewMessage.ACTION_TYPE_DISMISS, "");
        dismiss(msgid);
        // Checked after dismiss, which only clears the flag in single-view mode where it was
        // already false. As a result, onWindowClose reaches the listener only for multi-view
        // popups.
        if (isOpeartePopView) {
            if (mEventListener == null) {
                return;
            }
            mEventListener.onWindowClose(msgid);
        }
    }

    @Override
    public void onJumpOut(String msgid, String lpUrl) {
        // Broadcasts first, then closes the popup and marks it not shown. The landing URL is
        // forwarded in either mode.
        RNPopViewMessage.sendMessage(mContext, RNPopViewMessage.ACTION_TYPE_JUMPOUT, "");
        dismiss(msgid);
        rnViewShowStatus.put(msgid, false);
        if (mEventListener == null) {
            return;
        }
        mEventListener.onClickLandPage(msgid, lpUrl);
    }

    @Override
    public void realShow(String msgid) {
        rnViewShowStatus.put(msgid, true);
        LogUtil.d("RNPopWindow", "RNPopWindowManager >>  realShow  >>> msgid  " + msgid + " , mCurrentRNPopView.getMsgid  " + (mCurrentRNPopView != null ? mCurrentRNPopView.getMsgid() : null));
        RNPopViewMessage.sendMessage(mContext, RNPopViewMessage.ACTION_TYPE_SHOW, "");
        // Only multi-view popups are indexed by position, and a msgid is added to its position's
        // list once. Example: msgids a and b shown at position 2 give locationMap {2: [a, b]}, and
        // a repeated realShow for a changes nothing.
        if (isOpeartePopView) {
            RNPopView popView = rNPopViewMap.get(msgid);
            if (popView != null) {
                int location = popView.getShowPosition();
                if (!locationMap.containsKey(location)) {
                    locationMap.put(location, new ArrayList<String>());
                }
                ArrayList<String> msgIds = locationMap.get(location);
                if (!msgIds.contains(msgid))
                    msgIds.add(msgid);
            }
        }
        if (mEventListener == null) {
            return;
        }
        mEventListener.realShow(msgid);
    }

    @Override
    public void onRNInstanceMangerCreated(String msgid) {
        LogUtil.d("RNPopWindow", "RNPopWindowManager >>  onRNInstanceMangerCreated  >>> msgid  " + msgid + " , rn执行环境创建成功 ");
    }

    @Override
    public void onError(String msgid) {
        // Marks the popup not shown and broadcasts the error, but this method neither hides the
        // view nor removes its map entry.
        rnViewShowStatus.put(msgid, false);
        RNPopViewMessage.sendMessage(mContext, RNPopViewMessage.ACTION_TYPE_ERROR, "");
        if (mEventListener == null) {
            return;
        }
        mEventListener.onError(msgid);
    }

    @Override
    public void setCleanWhenHotBoot(boolean mCleanWhenHotBoot) {
        // Only forwarded; the manager keeps no copy of the flag.
        if (mEventListener == null) {
            return;
        }
        mEventListener.setCleanWhenHotBoot(mCleanWhenHotBoot);
    }
}
