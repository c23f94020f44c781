/*
 * A floating, draggable ball runs a repeating circular progress cycle and, when a cycle fills,
 * either asks TaskHelper to upload the finished task (logged-in user) or shows a login hint.
 * Results and commands arrive as TaskRedPackNotifyBean actions on the EventBus, dispatched by
 * onEventMainThread, which plays a Lottie coin animation, opens the extra-reward dialog, hides,
 * shows or releases the view. Several flags are static, so every instance shares them, and most
 * animation methods act only when TaskUtils.isLastView(this) holds. The cycle repeats through
 * mCircleAnimHandler messages. Touch handling drags the ball, snaps it to the nearer side edge and
 * stores the position in FrameLayout params.
 */
package com.calbedor.operatesdk.task.redpack.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.calbedor.aheventbus.EventBus;
import com.calbedor.aheventbus.Subscribe;
import com.calbedor.aheventbus.ThreadMode;
import com.calbedor.common.player.utils.ScreenUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.operatesdk.R;
import com.calbedor.operatesdk.task.TaskConstant;
import com.calbedor.operatesdk.task.TaskHelper;
import com.calbedor.operatesdk.task.bean.TaskRedPackNotifyBean;
import com.calbedor.operatesdk.task.bean.TaskResultBean;
import com.calbedor.operatesdk.task.dialog.TaskExtraRewardDialog;
import com.calbedor.operatesdk.task.utils.TaskSpHelper;
import com.calbedor.operatesdk.task.utils.TaskUtils;

public class TaskRedPackView extends RelativeLayout {

    public static final String TAG = "TaskRedPackView";

    /**
     * Assigned at the end of the constructor; onMeasure reads it to look up the screen size.
     */
    public Context mContext;
    /**
     * Vertical margin kept from the top and bottom screen edges after a drag
     */
    public static final int MAX_MARGIN = 200;
    private TaskRedPackCircleProgressView mCircleProgressView;
    private TaskExtraRewardDialog mExtraRewardDialog;
    private TextView mTvCoin;
    private LottieAnimationView mAnimationView;
    private ImageView mIvLogin;
    private ImageView iv_login_left;
    public long mUpdateTime;
    /**
     * Shared by every instance: actions 3 and 4 set it and action 1 clears it, and while it is set
     * resetAndStart does nothing.
     */
    private static boolean mIsStop;
    /**
     * Static so that a newly constructed view can re-show the login hint in initView if another
     * instance was showing it.
     */
    private static boolean mLoginViewShowing;
    /**
     * Only ever set to true in this class; while it is true handleGetCoinExtra returns before
     * doing anything.
     */
    public static boolean mIsShowingExtraDialog;
    private AlphaAnimation mShowAlpha;
    private AlphaAnimation mHideAlpha;
    /**
     * Set by action 12 and cleared by actions 5 and 6; while set, the coin text is not faded in
     * when the Lottie animation starts.
     */
    private boolean mServantFail = false;
    private boolean isFullVideoFloat = false;

    public boolean isFullVideoFloat() {
        return isFullVideoFloat;
    }

    public void setFullVideoFloat(boolean fullVideoFloat) {
        isFullVideoFloat = fullVideoFloat;
    }

    public TaskRedPackView(Context context) {
        this(context, null);
    }

    public TaskRedPackView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TaskRedPackView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first because initListener attaches callbacks to the progress and
        // Lottie views that initView looks up.
        initView();
        initListener();
        mContext = context;
    }

    private void initView() {
        // Subscribes onEventMainThread to the default bus; innerRelease and fullRelease are the
        // only places that unregister it.
        EventBus.getDefault().register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_read_pack, this, true);
        mCircleProgressView = findViewById(R.id.circle_progress);
        mAnimationView = findViewById(R.id.mAnimationView);
        mIvLogin = findViewById(R.id.iv_login);
        iv_login_left = (ImageView) findViewById(R.id.iv_login_left);
        mTvCoin = findViewById(R.id.mTvCoin);
        TaskUtils.setTextViewTypeFace(mTvCoin);
        mAnimationView.setImageAssetsFolder("redpack/images");
        mAnimationView.setAnimation("redpack/data.json");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A touch sequence that moved past the 10-pixel jitter threshold leaves isMoved
                // true, so the click that ends a drag is ignored.
                if (isMoved) {
                    return;
                }
                TaskUtils.uploadClickPV();
                if (!UserHelper.isLogin()) {
                    TaskUtils.login(getContext());
                } else {
                    TaskUtils.launchCoinPage(getContext());
                }
            }
        });
        // Picks the hint image for the side the ball sits on by comparing its left edge with half
        // the screen width. The 100 ms delay lets the view attach first, and the hint is skipped
        // if a drag has started by then.
        if (mLoginViewShowing) {
            if (getLeft() > mScreenWidth / 2) {
                iv_login_left.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (iv_login_left != null && !isDragging) {
                            iv_login_left.setImageResource(R.drawable.task_red_pack_login_left);
                            iv_login_left.setVisibility(VISIBLE);
                        }
                    }
                }, 100);
            } else {
                mIvLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIvLogin != null && !isDragging) {
                            mIvLogin.setImageResource(R.drawable.task_red_pack_login);
                            mIvLogin.setVisibility(VISIBLE);
                        }
                    }
                }, 100);
            }
        }
        // If today is already marked as finished, the view hides and stops at once.
        if (TaskSpHelper.hasMarkTodayByKey(TaskSpHelper.KEY_COIN_GET_FINISH)) {
            innerRelease();
        }
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only debug builds toggle TaskConstant.mInnerDebug; otherwise false is returned
                // so the long press is not consumed.
                if (LogUtil.isDebug) {
                    if (!TaskConstant.mInnerDebug) {
                        TaskUtils.innerToast("开启调试模式成功！！");
                        TaskConstant.mInnerDebug = true;
                    } else {
                        TaskUtils.innerToast("关闭调试模式成功！！");
                        TaskConstant.mInnerDebug = false;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initListener() {

        mCircleProgressView.setOnProgressChange(new TaskRedPackCircleProgressView.OnProgressChange() {
            @Override
            public void progress(float percent, float duration, float passTime) {
                // Only the topmost ball reacts, so stacked instances do not each upload a finished
                // task.
                if (!TaskUtils.isLastView(TaskRedPackView.this)) {
                    LogUtil.e(TAG, "不是最顶部的球-" + hashCode());
                    return;
                }
                // Compared against 99.9 rather than 100, so a float percent such as 99.95 still
                // counts as a full circle.
                if (percent >= 99.9) {
                    LogUtil.d(TAG, "progress full circle");
                    // Logged in: stop the loop, hide both hints and upload the task. Not logged
                    // in: restart the cycle and post action 17, which shows the login hint.
                    if (UserHelper.isLogin()) {
                        stopLoopCircle();
                        if (mIvLogin.getVisibility() == VISIBLE) {
                            mIvLogin.setVisibility(GONE);
                        }
                        if (iv_login_left.getVisibility() == VISIBLE) {
                            iv_login_left.setVisibility(GONE);
                        }
                        mLoginViewShowing = false;
                        TaskUtils.debugToast("开始请求领取金币！");
                        TaskHelper.getInstance().uploadFinishTask("8");
                    } else {
                        resetAndStart();
                        LogUtil.d(TAG, "show Login Icon");
                        EventBus.getDefault().post(new TaskRedPackNotifyBean(17));
                    }
                }
            }
        });
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The earned-coin text fades in together with the Lottie animation, unless the
                // last coin request failed.
                if (mTvCoin != null && !mServantFail) {
                    mTvCoin.setVisibility(VISIBLE);
                    initShowAlphaAnim();
                    mTvCoin.clearAnimation();
                    mTvCoin.startAnimation(mShowAlpha);
                    LogUtil.e(TAG, "TvCoin startAnim");
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 2000 ms after the animation ends, the view rewinds to frame 0, hides the coin
                // text and starts a new cycle; this is how the loop resumes after a coin result.
                mAnimationView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAnimationView != null && mTvCoin != null && mCircleProgressView != null) {
                            mAnimationView.setFrame(0);
                            mTvCoin.setVisibility(GONE);
                            resetAndStart();
                            LogUtil.d(TAG, "get coin Anim end --startLoopCircle");
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Cancels any running fade before replacing it with a fresh 0.1-to-1.0 alpha fade lasting 1000
     * ms. The coin text and both login hints share it.
     */
    private void initShowAlphaAnim() {
        if (mShowAlpha != null) {
            mShowAlpha.cancel();
        }
        mShowAlpha = new AlphaAnimation(0.1f, 1.0f);
        mShowAlpha.setDuration(1000);
    }

    /**
     * 领取金币
     */
    @SuppressLint("SetTextI18n")
    private void handleGetCoinDefault(TaskRedPackNotifyBean notify) {
        // Skipped for any view that is not the topmost ball.
        if (notify == null || mTvCoin == null || mAnimationView == null || !TaskUtils.isLastView(this)) {
            return;
        }
        TaskResultBean resultBean = notify.mResultBean;
        // An animation already playing is not restarted, so a second result during playback is
        // dropped. A rewardCoin of 30 shows as "+30".
        if (resultBean == null || mAnimationView.isAnimating()) {
            return;
        }
        mTvCoin.setText("+" + resultBean.rewardCoin);
        mAnimationView.playAnimation();
        if (LogUtil.isDebug) {
            LogUtil.d(TAG, "handleGetCoinDefault-- anim CoinResult:" + resultBean);
        }
    }

    /**
     * 额外领取金币
     */
    private void handleGetCoinExtra(TaskRedPackNotifyBean notify, boolean isFinish) {
        // The dialog guard comes before the null and topmost checks, so while a dialog is showing
        // even a finishing notification is ignored.
        LogUtil.d(TAG, "handleGetCoinExtra mIsShowingExtraDialog=" + mIsShowingExtraDialog);
        if (mIsShowingExtraDialog) {
            return;
        }
        if (notify == null || notify.mResultBean == null || !TaskUtils.isLastView(this)) {
            return;
        }
        // Finishing posts action 16, which makes every subscribed view run innerRelease, and marks
        // today finished. This happens before the addedCoin check, so the finish is recorded even
        // when there are no extra coins.
        if (isFinish) {
            TaskRedPackNotifyBean notifyBean = new TaskRedPackNotifyBean(16);
            EventBus.getDefault().post(notifyBean);
            TaskSpHelper.markTodayByKey(TaskSpHelper.KEY_COIN_GET_FINISH);
        }
        if (notify.mResultBean.addedCoin <= 0) {
            return;
        }
        // Prefers the view's own context when it is an Activity, otherwise the activity on top of
        // ActivityStack; with neither, no dialog is shown.
        Activity context = null;
        if (getContext() instanceof Activity) {
            context = (Activity) getContext();
        } else {
            context = ActivityStack.getStackTop();
        }
        if (context == null) {
            return;
        }
        mIsShowingExtraDialog = true;
        // The dialog is created once per view and reused for later rewards.
        if (mExtraRewardDialog == null) {
            mExtraRewardDialog = new TaskExtraRewardDialog(context);
        }
        mExtraRewardDialog.setFinish(isFinish);
        mExtraRewardDialog.show(notify.mResultBean);
    }

    /**
     * 内部销毁 隐藏并停止动画
     */
    public void innerRelease() {
        // Hides the view, stops the cycle through stopLoopCircle, which does nothing unless this
        // is the topmost ball, then cancels the fades, pauses Lottie, drops pending loop messages
        // and leaves the bus.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
        stopLoopCircle();
        if (mShowAlpha != null) {
            mShowAlpha.cancel();
        }
        if (mHideAlpha != null) {
            mHideAlpha.cancel();
        }
        if (null != mAnimationView) {
            mAnimationView.pauseAnimation();
        }
        if (null != mCircleAnimHandler) {
            mCircleAnimHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this); // 解绑EventBus
    }

    /**
     *  彻底销毁
     */
    public void fullRelease() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
        // Unlike innerRelease, cancels the progress animation directly, so it takes effect even
        // when this view is not the topmost ball.
        if (mCircleProgressView != null) {
            mCircleProgressView.cancelAnim();
        }
        if (mShowAlpha != null) {
            mShowAlpha.cancel();
        }
        if (mHideAlpha != null) {
            mHideAlpha.cancel();
        }
        if (null != mAnimationView) {
            mAnimationView.pauseAnimation();
        }
        if (null != mCircleAnimHandler) {
            mCircleAnimHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this); // 解绑EventBus
    }

    // ---------------------------------动画处理 start
    @SuppressLint("HandlerLeak")
    public Handler mCircleAnimHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOOP_CIRCLE:
                    startLoopCircle();
                    break;
            }
        }
    };
    private static final int MSG_LOOP_CIRCLE = 1;

    private void startLoopCircle() {
        // Only the topmost ball drives the cycle. A view already marked finished for today
        // releases itself instead.
        if (!TaskUtils.isLastView(this)) {
            LogUtil.d(TAG, "startLoopCircle error 不是最顶部的球");
            return;
        }
        if (TaskSpHelper.hasMarkTodayByKey(TaskSpHelper.KEY_COIN_GET_FINISH)) {
            LogUtil.d(TAG, "get coin Finish！return");
            innerRelease();
            return;
        }
        // A hidden view becomes visible and reports a show event before the cycle begins.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            TaskUtils.uploadShowPV();
            TaskUtils.debugToast("显示浮窗 2！");
        }
        // Removes any queued loop message first, so at most one message is pending.
        stopLoopCircle();
        int calcMaxDuration = mCircleProgressView.calcMaxDuration();
        // A non-positive duration resets the pen and retries after 10 * 1000 = 10000 ms instead of
        // animating.
        if (calcMaxDuration <= 0) {
            resetAnim();
            mCircleAnimHandler.sendEmptyMessageDelayed(MSG_LOOP_CIRCLE, 10 * 1000);
            LogUtil.d(TAG, "startLoopCircle-- calcDurationError=" + calcMaxDuration);
            return;
        }
        // Animates to 100 and schedules the next loop after the computed duration; for example,
        // 30000 means the next cycle starts 30 s later.
        mCircleProgressView.setProgress(100, true);
        mCircleAnimHandler.sendEmptyMessageDelayed(MSG_LOOP_CIRCLE, calcMaxDuration);
        if (LogUtil.isDebug) {
            LogUtil.d(TAG, "startLoopCircle-- calcDuration=" + calcMaxDuration +
                    " stack = " + Log.getStackTraceString(new RuntimeException("startLoopCircle")));
        }
    }

    private void stopLoopCircle() {
        // Does nothing for a view that is not the topmost ball, so lower balls keep any queued
        // messages.
        if (!TaskUtils.isLastView(this)) {
            return;
        }
        if (mCircleProgressView != null) {
            mCircleProgressView.stopAnimation();
        }
        mCircleAnimHandler.removeMessages(MSG_LOOP_CIRCLE);
        LogUtil.d(TAG, "stopLoopCircle");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoopCircle();
        // Posts action 13 tagged with this context's class name; views under a different context
        // class stop their loop and redraw, while this view, whose name matches, ignores it.
        TaskRedPackNotifyBean bean = new TaskRedPackNotifyBean(13);
        bean.targetClass = getContext().getClass().getSimpleName();
        EventBus.getDefault().post(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TaskRedPackNotifyBean bean) {
        if (null == bean) { // 排除意外
            return;
        }
        if (LogUtil.isDebug) {
            LogUtil.d(TAG, "onEvent-" + bean.toString());
        }
        // Actions are plain integers from the notification bean; each case below changes state as
        // shown, and unknown values do nothing.
        switch (bean.mAction) {
            case 1:
                mIsStop = false;
                startLoopCircle();
                break;
            // Actions 3 and 4 set the shared stop flag, which blocks resetAndStart in every
            // instance until action 1 arrives.
            case 3:
            case 4:
                mIsStop = true;
                stopLoopCircle();
                break;
            // Only resets the pen here; the next cycle is started by the Lottie end callback once
            // the coin animation finishes.
            case 5:
                mServantFail = false;
                resetAnim();
                handleGetCoinDefault(bean);
                break;
            // Restarts the cycle first, then offers the extra reward without marking the day
            // finished.
            case 6:
                mServantFail = false;
                resetAndStart();
                handleGetCoinExtra(bean, false);
                TaskUtils.debugToast("领取额外奖励！");
                break;
            case 7:
                if (getVisibility() != GONE) {
                    setVisibility(GONE);
                }
                if (mCircleProgressView != null) {
                    stopLoopCircle();
                }
                break;
            case 8:
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                    TaskUtils.uploadShowPV();
                }
                break;
            case 9:
                // Only views whose context class name matches targetClass release themselves.
                if (TextUtils.equals(bean.targetClass, getContext().getClass().getSimpleName())) {
                    innerRelease();
                }
                break;
            case 13:
                if (!TextUtils.equals(bean.targetClass, getContext().getClass().getSimpleName())) {
                    if (mCircleProgressView != null) {
                        stopLoopCircle();
                        mCircleProgressView.postInvalidate();
                    }
                }
                break;
            // Ignored during a drag. The hint appears on the side the ball sits on, and 3000 ms
            // later action 15 is posted to hide the hints again.
            case 17:
                if (isDragging) {
                    return;
                }
                initShowAlphaAnim();
                mLoginViewShowing = true;
                if (getLeft() > mScreenWidth / 2) {
                    iv_login_left.setImageResource(R.drawable.task_red_pack_login_left);
                    iv_login_left.setVisibility(VISIBLE);
                    iv_login_left.startAnimation(mShowAlpha);
                    iv_login_left.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new TaskRedPackNotifyBean(15));
                        }
                    }, 3000);
                } else {
                    mIvLogin.setImageResource(R.drawable.task_red_pack_login);
                    mIvLogin.setVisibility(VISIBLE);
                    mIvLogin.startAnimation(mShowAlpha);
                    mIvLogin.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new TaskRedPackNotifyBean(15));
                        }
                    }, 3000);
                }
                break;
            case 15:
                mLoginViewShowing = false;
                LogUtil.e("show Login Icon  hide!!!!!");
                if (mIvLogin != null) {
                    mIvLogin.setVisibility(GONE);
                }
                if (iv_login_left != null) {
                    iv_login_left.setVisibility(GONE);
                }
                break;
            // Stops the loop and shows the extra reward with isFinish set, which marks the day
            // finished and releases all views through action 16.
            case 11:
                stopLoopCircle();
                handleGetCoinExtra(bean, true);
                TaskUtils.debugToast("10分钟到了任务结束！");
                break;
            case 16:
                innerRelease();
                TaskUtils.debugToast("隐藏所有浮窗！");
                break;
            // Only the topmost ball records the failure, which suppresses the coin text, and
            // starts a new cycle.
            case 12:
                if (TaskUtils.isLastView(this)) {
                    mServantFail = true;
                    TaskUtils.debugToast("金币接口请求失败！");
                    resetAndStart();
                }
                break;
            // Hides the hints and resets the pen, but does not start a new cycle.
            case 10:
                if (mIvLogin != null) {
                    mIvLogin.setVisibility(GONE);
                }
                if (iv_login_left != null) {
                    iv_login_left.setVisibility(GONE);
                }
                TaskUtils.debugToast("登录成功！");
                resetAnim();
                break;

        }
    }

    // 开启动画
    private void resetAndStart() {
        // Restarts only when visible, not stopped by the shared flag, and topmost; any failing
        // condition makes the call a no-op.
        if (getVisibility() == VISIBLE && !mIsStop && TaskUtils.isLastView(this)) {
            resetAnim();
            startLoopCircle();
            LogUtil.e(TAG, Log.getStackTraceString(new RuntimeException("resetAndStart hash =" + hashCode())));
        }
    }

    // 画笔重置
    private void resetAnim() {
        // Re-enables the progress animation and resets it, only for the topmost ball.
        if (mCircleProgressView != null && TaskUtils.isLastView(this)) {
            mCircleProgressView.enableAnim();
            mCircleProgressView.resetAnim();
        }
    }

    // ---------------------------------动画处理 end

    //=========拖动贴边 start

    /**
     * View宽度
     */
    int mWidth;
    /**
     * View高度
     */
    int mHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure pass: mVerticalAxis is the screen midline and mBallX half
        // the view's width, both used to choose the snap side.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        mScreenHeight = ScreenUtils.getScreenHeight(mContext);
        mVerticalAxis = mScreenWidth / 2;
        mBallX = mWidth / 2;
    }

    /**
     * Touch-down position in the view's own coordinates; because the view is moved by layout
     * during a drag, getX returns close to downX again, so each delta is the step since the last
     * layout.
     */
    float downX;
    float downY;
    /**
     * 拖动时的坐标Left
     */
    public int ml;
    /**
     * 拖动时的坐标Right
     */
    public int mr;
    /**
     * 拖动时的坐标Top
     */
    public int mt;
    /**
     * 拖动时的坐标Bottom
     */
    public int mb;
    boolean isScreenRight;//是否贴边与屏幕右边
    int mScreenWidth;
    int mScreenHeight;
    int mVerticalAxis;
    int mBallX;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; login hints are not shown meanwhile.
     */
    private boolean isDragging;
    private boolean isMoved;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                downX = event.getX();
                downY = event.getY();
                // Any login hint is hidden as soon as a touch begins.
                if (mIvLogin != null) {
                    mIvLogin.setVisibility(GONE);
                }
                if (iv_login_left != null) {
                    iv_login_left.setVisibility(GONE);
                }

                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Moves of at most 10 px on both axes count as jitter: isMoved stays false and the
                // later click still fires.
                if (Math.abs(deltaX) <= 10 && Math.abs(deltaY) <= 10) {//抖动
                    return super.onTouchEvent(event);
                }
                isMoved = true;
                //view正常在左边或者右边 宽高不变
                ml = (int) (getLeft() + deltaX);
                mr = ml + mWidth;
                mt = (int) (getTop() + deltaY);
                mb = mt + mHeight;
                // Keeps the ball inside the screen. With width 1080 and view width 150, ml 1000
                // gives mr 1150, which is clamped to mr 1080 and ml 930.
                if (ml < 0) {//移到屏幕左边
                    ml = 0;
                    mr = ml + mWidth;
                } else if (mr > mScreenWidth) {//移到屏幕右边
                    mr = mScreenWidth;
                    ml = mScreenWidth - mWidth;
                }

                if (mt < 0) {//移到屏幕高度上边
                    mt = 0;
                    mb = mt + mHeight;
                } else if (mb > mScreenHeight) {//移到屏幕高度下边
                    mb = mScreenHeight;
                    mt = mb - mHeight;
                }

                this.layout(ml, mt, mr, mb);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isMoved) {
                    // mr - mBallX is the ball's centre x. With a screen width of 1080 (axis 540)
                    // and a view width of 150, ml 400 gives a centre of 475, which snaps left to
                    // 0..150.
                    if (mr - mBallX <= mVerticalAxis) {// 向左
                        ml = 0;
                        mr = ml + mWidth;
                        isScreenRight = false;
                    } else if (ml + mBallX > mVerticalAxis) {// 向右
                        mr = mScreenWidth;
                        ml = mr - mWidth;
                        isScreenRight = true;
                    }

                    // Keeps MAX_MARGIN from both ends: with a screen height of 2000, mt 120
                    // becomes 200, and mb 1900 becomes 1800.
                    if (mt <= MAX_MARGIN) {//移到屏幕高度上边
                        mt = MAX_MARGIN;
                        mb = mt + mHeight;
                    } else if (mb > mScreenHeight - MAX_MARGIN) {//移到屏幕高度下边
                        mb = mScreenHeight - MAX_MARGIN;
                        mt = mb - mHeight;
                    }

                    layout(ml, mt, mr, mb);
                    // The manual layout() is lost on the parent's next layout pass, so the snapped
                    // side and height are also stored as bottom-left or bottom-right gravity with
                    // bottomMargin = mScreenHeight - mb, e.g. 2000 - 1800 = 200.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    if (isScreenRight) {
                        lp.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
                    } else {
                        lp.gravity = (Gravity.LEFT | Gravity.BOTTOM);
                    }
                    lp.bottomMargin = mScreenHeight - mb;
                    setLayoutParams(lp);
                }
                isDragging = false;
                break;

        }
        // Every event still reaches the base class so click and long-click detection works; clicks
        // after a drag are filtered by isMoved.
        return super.onTouchEvent(event);
    }
    //=========拖动贴边 end
}
