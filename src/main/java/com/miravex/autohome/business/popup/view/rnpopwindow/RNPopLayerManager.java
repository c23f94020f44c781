/*
 * Holds a single shared manager that shows at most one React Native popup at a time. Callers
 * configure it through chained setters and then call startRNApp, which replaces any current
 * RNPopView with a new one registered back to this manager as its status listener. The view's
 * callbacks for dismiss, jump-out, real show and error are relayed three ways: as a broadcast
 * through RNPopViewMessage, to one primary listener, and to every registered listener. Show status
 * is tracked per message id. dismiss and destory reset the state, and destory also drops the
 * activity so the next start falls back to the top activity.
 */
package com.miravex.autohome.business.popup.view.rnpopwindow;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RNPopLayerManager implements RNPopView.OnRNPopWindowStatusListener {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile RNPopLayerManager singleton;

    /**
     * The only live popup; startRNApp replaces it and dismiss or destory drops it.
     */
    private RNPopView mCurrentRNPopView;

    /**
     * Cleared by destory; startRNApp then falls back to the current top activity.
     */
    private Activity mContext;

    /**
     * These configuration strings default to "", so startRNApp does nothing until the module and
     * component are set.
     */
    private String msgid = "";

    private String rnmodule = "";

    private String rncompontent = "";

    private String rndata = "";

    /**
     * Primary listener, cleared after it receives onWindowClose; the other callbacks leave it in
     * place.
     */
    private RNPopWindowEventListener mEventListener;

    private HashMap<String, RNPopView> rNPopViewMap = new HashMap<>();

    private int mFrom = 0;

    private HashMap<Integer, ArrayList<String>> locationMap = new HashMap<Integer, ArrayList<String>>();

    /**
     * showPosition and currentPosition use -1 as the unset value and are reset to -1 by dismiss.
     */
    private int showPosition = -1;

    private int currentPosition = -1;

    /**
     * True after realShow, false after onJumpOut or onError; ids that are absent count as not
     * shown.
     */
    private HashMap<String, Boolean> rnViewShowStatus = new HashMap<>();

    private String scheme = "";

    /**
     * Listeners added here receive every relayed callback until they are unregistered, with no
     * duplicates.
     */
    private ArrayList<RNPopWindowEventListener> mEventListeners = new ArrayList<>();

    private RNPopLayerManager() {

    }

    /**
     * Each setter returns this so the whole configuration can be chained before startRNApp.
     */
    public RNPopLayerManager setFrom(int from) {
        mFrom = from;
        return this;
    }

    public RNPopLayerManager setRndata(String rndata) {
        this.rndata = rndata;
        return this;
    }

    public RNPopLayerManager setContext(Activity activity) {
        mContext = activity;
        return this;
    }

    public RNPopLayerManager setMsgid(String msgid) {
        this.msgid = msgid;
        return this;
    }

    public RNPopLayerManager setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public String getMsgid() {
        return msgid;
    }

    public RNPopLayerManager setRnmodule(String rnmodule) {
        this.rnmodule = rnmodule;
        return this;
    }

    public RNPopLayerManager setRncompontent(String rncompontent) {
        this.rncompontent = rncompontent;
        return this;
    }

    public RNPopLayerManager setShowPosition(int showPosition) {
        this.showPosition = showPosition;
        return this;
    }

    public RNPopLayerManager setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        //当前展示的如果这里不做设置，是不会更新展示位置的
        if (mCurrentRNPopView != null) {
            // Pushes the new position to the popup already on screen, which would otherwise keep
            // the old one.
            mCurrentRNPopView.setCurrentPosition(currentPosition);
        }

        //已经创建的，弹窗就不销毁了，但是要更新currentPosition
        if (rNPopViewMap.size() > 0) {
            for (int i = 0; i < rNPopViewMap.size(); i++) {
                if (rNPopViewMap.get(i) != null) {
                    LogUtil.d("RNPopWindow", "setCurrentPosition  >>>  msgid " + rNPopViewMap.get(i).getMsgid() + " , currentPosition " + rNPopViewMap.get(i).getCurrentPosition());
                    rNPopViewMap.get(i).setCurrentPosition(currentPosition);
                }
            }
        }

        return this;
    }

    public RNPopLayerManager setEventListener(RNPopWindowEventListener mEventListener) {
        this.mEventListener = mEventListener;
        return this;
    }

    public void registerEventListener(RNPopWindowEventListener mEventListener) {
        // The contains check uses equals, so registering the same listener twice has no effect.
        if (mEventListeners != null && !mEventListeners.contains(mEventListener)) {
            mEventListeners.add(mEventListener);
        }
    }

    public void unRegisterEventListener(RNPopWindowEventListener mEventListener) {
        if (mEventListeners != null && mEventListeners.contains(mEventListener)) {
            mEventListeners.remove(mEventListener);
        }
    }

    /**
     * 是否已经展示
     */
    public boolean isShow(String msgid) {
        // Only true and false are ever stored, so the unboxing here does not see null.
        if (rnViewShowStatus.containsKey(msgid)) {
            return rnViewShowStatus.get(msgid);
        }
        return false;
    }


    /**
     * 通过msgid校验是否已经创建
     */
    public boolean checkExistByMsgid(String msgid) {
        return rNPopViewMap.containsKey(msgid);
    }

    public static RNPopLayerManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null.
        if (singleton == null) {
            synchronized (RNPopLayerManager.class) {
                if (singleton == null) {
                    singleton = new RNPopLayerManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Configuration strings and listeners are not reset, so a later startRNApp reuses the last
     * module and component.
     */
    public void destory() {
        //关闭已经插入的弹窗
        if (rNPopViewMap.size() > 0) {
            for (Map.Entry<String, RNPopView> entry : rNPopViewMap.entrySet()) {
                RNPopView rnPopView = entry.getValue();
                if (rnPopView != null) {
                    LogUtil.d("RNPopWindow", " destory  hide   popview msgid " + rnPopView.getMsgid());
                    rnPopView.destory();
                }
            }
            rNPopViewMap.clear();
        }

        locationMap.clear();

        rnViewShowStatus.clear();

        if (mCurrentRNPopView != null) {
            mCurrentRNPopView.destory();
            mCurrentRNPopView = null;
        }
        mContext = null;
    }

    public RNPopView getRNPopView() {
        return mCurrentRNPopView;
    }

    /**
     * Does nothing when there is no activity, the activity is finishing, or the module or
     * component is empty.
     */
    public void startRNApp() {

        if (mContext == null) {
            //获取栈顶页面
            mContext = UserHelper.getCurrentActivity();
        }

        if (mContext != null && !TextUtils.isEmpty(rnmodule) && !mContext.isFinishing() && !TextUtils.isEmpty(rncompontent)) {

            if (mCurrentRNPopView != null) {
                LogUtil.d("RNPopWindow", "startRNApp  >>> 存在正在展示的rn弹框，关闭此弹框   ");
                // Destroys the previous popup first so that only one RN view exists at a time.
                mCurrentRNPopView.destory();
                mCurrentRNPopView = null;
            }

            LogUtil.d("RNPopWindow", "startRNApp  >>> 创建新的的rn弹框  ");
            mCurrentRNPopView = new RNPopView(mContext);
            // Registers this manager as the listener, so the new view's callbacks come back
            // through onDismiss, onJumpOut, realShow and onError.
            mCurrentRNPopView.setDismissListener(this);
            mCurrentRNPopView.setOpeartePopView(false);
            mCurrentRNPopView.setScheme(scheme);
            mCurrentRNPopView.setShowPosition(showPosition);
            mCurrentRNPopView.setCurrentPosition(currentPosition);
            // setData comes last, after all position and scheme settings have been applied.
            mCurrentRNPopView.setData(msgid, mContext, rnmodule, rncompontent, rndata);

        }
    }

    /**
     * 弹窗关闭
     */
    public void dismiss() {
        // Only hides the view and drops the reference; rnViewShowStatus is left unchanged.
        if (mCurrentRNPopView != null) {
            mCurrentRNPopView.hide();
        }
        currentPosition = -1;
        showPosition = -1;
        mCurrentRNPopView = null;
        LogUtil.d("RNPopWindow", " RNPopLayerManager >> dismiss  >>>");

    }


    @Override
    public void onDismiss(final String msgid) {

        RNPopViewMessage.sendMessage(mContext, RNPopViewMessage.ACTION_TYPE_DISMISS, "");

        dismiss();

        if (this.mEventListener != null) {
            this.mEventListener.onWindowClose(msgid);
            this.mEventListener = null;
        }
        // The loop runs over a copy so that listeners can unregister during the callback without
        // breaking the iteration.
        for (RNPopWindowEventListener listener : new ArrayList<>(mEventListeners)) {
            listener.onWindowClose(msgid);
        }
    }

    /**
     * 点击落地页
     */
    @Override
    public void onJumpOut(final String msgid, final String url) {

        RNPopViewMessage.sendMessage(mContext, RNPopViewMessage.ACTION_TYPE_JUMPOUT, "");

        dismiss();

        rnViewShowStatus.put(msgid, false);

        if (this.mEventListener != null) {
            this.mEventListener.onClickLandPage(msgid, url);
        }
        for (RNPopWindowEventListener listener : new ArrayList<>(mEventListeners)) {
            listener.onClickLandPage(msgid, url);
        }


    }

    @Override
    public void realShow(String msgid) {
        rnViewShowStatus.put(msgid, true);
        LogUtil.d("RNPopWindow", " RNPopLayerManager >> realShow  >>> msgid  " + msgid + " , mCurrentRNPopView.getMsgid  " + (mCurrentRNPopView != null ? mCurrentRNPopView.getMsgid() : null));
        RNPopViewMessage.sendMessage(mContext, RNPopViewMessage.ACTION_TYPE_SHOW, "");
        if (this.mEventListener != null) {
            this.mEventListener.realShow(msgid);
        }
        for (RNPopWindowEventListener listener : new ArrayList<>(mEventListeners)) {
            listener.realShow(msgid);
        }

    }

    @Override
    public void setCleanWhenHotBoot(boolean cleanWhenHotBoot) {

    }

    /**
     * rn执行环境创建成功
     */
    @Override
    public void onRNInstanceMangerCreated(String msgid) {
        LogUtil.d("RNPopWindow", "onRNInstanceMangerCreated  >>> msgid  " + msgid + " , rn执行环境创建成功 ");
    }

    @Override
    public void onError(String msgid) {
        rnViewShowStatus.put(msgid, false);
        RNPopViewMessage.sendMessage(mContext, RNPopViewMessage.ACTION_TYPE_ERROR, "");
        if (this.mEventListener != null) {
            this.mEventListener.onError(msgid);
        }
        for (RNPopWindowEventListener listener : new ArrayList<>(mEventListeners)) {
            listener.onError(msgid);
        }

    }

    /**
     * Callbacks relayed by the manager to the primary listener and to registered listeners.
     */
    public interface RNPopWindowEventListener {

        /**
         * 关闭
         */
        void onWindowClose(String msgid);

        /**
         * 弹窗实际展示
         */
        void realShow(String msgid);

        /**
         * 点击落地页
         */
        void onClickLandPage(String msgid, String url);

        /**
         * 展示异常
         */
        void onError(String msgid);

    }
}
