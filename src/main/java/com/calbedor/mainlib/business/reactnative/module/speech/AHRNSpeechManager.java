/*
 * Runs continuous iFlytek cloud dictation for React Native and reports to JavaScript through two
 * one-shot callbacks. The switch callback says whether listening started; the content callback
 * carries recognized text or errors raised while listening. initRSA stores the endpoint settings,
 * stops any earlier recognizer and creates a new one whose init listener starts listening, and
 * recognizerListener then routes the recognizer's events. The isInitRealTimeRSA flag separates
 * startup from listening. While listening, the listed network errors restart the recognizer after
 * one second by posting runnable on mHandler.
 */
package com.calbedor.mainlib.business.reactnative.module.speech;

import android.os.Bundle;
import android.os.Handler;

import com.calbedor.mainlib.common.constant.AHKeyConstant;
import com.calbedor.mainlib.common.util.AudioToTextUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.facebook.react.bridge.Callback;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

public class AHRNSpeechManager {
    private final static String TAG = "AHRNSpeechManager";

    //vad前端点检测。

    private String vad_bos = "5000";
    //vad后端点检测。
    private String vad_eos = "2000";
    //延迟停止
    private int delayStopFlag = 0;

    /**
     * Receives the single startup result (returncode 0, 100 or 103). It is set to null after one
     * invoke because a React Native Callback may be invoked only once, so JavaScript must supply a
     * new one for each initRSA.
     */
    private Callback mSwitchCallBack;

    /**
     * Receives the final recognized text or errors raised while listening. Like the switch
     * callback it is set to null after its first invoke, so later results are dropped until
     * setContentCallBack is called again.
     */
    private Callback mContentCallBack;

    public void setSwitchCallBack(Callback switchCallBack) {
        mSwitchCallBack = switchCallBack;
    }

    public void setContentCallBack(Callback contentCallBack) {
        mContentCallBack = contentCallBack;
    }

    // 语音识别对象
    private SpeechRecognizer mIat;
    /**
     * Created in initRSA with the no-argument constructor, so it is bound to the Looper of the
     * calling thread; it runs the one-second restart runnable.
     */
    private Handler mHandler;

    /**
     * The integer endpoint values are stored as strings because startRSA passes them to
     * setParameter. stopRSA runs first, so a running session stops and its pending restart is
     * cancelled before a new recognizer is built. Listening begins from the init listener after a
     * zero code, or at once if a recognizer still exists.
     */
    public void initRSA(int vad_bos, int vad_eos, int delayStop) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        this.vad_bos = String.valueOf(vad_bos);
        this.vad_eos = String.valueOf(vad_eos);
        this.delayStopFlag = delayStop;
        stopRSA();
        // Marks the startup phase, so the first onBeginOfSpeech or onError answers through the
        // switch callback.
        isInitRealTimeRSA = true;
        if (mIat == null) {
            // 语音配置对象初始化
            SpeechUtility.createUtility(AHBaseApplication.getContext(), "appid=" + AHKeyConstant.SPEECH_APP_ID);

            // 1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
            mIat = SpeechRecognizer.createRecognizer(AHBaseApplication.getContext(), new InitListener() {
                @Override
                public void onInit(int code) {

                    // A non-zero init code is reported as returncode 103, and listening never
                    // starts.
                    if (code != 0) {
                        normalErrorRSA("初始化失败，错误码:" + code);
                    } else {
                        startRSA(AHRNSpeechManager.this.vad_bos, AHRNSpeechManager.this.vad_eos);
                    }
                }
            });
        } else {
            startRSA(AHRNSpeechManager.this.vad_bos, AHRNSpeechManager.this.vad_eos);
        }
    }

    /**
     * 开始语音监听
     *
     * @param vad_bos 语音前端点
     * @param vad_eos 语音后端点
     */
    private void startRSA(String vad_bos, String vad_eos) {
        LogUtil.i(TAG + "RSA", "startRSA");
        // Resets the helper's result data before every session, including each restart.
        AudioToTextUtils.clearData();
        // When mIat is null, for example after stopRSA, nothing starts, so a queued restart cannot
        // reopen listening after a full stop.
        if (mIat != null) {
            mIat.setParameter("engine_type", "cloud");
            // 设置返回结果格式
            mIat.setParameter("result_type", "json");
            // 设置为听写模式
            mIat.setParameter("domain", "iat");
            // 设置语音输入语言，zh_cn为简体中文
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", "mandarin ");
            //设置语音前端点
            mIat.setParameter("vad_bos", vad_bos);
            //设置语音后端点
            mIat.setParameter("vad_eos", vad_eos);
            mIat.setParameter("speech_timeout", "-1");
            //设置标点符号
            mIat.setParameter("asr_ptt", "0");
            mIat.startListening(recognizerListener);
        }
    }

    public void stopRSA() {
        try {
            LogUtil.i(TAG + "RSA", "stopRSA");
            // Cancels any queued restart so it cannot start listening again after this stop.
            mHandler.removeCallbacks(runnable);

            // Destroying the recognizer and setting it to null makes the next initRSA create a new
            // one; an exception here is only logged.
            if (mIat != null) {
                mIat.stopListening();
                mIat.destroy();
                mIat = null;
            }
        } catch (Exception e) {
            LogUtil.i(TAG + "RSA", "stopRSA error");
        }
    }

    /**
     * Unlike stopRSA, the recognizer is kept, so the final result of the current utterance still
     * reaches onResult; when delayStopFlag is 1, onResult destroys it afterwards.
     */
    public void stopRSADelay() {
        try {
            LogUtil.i(TAG + "RSA", "stopRSA");
            mHandler.removeCallbacks(runnable);

            if (mIat != null) {
                mIat.stopListening();
            }
        } catch (Exception e) {
            LogUtil.i(TAG + "RSA", "stopRSA error");
        }
    }

    /**
     * The message is placed into the JSON text unchanged; for example, "开启成功" yields
     * {"returncode":0,"message":"开启成功","result":{}}.
     */
    public void callbackSuccess(String message) {
        String result = "{\"returncode\":" + 0 + ",\"message\":\"" + message + "\",\"result\":{}}";
        if (mSwitchCallBack != null) {
            mSwitchCallBack.invoke(result);
            mSwitchCallBack = null;
        }
    }

    /**
     * Reports a startup failure through the same one-shot switch callback.
     */
    private void normalErrorRSA(String message) {
        /**
         * returncode 103 语音识别错误
         */
        String result = "{\"returncode\":" + 103 + ",\"message\":\"" + message + "\",\"result\":{}}";
        if (mSwitchCallBack != null) {
            mSwitchCallBack.invoke(result);
            mSwitchCallBack = null;
        }
    }

    /**
     * Same shape as normalErrorRSA, but used in the startup phase for the network codes listed in
     * onError.
     */
    private void netErrorRSA(String message) {
        /**
         * returncode 100 网络错误，需要重试
         */
        String result = "{\"returncode\":" + 100 + ",\"message\":\"" + message + "\",\"result\":{}}";
        if (mSwitchCallBack != null) {
            mSwitchCallBack.invoke(result);
            mSwitchCallBack = null;
        }
    }

    /**
     * code is inserted without quotes, so code "0", message "ok" and content "hi" give
     * {"returncode":0,"message":"ok","result":{ "content":"hi"}}; the error paths pass empty
     * content.
     */
    public void sendRSAContent(String code, String message, String content) {
        /**
         * 语音内容，实时
         */
        String result = "{\"returncode\":" + code + ",\"message\":\"" + message + "\","
                + "\"result\":{ \"content\":\"" + content + "\"}}";
        if (mContentCallBack != null) {
            mContentCallBack.invoke(result);
            mContentCallBack = null;
        }
    }

    /**
     * True from initRSA until the first onBeginOfSpeech; while it is true, errors go to the switch
     * callback and stop the recognizer instead of scheduling a restart.
     */
    public boolean isInitRealTimeRSA = false;
    /**
     * 是否第一次网络连接上就报错, 但没有开启语音
     */
    boolean isErrorStartRSA;

    /**
     * Routes recognizer events: the start of speech confirms startup, final results go to the
     * content callback, and errors are sorted by phase and code.
     */
    RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {
            LogUtil.i(TAG + "RSA", "onBeginOfSpeech");
            // Only the first start of speech after initRSA reports success; later starts after
            // restarts only clear the flags.
            if (isInitRealTimeRSA) {
                callbackSuccess("开启成功");
            }
            isInitRealTimeRSA = false;
            if (isErrorStartRSA) {
                //有这个表示第一次网络有问题，正常就好了
                isErrorStartRSA = false;
            }
        }

        @Override
        public void onEndOfSpeech() {
            LogUtil.i(TAG + "RSA", "onEndOfSpeech");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // 取得解析结果
            String text = AudioToTextUtils.changeResultToText(recognizerResult);

            LogUtil.i(TAG + "RSA", "onResult:" + text);
            // Partial results are only logged; only the last result of an utterance (b true) is
            // sent.
            if (b) {
                sendRSAContent("0", "ok", text);
                if (delayStopFlag == 1) {
                    try {
                        if (mIat != null) {
                            mIat.destroy();
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "destory iat error");
                    }
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            LogUtil.i(TAG + "RSA", "onError:" + speechError.getPlainDescription(true));
            //网络问题，快速重新请求服务
            if (isInitRealTimeRSA) {
                // In the startup phase every error ends the attempt: the listed codes give
                // returncode 100 and all others 103, then stopRSA destroys the recognizer.
                if (speechError.getErrorCode() == 20001
                        || speechError.getErrorCode() == 20002
                        || speechError.getErrorCode() == 20003
                        || speechError.getErrorCode() == 10200
                        || speechError.getErrorCode() == 10202
                        || speechError.getErrorCode() == 10201
                        || speechError.getErrorCode() == 10204
                        || speechError.getErrorCode() == 10203
                        || speechError.getErrorCode() == 10205
                        || speechError.getErrorCode() == 10206
                        || speechError.getErrorCode() == 10207
                        || speechError.getErrorCode() == 20008
                        || speechError.getErrorCode() == 20009
                        || speechError.getErrorCode() == 20010
                        || speechError.getErrorCode() == 20011
                        || speechError.getErrorCode() == 20012
                        || speechError.getErrorCode() == 20013
                        //网络无法连接到服务器
                        || speechError.getErrorCode() == 10114
                        //网络异常
                        || speechError.getErrorCode() == 10214) {
                    netErrorRSA(speechError.getPlainDescription(true));
                } else {
                    normalErrorRSA(speechError.getPlainDescription(true));
                }
                stopRSA();
            } else {
                if (speechError.getErrorCode() == 20001
                        || speechError.getErrorCode() == 20002
                        || speechError.getErrorCode() == 20003
                        || speechError.getErrorCode() == 10200
                        || speechError.getErrorCode() == 10202
                        || speechError.getErrorCode() == 10201
                        || speechError.getErrorCode() == 10204
                        || speechError.getErrorCode() == 10203
                        || speechError.getErrorCode() == 10205
                        || speechError.getErrorCode() == 10206
                        || speechError.getErrorCode() == 10207
                        || speechError.getErrorCode() == 20008
                        || speechError.getErrorCode() == 20009
                        || speechError.getErrorCode() == 20010
                        || speechError.getErrorCode() == 20011
                        || speechError.getErrorCode() == 20012
                        || speechError.getErrorCode() == 20013
                        //网络无法连接到服务器
                        || speechError.getErrorCode() == 10114
                        //网络异常
                        || speechError.getErrorCode() == 10214) {
                    // Only the first network error in a run is reported, as returncode 100.
                    // isErrorStartRSA suppresses repeats until onBeginOfSpeech clears it, but each
                    // such error still schedules a restart one second later.
                    if (!isErrorStartRSA) {
                        sendRSAContent(String.valueOf(100), speechError.getPlainDescription(true), "");
                        isErrorStartRSA = true;
                    }

                    mHandler.postDelayed(runnable, 1000);

                } else if (speechError.getErrorCode() == 10118) {
                    // Code 10118 is reported as returncode 102 and any other code as 103; neither
                    // schedules a restart.
                    sendRSAContent("102", speechError.getPlainDescription(true), "");
                } else {
                    sendRSAContent("103", speechError.getPlainDescription(true), "");
                }
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };


    /**
     * Restarts listening on the existing recognizer with the current endpoint fields; onError
     * posts it, and both stop methods remove it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startRSA(vad_bos, vad_eos);
        }
    };

    /**
     * Restores the default endpoint values and delay flag, drops both callbacks so later events do
     * not reach JavaScript, and stops the recognizer.
     */
    public void clear() {
        vad_bos = "5000";
        //vad后端点检测。
        vad_eos = "2000";
        //延迟停止
        delayStopFlag = 0;
        mSwitchCallBack = null;
        mContentCallBack = null;
        stopRSA();
    }
}
