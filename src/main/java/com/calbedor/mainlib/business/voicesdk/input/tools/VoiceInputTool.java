/*
 * Puts a floating voice-input button just above the soft keyboard of the activity at the top of
 * the stack, and when tapped asks for the microphone permission and opens
 * VoiceTransparentActivity. A call to callInputKeyBoard or callInputKeyBoardRN stores the entry id
 * and callback, subscribes to the event bus and either hooks global layout or opens voice input at
 * once. onGlobalLayout measures the keyboard on each layout pass and shows, moves or hides the
 * popup. The result comes back as a CallbackResult event, which fades the top root view, finishes
 * the top activity and calls the callback. All state lives in one shared instance, so
 * closePopupWindow must run to unsubscribe and drop the callback.
 */
package com.calbedor.mainlib.business.voicesdk.input.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.aheventbus.AHEventBus;
import com.calbedor.aheventbus.Subscribe;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.voicesdk.input.act.VoiceTransparentActivity;
import com.calbedor.mainlib.business.voicesdk.input.callback.IVoiceCallBack;
import com.calbedor.mainlib.business.voicesdk.input.entity.CallbackResult;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.mainlib.utils.CheckUtil;

import java.util.List;

/**
 * VoiceInputTool
 *
 * @Description ：语音输入法工具类
 */
public class VoiceInputTool implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "VoiceInputTool";
    /**
     * Message and confirm-button text for the dialog shown when the microphone permission is
     * permanently denied.
     */
    private static final String PERMISSION_MICRO_MSG = "请允许访问麦克风，以便您使用语音进行快速搜索或输入。";
    private static final String PERMISSION_OK_TXT = "去开启";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static VoiceInputTool mInstance;

    /**
     * Keyboard state seen on the last layout pass, so the popup is closed only when the keyboard
     * goes from shown to hidden.
     */
    private boolean mIsSoftKeyBoardShowing = false;
    /**
     * Created lazily once the permission is granted; onEvent delivers results only while it is
     * non-null, and closePopupWindow clears it.
     */
    private Handler mHandler;

    private PopupWindow mSoftKeyboardTopPopupWindow;
    /**
     * Set from the system status bar dimension on every layout pass and taken off the measured
     * keyboard height.
     */
    private int statusBarHeight;

    private IVoiceCallBack mIVoiceCallBack;

    /**
     * Entry id sent as the sourceid analytics parameter; -1 means no entry was given, and the
     * parameters are then left out.
     */
    private int mFrom = -1;

    /**
     * Gate for onGlobalLayout: true after a call*InputKeyBoard call, false after either close
     * method.
     */
    private boolean mIsCallVoice;

    /**
     * Lazy singleton with double-checked locking, so every caller shares the same popup, callback
     * and entry state.
     */
    public static VoiceInputTool getInstance() {

        if (mInstance == null) {
            synchronized (VoiceInputTool.class) {
                if (null == mInstance) {
                    mInstance = new VoiceInputTool();
                }
            }
        }
        return mInstance;
    }

    /**
     * 当前页面弹出键盘，在键盘弹上面显示一个语音输入法按钮
     * 该键盘支持键盘/语音切换
     * 当语音输入法返回的具体的文字后，通过voiceCallBack返回
     *
     * @param voiceCallBack - 语音回调
     */
    @Deprecated
    public void callInputKeyBoard(IVoiceCallBack voiceCallBack) {
        callInputKeyBoard(true, -1, voiceCallBack);
    }

    /**
     * 当前页面弹出键盘，在键盘弹上面显示一个语音输入法按钮
     * 该键盘支持键盘/语音切换
     * 当语音输入法返回的具体的文字后，通过voiceCallBack返回
     *
     * @param from          - 入口
     * @param voiceCallBack - 语音回调
     */
    public void callInputKeyBoard(int from, IVoiceCallBack voiceCallBack) {
        callInputKeyBoard(true, from, voiceCallBack);
    }

    /**
     * 当前页面弹出键盘，在键盘弹上面显示一个语音输入法按钮
     * 该键盘支持键盘/语音切换
     * 当语音输入法返回的具体的文字后，通过voiceCallBack返回
     *
     * @param isActivity    - true 监听键盘弹出并显示按钮；false 直接打开语音输入
     * @param from          - 入口
     * @param voiceCallBack - 语音回调
     */
    public void callInputKeyBoard(boolean isActivity, int from, IVoiceCallBack voiceCallBack) {

        // The entry id is stored before anything else so that analytics fired from the permission
        // flow report it.
        mFrom = from;

        mIsCallVoice = true;

        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,,,callInputKeyBoard ");
        }

        // With isActivity true the tool only waits for the keyboard to appear; the button on the
        // popup starts voice input later.
        if (isActivity) {
            try {
                // Failures here, such as an empty activity stack, are swallowed, so the popup just
                // never shows.
                ActivityStack.getStackTop().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            } catch (Exception e) {

            }
        } else {
            // Always passes true here, so the keyboard is hidden before the voice activity opens.
            callVoiceTransparentActivity(!isActivity);
        }

        // The guard keeps repeated calls from subscribing the same instance twice.
        if (!AHEventBus.getDefault().isRegistered(this)) {
            AHEventBus.getDefault().register(this);
        }

        // Each call replaces the previous callback; only the latest caller receives results.
        this.mIVoiceCallBack = voiceCallBack;
    }

    /**
     * 供RN调用：type为0时监听键盘，为1时直接打开语音输入
     */
    public void callInputKeyBoardRN(int type, int from, IVoiceCallBack voiceCallBack) {
        // Same setup as callInputKeyBoard, driven by an int; a type other than 0 or 1 only
        // subscribes and stores the callback, so nothing is shown or opened.
        mFrom = from;
        mIsCallVoice = true;
        if (type == 0) {
            try {
                ActivityStack.getStackTop().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            } catch (Exception e) {

            }
        } else if (type == 1) {
            callVoiceTransparentActivity(true);
        }

        if (!AHEventBus.getDefault().isRegistered(this)) {
            AHEventBus.getDefault().register(this);
        }

        this.mIVoiceCallBack = voiceCallBack;
    }

    /**
     * Runs on every layout pass of the top activity's decor view while registered, and turns the
     * visible-frame size into a keyboard height.
     */
    @Override
    public void onGlobalLayout() {

        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,,(onGlobalLayout)  mIsCallVoice:" + mIsCallVoice);
        }

        // Returns early after onlyClosePopWindow or closePopupWindow, even if the listener is
        // still attached.
        if (null == ActivityStack.getStackTop() || !mIsCallVoice) {
            LogUtils.d(TAG, ",,,ActivityStack.getStackTop() is null!");
            return;
        }

        Rect r = new Rect();

        try {
            ViewGroup contentView = ActivityStack.getStackTop().getWindow().getDecorView().findViewById(android.R.id.content);

            // The visible display frame shrinks by the part of the window the keyboard covers.
            contentView.getChildAt(0).getWindowVisibleDisplayFrame(r);

            int rootHeight = ActivityStack.getStackTop().getWindow().getDecorView().getRootView().getHeight();

            // Example: a root height of 2000 and a visible frame from 60 to 1260 give 2000 - 1200
            // = 800.
            int softKeyboardHeight = rootHeight - (r.bottom - r.top);
            if (softKeyboardHeight > 100) {
                statusBarHeight = 0;
            }

            // Reads the platform's internal status_bar_height resource id through reflection; any
            // failure lands in the catch below, and the popup is left unchanged for that pass.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();

            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = ActivityStack.getStackTop().getResources().getDimensionPixelSize(height);

            // Continuing the example with a status bar of 60 px: 800 - 60 = 740 px of keyboard.
            int keyboardHeight = softKeyboardHeight - statusBarHeight;

            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "..keyboard height(单位像素) = " + keyboardHeight);
            }

            // The state before this pass is saved so the closing branch can tell a real
            // shown-to-hidden change.
            boolean isShowingBeForView = mIsSoftKeyBoardShowing;

            keyboardHeight = Math.abs(keyboardHeight);

            // The keyboard counts as shown when its height is above a fifth of the root height and
            // below the full height: 740 is between 400 and 2000; with no keyboard, 60 - 60 = 0
            // fails the test.
            if (keyboardHeight > rootHeight / 5 && keyboardHeight < rootHeight) {
                mIsSoftKeyBoardShowing = true;

                // Half the screen width goes into the first argument, which
                // showKeyboardTopPopupWindow does not read.
                int width = ScreenUtils.getScreenWidth(ActivityStack.getStackTop()) / 2;

                showKeyboardTopPopupWindow(width, keyboardHeight);
            } else {
                // The popup is closed only on the pass where the keyboard disappears, not on every
                // pass without one.
                if (isShowingBeForView) {
                    onlyClosePopWindow();
                }

                mIsSoftKeyBoardShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The second argument is the offset from the bottom of the root view, which is the keyboard
     * height, so the popup sits on the keyboard's top edge. A popup that is already showing is
     * only moved, and otherwise a new one is built.
     */
    private void showKeyboardTopPopupWindow(int keyboardHeight, int keydboardY) {

        // The horizontal offset is always 0, so the popup stays at the horizontal centre given by
        // Gravity.BOTTOM.
        int windowW = 0;

        if (null == ActivityStack.getStackTop()) {
            LogUtils.d(TAG, ",,,ActivityStack.getStackTop() is null!");
            return;
        }

        // Moving the existing window instead of building a new one keeps one popup while the
        // keyboard resizes across layout passes.
        if (null != mSoftKeyboardTopPopupWindow && mSoftKeyboardTopPopupWindow.isShowing() && !ActivityStack.getStackTop().isFinishing()) {
            updateKeyboardTopPopupWindow(keydboardY, windowW);
        } else {

            View popupWindowView;

            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "showKeyboardTopPopupWindow ,,,IsUseNewStyle:" + isUseNewStyle());
            }

            // The A/B test result picks the layout; both styles use the same size, touch setup and
            // placement.
            if (!isUseNewStyle()) {
                popupWindowView = ActivityStack.getStackTop().getLayoutInflater().inflate(R.layout.ahlib_voice_keyboard_view, null);
            } else {
                popupWindowView = ActivityStack.getStackTop().getLayoutInflater().inflate(R.layout.ahlib_voice_keyboard_view_new, null);
            }

            ImageView btnTop = popupWindowView.findViewById(R.id.iv_jump);

            btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent before the double-click check, so fast repeat
                    // taps are still counted.
                    setPvBtnClick();
                    if (ClickUtil.isFastDoubleClick()) {
                        if (LogUtils.isDebug) {
                            LogUtils.d(TAG, ",,,isFastDoubleClick  ");
                        }
                    } else {
                        // When VoiceTransparentActivity reports recognition as already set up, the
                        // tap does nothing, so a second recognition session is not started.
                        if (VoiceTransparentActivity.isInitRealTimeRSA()) {
                            if (LogUtils.isDebug) {
                                LogUtils.d(TAG, ",,,已经初始化过识别了 重新初始化，麦克风权限判断会出错的！ ");
                            }
                        } else {
                            callVoiceTransparentActivity(true);
                        }
                    }
                }
            });

            if (!isUseNewStyle()) {
                mSoftKeyboardTopPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                mSoftKeyboardTopPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }

            mSoftKeyboardTopPopupWindow.setTouchable(true);
            mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
            // The popup is not focusable, which overrides the true passed to the constructor, so
            // the page's input field keeps focus while the popup shows next to the keyboard.
            mSoftKeyboardTopPopupWindow.setFocusable(false);
            mSoftKeyboardTopPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            ViewGroup contentView = null;

            contentView = ActivityStack.getStackTop().getWindow().getDecorView().findViewById(android.R.id.content);

            View XMLRootView = contentView.getChildAt(0);

            // Without a root child there is nothing to anchor to, so the freshly built popup is
            // kept but not shown.
            if (null == XMLRootView) {
                LogUtils.d(TAG, ",,,XMLRootView:" + XMLRootView);
                return;
            }

            // Showing a window on a finishing activity can throw, so that case is skipped and
            // other failures are only logged.
            if (!ActivityStack.getStackTop().isFinishing()) {
                try {
                    if (LogUtils.isDebug) {
                        LogUtils.d(TAG, ",,,IsUseNewStyle:" + isUseNewStyle());
                    }

                    if (!isUseNewStyle()) {
                        mSoftKeyboardTopPopupWindow.showAtLocation(XMLRootView, Gravity.BOTTOM, windowW, keydboardY);
                    } else {
                        mSoftKeyboardTopPopupWindow.showAtLocation(XMLRootView, Gravity.BOTTOM, windowW, keydboardY);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, ",,,showAtLocation(E):" + e.getMessage());
                }
            }
        }
    }

    /**
     * Tap analytics; sourceid and typeid (1 for the B style, else 0) are attached only when an
     * entry id was given.
     */
    private void setPvBtnClick() {

        UmsParams umsParams = new UmsParams();

        if (-1 != mFrom) {
            umsParams.put("sourceid", String.valueOf(mFrom), 1);
            umsParams.put("typeid", isUseNewStyle() ? "1" : "0", 2);
        }

        UmsAnalytics.postEventWithParams("car_aide_voiceinput_button", umsParams);
    }

    /**
     * Runs the microphone permission request on the top activity. Granted opens the voice activity
     * after 200 ms; denied either offers the settings page or reports failure to the callback.
     * isActivity decides whether the keyboard is hidden first.
     */
    private void callVoiceTransparentActivity(final boolean isActivity) {

        AHPermission.with(ActivityStack.getStackTop())
                .runtime()
                .permission(Permission.Group.MICROPHONE)
                .rationale(new Rationale<List<String>>() {

                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        if (LogUtils.isDebug) {
                            LogUtils.d(TAG, ",,,,showRationale");
                        }

                        // The request goes on only while the permission is still missing, logging
                        // the permission-open event first; otherwise the executor is not called
                        // here.
                        if (!AHPermission.hasPermissions(ActivityStack.getStackTop(),
                                Permission.Group.MICROPHONE)) {
                            setPvStartMicro();
                            executor.execute();
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {

                        if (LogUtils.isDebug) {
                            LogUtils.d(TAG, ",,,onGranted  input");
                        }

                        // Hiding the keyboard first also triggers onGlobalLayout, which takes down
                        // the popup.
                        if (isActivity) {
                            KeyboardUtil.hideKeyboard(ActivityStack.getStackTop());
                        }

                        // The handler binds to the looper of the thread running this callback, and
                        // onEvent later needs it to be non-null.
                        if (null == mHandler) {
                            mHandler = new Handler();
                        }

                        // The 200 ms delay gives the keyboard time to close before the transparent
                        // activity starts; closePopupWindow cancels it if it runs first.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityStack.getStackTop().startActivity(new Intent(ActivityStack.getStackTop(), VoiceTransparentActivity.class));
                            }
                        }, 200);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(final List<String> permissions) {
                        if (LogUtils.isDebug) {
                            LogUtils.d(TAG, ",,,,onDenied");
                        }
                        // Only a permanent denial gets the dialog that sends the user to settings;
                        // a one-time denial reports failure straight away.
                        if (AHPermission.hasAlwaysDeniedPermission(ActivityStack.getStackTop(), permissions)) {
                            setPvMircro();
                            AHCustomDialog.showOKAndCancelDialog(ActivityStack.getStackTop(),
                                    "",
                                    PERMISSION_MICRO_MSG,
                                    PERMISSION_OK_TXT,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setPvStartMicro();
                                            // Opens the app's system settings page; onComeback
                                            // runs once the user returns from it.
                                            AHPermission.with(ActivityStack.getStackTop())
                                                    .runtime()
                                                    .setting()
                                                    .onComeback(new Setting.Action() {
                                                        @Override
                                                        public void onAction() {
                                                            LogUtil.i(TAG + "RSA", "开启");
                                                            if (isActivity) {
                                                                KeyboardUtil.hideKeyboard(ActivityStack.getStackTop());
                                                            }
                                                            if (null == mHandler) {
                                                                mHandler = new Handler();
                                                            }
                                                            // Unlike the grant path this starts at once, with no
                                                            // delay and without checking the permission again.
                                                            ActivityStack.getStackTop().startActivity(new Intent(ActivityStack.getStackTop(), VoiceTransparentActivity.class));
                                                        }
                                                    })
                                                    .start();
                                        }
                                    },
                                    "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel reports failure with empty text, as a plain
                                            // denial does.
                                            if (null != mIVoiceCallBack) {
                                                mIVoiceCallBack.callBack(false, "");
                                            }
                                        }
                                    });
                        } else {
                            if (null != mIVoiceCallBack) {
                                mIVoiceCallBack.callBack(false, "");
                            }
                        }

                    }
                })
                .start();

    }

    /**
     * Logs that the user was asked to allow the microphone; getInstance().getFrom() is the same
     * value as mFrom.
     */
    private void setPvStartMicro() {

        UmsParams umsParams = new UmsParams();

        if (-1 != getInstance().getFrom()) {
            umsParams.put("sourceid", String.valueOf(getInstance().getFrom()), 1);
        }

        UmsAnalytics.postEventWithParams("car_aide_voiceinput_microperm_open", umsParams);
    }

    /**
     * Logs an impression of the denial dialog, with the entry id when one exists.
     */
    private void setPvMircro() {

        UmsParams umsParams = new UmsParams();

        if (-1 != mFrom) {
            umsParams.put("sourceid", String.valueOf(mFrom), 1);
        }

        UmsAnalytics.postEventWithShowParams("car_aide_voiceinput_microperm", umsParams);
    }

    /**
     * PopupWindow.update takes x, y, width, height, so here width is the x offset and height the
     * offset from the bottom; the current size is kept.
     */
    private void updateKeyboardTopPopupWindow(int height, int width) {

        if (null != mSoftKeyboardTopPopupWindow && mSoftKeyboardTopPopupWindow.isShowing() && !ActivityStack.getStackTop().isFinishing()) {
            try {
                if (LogUtils.isDebug) {
                    LogUtils.d(TAG, ",,,updateKeyboardTopPopupWindow(isNewStyle):" + isUseNewStyle());
                }

                if (!isUseNewStyle()) {
                    mSoftKeyboardTopPopupWindow.update(width, height, mSoftKeyboardTopPopupWindow.getWidth(), mSoftKeyboardTopPopupWindow.getHeight());
                } else {
                    mSoftKeyboardTopPopupWindow.update(width, height, mSoftKeyboardTopPopupWindow.getWidth(), mSoftKeyboardTopPopupWindow.getHeight());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, ",,,PopupWindow.update(E):" + e.getMessage());
            }
        }
    }

    /**
     * 关闭PopupWindow + mIVoiceCallBack
     */
    public void closePopupWindow() {

        // Clearing the gate first stops onGlobalLayout from building a popup again while teardown
        // runs.
        mIsCallVoice = false;

        // Dismiss and listener removal happen only while the popup is showing, so with no visible
        // popup the layout listener stays attached, idle behind the gate.
        if (null != mSoftKeyboardTopPopupWindow && mSoftKeyboardTopPopupWindow.isShowing()) {

            if (null != ActivityStack.getStackTop() && !ActivityStack.getStackTop().isFinishing()) {
                mSoftKeyboardTopPopupWindow.dismiss();
                mSoftKeyboardTopPopupWindow = null;
                try {
                    ActivityStack.getStackTop().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {

                }
            } else {
                // When the top activity is missing or finishing the same teardown runs inside try,
                // since getStackTop can return null here.
                try {
                    mSoftKeyboardTopPopupWindow.dismiss();
                    mSoftKeyboardTopPopupWindow = null;
                    ActivityStack.getStackTop().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                    LogUtils.e(TAG, ",,,,e:" + e.getMessage());
                }
            }
        }

        // Leaving the bus means CallbackResult events no longer reach this instance.
        if (AHEventBus.getDefault().isRegistered(this)) {
            AHEventBus.getDefault().unregister(this);
        }

        // Removes the pending launch and any result delivery still waiting on the handler.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // With the callback and handler cleared, a late result is dropped; the next
        // call*InputKeyBoard sets them again.
        mIVoiceCallBack = null;
        mHandler = null;
    }

    /**
     * 只关闭键盘不关闭mIVoiceCallBack
     */
    public void onlyClosePopWindow() {

        // Unlike closePopupWindow this keeps the callback, handler and bus subscription, so a
        // result from the voice activity can still arrive.
        mIsCallVoice = false;

        // Also removes the layout listener, so the popup comes back only after a new
        // call*InputKeyBoard call.
        if (null != mSoftKeyboardTopPopupWindow && mSoftKeyboardTopPopupWindow.isShowing() && !ActivityStack.getStackTop().isFinishing()) {
            mSoftKeyboardTopPopupWindow.dismiss();
            mSoftKeyboardTopPopupWindow = null;
            try {
                ActivityStack.getStackTop().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } catch (Exception e) {

            }
        }

    }


    /**
     * Receives the voice result from the bus. After 1000 ms the top activity's root view fades out
     * over 500 ms, then the top activity is finished and the caller gets the success flag and
     * text.
     */
    @Subscribe
    public void onEvent(final CallbackResult result) {

        // An empty event is ignored, and the callback is not called.
        if (CheckUtil.isEmpty(result)) {
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, ",,,onEvent(CallbackResult result) is null!");
            }
            return;
        }

        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,,onEvent(String voiceCallback):" + result.getContent() + "，，isSuccess:" + result.isSuccess());
        }

        if (null != mIVoiceCallBack) {

            // The handler exists only after a grant path has run, so a result that arrives without
            // one is dropped.
            if (null != mHandler) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (LogUtils.isDebug) {
                            LogUtils.d(TAG, ",,,ActivityStack.getStackTop().finish()");
                        }

                        ViewGroup contentView = ActivityStack.getStackTop().getWindow().getDecorView().findViewById(android.R.id.content);

                        final View XMLRootView = contentView.getChildAt(0);

                        if (null == XMLRootView) {
                            LogUtils.d(TAG, ",,,XMLRootView:" + XMLRootView);
                            return;
                        }

                        // A fade from fully opaque to fully clear, lasting 500 ms.
                        final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(500);

                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Finishes whichever activity is at the top of the stack when the
                                // fade ends.
                                ActivityStack.getStackTop().finish();

                                // Checked again because closePopupWindow may have cleared the
                                // callback during the delay and the fade.
                                if (null != mIVoiceCallBack) {

                                    UmsParams umsParams = new UmsParams();

                                    if (-1 != mFrom) {
                                        umsParams.put("sourceid", String.valueOf(mFrom), 1);
                                    }

                                    UmsAnalytics.postEventWithParams("car_aide_voiceinput_done", umsParams);

                                    mIVoiceCallBack.callBack(result.isSuccess(), result.getContent());
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                        });

                        // Posting to the view starts the animation on its UI thread once the view
                        // has been handled.
                        XMLRootView.post(new Runnable() {
                            @Override
                            public void run() {
                                XMLRootView.startAnimation(alphaAnimation);
                            }
                        });

                    }
                }, 1000);
            }

        }

    }

    /**
     * Read by the permission analytics to attach the entry id.
     */
    public int getFrom() {
        return mFrom;
    }

    /**
     * Queries the A/B test on every call, so a style change can show up between layout passes.
     */
    private static boolean isUseNewStyle() {

        String variable = AHABTesting.get().getTestVersionWithVariable("android_voicie_input_style");

        LogUtil.d(TAG, "A/B result:" + variable);

        // Only the variant "B" selects the new style; any other value, null included, keeps the
        // old one.
        if ("B".equals(variable)) {
            return true;
        } else {
            return false;
        }

    }
}
