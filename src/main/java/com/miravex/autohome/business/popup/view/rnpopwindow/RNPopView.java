/*
 * Hosts a React Native component inside a popup window. setData asks for an RN instance
 * asynchronously, onInstanceMangerBuilder starts the component with launch options, and the window
 * opens only after the component sends its ready notification through AHRNEventManger. Incoming
 * notifications are filtered by module name and, for activity-triggered popups, by msgid plus sid;
 * handle and hot-boot notifications become calls on OnRNPopWindowStatusListener, which the owner
 * uses to dismiss, jump out or clean up. An 8-second main-thread timeout reports onError if no
 * notification arrives after rendering starts, and destory tears down the window, event
 * registrations, lifecycle callbacks and the RN instance in one pass.
 */
package com.miravex.autohome.business.popup.view.rnpopwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.commonlib.view.pad.AHScreenRotateHelper;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.DateTimeUtils;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactRootView;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.calbedor.mainlib.business.reactnative.module.AHRNWindowModule;
import com.calbedor.mainlib.business.reactnative.module.LogUtil;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.business.reactnative.view.surfacestatusview.AHRNSurfaceStatusNotifier;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHActivityEventObserver;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.facebook.react.ReactInstanceManager;

import java.util.ArrayList;
import java.util.List;

public class RNPopView extends LinearLayout implements
        IReactInstanceBuilderListener, RNPopWindow.OnStatePressedListener, IRNEventListener {
    private static final String TAG = "RNPopWindow";
    /**
     * Main-looper handler used only to schedule the start timeout; destory nulls it, and every
     * later user checks for null before posting or removing.
     */
    private Handler timer;
    /**
     * One notifier shared three ways: it is passed to the instance builder in
     * initRNInstanceManager, fed by the root view's first-content callback, and fed by the host
     * activity's pause and resume callbacks.
     */
    private AHRNSurfaceStatusNotifier rnSurfaceStatusNotifier = new AHRNSurfaceStatusNotifier();
    private AHScreenRotateHelper screenRotateHelper;
    private ReactInstanceManager mReactInstanceManager;
    private AHReactRootView mRootView;
    private String mCompontent;//RN组件名称
    private String mModuleName;
    private String mData;
    private RNPopWindow mRNPopWindow;
    private Activity mActivity;
    private String msgid;//请求id
    /**
     * The constructor's context cast to Activity; it builds the window and root view and is used
     * for measuring, while mActivity from setData is used for showing, threading and the screen
     * config.
     */
    private Activity mContext;
    private boolean isRNInstanceMangerInited = false;
    private String viewflag = "";//弹窗唯一标示
    /**
     * 活动触发型弹窗专有属性，用于确定显示位置和显示时机
     */
    private boolean isOpeartePopView;//是否为活动触发型弹窗
    private int showPosition = -1;//入参，弹窗要展示的页面所在tab位置
    private int currentPosition = -1;//入参，当前手机所在的tab位置
    private boolean isRealShow = false;//是否真正显示
    private String scheme = "";//跳转scheme
    /**
     * Created and registered at most once per view by registerActivityLifecycleCallbacks, and
     * unregistered in destory.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
    private boolean isActivityPause = false;
    /**
     * Underscore plus creation time in milliseconds, appended to msgid for activity-triggered
     * popups so the id is unique per view instance; for example msgid "a1" with sid "_123" becomes
     * "a1_123".
     */
    private String sid = "";
    /**
     * Registration handles are kept so unRegisterRNEventListener can hand the same objects back to
     * AHRNEventManger.
     */
    private DispatcherBean mWindowHandleEventBean = null;
    private DispatcherBean mRenderOverEventBean = null;
    private DispatcherBean mCleanWhenHotBootEventBean = null;
    /**
     * While true, realShow only records a pending show; notifyFullAdShowStatus(false) replays it.
     */
    private boolean isShowFullAd = false;

    /**
     * Event names shared with the RN component: the show notification is sent from realShow, and
     * the other three are received in onReceiveEvent.
     */
    private String NOTIFICATION_MONOLAYERDIDSHOW = "Notification_MonolayerDidShow";//显示
    private String NOTIFICATION_MONOLAYEYHANDLE = "Notification_MonolayeyHandle";//操作
    private String NOTIFICATION_MONOLAYERRENDERFINISH = "Notification_MonolayerDidReady";//数据准备好
    private String NOTIFICATION_MONOLAYERISCLEANWHENHOTBOOT = "Notification_MonolayerIsCleanWhenHotBoot";//是否可以销毁

    /**
     * Set by destory; after that onReceiveEvent still cancels the timeout but ignores the event
     * itself.
     */
    private boolean isDestory = false;

    public RNPopView(Context context) {
        this(context, null);
    }

    public RNPopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A context that is not an Activity throws ClassCastException here, before init runs.
     */
    public RNPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
        init();
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getMsgid() {
        return msgid;
    }

    /**
     * Builds the window, the root view and the rotation hook once per view; the module and
     * component only arrive later in setData, so nothing RN-related starts here.
     */
    private void init() {
        sid = "_" + DateTimeUtils.getCurrentTimeInLong();
        timer = new Handler(Looper.getMainLooper());
        //弹窗
        mRNPopWindow = new RNPopWindow(mContext);
        mRootView = new AHReactRootView(mContext);

        // Forwards the root view's first-content signal to the shared surface notifier.
        mRootView.setAHRootViewStatusListener(new AHReactRootView.AHRootViewStatusListener() {
            @Override
            public void isFirstShouldContentAppeared() {
                rnSurfaceStatusNotifier.notifyOnBootResume();
            }
        });
        mRNPopWindow.setOnStatePressedListener(this);
        mRNPopWindow.setContentView(mRootView);
        // 拼接时间戳作为每一次弹窗的唯一标识
        viewflag = "rnpopview_" + DateTimeUtils.getCurrentTimeInLong();
        screenRotateHelper = new AHScreenRotateHelper(mContext);
        // Rotation only resizes the popup; the helper is started in startReactApp and stopped in
        // hide and destory.
        screenRotateHelper.setRotateListener(new AHScreenRotateHelper.ScreenRotateListener() {
            @Override
            public boolean onScreenRotate(Configuration configuration) {
                updateLayout();
                return false;
            }
        });
    }

    /**
     * Pushes new initial data to the running component with the same msgid choice and keys as the
     * launch options, mapping null or empty data to an empty string; it does nothing once
     * destoryReactInstance has nulled the root view.
     */
    public void updateData(String data) {
        if (mRootView != null) {
            if (TextUtils.isEmpty(data)) {
                data = "";
            }
            Bundle bundle = new Bundle();
            if (isOpeartePopView) {
                bundle.putString("msgid", msgid + sid);
            } else {
                bundle.putString("msgid", viewflag);
            }
            bundle.putString("initialdata", data);
            bundle.putString("scheme", scheme);
            mRootView.setAppProperties(bundle);
        }
    }

    public boolean isRealShow() {
        return isRealShow;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Stretches the popup root to the screen width and the activity decor view's height, then
     * sends a fresh screenConfig to the component. Any exception, including root params that are
     * not FrameLayout params, is caught and only logged.
     */
    public void updateLayout() {
        if (mRNPopWindow == null) return;
        LogUtil.d(TAG, "RNPopView >> updateLayout  ");
        int w;
        int h;
        w = ScreenUtils.getScreenWidth(mContext);
        h = ScreenUtils.getScreenHeight(mContext);

        try {
            View rootView = mRNPopWindow.getRootView();
            // Returns before any cast when the window has no root view or the root has no layout
            // params yet.
            if (rootView == null || rootView.getLayoutParams() == null) return;
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            ((FrameLayout.LayoutParams) params).width = w;
            try {
                // The decor view height replaces the screen height when it can be read, so the
                // popup matches the activity window; View.getHeight reads 0 before layout.
                h = mContext.getWindow().getDecorView().getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((FrameLayout.LayoutParams) params).height = h;
            rootView.setLayoutParams(params);
            mRNPopWindow.updateLayout();

            //屏幕大小变化更新bundle属性
            Bundle bundle = new Bundle();
            // The screen config is built from mActivity rather than mContext, so it follows the
            // activity passed to setData.
            bundle.putBundle("screenConfig", AHRNWindowModule.ScreenConfigHelper.getScreenConfigBundle(mActivity));
            mRootView.setAppProperties(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Marks an activity-triggered popup: its msgid becomes msgid plus sid, and it shows only when
     * showPosition equals currentPosition.
     */
    public void setOpeartePopView(boolean opeartePopView) {
        isOpeartePopView = opeartePopView;
    }

    /**
     * Both positions must be something other than -1 and equal for an activity-triggered popup to
     * show; destory resets both to -1.
     */
    public void setShowPosition(int position) {
        showPosition = position;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public String getViewFlag() {
        return viewflag;
    }

    /**
     * This replays a show that was held back by a full-screen ad. It does nothing unless an
     * earlier realShow() call was held back and the pending flag has not been cleared since.
     */
    public void notifyFullAdShowStatus(boolean isShowFullAd) {
        // The flag is stored before the check, so a true value also blocks any realShow call made
        // later.
        this.isShowFullAd = isShowFullAd;
        if (!isShowFullAd && isPendingShow) {
            realShow();
        }
    }

    /**
     * Needs an activity from setData and a live window; destoryReactInstance nulls the window, so
     * after a back press this does nothing. It shows the window, announces the show to the module,
     * and registers for activity results so they reach the RN instance.
     */
    public void realShow() {
        if (mActivity != null && mRNPopWindow != null) {
            // Marked pending first so a show blocked by a full-screen ad can be replayed, and
            // cleared once the show goes ahead.
            isPendingShow = true;
            if (isShowFullAd) return;
            isPendingShow = false;
            isRealShow = true;
            mRNPopWindow.show(mActivity);
            Bundle bundle = new Bundle();
            if (isOpeartePopView) {
                // The show notification carries msgid + sid, as the launch options and the
                // incoming-event filter do.
                bundle.putString("msgid", msgid + sid);
            } else {
                bundle.putString("msgid", viewflag);
            }
            AHRNEventManger.getInstance().sendMessage(NOTIFICATION_MONOLAYERDIDSHOW, mModuleName, bundle);
            if (mActivity != null) {
                // Keyed by the activity's hash code; destory unregisters with the same key.
                AHActivityEventObserver.register(mActivity.hashCode(), listener);
            }

        }
    }

    /**
     * Full teardown: cancels the timeout, stops rotation, dismisses the window, drops the three
     * event registrations, releases the RN instance and the shared RNPopReactInstanceManager,
     * removes the lifecycle and activity-result listeners, and resets the position fields. The
     * dismiss has to come before destoryReactInstance, which nulls the window.
     */
    public void destory() {
        com.calbedor.mainlib.common.util.LogUtil.d(TAG, "RNPopView >> destory  >>>  rn弹框  Compontent " + mCompontent + " ，msgid " + msgid);
        isRealShow = false;
        isDestory = true;
        if (null != timer) {
            // Removes the pending timeout along with any other posted callbacks; with the handler
            // nulled, a later startReactApp run skips arming a new timeout.
            timer.removeCallbacksAndMessages(null);
            timer = null;
        }
        try {
            if (screenRotateHelper != null) {
                screenRotateHelper.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mRNPopWindow != null) {
            mRNPopWindow.dismiss();
        }
        unRegisterRNEventListener();
        destoryReactInstance();
        RNPopReactInstanceManager.getInstance().destory();
        // lifecycleCallbacks stays non-null after unregistering, so
        // registerActivityLifecycleCallbacks will not register again for this view.
        if (null != lifecycleCallbacks) {
            AHBaseApplication.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if (mActivity != null) {
            AHActivityEventObserver.unregister(mActivity.hashCode());
        }
        isOpeartePopView = false;
        showPosition = -1;
        currentPosition = -1;
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Only a popup that has really shown is torn down; otherwise hide just stops the rotation
        // helper and leaves the RN instance and event registrations in place.
        if (null != screenRotateHelper) {
            screenRotateHelper.stop();
        }
        if (isRealShow) {
            com.calbedor.mainlib.common.util.LogUtil.d(TAG, "RNPopView >> hide  >>> 关闭rn弹框  Compontent " + mCompontent + " ，msgid " + msgid);
            isPendingShow = false;
            isRealShow = false;
            destory();
        }
    }

    /**
     * 开始RN组件渲染
     */
    private void startReactApp() {
        // Runs from onInstanceMangerBuilder once the instance exists. Launch options carry the
        // msgid (msgid plus sid for activity-triggered popups, otherwise viewflag), the initial
        // data with null mapped to empty, the scheme and the current screen config. Exceptions
        // raised before the UI-thread post report onError.
        try {
            if (null != screenRotateHelper) {
                screenRotateHelper.start();
            }
            final String initialData;
            if (TextUtils.isEmpty(mData)) {
                initialData = "";
            } else {
                initialData = mData;
            }
            final Bundle mLaunchOptions = new Bundle();
            if (isOpeartePopView) {
                mLaunchOptions.putString("msgid", msgid + sid);
            } else {
                mLaunchOptions.putString("msgid", viewflag);
            }
            mLaunchOptions.putString("initialdata", initialData);
            mLaunchOptions.putString("scheme", scheme);
            mLaunchOptions.putBundle("screenConfig", AHRNWindowModule.ScreenConfigHelper.getScreenConfigBundle(mActivity));

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "RNPopView >> startReactApp  >>> 启动RN组件渲染 Compontent " + mCompontent + " msgid " + msgid);
                    if (timer != null) {
                        // Armed just before rendering starts; the first event of any type from the
                        // module cancels it.
                        timer.postDelayed(timeout, START_TIME_OUT);
                    }
                    mRootView.startReactApplication(mReactInstanceManager, mCompontent, mLaunchOptions);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "RNPopView >> startReactApp  >>> 启动RN组件渲染失败  Compontent " + mCompontent);
            if (null != mRNPopWindowStatusListener) {
                mRNPopWindowStatusListener.onError(msgid);
            }
        }
    }

    /**
     * Acts only when an instance exists, so a second call has no effect. The retain count is
     * decreased on the same object onInstanceMangerBuilder increased it on. Nulling the window and
     * root view turns later updateLayout, updateData and realShow calls into no-ops.
     */
    private void destoryReactInstance() {
        if (mReactInstanceManager != null) {
            com.calbedor.mainlib.common.util.LogUtil.d(TAG, "RNPopView >> destoryReactInstance  >>>注销rn执行环境  Compontent " + mCompontent + " ，msgid " + msgid);
            mReactInstanceManager.destroy();
            isRNInstanceMangerInited = false;
            AHRNInstanceManager.getInstance().decreaseInstanceRetainCount(mReactInstanceManager);
            mReactInstanceManager = null;
            mRootView = null;
            mRNPopWindow = null;
        }
    }

    /**
     * Fires START_TIME_OUT (8000 ms) after rendering starts unless onReceiveEvent or destory
     * removes it first; it only reports onError and leaves teardown to the listener.
     */
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            LogUtil.e(TAG, "RNPopView >> 启动8秒超时，没有收到显示通知，默认关闭  Compontent " + mCompontent);
            if (mRNPopWindowStatusListener != null) {
                mRNPopWindowStatusListener.onError(msgid);
            }
        }
    };
    private final int START_TIME_OUT = 8 * 1000;//8秒
    private boolean isPendingShow = false;

    /**
     * This returns silently, with no state set, if activity is null or either name is empty. msgid
     * comes from the msgId argument. The React instance is created asynchronously, and
     * onInstanceMangerBuilder or onError reports back.
     */
    public void setData(String msgId, Activity activity, String moduleName, String componentname, String initialData) {
        if (activity == null || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(componentname))
            return;
        msgid = msgId;
        // Kept apart from mActivity so onActivityDestroyed can match the host by hash code and
        // report its dismissal only once.
        activityHashCode = activity.hashCode();
        mActivity = activity;
        mModuleName = moduleName;
        this.mCompontent = componentname;
        this.mData = initialData;
        // The build callback and the RN events both read msgid and mActivity, so these fields are
        // set before either is registered.
        registerActivityLifecycleCallbacks();
        initRNInstanceManager();
        registerRNEventListener(moduleName);
    }

    private int activityHashCode;

    /**
     * Resume and pause of the host activity drive the shared surface notifier, and the host's
     * destruction reports onDismiss.
     */
    private void registerActivityLifecycleCallbacks() {
        if (lifecycleCallbacks != null) return;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                String name = activity.getComponentName().getClassName();//类名
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Matched by identity with the activity given to setData, so other activities'
                // resume and pause events are ignored.
                if (activity == mActivity) {
                    isActivityPause = false;
                    rnSurfaceStatusNotifier.notifyOnResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == mActivity) {
                    isActivityPause = true;
                    rnSurfaceStatusNotifier.notifyOnPause();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Reset to 0 after a match, so a destroyed host reports onDismiss once even though
                // the callbacks stay registered.
                if (activityHashCode == activity.hashCode()) {
                    activityHashCode = 0;
                    LogUtils.e("Pop", "界面强制销毁,弹窗消失" + activity);
                    if (null != mRNPopWindowStatusListener) {
                        mRNPopWindowStatusListener.onDismiss(msgid);
                    }
                }
            }
        };
        AHBaseApplication.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 注册RN事件
     */
    private void registerRNEventListener(String moduleName) {
        // All three registrations share one list holding only moduleName, so only that module's
        // events are delivered here; each has its own DispatcherBean so it can be unregistered on
        // its own.
        List<String> moduleNameList = new ArrayList<>();
        moduleNameList.add(moduleName);
        mWindowHandleEventBean = new DispatcherBean();
        mWindowHandleEventBean.eventListener = this;
        mWindowHandleEventBean.moduleNameList = moduleNameList;
        AHRNEventManger.getInstance().registerMessage(NOTIFICATION_MONOLAYEYHANDLE,
                mWindowHandleEventBean);

        mRenderOverEventBean = new DispatcherBean();
        mRenderOverEventBean.eventListener = this;
        mRenderOverEventBean.moduleNameList = moduleNameList;
        AHRNEventManger.getInstance().registerMessage(NOTIFICATION_MONOLAYERRENDERFINISH,
                mRenderOverEventBean);

        mCleanWhenHotBootEventBean = new DispatcherBean();
        mCleanWhenHotBootEventBean.eventListener = this;
        mCleanWhenHotBootEventBean.moduleNameList = moduleNameList;
        AHRNEventManger.getInstance().registerMessage(NOTIFICATION_MONOLAYERISCLEANWHENHOTBOOT,
                mCleanWhenHotBootEventBean);
    }

    /**
     * Any notification from the module, even after destory, cancels the start timeout first.
     * Activity-triggered popups drop events whose msgid differs from msgid plus sid, while other
     * popups accept any msgid. Handle and ready events are run on the UI thread and skipped once
     * the activity is finishing.
     */
    @Override
    public void onReceiveEvent(String event, Bundle bundle) {
        if (timer != null) {
            timer.removeCallbacks(timeout);
        }

        if (isDestory) return;
        LogUtil.d("RNPopWindowManager", "RNPopView >> onReceiveEvent >>  bundle " + bundle.toString());
        // Bundle.getDouble returns 0.0 when handletag is absent, so a handle event without it
        // counts as a dismissal.
        final double handletag = bundle.getDouble("handletag");
        final String scheme = bundle.getString("scheme", "");
        final String bundleMsgid = bundle.getString("msgid", "");
        if (isOpeartePopView && !bundleMsgid.equals(msgid + sid)) return;
        if (event.equals(NOTIFICATION_MONOLAYEYHANDLE)) {
            //弹窗操作
            if (mActivity != null) {
                if (!mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("RNPopWindowManager", "RNPopView >> onReceiveEvent >>  handletag ==" + handletag);
                            if (null != mRNPopWindowStatusListener) {
                                // 0 dismisses and 1 jumps out with the scheme from the event; any
                                // other value produces no callback.
                                if (handletag == 0.0) {
                                    mRNPopWindowStatusListener.onDismiss(msgid);
                                } else if (handletag == 1.0) {
                                    mRNPopWindowStatusListener.onJumpOut(msgid, scheme);
                                }
                            }
                        }
                    });
                }
            }
        }
        /**
         *   显示有几个位置
         *   1、该弹窗是固定形弹窗，不是活动弹窗，直接显示
         *   2、该弹窗是活动形弹窗，且当前显示的位置与出入的位置匹配，则显示
         *   3、该弹窗是活动形弹窗，且当前显示的位置与出入的位置不匹配，则不显示
         */
        if (event.equals(NOTIFICATION_MONOLAYERRENDERFINISH)) {
            //弹窗准备好显示
            if (mActivity != null) {
                if (!mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            com.calbedor.mainlib.common.util.LogUtil.d(TAG, "RNPopView >> onReceiveEvent  >>> 收到rn组件的显示通知 ，开始显示rn弹框 Compontent "
                                    + mCompontent + " , msgid " + msgid + " , currentPosition "
                                    + currentPosition + " , showPosition " + showPosition);
                            // Inside this branch isOpeartePopView is true, so the listener
                            // receives msgid, not viewflag. For example, showPosition 2 with
                            // currentPosition 2 shows, while 2 with -1 only logs.
                            if (isOpeartePopView) {
                                if (showPosition != -1 && currentPosition != -1 && showPosition == currentPosition) {
                                    // If a full-screen ad holds the show back, realShow only marks
                                    // it pending, but the listener is still told realShow here.
                                    realShow();
                                    if (null != mRNPopWindowStatusListener) {
                                        if (isOpeartePopView) {
                                            mRNPopWindowStatusListener.realShow(msgid);
                                        } else {
                                            mRNPopWindowStatusListener.realShow(viewflag);
                                        }
                                    }
                                } else {
                                    com.calbedor.mainlib.common.util.LogUtil.d(TAG, "RNPopView >> onReceiveEvent  >>> 显示位置未命中 ");
                                }
                            } else {
                                realShow();
                                if (null != mRNPopWindowStatusListener) {
                                    mRNPopWindowStatusListener.realShow(viewflag);
                                }
                            }
                        }
                    });
                }
            }
        }
        if (event.equals(NOTIFICATION_MONOLAYERISCLEANWHENHOTBOOT)) {
            // A missing value defaults to true, so the listener is told the popup may be cleaned
            // on hot boot.
            final boolean isCleanWhenHotBoot = bundle.getBoolean("value", true);
            com.calbedor.mainlib.common.util.LogUtil.d(TAG, "RNPopView >> onReceiveEvent  >>> 收到rn组件的显示通知 ，Compontent " + mCompontent + " , msgid " + msgid + " , currentPosition "
                    + currentPosition + " , showPosition " + showPosition + " ,IsCleanWhenHotBoot " + isCleanWhenHotBoot);
            if (null != mRNPopWindowStatusListener) {
                mRNPopWindowStatusListener.setCleanWhenHotBoot(isCleanWhenHotBoot);
            }
        }

    }

    /**
     * 注销消息事件监听器
     */
    private void unRegisterRNEventListener() {
        // Each handle is nulled after removal, so repeated calls unregister nothing twice.
        com.calbedor.mainlib.common.util.LogUtil.d(TAG, " RNPopView >> unRegisterRNEventListener  msgid " + msgid);
        if (mWindowHandleEventBean != null) {
            AHRNEventManger.getInstance().unRegisterMessage(NOTIFICATION_MONOLAYEYHANDLE,
                    mWindowHandleEventBean);
            mWindowHandleEventBean = null;
        }
        if (mRenderOverEventBean != null) {
            AHRNEventManger.getInstance().unRegisterMessage(NOTIFICATION_MONOLAYERRENDERFINISH,
                    mRenderOverEventBean);
            mRenderOverEventBean = null;
        }

        if (mCleanWhenHotBootEventBean != null) {
            AHRNEventManger.getInstance().unRegisterMessage(NOTIFICATION_MONOLAYERISCLEANWHENHOTBOOT,
                    mCleanWhenHotBootEventBean);
            mCleanWhenHotBootEventBean = null;
        }
    }

    /**
     * The instance is built asynchronously, and the result comes back to this view through
     * onInstanceMangerBuilder or onError as its IReactInstanceBuilderListener.
     */
    private void initRNInstanceManager() {
        //创建RN环境
        RNPopReactInstanceManager.Params params = new RNPopReactInstanceManager.Params();
        params.activity = mActivity;
        params.moduleName = mModuleName;
        params.builderListener = this;
        params.mStatusNotifier = rnSurfaceStatusNotifier;
        RNPopReactInstanceManager.getInstance().createAsync(params);
    }

    /**
     * Returns the constructor's activity, which can differ from the one given to setData.
     */
    public Activity getAttatchActivity() {
        return mContext;
    }

    /**
     * RN执行环境创建成功
     */
    @Override
    public void onInstanceMangerBuilder(ReactInstanceManager instanceManager) {
        // The retain count is increased before the finishing check, so an instance delivered to a
        // finishing activity is still held until destoryReactInstance releases it; with no
        // activity from setData, the instance is kept but rendering never starts.
        isRNInstanceMangerInited = true;
        mReactInstanceManager = instanceManager;
        AHRNInstanceManager.getInstance().increaseInstanceRetainCount(mReactInstanceManager);
        if (mActivity != null) {
            if (mActivity.isFinishing()) return;
            if (null != mRNPopWindowStatusListener) {
                mRNPopWindowStatusListener.onRNInstanceMangerCreated(msgid);
            }
            startReactApp();
        }
    }

    @Override
    public void onError() {
        // The listener gets onError with the current msgid, and debug builds also show a toast on
        // the constructor's activity.
        isRNInstanceMangerInited = false;
        com.calbedor.mainlib.common.util.LogUtil.e(TAG, "RNPopView >>  创建rn执行环境失败  ");
        if (null != mRNPopWindowStatusListener) {
            mRNPopWindowStatusListener.onError(msgid);
        }
        if (AHClientConfig.getInstance().isDebug()) {
            Toast.makeText(mContext, "Create ReactInstanceManager Failed! ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The single owner callback, set through setDismissListener; every notification checks it for
     * null first.
     */
    private OnRNPopWindowStatusListener mRNPopWindowStatusListener;

    public void setDismissListener(OnRNPopWindowStatusListener dismissListener) {
        mRNPopWindowStatusListener = dismissListener;
    }

    /**
     * Callbacks to the popup owner, each keyed by msgid, except realShow for popups that are not
     * activity-triggered, which receives viewflag.
     */
    public interface OnRNPopWindowStatusListener {
        void onDismiss(String msgid);

        void onJumpOut(String msgid, String url);

        void realShow(String msgid);

        void onError(String msgid);

        void onRNInstanceMangerCreated(String msgid);

        void setCleanWhenHotBoot(boolean IsCleanWhenHotBoot);
    }

    /**
     * A back press reports a dismissal and releases only the RN instance, window and root view;
     * event registrations, lifecycle callbacks and a pending timeout remain until destory.
     */
    @Override
    public void onBackPressed() {
        if (null != mRNPopWindowStatusListener) {
            mRNPopWindowStatusListener.onDismiss(msgid);
        }
        destoryReactInstance();
    }

    /**
     * Outside presses produce no callback.
     */
    @Override
    public void onOutSidePressed() {
    }

    /**
     * Registered in realShow and unregistered in destory; it passes activity results to the RN
     * instance while one exists and ignores new intents.
     */
    private final AHActivityEventObserver.AHActivityEventListener listener = new AHActivityEventObserver.AHActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity,
                                     int requestCode,
                                     int resultCode,
                                     Intent data) {
            if (mReactInstanceManager != null) {
                mReactInstanceManager.onActivityResult(activity, requestCode, resultCode, data);
            }
        }

        @Override
        public void onNewIntent(Activity activity, Intent data) {

        }
    };

}
