/*
 * A floating promotional icon laid over an Activity's content frame, with its own close button,
 * that slides in from the right edge once its picture has loaded. The constructor builds the child
 * views and adds the layout, invisible, to the content view; show() positions it, binds the item's
 * ad reporting and starts the picture load; the load callback runs the slide-in, which is what
 * makes it visible. A broadcast receiver, registered in show() and removed in hide(), hides the
 * icon while a full-screen ad is on screen and restores it afterwards. A static map keyed by page
 * index records pages whose float was closed, shared across every instance.
 */
package com.miravex.autohome.business.popup.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.view.base.OperateView;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;
import com.calbedor.ums.R;
import com.miravex.autohome.business.popup.bean.OperatePropaBean;
import com.miravex.autohome.business.popup.util.AHSpOperateHelper;
import com.miravex.autohome.business.popup.util.OperateUtil;
import com.miravex.autohome.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperatePropaFloatLayout extends OperateView implements View.OnClickListener, Animator.AnimatorListener {
    /**
     * Icon size in dp; every layout size here goes through dpToPx before use.
     */
    private final int ICON_DEFULT_W = 60;
    private final int ICON_DEFULT_H = 60;

    private final int CLOSE_ICON_AND_PADDING_W = 10;

    private final int TOP_OFFESET = 6;

    /**
     * The what value of the delayed message that delayToHide posts and that hide, reset, the click
     * path and detaching remove.
     */
    private static final int TRANSLATE_VIEW = 888;

    /**
     * Fraction of the layout width pushed off screen to the right in the hidden state; 210 px wide
     * gives a translationX of 126, leaving 84 px showing.
     */
    private static final float HIDE_PERCENTAGE = 0.6f;

    private static final int ANIMATION_DURATION = 1000;
    private static final int DELAY_TRANSLATE_DURATION = 10000;
    /**
     * Broadcast action the receiver listens for; the "isShowFullAd" boolean extra decides hide or
     * restore.
     */
    private static final String ACTION_SHOW_FULLSCREENAD = "com.miravex.autohome.ACTION_SHOW_FULLSCREENAD";

    private Handler handler;

    /**
     * Fixed ids given to the picture and close views so onClick can switch on them.
     */
    static final int ID_STATIC_IMAGE = 2114256912;
    static final int ID_CLOSE_BTN = 2114256913;

    private FrameLayout closeLayout;

    /**
     * True from onAnimationStart until the animation ends or is cancelled; image clicks are
     * ignored meanwhile.
     */
    private boolean isAnimationStart;
    private boolean mIsHidden;
    private int viewTopMargin;
    private int viewLeftMargin;

    private AHPictureView mFloatView;

    private boolean isShowGlobalFloat = false;
    private BroadcastReceiver mBroadcastReceiver;

    private String secondtab;
    /**
     * Zero-based page index from show(); reports send it plus one, and the close record uses it as
     * is.
     */
    private int showPageIndex;

    public String getSecondtab() {
        return secondtab;
    }

    public void setSecondtab(String secondtab) {
        this.secondtab = secondtab;
    }

    private OperatePropaBean mOprateEntity;
    private ArrayList<OperatePropaBean> pvData = new ArrayList<OperatePropaBean>();

    private ObjectAnimator animator;
    private WeakReference<Context> mWeakReferenceActivity;
    private Activity activity;
    private DisplayMetrics displayMetrics;

    public void setShowGlobalFloat(boolean showGlobalFloat) {
        this.isShowGlobalFloat = showGlobalFloat;
    }

    public boolean isShowGlobalFloat() {
        return isShowGlobalFloat;
    }

    public OperatePropaFloatLayout(Context context) {
        this(context, null);
    }

    public OperatePropaFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Margins place the layout at the right edge, about two thirds down. Example at density 3
        // on 1080x2400: top = 1584 - 18 = 1566, left = 1080 - 180 - 30 = 870, so the 210 px wide
        // layout set in show() ends at x 1080.
        displayMetrics = AHBaseApplication.getContext().getResources().getDisplayMetrics();
        viewTopMargin = (int) (ScreenUtils.getScreenHeight(AHBaseApplication.getContext()) * 0.66) - dpToPx(TOP_OFFESET);
        viewLeftMargin = ScreenUtils.getScreenWidth(AHBaseApplication.getContext()) - dpToPx(ICON_DEFULT_W) - dpToPx(CLOSE_ICON_AND_PADDING_W);
        // Bound to the main looper so delayed messages arrive on the UI thread.
        handler = new TaskHandler(this, Looper.getMainLooper());
        try {
            initView(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public OperatePropaBean getOprateEntity() {
        return mOprateEntity;
    }

    /**
     * The context must be an Activity; a failed cast is thrown from here and caught in the
     * constructor, which leaves the views unbuilt.
     */
    private void initView(Context context) throws Exception {

        mWeakReferenceActivity = new WeakReference<>(context);
        activity = (Activity) mWeakReferenceActivity.get();

        mFloatView = new AHPictureView(activity);
        mFloatView.setScaleType(ImageView.ScaleType.FIT_XY);
        mFloatView.setOnClickListener(this);
        mFloatView.setId(ID_STATIC_IMAGE);
        FrameLayout.LayoutParams layoutParams = createFrame(ICON_DEFULT_W, ICON_DEFULT_H, Gravity.BOTTOM | Gravity.LEFT);
        // The right and top margins reserve room for the close button, which sits over the
        // picture's top-right corner.
        layoutParams.rightMargin = dpToPx(CLOSE_ICON_AND_PADDING_W);
        layoutParams.topMargin = dpToPx(TOP_OFFESET);
        addView(mFloatView, layoutParams);
        closeLayout = new FrameLayout(activity);
        closeLayout.setId(ID_CLOSE_BTN);
        closeLayout.setOnClickListener(this);
        ImageView colseIv = new ImageView(activity);
        colseIv.setScaleType(ImageView.ScaleType.FIT_XY);
        colseIv.setImageResource(R.drawable.advert_float_car_close);
        // The 16 dp close image sits top-right inside a 30 dp touch area, so the target is larger
        // than the image.
        FrameLayout.LayoutParams colseIvParam = createFrame(16, 16, Gravity.TOP | Gravity.RIGHT);
        colseIvParam.rightMargin = dpToPx(2);
        colseIvParam.topMargin = 0;
        closeLayout.addView(colseIv, colseIvParam);
        addView(closeLayout, createFrame(30, 30, Gravity.TOP | Gravity.RIGHT));
        // The close button stays hidden until the picture loads; the load success callback shows
        // it.
        closeLayout.setVisibility(View.INVISIBLE);
        attachView();
    }

    /**
     * Added to the Activity's android.R.id.content frame, so its layout params are FrameLayout
     * params and the margins set in show and onSizeChange take effect. It starts invisible;
     * onAnimationStart makes it visible.
     */
    private void attachView() {
        try {
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.addView(this);
            setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the margins from the current screen size, for example after rotation. The cast
     * assumes the layout is already attached to a FrameLayout parent.
     */
    public void onSizeChange() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        viewTopMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.66) - dpToPx(TOP_OFFESET);
        viewLeftMargin = ScreenUtils.getScreenWidth(getContext()) - dpToPx(ICON_DEFULT_W) - dpToPx(CLOSE_ICON_AND_PADDING_W);
        params.leftMargin = viewLeftMargin;
        params.topMargin = viewTopMargin;
        setLayoutParams(params);
    }

    /**
     * Skipped when a receiver already exists, so repeated show() calls register only once;
     * unregisterReceiver clears the field so a later show can register again.
     */
    private void registerReceiver(Activity activity) {
        try {
            if (activity != null && mBroadcastReceiver == null) {
                mBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (ACTION_SHOW_FULLSCREENAD.equals(intent.getAction())) {
                            boolean isShowFullAd = intent.getBooleanExtra("isShowFullAd", false);
                            int currentTabIndex = intent.getIntExtra("currentTab", -1);
                            // Hiding happens only while showing, and restoring only undoes a GONE
                            // state; a layout hidden by hide() has isShowing false and stays
                            // hidden.
                            if (isShowing && isShowFullAd) {
                                setVisibility(View.GONE);
                            } else if (getVisibility() == View.GONE && isShowing && !isShowFullAd) {
                                setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_SHOW_FULLSCREENAD);
                activity.registerReceiver(mBroadcastReceiver, filter);
                LogUtil.d("OperatePropaFloatLayout", " registerReceiver ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by show() before any work and cleared by hide() or by a failed show(); the receiver
     * reads it.
     */
    private boolean isShowing = false;

    public void unregisterReceiver() {
        try {
            if (mBroadcastReceiver != null && activity != null) {
                activity.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
                LogUtil.d("OperatePropaFloatLayout", " unregisterReceiver ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the receiver and attachment come first, then size and position, then data.
     * The picture load started by setOperatePropaData later drives the slide-in.
     */
    public void show(OperatePropaBean opBean, int pageIndex, String secondtab) {
        this.secondtab = secondtab;
        this.showPageIndex = pageIndex;
        try {
            isShowing = true;
            registerReceiver(activity);
            // Reattaches if the layout was removed from its parent since construction.
            if (getParent() == null) {
                attachView();
            }
            // The layout is the icon plus the close padding in both directions: (60 + 10) dp
            // square, 210 px at density 3.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(ICON_DEFULT_W + CLOSE_ICON_AND_PADDING_W), dpToPx(ICON_DEFULT_H + CLOSE_ICON_AND_PADDING_W));
            params.leftMargin = viewLeftMargin;
            params.topMargin = viewTopMargin;
            setLayoutParams(params);
            // Ad show and click reporting is bound only when the bean carries an item bean, using
            // the shared static reporter.
            if (opBean.getItemBean() != null) {
                bindData(opBean.getItemBean(), advertReporter);
            }
            setOperatePropaData(opBean);
            // The show event is posted only when getIsallexist() is 0 and the current secondtab is
            // in the exist list.
            if (opBean.getIsallexist() == 0 && opBean.getExistlist().contains(secondtab)) {
                postShowPV(pageIndex, opBean.getTitle(), secondtab);
            }
        } catch (Exception e) {
            isShowing = false;
            e.printStackTrace();
        }

    }

    /**
     * pageIndex is zero-based, so index 0 is reported as typeid "1".
     */
    public void postShowPV(int pageIndex, String operatetitle, String secondtab) {
        UmsAnalytics.postEventWithShowParams("generalize_buoy", generatePvForOperateFloatVIew(pageIndex + 1, operatetitle, secondtab));
    }

    /**
     * Clears pending messages and animation before hiding, so no later callback runs against a
     * gone layout, and removes the receiver so broadcasts can't make it visible again.
     */
    public void hide() {
        if (handler != null) {
            handler.removeMessages(TRANSLATE_VIEW);
        }
        if (animator != null) {
            animator.cancel();
        }
        isAnimationStart = false;
        mIsHidden = false;
        isShowing = false;
        setVisibility(View.GONE);
        unregisterReceiver();
    }


    /**
     * Puts the icon straight into the hidden, partly off-screen position with no animation; unlike
     * hide() it stays visible and keeps its receiver.
     */
    public void reset() {
        if (handler != null) {
            handler.removeMessages(TRANSLATE_VIEW);
        }
        if (animator != null) {
            animator.cancel();
        }
        isAnimationStart = false;
        mIsHidden = true;
        setTranslationX(getWidth() * HIDE_PERCENTAGE);
    }

    /**
     * Posts a TRANSLATE_VIEW message 10000 ms ahead; it goes through TaskHandler to handleMessage.
     */
    private void delayToHide() {
        handler.sendMessageDelayed(Message.obtain(handler, TRANSLATE_VIEW), DELAY_TRANSLATE_DURATION);
    }

    public FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(dpToPx(width), dpToPx(height), gravity);
    }

    /**
     * Rounds to the nearest pixel: 60 dp at density 3 gives 180.5, which truncates to 180.
     */
    public int dpToPx(int dp) {
        float density = displayMetrics.density;
        return (int) ((float) dp * density + 0.5);
    }

    public boolean handleMessage(Message msg) {
        int msgId = msg.what;
        return false;
    }

    /**
     * Animates translationX over 1000 ms with a strong deceleration; this layout is the animation
     * listener, so start and end update isAnimationStart.
     */
    private void startAnimation(final float start, final float end) {
        animator = ObjectAnimator.ofFloat(OperatePropaFloatLayout.this,
                "translationX", start, end);
        animator.setInterpolator(new DecelerateInterpolator(2.5f));
        animator.addListener(this);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case ID_STATIC_IMAGE:
                Log.d("dyf", "isAnimationStart=" + isAnimationStart + "\nIS_HIDE=" + mIsHidden + "\n");
                // Clicks that arrive mid-animation are dropped so the hidden flag stays in step
                // with the position.
                if (isAnimationStart)
                    return;
                // The first tap on a hidden icon only slides it back in; a tap on a shown icon
                // reports the click and runs the intent listener.
                if (mIsHidden) {
                    startAnimation(getWidth() * HIDE_PERCENTAGE, 0);
                    mIsHidden = false;
                    delayToHide();
                } else {
                    // Removes the pending message and cancels any animation before rescheduling,
                    // so only one delayed message is queued.
                    if (handler != null) {
                        handler.removeMessages(TRANSLATE_VIEW);
                    }
                    if (animator != null) {
                        animator.cancel();
                    }
                    delayToHide();
                    clickPv();
                    if (mIntentListener != null) {
                        mIntentListener.onIntentLogic();
                    }
                }
                break;
            case ID_CLOSE_BTN:
                // The close record is written under a message id built from the page index,
                // secondtab and bean message id. mOprateEntity is set only by setOperatePropaData,
                // so this needs show() to have run first.
                String msgid = "" + mOprateEntity.getMsgid();
                msgid = OperateUtil.buildPageFloatCloseMsgId(showPageIndex, this.secondtab, msgid);
                AHSpOperateHelper.commitClose_FloatView(msgid, 1);

                LogUtil.d("AHOperateDialogManager", "commitClose_FloatView msgid " + msgid);

                String secondTabcurrent = getSecondtab();
                // A global float reports its secondtab as "all" rather than the current tab.
                if (isShowGlobalFloat()) {
                    secondTabcurrent = "all";
                }

                UmsAnalytics.postEventWithParams("generalize_buoy_close", generatePvForOperateFloatVIew(showPageIndex + 1, mOprateEntity.getTitle(), secondTabcurrent));
                hide();
                isClosed = true;
                break;
        }
    }

    /**
     * Static, so it is shared across every instance and lives until init() clears it. Only the
     * presence of a key counts, not its value.
     */
    private static HashMap<Integer, Boolean> closedMap = new HashMap<Integer, Boolean>();

    public static void init() {
        closedMap.clear();
    }

    public static void close(int pageIndex) {
        closedMap.put(pageIndex, true);
    }

    public static boolean isClosed(int pageIndex) {
        if (closedMap.containsKey(pageIndex)) {
            return true;
        }
        return false;
    }


    private boolean isClosed;

    /**
     * Visibility changes here, so the layout first appears when the slide-in starts.
     */
    public void onAnimationStart(Animator animation) {
        setVisibility(View.VISIBLE);
        isAnimationStart = true;
    }

    public void onAnimationEnd(Animator animation) {
        isAnimationStart = false;
    }

    public void onAnimationCancel(Animator animation) {
        isAnimationStart = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * Stops pending messages and animation when the view leaves the window, since both refer to
     * this view.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeMessages(TRANSLATE_VIEW);
        }
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Static and shared by every instance; show and click lists are sent through
     * AdvertReporter.sendReportOnce, and null lists are skipped.
     */
    static OperateReportManager.AdvertReporter advertReporter = new OperateReportManager.AdvertReporter() {
        @Override
        public void reportAdvertShow(OperateItemBean itemBean, List<String> list) {
            if (list != null) {
                AdvertReporter.sendReportOnce(list);
            }
        }

        @Override
        public void reportAdvertClick(OperateItemBean itemBean, List<String> list) {
            if (list != null) {
                AdvertReporter.sendReportOnce(list);
            }

        }
    };

    /**
     * Holds the layout through a weak reference, so a queued message doesn't keep a removed view
     * alive; once it is collected, messages are dropped.
     */
    private static class TaskHandler extends Handler {
        private final WeakReference<OperatePropaFloatLayout> clientRef;

        TaskHandler(OperatePropaFloatLayout floatLayout, Looper looper) {
            super(looper);
            this.clientRef = new WeakReference<OperatePropaFloatLayout>(floatLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            OperatePropaFloatLayout task = clientRef.get();
            if (task != null) {
                task.handleMessage(msg);
            }
        }
    }

    /**
     * Stores the bean first, since the close click reads its message id and title.
     */
    public void setOperatePropaData(OperatePropaBean bean) {
        mOprateEntity = bean;

        final String picurl = bean.getPicurl();
        mFloatView.setPerLoadBitmap(true);
        mFloatView.setPictureUrl(picurl, OperateUtil.analyticsImgAHExtrainfo("floatview", bean.getLocation() + "", picurl));
        mFloatView.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
            @Override
            public void onSuccess(Uri imageUri, View targetView, ImageInfo imageInfo, Animatable animatable) {
                // On a successful load the close button appears, the icon slides in from 60% off
                // screen, the delayed message is scheduled and the URL is recorded. A failed load
                // leaves the layout invisible.
                closeLayout.setVisibility(View.VISIBLE);
                startAnimation(getWidth() * HIDE_PERCENTAGE, 0);
                delayToHide();
                AHSpOperateHelper.commitUrl("picurl", picurl);
            }

            @Override
            public void onFailure(Uri imageUri, View targetView, Throwable throwable) {
            }
        });
    }


    public interface OnIntentListener {

        void onIntentLogic();
    }

    private OnIntentListener mIntentListener;

    public void setOnOnIntentListener(OnIntentListener listener) {
        this.mIntentListener = listener;
    }


    /**
     * Builds the analytics params for show and close events. The secondtab value is replaced by
     * "all" whenever the float is global, whatever the argument.
     */
    public UmsParams generatePvForOperateFloatVIew(int tabId, String operate_title, String secondtab) {

        UmsParams commPv = new UmsParams();

        commPv.put("userid", UmsAnalytics.getUserId() + "", 0x01);//	用户id
        commPv.put("typeid", tabId + "", 0x02);
        commPv.put("title", operate_title, 0x03);
        if (isShowGlobalFloat) {
            commPv.put("secondtab", "all" + "", 0x04);
        } else {
            commPv.put("secondtab", secondtab, 0x04);
        }

        return commPv;
    }
}
