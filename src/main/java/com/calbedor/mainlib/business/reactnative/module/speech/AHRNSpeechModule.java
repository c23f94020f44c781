/*
 * Exposes real-time speech recognition to React Native JavaScript, where invokeSpeech either opens
 * a recognizer or closes it. Opening checks the network, then posts to a main-looper Handler whose
 * callback checks RECORD_AUDIO on Android 6.0 and later before calling startASR. Recognizer and
 * permission callbacks come back as numbered handler messages, and sendMessage maps those codes to
 * replies. Replies go two ways: sendError answers the one JS Callback stored per invokeSpeech call
 * and then drops it, while sendMsg emits any number of events tagged with the caller's module
 * name. Recognized text builds up in longSpeechText from one open to the next, and each start
 * replaces the speech manager with a new one.
 */
package com.calbedor.mainlib.business.reactnative.module.speech;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.uianalysis.AHUIAnalysis;
import com.miravex.autohome.ahlogreportsystem.utils.NetUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 提供实时语音识别(ASR) 的 RN 模块
 */
public class AHRNSpeechModule extends AHBaseJavaModule {
    private static final String TAG = "AHRNSpeechModule";

    /**
     * Message code that makes the handler call startASR directly; it is posted once RECORD_AUDIO
     * is known to be granted.
     */
    private static final int ASR_START = 10000;                                 // 开启asr
    /**
     * Message code that shows the go-to-settings dialog; it is posted only for a permanent denial
     * after the first one.
     */
    private static final int DRANTED_PERMISSION = 10001;                        //拒绝权限后，提示引导用户去手动打开权限
    /**
     * Evaluates to 100002 and is the first message an open request posts; its handler case decides
     * whether a permission check comes before startASR.
     */
    private static final int DELAYED_ASR_START = 10000 * 10 + 2;                //异步 开启asr

    /**
     * Every sendMsg event goes out under this name together with mModuleName.
     */
    private static final String ARS_ENVENT = "rn_asr_speechModule_realTime_content";    // 监听asr
    private static final String ENABLE = "enable";                                      // ASR 开启或关闭
    /**
     * 0 or an absent key selects long speech and 1 selects short speech, as invokeSpeech derives
     * isSupportLongSpeech.
     */
    private static final String SUPPORTLONGSPEECH = "supportLongSpeech";                // ASR 支持长语音或短语音
    private static final String ISREMOVELISTENER = "isRemoveListener";                    // 是否移除监听
    private static final String MODULENAME = "moduleName";                              // RN UI业务名字

    /**
     * Bound to the main looper, so mCallBack and everything it calls run on the UI thread
     * whichever thread posts the message.
     */
    private Handler mHandler;
    /**
     * Has empty bodies; registered in the constructor and removed on close and on instance
     * destroy.
     */
    private AHUIAnalysis.AppForeBackSwitchListener mAppForeBackSwitch;
    private boolean isOpenASR;                                                          // asr 是否开启
    /**
     * Sent with every event by sendMsg; it is an empty string when the caller omits it.
     */
    private String mModuleName;
    private boolean isRemoveListener = false;
    /**
     * Chooses the initRSA arguments in startASR and how handler cases 4, 6 and 7 build the
     * content.
     */
    private boolean isSupportLongSpeech;
    /**
     * The JS callback still owed a reply; sendError invokes and clears it, so at most one reply
     * per invokeSpeech call reaches JavaScript, and a new call overwrites an unanswered one.
     */
    private Callback mJSCallback;
    private Activity mActivity;                                                         //用于 弹框 和 授权的
    /**
     * Kept per module instance and never set back to true, so only the first permanent denial
     * returns a plain error, and each later one opens the settings dialog.
     */
    private boolean isFirstAlwaysDeniedPermission = true;
    /**
     * Appended in both long and short mode and reset only in the open branch of invokeSpeech.
     */
    private StringBuffer longSpeechText = new StringBuffer();
    /**
     * Replaced in each startASR; closing and destroy call stopRSA on whichever instance is current
     * at that moment.
     */
    private AHRNSpeechManager mSpeechManager = new AHRNSpeechManager();

    /**
     * The field initializer for mCallBack runs before this body, so it is already set when the
     * Handler is built here.
     */
    public AHRNSpeechModule(ReactApplicationContext reactContext, ReactInstanceManager manager) {
        super(reactContext, manager);
        mAppForeBackSwitch = new AHUIAnalysis.AppForeBackSwitchListener() {

            @Override
            public void onAppSwitchToForeground() {
            }

            @Override
            public void onAppSwitchToBackground() {
            }
        };
        AHUIAnalysis.getInstance().addAppForeBackSwitchListener(mAppForeBackSwitch);
        mHandler = new Handler(Looper.getMainLooper(), mCallBack);
    }

    /**
     * RN 开启 或 关闭 asr
     *
     * @param readableMap
     * @param callback
     */
    @ReactMethod
    public void invokeSpeech(ReadableMap readableMap, Callback callback) {
        LogUtil.d(TAG, "************AHRNSpeechModule invokeSpeech");
        // Missing keys default to off, long speech, an empty module name and false; for example
        // {enable:1} opens long-speech recognition with an empty module name.
        int enable = readableMap.hasKey(ENABLE) ? readableMap.getInt(ENABLE) : 0;
        int supportLongSpeech = readableMap.hasKey(SUPPORTLONGSPEECH) ? readableMap.getInt(SUPPORTLONGSPEECH) : 0;
        mModuleName = readableMap.hasKey(MODULENAME) ? readableMap.getString(MODULENAME) : "";
        isRemoveListener = readableMap.hasKey(ISREMOVELISTENER) ? readableMap.getBoolean(ISREMOVELISTENER) : false;
        isSupportLongSpeech = supportLongSpeech == 0;
        isOpenASR = enable == 1;
        LogUtil.d(TAG, "************AHRNSpeechModule moduleName = " + mModuleName);
        LogUtil.d(TAG, "************AHRNSpeechModule enable = " + (enable == 1 ? "开启实时语音识别" : "关闭实时语音识别"));
        LogUtil.d(TAG, "************AHRNSpeechModule supportLongSpeech = " + (supportLongSpeech == 1 ? "短语音识别" : "长语音识别"));

        // Stored before either branch, so the open path's start success or failure, or the close
        // path's reply, goes to this call's callback.
        mJSCallback = callback;
        if (isOpenASR) {
            mActivity = UserHelper.getCurrentActivity(); //拿不到就为null
            // A new buffer per open keeps text from an earlier session from prefixing new results.
            longSpeechText = new StringBuffer();
            if (NetUtils.isNetAvailable(AHBaseApplication.getContext())) {
                // Posted rather than called, so the permission request and recognizer start run on
                // the main thread.
                mHandler.sendEmptyMessage(DELAYED_ASR_START);
            } else {
                // Without network the callback gets returncode 100 and no recognizer is started.
                sendError(100, "网络错误");
            }

        } else { // 关闭ASR
            mActivity = null;
            mSpeechManager.stopRSA();
            // Code 4 maps to sendError(0, "关闭成功"), answering the stored callback after the
            // recognizer is stopped.
            sendMessage(4, "ok", "关闭成功");
            AHUIAnalysis.getInstance().remAppForeBackSwitchListener(mAppForeBackSwitch);
        }
    }

    /**
     * Maps handler codes to replies: 0 streams text as an event, 3 and 4 answer the callback with
     * returncode 0, 8001 answers with 402, 9001 starts the permission flow, and any other code,
     * for example 1 or 3101, streams a code-1 stop event with empty content.
     */
    private synchronized void sendMessage(int code, String message, String content) {
        if (code == 0)//发送成功
        {
            sendMsg(0, message, content);
        } else if (code == 9001) // 申请权限
        {
            requestPermission();
        } else if (code == 8001) { // 没有资源
            sendError(402, "没有资源！");
        } else if (code == 3) { // 开启成功
            sendError(0, "开启成功");
        } else if (code == 4) { // 关闭成功
            sendError(0, "关闭成功");
        } else // 识别停止
        {
            sendMsg(1, "没有识别出来，识别停止了", "");
        }
    }

    /**
     * Never touches mJSCallback, so it can fire any number of times in a session, each time
     * emitting the code, message and content keys.
     */
    private void sendMsg(int code, String message, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", message);
        bundle.putString("content", content);
        AHRNEventManger.getInstance().sendMessage(ARS_ENVENT, mModuleName, bundle);
        LogUtil.d(TAG, "时间：" + System.currentTimeMillis());
        LogUtil.d(TAG, "code = " + code);
        LogUtil.d(TAG, "message = " + message);
        LogUtil.d(TAG, "content = " + content);
    }

    /**
     * Reached only from the handler through ASR_START or DELAYED_ASR_START; the previous manager
     * is stopped before its replacement is created.
     */
    private void startASR() {
        if (mActivity == null) {
            mActivity = UserHelper.getCurrentActivity();// 获取不到则为null，不申请 权限
        }
        // The recognizer reports the start once through the switch callback and each final text
        // through the content callback; both are turned into the handler's own codes (3 ready,
        // 7 result, 3101 stopped), so the replies to JS go the same way as for any engine.
        // A closed manager's recognizer is destroyed, so each open takes a new manager.
        mSpeechManager.stopRSA();
        mSpeechManager = new AHRNSpeechManager();
        mSpeechManager.setSwitchCallBack(new Callback() {
            @Override
            public void invoke(Object... args) {
                JSONObject result = json(args);
                // A nonzero returncode, or a payload json cannot parse (which yields the -1
                // default), goes straight to the JS callback as an error without passing through
                // the handler.
                if (result.optInt("returncode", -1) == 0) {
                    // Code 3 makes sendMessage answer the callback with returncode 0 "开启成功"; after
                    // this, results reach JavaScript only as events.
                    mHandler.sendEmptyMessage(3);
                } else {
                    sendError(result.optInt("returncode", -1), result.optString("message"));
                }
            }
        });
        mSpeechManager.setContentCallBack(mContentCallback);
        // Long mode passes 10000, 10000, 0 to initRSA and short mode passes 5000, 2000, 1.
        if (isSupportLongSpeech) {
            mSpeechManager.initRSA(10000, 10000, 0);
        } else {
            mSpeechManager.initRSA(5000, 2000, 1);
        }
    }

    /**
     * Shared by every manager instance: returncode 0 becomes message 7 with arg1 0 and the text as
     * obj, or an empty string when result is absent, and any other returncode becomes 3101, which
     * ends as a code-1 stop event.
     */
    private final Callback mContentCallback = new Callback() {
        @Override
        public void invoke(Object... args) {
            JSONObject result = json(args);
            if (result.optInt("returncode", -1) == 0) {
                JSONObject content = result.optJSONObject("result");
                mHandler.obtainMessage(7, 0, 0, content == null ? "" : content.optString("content")).sendToTarget();
                // Registers itself again on whichever manager mSpeechManager holds at this moment.
                mSpeechManager.setContentCallBack(this);
            } else {
                mHandler.sendEmptyMessage(3101);
            }
        }
    };

    /**
     * Parses the string form of the first argument; no arguments parse as "{}", and text that does
     * not parse, including a null argument that becomes "null", yields an empty object, so
     * callers' optInt default of -1 sends it down the error path.
     */
    private static JSONObject json(Object... args) {
        try {
            return new JSONObject(String.valueOf(args.length > 0 ? args[0] : "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Runs when the React instance is torn down; it stops the recognizer and removes the listener
     * even if JavaScript never closed the session.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        mSpeechManager.stopRSA();
        AHUIAnalysis.getInstance().remAppForeBackSwitchListener(mAppForeBackSwitch);
        super.onCatalystInstanceDestroy();
    }

    /**
     * The name under which JavaScript finds this module among the native modules.
     */
    @Override
    public String getName() {
        return "AHRNSpeechModule";
    }

    /**
     * Leads to one of three outcomes: ASR_START posted, a returncode 400 error, or
     * DRANTED_PERMISSION posted for the settings dialog.
     */
    private void requestPermission() {
        if (AHPermission.hasPermissions(AHBaseApplication.getContext(), Manifest.permission.RECORD_AUDIO)) {
            mHandler.sendEmptyMessage(ASR_START);
        } else {

            AHPermission.with(AHBaseApplication.getContext())
                    .runtime()
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            LogUtil.d(TAG, "onAction onGranted -> " + permissions);
                            // After a fresh grant, ASR is queued.
                            mHandler.sendEmptyMessage(ASR_START);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            LogUtil.d(TAG, "onAction onDenied -> " + permissions);
                            // The user chose not to be asked again: the first time in this module
                            // instance only 400 is returned, and from the second time on the
                            // settings dialog is shown instead.
                            if (AHPermission.hasAlwaysDeniedPermission(AHBaseApplication.getContext(), permissions)) {
                                // 第一次直接不再询问的时候 返回
                                if (isFirstAlwaysDeniedPermission) {
                                    isFirstAlwaysDeniedPermission = false;
                                    sendError(400, "系统权限拒绝"); //首次不再询问 返回错误
                                } else {
                                    mHandler.sendEmptyMessage(DRANTED_PERMISSION);
                                }
                            } else {
                                // An ordinary denial reports 400 without touching
                                // isFirstAlwaysDeniedPermission.
                                sendError(400, "系统权限拒绝");
                            }

                        }
                    })
                    .start();
        }
    }

    /**
     * If no current activity can be found, nothing is shown and this path sends no reply to the
     * callback; returning from settings only reports 666 or 400 and does not start the recognizer.
     */
    private void showDeniedDialog() {
        if (mActivity == null) {
            mActivity = UserHelper.getCurrentActivity();
        }
        if (mActivity != null) {
            // The prompt is followed by the readable permission names, one per line.
            String message = String.format("请在设置中给予我们许可:\n\n%1$s", TextUtils.join("\n", Permission.transformText(AHBaseApplication.getContext(), Manifest.permission.RECORD_AUDIO)));
            AHCustomDialog dialog = AHCustomDialog.showOKAndCancelDialog(mActivity, "提示", message, "设置", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AHPermission.with(AHBaseApplication.getContext())
                            .runtime()
                            .setting()
                            .onComeback(new Setting.Action() {
                                @Override
                                public void onAction() {
                                    if (AHPermission.hasPermissions(AHBaseApplication.getContext(), Manifest.permission.RECORD_AUDIO)) {
                                        sendError(666, "已经授权");
                                    } else {
                                        sendError(400, "系统权限拒绝");
                                    }
                                }
                            })
                            .start();
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, "点击了取消按钮");
                    sendError(400, "系统权限拒绝");
                }
            });

            // Not cancelable, so the back key cannot close it and the user must pick 设置 or 取消,
            // each of which replies to the callback.
            if (null != dialog) {
                dialog.setCancelable(false);
            }
        }
    }

    /**
     * Returns true for every code, unknown ones included, so the Handler's own handleMessage never
     * runs.
     */
    private Handler.Callback mCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Maps to the code-1 stop event; the "网络读取错误" text is not forwarded, because
                // sendMessage's fallback branch sends empty content.
                case 2005: { // 网络异常
                    sendMessage(3101, "finish", "网络读取错误");
                    break;
                }
                case 3101: { //识别结果为空
                    sendMessage(3101, "finish", "没有识别出来，识别停止了");
                    break;
                }
                case 3://引擎准备完毕
                {
                    LogUtil.d(TAG, "arg1 = " + message.arg1);
                    LogUtil.d(TAG, "arg2 = " + message.arg2);
                    LogUtil.d(TAG, "STATUS_READY：" + message.obj);
                    LogUtil.d(TAG, "引擎准备完毕。");
                    sendMessage(3, "", "");
                    break;
                }
                // Cases 2 and 5 only log.
                case 2: { //引擎空闲中
                    LogUtil.d(TAG, "arg1 = " + message.arg1);
                    LogUtil.d(TAG, "arg2 = " + message.arg2);
                    LogUtil.d(TAG, "STATUS_NONE：" + message.obj);
                    LogUtil.d(TAG, "识别引擎空闲中");
                    break;
                }
                // arg1 is passed as the sendMessage code, so arg1 0 streams text and any other
                // value falls to the stop event; in long mode the streamed text is the buffer plus
                // this partial text, and the partial text is not stored.
                case 4: // 录音
                {
                    if (isSupportLongSpeech) {
                        if (message.arg1 == 0) {
                            sendMessage(message.arg1, "ok", longSpeechText.toString() + message.obj);
                        } else {
                            sendMessage(message.arg1, "", "");
                        }
                    } else {
                        sendMessage(message.arg1, "ok", (String) message.obj);
                    }
                    LogUtil.d(TAG, "STATUS_SPEAKING " + (isSupportLongSpeech ? "长按" : "短按") + " ok");
                    break;
                }

                // Long mode, results "你好" then "世界" emit content "你好" then "你好世界", with message
                // "ok" for 6 and "finish" for 7; only long mode turns an empty accumulated text
                // into a stop event.
                case 6:
                case 7://识别结果
                {
                    if (isSupportLongSpeech) {
                        longSpeechText.append((String) message.obj);
                        String content = longSpeechText.toString();

                        if (TextUtils.isEmpty(content)) {
                            sendMessage(1, "", "");
                            break;
                        } else {
                            sendMessage(message.arg1, message.what == 6 ? "ok" : "finish", content);
                        }
                    } else {
                        // Short mode also accumulates, so a second result repeats the first one's
                        // text before its own, and empty text is still sent as a code-0 event.
                        longSpeechText.append((String) message.obj);
                        sendMessage(message.arg1, "finish", longSpeechText.toString());
                    }
                    LogUtil.d(TAG, "********************************" + message.what + " - " + message.arg1);
                    break;
                }

                case 5: {
                    LogUtil.d(TAG, "arg1 = " + message.arg1);
                    LogUtil.d(TAG, "arg2 = " + message.arg2);
                    LogUtil.d(TAG, "STATUS_RECOGNITION：" + message.obj);
                    LogUtil.d(TAG, "检测到用户说话结束，识别中");
                    break;
                }

                case ASR_START: {//开始语音识别
                    startASR();
                    break;
                }
                case DELAYED_ASR_START:
                    // Runtime permissions exist from API 23, so older systems skip the check and
                    // start directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission();
                    } else {
                        startASR();
                    }
                    break;
                case DRANTED_PERMISSION:
                    showDeniedDialog();
                    break;
            }
            return true;
        }
    };

    /**
     * Builds {"returncode":"<code>","message":"<message>"} by hand with the code quoted as a
     * string; for example, sendError(400, "系统权限拒绝") gives {"returncode":"400","message":"系统权限拒绝"}.
     * Once the callback is cleared, later calls are only logged.
     */
    private synchronized void sendError(int code, String message) {
        StringBuffer result = new StringBuffer();
        result.append("{");
        result.append("\"returncode\"").append(":").append("\"").append(code).append("\"").append(",");
        result.append("\"message\"").append(":").append("\"").append(message).append("\"");
        result.append("}");
        LogUtil.d(TAG, "sendError = " + result.toString());
        if (mJSCallback != null) {
            mJSCallback.invoke(result.toString());
            mJSCallback = null;
        }
    }
}
