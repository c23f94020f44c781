/*
 * Drives a floating text-to-speech control window, switching between an expanded bar (play/pause,
 * next, title, list, summary/full-text toggle, close) and a narrow bubble, while VoicePlayHolder
 * does the playback. The single instance registers as VoicePlayHolder's UI callback. Playback
 * changes, app foreground/background switches, resumes, rotation and setData all become messages
 * on one Handler, which re-reads state before touching views. The first setData inflates and adds
 * the window; onDestroy undoes the receiver, listener and rotation registrations and clears the
 * instance. Flags such as isMaximize, isCloseViewHodler and mFromTTSListFinish decide which layout
 * each path shows.
 */
package com.calbedor.mainlib.business.ttssdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.pad.AHScreenRotateHelper;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.club.util.PermissionCheckUtil;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ttssdk.act.TTSListActivity;
import com.calbedor.mainlib.business.ttssdk.base.IVoicePlayHodler;
import com.calbedor.mainlib.business.ttssdk.base.PermissionListener;
import com.calbedor.mainlib.business.ttssdk.base.PlayState;
import com.calbedor.mainlib.business.ttssdk.base.SpecialAppointmentEvent;
import com.calbedor.mainlib.business.ttssdk.base.UIOptionListener;
import com.calbedor.mainlib.business.ttssdk.base.VoicePlayUIUpdate;
import com.calbedor.mainlib.business.ttssdk.base.VoiceStateEvent;
import com.calbedor.mainlib.business.ttssdk.manager.GuideTtsWindowManager;
import com.calbedor.mainlib.business.ttssdk.manager.TtsPlayTypeManager;
import com.calbedor.mainlib.business.ttssdk.manager.TtsSummaryAndFullTextManager;
import com.calbedor.mainlib.business.voicesdk.base.NextVoiceEnableLintener;
import com.calbedor.mainlib.business.voicesdk.ui.MarqueeTextView;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.mainlib.utils.CheckUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.mainlib.utils.permission.AHPermissionsUtil;
import com.calbedor.uianalysis.AHUIAnalysis;
import com.calbedor.uikit.toast.AHUIToast;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * *************************** VoicePlayViewHolder类说明 *******************************
 *
 * 语音播报前端交互视图控制
 *
 * *************************** VoicePlayViewHolder类说明 *******************************
 */
public class VoicePlayViewHolder implements View.OnClickListener, IVoicePlayHodler, VoicePlayUIUpdate, NextVoiceEnableLintener, VoicePlayManager.Cancel4GListener, VoicePlayManager.BlankListListener {
    /**
     * Close-source tags passed to hiddenFloatAndStop and hiddenFloatAndPause and forwarded
     * unchanged to clickPV as the from value of the close report; the close button and onCancel4G
     * both pass INNER_CLOSE_TAG.
     */
    public static final int INNER_CLOSE_TAG = 0;
    public static final int OUTER_CLOSE_TAG = 1;

    private static final String TAG = "ttsdev";

    //切换到前台
    private static final int APP_SWITCH_TO_FOREGROUND = 10001;
    //切换到后台
    private static final int APP_SWITCH_TO_BACKGROUND = 10002;
    //重新走onResume执行
    private static final int RESUME_FOR_MY_APPLICATION = 10003;
    //屏幕旋转
    private static final int ON_SCREEN_ROTATE = 10004;
    //UI事件
    private static final int UI_UPDATE = 10005;

    //RN传入的朗读数据
    private static final int RN_SET_DATA = 10006;

    /**
     * Reset to null at the end of onDestroy, so a later getInstance builds a fresh holder that
     * registers the receiver, rotation helper and listeners again.
     */
    private static VoicePlayViewHolder INSTANCE = null;

    //前台切换到后台的时候会执行走一遍onResume
    private boolean mAppSwitchToForeground = true;
    //竖屏和横屏
    private boolean isLandscape;
    //是否手动点击关闭
    private boolean isCloseViewHodler;
    //当前点击点关按钮来源方式
    private int mPlaySource = 0;
    //开始播放语音的开始时间
    private long mStartPlayTime = 0;

    /**
     * Plugin context used for inflation, receiver registration, preferences and starting
     * activities; starts from it carry FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an Activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Obtained only in initView and cleared in onDestroy, so it is null before the first setData
     * and after destruction, which is why most callers null-check it.
     */
    private WindowManager mWindowManager;

    //浮窗根布局
    private View mVoiceRootView;

    /**
     * 紧凑布局
     **/
    private LinearLayout mVoiceFloatView;
    private ImageView mVoicePlayPause;
    private LinearLayout ll_voice_play_pause;
    private ImageView mVoicePlayNext;
    private MarqueeTextView mVoiceTitle;
    private LinearLayout mVoiceClose;
    private TextView mVoiceType;

    private ImageView bt_list;  //列表
    /**
     * Static icon shown in place of the Lottie animation mVoicePlayLeft whenever playback is not
     * running; UI_UPDATE and the close click keep exactly one of the two visible.
     */
    private ImageView iv_voice_left_static;
    private LottieAnimationView mVoicePlayLeft;

    /**
     * 窄布局
     **/
    private LinearLayout mNarrowView;
    /**
     * Animated bubble icon shown only while playing; narrowFloat and UI_UPDATE swap it with
     * iv_voice_narrow_view_static when playback stops.
     */
    private LottieAnimationView mMaximize;
    private ImageView iv_voice_narrow_view_static;

    //来源
    private int FROM = 0;

    /**
     * The list last handed to setData; it feeds the list page extra, the replay-from-last fallback
     * in startOrPause and the list refresh in onPlayError.
     */
    List<VoiceBean> mVoiceBeanList = new ArrayList<>();

    /**
     * Full width of the expanded bar used as an animation end point, set in initView as screen
     * width minus 40dp; for example a 1080px screen at density 3 gives 1080 - 120 = 960.
     */
    private int mTranslationX;

    /**
     * Collapsed width of 70dp that minimizedAnimator shrinks the bar to, 210px at density 3.
     */
    int mStartWidth;

    private VoicePlayHolder mVoicePlayHolder;
    private VoiceFloatBroadcast mVoiceFloatBroadcast;
    private VoiceStateEvent mEvent;
    private AHScreenRotateHelper mScreenRotateHelper;
    private UIOptionListener mUIOptionListener;

    /**
     * True while the expanded bar is the current layout: set in initView and maximizeAnimator,
     * cleared in minimizedAnimator; setData, rotation and the resume handler read it to pick
     * expanded or narrow window parameters.
     */
    public boolean isMaximize;

    /**
     * Result of the SYSTEM_ALERT_WINDOW check made on API 23 only, inside maximizeAnimator's end
     * callback.
     */
    boolean mPermissionAndroid6;

    /**
     * Simple class name of the foreground activity at the last API 23 maximize; VoicePlayManager
     * is re-initialised only when it changes and the overlay permission is not granted.
     */
    String mLastActivityName;

    /**
     * Shared on/off switch for the view layer: set by the constructor and setData, cleared by
     * hiddenFloatAndStop and onDestroy; while false, setUIVisibility, updatePlayUI and the
     * UI_UPDATE handler do nothing.
     */
    public static boolean isVoicePlayHolderLifeycle = false;

    /**
     * Guide bubble inflated in initView but added to the window only by showSummaryGuide; each
     * removal checks getParent first because WindowManager.removeView throws for a view that is
     * not attached.
     */
    private View reVoiceTips;

    private boolean isShowSummaryButton; //是否展示摘要按键

    /**
     * Wires this instance into VoicePlayHolder as UI, next-button, 4G-cancel and blank-list
     * listener, starts rotation tracking, registers the broadcast receiver and the app
     * foreground/background listener. Field initialisers such as mHandler, mScreenRotateListener
     * and mAppForeBackSwitch run before this body, so they are already non-null here. No view is
     * created yet; that waits for the first setData.
     */
    private VoicePlayViewHolder() {
        mContext = PluginContext.getInstance().getContext();

        mInflater = LayoutInflater.from(mContext);
        mVoicePlayHolder = VoicePlayHolder.getInstance();
        mVoicePlayHolder.setVoicePlayUIUpdate(this);
        mVoicePlayHolder.setNextVoiceEnableLintener(this);
        mVoicePlayHolder.set4GCancelListener(this);
        mVoicePlayHolder.setBlankListListener(this);
        mScreenRotateHelper = new AHScreenRotateHelper(mContext);
        mScreenRotateHelper.setRotateListener(mScreenRotateListener);
        mScreenRotateHelper.start();

        mVoiceFloatBroadcast = new VoiceFloatBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calbedor.mainlib.business.ttssdk.VOICE_BROADCAST");
        mContext.registerReceiver(mVoiceFloatBroadcast, intentFilter);
        AHUIAnalysis.getInstance().addAppForeBackSwitchListener(mAppForeBackSwitch);
        isVoicePlayHolderLifeycle = true;
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static VoicePlayViewHolder getInstance() {
        // Double-checked locking: the unsynchronised test skips the lock once an instance exists,
        // and the second test inside the lock stops two threads that both saw null from building
        // two holders.
        if (null == INSTANCE) {
            synchronized (VoicePlayViewHolder.class) {
                if (null == INSTANCE) {
                    INSTANCE = new VoicePlayViewHolder();
                }
            }
        }

        return INSTANCE;
    }

    public void setSpecialAppointment(SpecialAppointmentEvent event) {
        mVoicePlayHolder.setSpecialAppointment(event);
    }

    /**
     * Three-argument form keeps the summary/full-text toggle hidden by passing false.
     */
    @Override
    public void setData(List<VoiceBean> voiceBeanList, int from, boolean showFloat) {
        setData(voiceBeanList, from, showFloat, false);
    }

    /**
     * 设置语音播报控件数据源
     *
     * @param voiceBeanList 要播报的数据源
     * @param from          从哪里过来的
     * @param isShowSummary 是否显示摘要按钮
     */
    public void setData(List<VoiceBean> voiceBeanList, int from, boolean showFloat, boolean isShowSummary) {
        // Re-arms the flag that hiddenFloatAndStop or onDestroy cleared, so UI updates and
        // visibility changes work again for the new data.
        isVoicePlayHolderLifeycle = true;
        FROM = from;
        // The first call inflates the layouts and adds the root view to the window, hidden; later
        // calls reuse it.
        if (null == mVoiceRootView) {
            initView();
        }
        // Stored play mode: 0 labels the toggle as summary, 1 as full text, and any other value
        // leaves the previous label.
        int playType = TtsPlayTypeManager.getPlayType(mContext);
        mVoiceBeanList = new ArrayList<>();
        mVoiceBeanList = voiceBeanList;
        setComeFrom(from, showFloat);
        isShowSummaryButton = isShowSummary;
        if (playType == 0) {
            mVoiceType.setText("摘要");
        } else if (playType == 1) {
            mVoiceType.setText("全文");
        }
        // Toggle shows only for a single item with summary allowed; the list button only for more
        // than one item. For example one item with isShowSummary true shows the toggle and hides
        // the list button, three items do the opposite, and an empty or null list hides both.
        mVoiceType.setVisibility((!CheckUtil.isEmpty(voiceBeanList)
                && voiceBeanList.size() == 1 && isShowSummaryButton) ? View.VISIBLE : View.GONE);
        bt_list.setVisibility((!CheckUtil.isEmpty(voiceBeanList) && voiceBeanList.size() > 1) ? View.VISIBLE : View.GONE);
        // Hands the list, source and summary flag to VoicePlayHolder, which does the actual
        // playback.
        mVoicePlayHolder.setShowSummaryData(voiceBeanList, from, isShowSummary);

        // Root visibility follows showFloat, while isMaximize picks between the expanded bar and
        // the narrow bubble before the window parameters are refreshed to match.
        if (null != mVoiceRootView) {
            LogUtils.d(TAG, "---->isMaxMize:" + isMaximize);
            mVoiceRootView.setVisibility(showFloat ? View.VISIBLE : View.GONE);
            mVoiceFloatView.setVisibility(isMaximize ? View.VISIBLE : View.GONE);
            mNarrowView.setVisibility(isMaximize ? View.GONE : View.VISIBLE);
            if (isMaximize) {
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, "----->setData  mNarrowView gone");
                }
            }
            // Besides building parameters, getRootViewParams shows or hides the transparent float
            // as a side effect, depending on isMaximize.
            WindowManager.LayoutParams floatParams = getRootViewParams(false, isMaximize, isLandscape);
            if (mWindowManager != null) {
                mWindowManager.updateViewLayout(mVoiceRootView, floatParams);
                showSummaryGuide(voiceBeanList, showFloat, isShowSummary);
            }

            // Visibility and the next button are applied once more through the Handler, after
            // messages already queued; arg1 carries showFloat as 1 or 0 and arg2 the list size, so
            // three items make the next button visible there and one item hides it.
            Message message = Message.obtain();
            message.what = RN_SET_DATA;
            message.arg1 = showFloat ? 1 : 0;
            message.arg2 = voiceBeanList != null ? voiceBeanList.size() : 0;
            mHandler.sendMessage(message);
        }
        // Clears the manual-close flag so that foreground and resume handling may show the float
        // again.
        isCloseViewHodler = false;
        clickPV("car_aide_article_read");
    }

    /**
     * Shows the one-time summary guide bubble, only when summary is allowed, the float is shown
     * and the bar is expanded.
     */
    private void showSummaryGuide(List<VoiceBean> voiceBeanList, boolean showFloat, boolean isShowSummary) {

        if (isShowSummary && showFloat && isMaximize) {
            if (!GuideTtsWindowManager.getHasShowGuide(mContext)) {
                // The flag is stored before the posts run, so a second setData arriving first does
                // not add the bubble a second time.
                GuideTtsWindowManager.setHasShowTip(mContext);
                // Two nested posts push the guide placement two trips through the message queue
                // past the updateViewLayout call in setData, before the anchor view's position is
                // read.
                mVoiceRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        mVoiceType.post(new Runnable() {
                            @Override
                            public void run() {
                                // The bubble points at the list button when there are several
                                // items and at the summary toggle otherwise.
                                WindowManager.LayoutParams ttsGuider = GuideTtsWindowManager.getTtsGuideParams(mContext, voiceBeanList.size() > 1 ? bt_list : mVoiceType);
                                mWindowManager.addView(reVoiceTips, ttsGuider);
                                GuideTtsWindowManager.showVoiceTips(mContext, reVoiceTips);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Two-argument form shows the float and keeps the summary toggle hidden.
     */
    @Override
    public void setData(List<VoiceBean> voiceBeanList, int from) {
        setData(voiceBeanList, from, true);
    }

    public void setUIOptionListener(UIOptionListener listener) {
        mUIOptionListener = listener;
    }

    /**
     * Reports false before the first setData and after onDestroy, when no root view exists.
     */
    public boolean isFloatShow() {

        if (null == mVoiceRootView) {
            return false;
        }

        return mVoiceRootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Callback from VoicePlayHolder; swaps the next icon between its enabled and disabled
     * drawables and queues a UI refresh, and does nothing before the window exists.
     */
    @Override
    public void nextVoiceEnable(boolean enable) {
        if (null == mVoiceRootView) {
            return;
        }
        if (null != mVoicePlayNext) {
            mVoicePlayNext.setEnabled(enable);
            mVoicePlayNext.setImageResource(enable ? R.drawable.ahlib_voice_next_3x : R.drawable.ahlib_voice_no_next_3x);
            updatePlayUI();
            LogUtil.d(TAG, "enable = " + enable);
        }
    }

    /**
     * 获取当前播放的内容
     *
     * @return
     */
    public VoiceBean getPlayVoiceBean() {
        return mVoicePlayHolder.getCurrentPlayVoiceBean();
    }

    /**
     * 语音浮层Show/hide
     *
     * @param show true表示显示，false表示隐藏
     */
    public void setUIVisibility(boolean show) {
        // Requests to show or hide the float are ignored after a manual close or once the
        // lifecycle flag is off, so playback events cannot bring back a float the user dismissed.
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, "-->setUIVisibility show:" + show + "--->mVoiceRootView:" + mVoiceRootView + "--->isCloseViewHodler:" + isCloseViewHodler + "--->isVoicePlayHolderLifeycle:" + !isVoicePlayHolderLifeycle);
        }
        //手动关闭TTS界面，App生命周期和实例周期就不需要在显示浮标了
        if (mVoiceRootView != null && !isCloseViewHodler && isVoicePlayHolderLifeycle) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "--->setUIVisibility inner:show:" + show);
            }
            mVoiceRootView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 在TTS列表点击某个子TTS播放，浮标展开
     */
    public void setUVisibleAndExpand() {
        // Called when an item is picked on the list page; all three views must exist or nothing
        // happens.
        if (null == mVoiceRootView) return;
        if (null == mVoiceFloatView) return;
        if (null == mNarrowView) return;

        LogUtils.d(TAG, "--->setUVisibleAndExpand");
        // Marks that the list page handed back an expanded float, which keeps the resume handler
        // from collapsing it.
        mFromTTSListFinish = true;

        // Fades the root in over 50ms and only in the end callback switches to the expanded layout
        // and full-width parameters; isMaximize itself is not changed here.
        ObjectAnimator narrowAlphaAnimator = ObjectAnimator.ofFloat(mVoiceRootView, "alpha", 0f, 1f);
        narrowAlphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mVoiceRootView.setVisibility(View.VISIBLE);
                mVoiceFloatView.setVisibility(View.VISIBLE);
                mNarrowView.setVisibility(View.GONE);
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, "---mNarrowView  GONE  setUVisibleAndExpand");
                }
                WindowManager.LayoutParams width = getRootViewParams(true, true, isLandscape);
                if (null != mWindowManager) {
                    mWindowManager.updateViewLayout(mVoiceRootView, width);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Duration in milliseconds.
        narrowAlphaAnimator.setDuration(50);
        narrowAlphaAnimator.start();
    }


    @Override
    public void setAutoPlayNext(boolean next) {
        mVoicePlayHolder.setAutoPlayNext(next);
    }

    public void setLoopPlay(boolean isInnerLoop) {
        mVoicePlayHolder.setLoopPlay(isInnerLoop);
    }

    public PlayState getCurrentPlayState() {
        return mVoicePlayHolder.getCurrentPlayState();
    }


    @Override
    public void setVoiceStateEvent(VoiceStateEvent event) {
        // The event is also kept locally so onCancel4G can report PlayState.END through it.
        mVoicePlayHolder.setVoiceStateEvent(event);
        mEvent = event;
    }

    @Override
    public void setComeFrom(int from, boolean isfrompage) {
        FROM = from;
        mVoicePlayHolder.setComeFrom(from, true);
    }

    @Override
    public void onClick(View view) {
        // Click dispatch keyed on view id; each branch also reports its own page view through
        // clickPV where shown.
        int id = view.getId();
        //播放/暂停
        if (id == R.id.ll_voice_play_pause) {
            // Without data nothing can play, so a toast is shown and the play/pause state is left
            // untouched.
            if (mVoicePlayHolder.isVoiceBeanEmpty()) {
                Toast.makeText(mContext, "未设置数据源", Toast.LENGTH_LONG).show();
                return;
            }
            startOrPause();
            // Queues a UI_UPDATE so the play/pause icon and animations follow the new state.
            updatePlayUI();
        //标题头
        } else if (id == R.id.tv_voice_title) {
            voiceTitleClick();
        //下一个
        } else if (id == R.id.tv_voice_next) {
            // Moving to the next item needs the network; offline, a toast is shown and nothing
            // changes.
            if (!NetUtil.CheckNetState()) {
                AHUIToast.makeNormalText(ActivityStack.getStackTop(), "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT);
                return;
            }
            mVoicePlayHolder.playNextVoice();
            if (null != mUIOptionListener) {
                mUIOptionListener.clickNext();
            }
            clickPV("car_aide_article_read_change");
        //关闭（取消当前所有任务及对应语音）
        } else if (id == R.id.tv_voice_close) {
            // Drops the guide bubble only if it is currently attached to the window.
            if (mWindowManager != null && reVoiceTips.getParent() != null) {
                mWindowManager.removeView(reVoiceTips);
            }
            //销毁语音操作界面和内存
            hiddenFloatAndStop(INNER_CLOSE_TAG);
            if (null != mUIOptionListener) {
                mUIOptionListener.clickStop();
            }
            // Hides the transparent float that accompanies the expanded bar.
            VoicePlayManager.getInstance().getTransparentFloatManager().dispatchHide();
            if (mContext != null) {
                // Switches the left icon to its static image right away instead of waiting for a
                // queued UI_UPDATE.
                mVoicePlayLeft.setVisibility(View.GONE);

                iv_voice_left_static.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_voice_narrow) {
            // Collapses the expanded bar into the narrow bubble.
            minimizedAnimator();
            if (null != mUIOptionListener) {
                mUIOptionListener.clickMinimized();
            }
            clickPV("car_aide_article_read_sq");
        } else if (id == R.id.ll_narrow_layout) {
            // Tapping the narrow bubble expands it back to the full bar.
            maximizeAnimator();
            if (null != mUIOptionListener) {
                mUIOptionListener.clickMaximize();
            }
            clickPV("car_aide_article_read_open");
        } else if (id == R.id.bt_list) {  //打开列表
            if (mWindowManager != null && reVoiceTips.getParent() != null) {
                mWindowManager.removeView(reVoiceTips);
            }
            // Cleared so the resume handler collapses the float normally unless an item is then
            // picked, which sets it again through setUVisibleAndExpand.
            mFromTTSListFinish = false;
            VoicePlayManager.getInstance().getTransparentFloatManager().dispatchHide();
            // The float stays hidden while the list page is open; narrowFloat and the resume
            // handler also keep it hidden on TTSListActivity.
            setUIVisibility(false);
            if (mContext != null) {
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, "---->click 打开列表 mContext is not null!" + ":FROM:" + FROM);
                }
                Intent intent = new Intent(mContext, TTSListActivity.class);
                intent.putExtra("KEY_IS_SHOW_SUMMARY", isShowSummaryButton);
                // The cast requires the held list object to be Serializable at runtime, otherwise
                // it throws ClassCastException.
                intent.putExtra("KEY_VOICE_LIST", (Serializable) mVoiceBeanList);
                // The data URI carries heightPercent=70 on the app's inside scheme.
                intent.setData(Uri.parse(AHClientConfig.getInstance().getInsideScheme() + "://tts/list?heightPercent=70"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                VoicePV.reportListClickPv("car_aide_article_read_play_listicon", FROM);
            }
        } else if (id == R.id.tv_voice_type) {
            if (mWindowManager != null && reVoiceTips.getParent() != null) {
                mWindowManager.removeView(reVoiceTips);
            }
            // State is read before switching so the branch below can tell whether to keep playing
            // in the new mode or just stop.
            PlayState curState = getCurrentPlayState();
            // Mode 0 (summary) switches to 1 (full text); the label shows the mode just selected,
            // and playback moves to the new mode only when playing or buffering.
            if (TtsPlayTypeManager.getPlayType(mContext) == 0) {
                //摘要 切换 全文
                mVoiceType.setText("全文");
                TtsPlayTypeManager.setPlayType(mContext, 1);
                VoicePV.reportSummaryClickPv("0");
                if (PlayState.PLAYING == curState || PlayState.BUFFER == curState) {
                    TtsSummaryAndFullTextManager.stopSummaryToPlayFullText();
                } else {
                    TtsSummaryAndFullTextManager.stopSummary();
                }
            } else {
                //全文 切换 摘要
                mVoiceType.setText("摘要");
                TtsPlayTypeManager.setPlayType(mContext, 0);
                VoicePV.reportFullTextClickPv("0");
                if (PlayState.PLAYING == curState || PlayState.BUFFER == curState) {
                    TtsSummaryAndFullTextManager.stopFullTextToPlaySummary();
                } else {
                    TtsSummaryAndFullTextManager.stopFullText();
                }
            }
        }
    }

    public int getFROM() {
        return FROM;
    }

    /**
     * Toggles playback: pauses when playing, otherwise starts fresh from START, STOP or END, or
     * resumes from any other state.
     */
    private void startOrPause() {
        if (LogUtil.isDebug) {
            LogUtil.d(TAG, "isPlaying = " + mVoicePlayHolder.isPlaying());
            LogUtil.d(TAG, "state = " + getCurrentPlayState());
            LogUtil.d(TAG, mVoicePlayHolder.hasDingTip() ? "有叮提示音" : "");
        }

        // Playing goes to pause with no network check, since pausing needs none.
        if (mVoicePlayHolder.isPlaying()) { //正在播放时
            pause();
            if (null != mUIOptionListener) {
                mUIOptionListener.clickPause();
            }
            clickPV("car_aide_article_read_stop");
        } else {
            // Starting or resuming needs the network; offline, a toast is shown and the state is
            // left as is.
            if (!NetUtil.CheckNetState()) {
                AHUIToast.makeNormalText(ActivityStack.getStackTop(), "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT);
                return;
            }
            VoiceBean voiceBean = getPlayVoiceBean();
            PlayState curState = getCurrentPlayState();
            // These three states mean nothing is in progress, so playback starts fresh and the
            // start time used by page-view reports is recorded.
            if (PlayState.START == curState || PlayState.STOP == curState || PlayState.END == curState) {
                mStartPlayTime = System.currentTimeMillis();
                SpHelper.setVoicePlayStatus(true);

                // With no current item the list end is replayed: three items give
                // playDesignatedVoice(2), and an empty list falls back to index 0.
                if (null == voiceBean) {
                    if (!CheckUtil.isEmpty(mVoiceBeanList)) {
                        if (LogUtils.isDebug) {
                            LogUtils.d(TAG, "---列表播放结束 播最后一个：" + mVoiceBeanList.size() + "，，，curState:" + mVoicePlayHolder.getCurrentPlayState());
                        }
                        mVoicePlayHolder.playDesignatedVoice(mVoiceBeanList.size() - 1);
                    } else {
                        mVoicePlayHolder.playDesignatedVoice(0);
                    }

                } else {
                    start();
                }
                if (null != mUIOptionListener)
                    mUIOptionListener.clickStart();
            } else {
                //上提示音切到播放中时
                if (mVoicePlayHolder.hasDingTip()) {
                    // When a prompt tone is the current item, playback moves on to the next item
                    // instead of resuming the tone.
                    mVoicePlayHolder.playNextVoice();
                } else {
                    resume();
                }
                if (null != mUIOptionListener)
                    mUIOptionListener.clickResume();
            }
            clickPV("car_aide_article_read_play");
        }
    }

    @Override
    public void updatePlayUI() {
        // Posts only while both the view and the playback holder are alive, so callbacks arriving
        // after a stop or destroy do not touch views.
        if (isVoicePlayHolderLifeycle && VoicePlayHolder.isVoicePlayHolderLifeycle) {
            mHandler.sendEmptyMessage(UI_UPDATE);
        }
    }

    @Override
    public void start() {
        mVoicePlayHolder.start();
    }

    @Override
    public void pause() {
        mVoicePlayHolder.pause();
    }

    @Override
    public void playDesignatedVoice(int position) {
        mVoicePlayHolder.playDesignatedVoice(position);
    }

    @Override
    public void resume() {
        mVoicePlayHolder.resume();
    }

    @Override
    public void stop() {
        mVoicePlayHolder.stop();
    }

    /**
     * Opens the item's schema link in a new task when it has one; the listener's title-bar
     * callback fires either way.
     */
    private void voiceTitleClick() {
        if (!TextUtils.isEmpty(mVoicePlayHolder.getSchema())) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(mVoicePlayHolder.getSchema()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentHelper.invokeActivity(mContext, intent);
            clickPV("car_aide_article_tz");
        }
        if (null != mUIOptionListener)
            mUIOptionListener.clickTitlebar();
    }

    /**
     * No-op until the window exists.
     */
    public void setVoiceTitleClickEnable(boolean clickable) {
        if (null == mVoiceRootView)
            return;

        if (null == mVoiceTitle)
            return;

        Log.d(TAG, "*********** setVoiceTitleClickEnable = " + clickable);
        mVoiceTitle.setClickable(clickable);
    }

    /**
     * 获取播放时长
     *
     * @return 按朗读内容字数估算的时长
     */
    public long getVoiceReadingTime() {
        // Estimates reading time as the total character count of the item's content pieces times
        // 0.247, truncated: 1000 characters give 247, and no current item gives 0.
        VoiceBean currentPlayVoiceBean = getPlayVoiceBean();
        if (null != currentPlayVoiceBean) {
            List<String> contentList = currentPlayVoiceBean.getTTSContentList();
            long num = 0;
            for (String str : contentList) {
                num += str.length();
            }
            return (long) (num * 0.247);
        }

        return 0L;
    }

    /**
     * Same 0.247 factor for a length the caller already has, for example 400 characters give 98
     * after truncation of 98.8.
     */
    public long getVoiceReadingTime(long length) {
        return (long) (length * 0.247);
    }

    /**
     * Tears down in order: hide, stop gating flags, remove listener, receiver and rotation helper,
     * destroy the playback holder, detach views, then drop references and the instance.
     */
    public void onDestroy() {
        if (null != mVoiceRootView) {
            mVoiceRootView.setVisibility(View.GONE);
        }
        // Once this is false and mVoiceRootView is null below, every queued Handler message is
        // dropped at its first null check.
        isVoicePlayHolderLifeycle = false;
        LogUtil.d(TAG, "******************** onDestroy 新版TTS View关闭！");
        AHUIAnalysis.getInstance().remAppForeBackSwitchListener(mAppForeBackSwitch);
        // Pairs with registerReceiver in the constructor; a second unregister of the same receiver
        // would throw, so onDestroy must run once per instance.
        mContext.unregisterReceiver(mVoiceFloatBroadcast);
        mScreenRotateHelper.stop();
        mVoicePlayHolder.onDestroy();
        // Each view is removed only if currently attached, since removeView throws for a detached
        // view.
        if (mWindowManager != null) {
            if (mVoiceRootView != null && mVoiceRootView.getParent() != null) {
                mWindowManager.removeView(mVoiceRootView);
            }
            if (reVoiceTips != null && reVoiceTips.getParent() != null) {
                mWindowManager.removeView(reVoiceTips);
            }
        }
        mVoiceFloatBroadcast = null;
        mVoicePlayHolder = null;
        mWindowManager = null;
        mVoiceRootView = null;
        // A following getInstance builds a new holder.
        INSTANCE = null;
        LogUtil.d(TAG, "VoicePlayViewHolder onDestroy!");
    }

    /**
     * Inflates both layouts, binds child views, wires clicks to onClick, starts the bubble
     * animation and adds the root view to the window hidden and expanded.
     */
    private void initView() {
        mVoiceRootView = mInflater.inflate(R.layout.ahlib_view_voice_new_1, null);
        reVoiceTips = mInflater.inflate(R.layout.ahlib_tts_guid_tips, null);
        mVoiceFloatView = (LinearLayout) mVoiceRootView.findViewById(R.id.ll_voice_float);
        mNarrowView = (LinearLayout) mVoiceRootView.findViewById(R.id.ll_narrow_layout);
        mVoicePlayLeft = (LottieAnimationView) mVoiceRootView.findViewById(R.id.iv_voice_left);
        iv_voice_left_static = (ImageView) mVoiceRootView.findViewById(R.id.iv_voice_left_static);
        mVoiceTitle = (MarqueeTextView) mVoiceRootView.findViewById(R.id.tv_voice_title);
        mVoicePlayPause = (ImageView) mVoiceRootView.findViewById(R.id.tv_voice_play_pause);
        ll_voice_play_pause = (LinearLayout) mVoiceRootView.findViewById(R.id.ll_voice_play_pause);
        mVoicePlayNext = (ImageView) mVoiceRootView.findViewById(R.id.tv_voice_next);
        mVoiceClose = (LinearLayout) mVoiceRootView.findViewById(R.id.tv_voice_close);
        mVoiceType = (TextView) mVoiceRootView.findViewById(R.id.tv_voice_type);
        mMaximize = (LottieAnimationView) mVoiceRootView.findViewById(R.id.iv_voice_narrow_view);
        iv_voice_narrow_view_static = (ImageView) mVoiceRootView.findViewById(R.id.iv_voice_narrow_view_static);

        bt_list = (ImageView) mVoiceRootView.findViewById(R.id.bt_list);

        ll_voice_play_pause.setOnClickListener(this);
        mVoicePlayNext.setOnClickListener(this);
        mVoiceClose.setOnClickListener(this);
        mVoiceType.setOnClickListener(this);
        mNarrowView.setOnClickListener(this);
        bt_list.setOnClickListener(this);
        mVoiceTitle.setOnClickListener(this);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // Starts the looping bubble animation only if it is not already running.
        if (!mMaximize.isAnimating()) {
            mMaximize.setVisibility(View.VISIBLE);
            mMaximize.setAnimation("tts_play_big.json", LottieAnimationView.CacheStrategy.Weak);
            mMaximize.loop(true);
            mMaximize.playAnimation();
        }
        // Initialises VoicePlayManager with whatever activity is current at first use.
        VoicePlayManager.getInstance().init(UserHelper.getCurrentActivity());
        // Added hidden; setData decides visibility right after.
        mVoiceRootView.setVisibility(View.GONE);
        isMaximize = true;
        // The first layout is expanded in portrait; setData and rotation recompute parameters
        // later.
        WindowManager.LayoutParams params = getRootViewParams(true, true, false);
        // Adding an overlay window needs the draw-over-other-apps permission on API 23 and above,
        // which getInstanceByPermissionRequest checks before handing out the instance.
        mWindowManager.addView(mVoiceRootView, params);
        LogUtils.d(TAG, "------>wm add mVoiceRootView ");
        // Expanded bar width for the animations, screen width minus 40dp, for example 960px on a
        // 1080px screen at density 3.
        mTranslationX = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40);
        mStartWidth = ScreenUtils.dpToPxInt(mContext, 70);
    }


    /**
     * Exposes a view's layout-params width as the property trueWidth, so ObjectAnimator.ofInt
     * finds getTrueWidth and setTrueWidth by name and can animate it.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            this.mTarget = target;
        }

        public int getTrueWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setTrueWidth(int width) {
            mTarget.getLayoutParams().width = width;
        }
    }

    /**
     * Wraps mVoiceFloatView; created lazily by the first minimize or maximize and reused
     * afterwards.
     */
    ViewWrapper mViewWrapper;

    /**
     * Collapses the expanded bar: its width shrinks from mTranslationX to mStartWidth over 200ms,
     * for example 960px to 210px at density 3, while the bubble fades in, and narrowFloat finishes
     * the switch when the width animation ends.
     */
    public void minimizedAnimator() {
        if (null == mVoiceRootView) return;
        if (LogUtils.isDebug) {
            LogUtil.d(TAG, "translationX = " + -mTranslationX);
        }
        if (null == mViewWrapper) {
            mViewWrapper = new ViewWrapper(mVoiceFloatView);
        }
        // Fades the bubble from invisible to fully visible alongside the shrink.
        ObjectAnimator narrowAlphaAnimator = ObjectAnimator.ofFloat(mNarrowView, "alpha", 0f, 1f);
        ObjectAnimator trueWidthAnimator = ObjectAnimator.ofInt(mViewWrapper, "trueWidth", mTranslationX, mStartWidth);
        trueWidthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The guide bubble is hidden as soon as collapsing begins.
                GuideTtsWindowManager.hideVoiceTips(mContext, reVoiceTips);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout swap and window resize to the bubble happen only after the width
                // animation completes.
                narrowFloat();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // On API 23 alone, M up to but not including N, only the width animates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //6.0上只做宽度动画
            animatorSet.play(trueWidthAnimator);
        } else {
            animatorSet.play(trueWidthAnimator).with(narrowAlphaAnimator);
        }

        animatorSet.setDuration(200).start();
        // Flags change at once, not at animation end, so code running during the 200ms already
        // sees the collapsed state.
        isMaximize = false;
        isCloseViewHodler = false;
    }

    /**
     * True after an item is picked on the list page, cleared by a list click and
     * resetTTSActivityFinishFlag; while true the resume handler leaves an expanded float alone.
     */
    private boolean mFromTTSListFinish;

    /**
     * Expands the bubble: the bar's width grows from 0 to mTranslationX over 200ms while the
     * bubble fades out and the bar fades in, then the window switches to full-width parameters.
     */
    private void maximizeAnimator() {
        if (null == mVoiceRootView) {
            return;
        }

        if (null == mViewWrapper) {
            mViewWrapper = new ViewWrapper(mVoiceFloatView);
        }

        //缩小View渐变透明
        ObjectAnimator narrowAlphaAnimator = ObjectAnimator.ofFloat(mNarrowView, "alpha", 1f, 0f);
        //放大View渐变展现
        ObjectAnimator maxAlphaAnimator = ObjectAnimator.ofFloat(mVoiceFloatView, "alpha", 0f, 1f);
        // 改变view的宽度
        ObjectAnimator trueWidthAnimator = ObjectAnimator.ofInt(mViewWrapper, "trueWidth", 0, mTranslationX);

        //浮标放大
        trueWidthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bar must be visible when the animation starts so the width growth can be
                // seen.
                mVoiceFloatView.setVisibility(View.VISIBLE);
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, "---mNarrowView  GONE  maximizeAnimator");
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bubble is hidden only after the bar has reached full width.
                mNarrowView.setVisibility(View.GONE);
                try {
                    //单独做6.0的处理
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        String pkgname = mContext.getPackageName();
                        PackageManager pm = mContext.getPackageManager();
                        // A result of 0 is PackageManager.PERMISSION_GRANTED.
                        mPermissionAndroid6 = (pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", pkgname) == 0);
                        // Compares the current activity with the one seen at the previous API 23
                        // maximize.
                        boolean isEqualAct = (UserHelper.getCurrentActivity().getClass().getSimpleName().equals(mLastActivityName));
                        if (LogUtils.isDebug) {
                            LogUtils.d(TAG, "-->click max permission:" + mPermissionAndroid6 + "--(CurAct)--->" + UserHelper.getCurrentActivity().getClass().getSimpleName() + "--->isEqualAct:" + isEqualAct + "--->lastAct:" + mLastActivityName);
                        }
                        // Without the permission and after a change of activity, VoicePlayManager
                        // is re-initialised with the current activity.
                        if (!mPermissionAndroid6 && !isEqualAct) {
                            VoicePlayManager.getInstance().init(UserHelper.getCurrentActivity());
                        }
                        mLastActivityName = UserHelper.getCurrentActivity().getClass().getSimpleName();
                    }
                    // Any exception from this block is printed and swallowed, so the window resize
                    // below still happens.
                    VoicePlayManager.getInstance().getTransparentFloatManager().dispatchShow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Full-width, bottom-centred parameters for the expanded bar.
                WindowManager.LayoutParams width = getRootViewParams(false, true, isLandscape);
                mWindowManager.updateViewLayout(mVoiceRootView, width);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // API 23 gets the width animation only; other versions also run both fades together with
        // it.
        AnimatorSet animatorSet = new AnimatorSet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //6.0上只做宽度动画
            animatorSet.play(trueWidthAnimator);
        } else
            animatorSet.play(maxAlphaAnimator).with(trueWidthAnimator).with(narrowAlphaAnimator);
        animatorSet.setDuration(200).start();
        // Gives the title focus once expanded.
        mVoiceTitle.requestFocus();
        isMaximize = true;
    }

    /**
     * 最小化动画
     */
    private void narrowFloat() {
        // Final step of collapsing, run when the shrink animation ends; the float stays hidden on
        // the list page and visible elsewhere.
        if (null == mVoiceRootView) return;

        if (LogUtils.isDebug) {
            LogUtils.d(TAG, "---->narrowFloat   mVoiceRootView.setVisibility:curAct:" + UserHelper.getCurrentActivity());
        }
        // Hidden on TTSListActivity so the bubble does not cover the list page.
        mVoiceRootView.setVisibility(UserHelper.getCurrentActivity() instanceof TTSListActivity ? View.GONE : View.VISIBLE);
        mVoiceFloatView.setVisibility(View.GONE);

        mNarrowView.setVisibility(View.VISIBLE);
        // The bubble's animated icon runs only while playing; otherwise its static image is shown.
        if (mVoicePlayHolder.isPlaying()) {
            iv_voice_narrow_view_static.setVisibility(View.GONE);
            mMaximize.setVisibility(View.VISIBLE);
            mMaximize.setAnimation("tts_play_big.json", LottieAnimationView.CacheStrategy.Weak);
            mMaximize.loop(true);
            mMaximize.playAnimation();
        } else {
            mMaximize.pauseAnimation();
            mMaximize.setVisibility(View.GONE);
            iv_voice_narrow_view_static.setVisibility(View.VISIBLE);
        }
        // Wrap-content width, bottom-left parameters for the bubble.
        WindowManager.LayoutParams width = getRootViewParams(false, false, isLandscape);
        mWindowManager.updateViewLayout(mVoiceRootView, width);
    }

    /**
     * Builds window parameters for the expanded or collapsed float and, as a side effect, shows or
     * hides the transparent float to match; a failure there is logged and ignored.
     */
    private WindowManager.LayoutParams getRootViewParams(boolean isInit, boolean isExpand, boolean isLandscape) {
        try {
            // Expanded shows the transparent float, collapsed hides it.
            if (isExpand) {
                VoicePlayManager.getInstance().getTransparentFloatManager().dispatchShow();
            } else {
                VoicePlayManager.getInstance().getTransparentFloatManager().dispatchHide();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "---->getRootViewParams #getTransparentFloatManager() #E:" + e.getMessage());
            e.printStackTrace();
        }

        // 设置LayoutParams相关参数
        int layoutFlag;
        // API 26 and above require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older versions use TYPE_PRIORITY_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutFlag = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        }

        // Expanded takes the full screen width, collapsed wraps its content; height is 70dp either
        // way, and FLAG_NOT_FOCUSABLE keeps key input with the app underneath.
        int width = isExpand ? ScreenUtils.getScreenWidth(AHBaseApplication.getContext()) : WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(width,
                ScreenUtils.dpToPxInt(mContext, 70),
                layoutFlag,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Expanded is centred horizontally, collapsed hugs the left edge; both sit at the bottom.
        if (isExpand) {
            wmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else {
            wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        }
        // With bottom gravity, y lifts the window 64dp above the screen bottom, 192px at density
        // 3.
        wmParams.y = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 64);

        // In landscape the bubble is shifted right by the blank side width of the top activity;
        // the expanded bar is not shifted.
        if (isLandscape && !isExpand) {
            wmParams.x = AHPadAdaptUtil.getWhiteSpaceWidth(ActivityStack.getStackTop());
        }
        if (LogUtil.isDebug) {
            LogUtil.d(TAG, "getRealScreenWidth = " + ScreenUtils.getRealScreenWidth(AHBaseApplication.getContext()));
            LogUtil.d(TAG, "getScreenWidth = " + ScreenUtils.getScreenWidth(AHBaseApplication.getContext()));
            LogUtil.d(TAG, "width = " + width);
            LogUtil.d(TAG, "isExpand = " + isExpand);
            LogUtil.d(TAG, "y = " + wmParams.y);
            LogUtil.d(TAG, "x = " + wmParams.x);
        }
        return wmParams;
    }

    /**
     * Reports with -1 as the source when no close tag applies.
     */
    private void clickPV(String pageId) {
        clickPV(pageId, -1);
    }

    /**
     * Each report carries the page id, the source, mPlaySource, the recorded start time and
     * whether playback is running now.
     */
    private void clickPV(String pageId, int from) {
        VoicePV.reportPV(pageId, from, mPlaySource, mStartPlayTime, mVoicePlayHolder.isPlaying());
    }

    /**
     * Converts app-level foreground and background switches into Handler messages and tracks
     * mAppSwitchToForeground for the resume handler.
     */
    private AHUIAnalysis.AppForeBackSwitchListener mAppForeBackSwitch = new AHUIAnalysis.AppForeBackSwitchListener() {

        @Override
        public void onAppSwitchToForeground() {
            LogUtil.d(TAG, "onAppSwitchToForeground");
            // After a manual close the foreground switch is ignored, so the float stays gone.
            if (isCloseViewHodler)
                return;
            mAppSwitchToForeground = true;
            mHandler.sendEmptyMessage(APP_SWITCH_TO_FOREGROUND);
        }

        @Override
        public void onAppSwitchToBackground() {
            LogUtil.d(TAG, "onAppSwitchToBackground");
            // Background is always recorded, so a later resume message can still hide the float.
            mAppSwitchToForeground = false;
            mHandler.sendEmptyMessage(APP_SWITCH_TO_BACKGROUND);
        }
    };

    /**
     * Runtime permission request whose rationale step continues straight away; a non-empty granted
     * list means success, and a denial opens a settings dialog whose outcome decides success or
     * failure.
     */
    private static void permissionsRequest(final Context context, String[] permission, final PermissionCheckUtil.PermissionRequestListener listener, final String failMsg) {
        AHPermission.with(context)
                // 申请多个权限。
                .runtime()
                .permission(permission)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        // Continues the request without showing any rationale UI.
                        executor.execute();
                    }
                })
                // 用户给权限了。
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 权限申请成功回调。
                        LogUtil.d(TAG, "onAction onGranted -> " + permissions);
                        // An empty or null granted list counts as failure.
                        if (permissions != null && !permissions.isEmpty()) {
                            if (listener != null) {
                                listener.onSuccessed();
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed();
                            }
                        }
                    }
                })
                // 用户拒绝权限，包括不再询问的权限。
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 权限申请失败回调。
                        LogUtil.d(TAG, "onAction onDenied -> " + permissions);
                        if (permissions != null && !permissions.isEmpty()) {
                            // Copies the denied names into an array for the settings dialog.
                            String[] permission = new String[permissions.size()];
                            for (int i = 0; i < permission.length; i++) {
                                permission[i] = permissions.get(i);
                            }
                            PermissionCheckUtil.showSettingDialog(context, permission, new PermissionCheckUtil.PermissionCheckListener() {
                                @Override
                                public void onPermissionGranted() {
                                    if (listener != null) {
                                        listener.onSuccessed();
                                    }
                                }

                                @Override
                                public void onPermissionDenied() {
                                    if (listener != null) {
                                        listener.onFailed();
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onFailed();
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * Hands out the instance only once the app may draw overlays, reporting null through the
     * listener otherwise; null context or listener returns without any callback.
     */
    public static void getInstanceByPermissionRequest(final Context context, final PermissionListener listener) {
        if (null == context || null == listener) {
            return;
        }

        // Runtime permissions apply from API 23; older devices get the instance directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            // Without overlay permission the user is sent to settings and the caller receives null
            // straight away.
            if (!Settings.canDrawOverlays(context)) {
                AHUIToast.makeNormalText(context, "请打开允许悬浮窗权限开关", 0);
                AHPermissionsUtil.gotoSetting(context);
                listener.onResult(null);
                return;
            }
            // Storage and internet are requested; only success yields the instance, failure yields
            // null.
            String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET};
            permissionsRequest(context, permissions, new PermissionCheckUtil.PermissionRequestListener() {
                @Override
                public void onFailed() {
                    LogUtil.d(TAG, "权限申请失败！");
                    listener.onResult(null);
                }

                @Override
                public void onSuccessed() {
                    LogUtil.d(TAG, "权限申请成功！");
                    listener.onResult(VoicePlayViewHolder.getInstance());
                }
            }, "权限申请失败！");

        } else {
            // Below API 23 no checks are made.
            listener.onResult(getInstance());
        }
    }

    /**
     * Records the orientation and lets the Handler recompute the window parameters.
     */
    private AHScreenRotateHelper.ScreenRotateListener mScreenRotateListener = new AHScreenRotateHelper.ScreenRotateListener() {
        @Override
        public boolean onScreenRotate(Configuration newConfig) {
            // Any orientation other than landscape counts as portrait.
            isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;//当前为横屏
            mHandler.sendEmptyMessage(ON_SCREEN_ROTATE);
            // Returns false after handling the rotation.
            return false;
        }
    };

    /**
     * Only logs.
     */
    public void onDestroyedForMyApplication() {
        LogUtil.d(TAG, "onDestroyedForMyApplication");
    }

    /**
     * 页面重新获取焦点
     */
    public void onResumeForMyApplication() {
        // Called when an activity resumes; the float is restored through RESUME_FOR_MY_APPLICATION
        // unless the user closed it.
        LogUtil.d(TAG, "1111 isCloseViewHodler = " + isCloseViewHodler);
        if (isCloseViewHodler) {
            LogUtil.d(TAG, "关闭浮动窗口");
            return;
        }
        mHandler.sendEmptyMessage(RESUME_FOR_MY_APPLICATION);
    }

    /**
     * Main UI dispatcher; the no-argument Handler binds to the Looper of the thread that
     * constructs the instance, and every message is dropped while mVoiceRootView is null.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (mVoiceRootView == null) {
                return;
            }
            // Returning to foreground with the float hidden brings it back collapsed through
            // minimizedAnimator, except on the list page.
            if (message.what == APP_SWITCH_TO_FOREGROUND) {
                Activity act = UserHelper.getCurrentActivity();

                LogUtils.d(TAG, "---->act（TO_FOREGROUND）:" + act + "---->inNewsBlackList:false");
                if (null != mVoiceRootView && mVoiceRootView.getVisibility() == View.GONE) {
                    LogUtils.d(TAG, "--->isMax:" + isMaximize + "---->mFromTTSListFinish:" + mFromTTSListFinish);
                    //回显最小化语音
                    boolean flag = act instanceof TTSListActivity;
                    LogUtils.d(TAG, "---->act（TO_FOREGROUND）# minimizedAnimator,,,flag:" + flag + ",,,," + "act:" + act);
                    if (!flag) {
                        minimizedAnimator();
                    }

                }
            } else if (message.what == APP_SWITCH_TO_BACKGROUND) {
                // Background hides the float and the guide bubble and hides the transparent float,
                // ignoring any failure in that last step.
                LogUtils.d(TAG, "---->APP_SWITCH_TO_BACKGROUND");
                mVoiceRootView.setVisibility(View.GONE);
                if (mWindowManager != null && reVoiceTips.getParent() != null) {
                    mWindowManager.removeView(reVoiceTips);
                }
                try {
                    VoicePlayManager.getInstance().getTransparentFloatManager().dispatchHide();
                } catch (Exception e) {
                    LogUtils.e(TAG, "---->APP TO Backgroud dispatchHide e:" + e.getMessage());
                    e.printStackTrace();
                }
                if (mVoicePlayHolder != null && mVoicePlayHolder.isPlaying()) {
                    mVoicePlayPause.setImageResource(R.drawable.ahlib_voice_pause_3x);
                }

            } else if (message.what == RESUME_FOR_MY_APPLICATION) {
                // Resume handling has two cases: float hidden and not playing, or float shown
                // expanded without a list-page pick; both end collapsed, and the float is hidden
                // again if the app is in background.
                LogUtils.d(TAG, "---->act:" + UserHelper.getCurrentActivity() + "---->inNewsBlackList:false");
                LogUtils.d(TAG, "--->mFromTTSListFinish:" + mFromTTSListFinish + "，，，isFloatShow：" + isFloatShow() + "---》isMaximize：" + isMaximize);
                // Not playing and hidden: the bubble layout is shown, except on the list page.
                if ((!mVoicePlayHolder.isPlaying() && !isFloatShow())) {
                    LogUtils.d(TAG, "---->!mVoicePlayHolder.isPlaying() && !isFloatShow()  mVoiceRootView visible" + ":mAppSwitchToForeground:" + mAppSwitchToForeground);
                    mVoiceRootView.setVisibility(UserHelper.getCurrentActivity() instanceof TTSListActivity ? View.GONE : View.VISIBLE);
                    mVoiceFloatView.setVisibility(View.GONE);
                    mNarrowView.setVisibility(View.VISIBLE);
                    // Called only for its side effect of hiding the transparent float; the
                    // returned parameters are not applied to the window.
                    getRootViewParams(false, false, isLandscape);
                    // A resume that follows the background switch must not leave the bubble on the
                    // home screen.
                    if (!mAppSwitchToForeground) {
                        if (null != mVoiceRootView) {
                            mVoiceRootView.setVisibility(View.GONE);
                        }
                    }
                    return;
                } else if ((isFloatShow()) && (isMaximize) && !mFromTTSListFinish) {
                    // Shown and expanded with no list-page pick: switches straight to the bubble
                    // at full opacity and applies collapsed parameters, without animation.
                    LogUtils.d(TAG, "---->isFloatShow() && isMaximize  mVoiceRootView visible");
                    mVoiceRootView.setVisibility(View.VISIBLE);
                    mVoiceFloatView.setVisibility(View.GONE);
                    mNarrowView.setVisibility(View.VISIBLE);
                    mNarrowView.setAlpha(1f);
                    WindowManager.LayoutParams width = getRootViewParams(false, false, isLandscape);
                    mWindowManager.updateViewLayout(mVoiceRootView, width);
                }
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, "---->防止执行完onAppSwitchToBackground 再走onResume 桌面上显示浮球" + " mAppSwitchToForeground:" + mAppSwitchToForeground);
                }
                // Same background guard for the remaining cases.
                if (!mAppSwitchToForeground) {
                    if (null != mVoiceRootView) {
                        mVoiceRootView.setVisibility(View.GONE);
                    }
                }
            } else if (message.what == ON_SCREEN_ROTATE) {
                // Reapplies parameters for the current layout and orientation, so a collapsed
                // bubble in landscape picks up its side offset.
                LogUtils.d(TAG, "ON_SCREEN_ROTATE---->act:" + UserHelper.getCurrentActivity() + "---->inNewsBlackList:false");
                WindowManager.LayoutParams width = getRootViewParams(false, isMaximize, isLandscape);
                mWindowManager.updateViewLayout(mVoiceRootView, width);
                LogUtil.d(TAG, "mVoiceRootView width = " + mVoiceRootView.getWidth());
            } else if (message.what == UI_UPDATE) {
                //判断播报手动是否关闭，以及播放对象是否销毁，如果手动关闭了，就不在去更新UI了
                if (!isVoicePlayHolderLifeycle) {
                    return;
                }
                // Play state is read once and drives the play/pause icon, the left animation and
                // the bubble animation together.
                boolean isPlay = mVoicePlayHolder.isPlaying();
                LogUtil.d(TAG, "*************** UI_UPDATE ******************* isPlaying:" + isPlay);
                // Playing shows the play_3x drawable, any other state the pause_3x drawable.
                mVoicePlayPause.setImageResource(isPlay ? R.drawable.ahlib_voice_play_3x : R.drawable.ahlib_voice_pause_3x);

                if (isPlay) {
                    mVoicePlayLeft.setVisibility(View.VISIBLE);
                    iv_voice_left_static.setVisibility(View.GONE);
                    mVoicePlayLeft.setAnimation("tts_play_left_small.json", LottieAnimationView.CacheStrategy.Weak);
                    mVoicePlayLeft.loop(true);
                    mVoicePlayLeft.playAnimation();
                } else {
                    if (null != mContext) {
                        mVoicePlayLeft.setVisibility(View.GONE);
                        iv_voice_left_static.setVisibility(View.VISIBLE);
                    }
                }

                if (isPlay) {
                    iv_voice_narrow_view_static.setVisibility(View.GONE);
                    mMaximize.setVisibility(View.VISIBLE);
                    mMaximize.setAnimation("tts_play_big.json", LottieAnimationView.CacheStrategy.Weak);
                    mMaximize.loop(true);
                    mMaximize.playAnimation();
                } else {
                    mMaximize.pauseAnimation();
                    mMaximize.setVisibility(View.GONE);
                    iv_voice_narrow_view_static.setVisibility(View.VISIBLE);
                }

                // 获取当前播放的内容, 修改标题
                VoiceBean voiceBean = getPlayVoiceBean();
                // Falls back to the title already shown when there is no current item.
                String title = mVoiceTitle.getText().toString();
                if (voiceBean != null) {
                    title = voiceBean.getTitle();
                }
                // The title is replaced only when the new one is non-empty and differs, so an
                // empty title never blanks the display.
                if (!TextUtils.isEmpty(title) && !title.equals(mVoiceTitle.getText())) {
                    mVoiceTitle.setText(title);
                }
            } else if (message.what == RN_SET_DATA) {
                // Goes through setUIVisibility, so a manual close or cleared lifecycle flag still
                // wins over showFloat.
                setUIVisibility(message.arg1 == 1);
                // The next button shows only for more than one item.
                mVoicePlayNext.setVisibility(message.arg2 > 1 ? View.VISIBLE : View.GONE);

            }
        }
    };


    /**
     * Source-only marker for the close-tag parameters; it lists no allowed values, so the compiler
     * does not limit callers to INNER_CLOSE_TAG or OUTER_CLOSE_TAG.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CloseTag {
    }

    /**
     * Full shutdown from the user or a 4G cancel: stops playback, clears the manager data, hides
     * the float, removes the holder's handler and marks the float as manually closed until the
     * next setData.
     */
    public void hiddenFloatAndStop(@CloseTag int inner) {
        LogUtil.d(TAG, "*************hiddenFloatAndStop");

        // Both lifecycle flags are cleared before stop(), so updatePlayUI calls made meanwhile,
        // including the last one here, post nothing while they stay false.
        VoicePlayHolder.isVoicePlayHolderLifeycle = false;
        isVoicePlayHolderLifeycle = false;
        isCloseViewHodler = true;
        // Stop comes before clearing the manager data.
        stop();
        mVoicePlayHolder.clearVoicePlayManagerData();
        hiddenFloat(inner);
        mVoicePlayHolder.removeHandler();
        // With both flags false this does not post a UI_UPDATE.
        updatePlayUI();
    }

    /**
     * 隐藏浮窗并暂停播放
     */
    public void hiddenFloatAndPause(@CloseTag int inner) {
        // Pauses and hides without marking a manual close, so foreground and resume handling can
        // show the float again; before the window exists nothing happens, not even the pause.
        if (null == mVoiceRootView) {
            return;
        }
        LogUtil.d(TAG, "*************hiddenFloatAndPause");
        // Leaves the manual-close flag off, so this hide does not count as a user close.
        isCloseViewHodler = false;
        pause();
        hiddenFloat(inner);
    }

    /**
     * Hides the root view, stores the stopped status and reports the close with param as its
     * source; before the window exists it does nothing.
     */
    private void hiddenFloat(@CloseTag int param) {
        if (null == mVoiceRootView) {
            return;
        }
        mVoiceRootView.setVisibility(View.GONE);

        LogUtil.d(TAG, "******************** hiddenFloat 新版TTS View关闭！");

        // Stored false here and true in startOrPause when a fresh play begins.
        SpHelper.setVoicePlayStatus(false);

        // The close tag goes in the from slot of the report.
        clickPV("car_aide_article_read_close", param);
    }

    @Override
    public boolean isBlanListPage() {
        Activity curActivity = UserHelper.getCurrentActivity();
        return false;
    }

    /**
     * Cancelling over 4G reports END to the registered event, then shuts down as a close-button
     * press would.
     */
    @Override
    public void onCancel4G() {
        // Skipped when no VoiceStateEvent has been set.
        if (null != mEvent) {
            mEvent.onEvent(PlayState.END, 0, null);
        }
        hiddenFloatAndStop(INNER_CLOSE_TAG);
    }

    /**
     * 播放失败时，把当前播放数据的播放状态更新为暂停
     */
    public void onPlayError() {
        // No current item means nothing to mark.
        if (null == VoicePlayManager.getInstance().getCurrentPlayVoiceBean()) {
            return;
        }
        // The failed item is set to the PAUSE state index so it can be resumed.
        VoicePlayManager.getInstance().getCurrentPlayVoiceBean().setPlayState(PlayState.PAUSE.getStateIndex());
        // Pushes mVoiceBeanList, the list from the last setData, back into the manager after the
        // change.
        VoicePlayManager.getInstance().updateVoiceBeanList(mVoiceBeanList);
    }

    /**
     * Lets outside callers clear the list-page flag so later resumes collapse the float normally.
     */
    public void resetTTSActivityFinishFlag() {
        mFromTTSListFinish = false;
    }
}
