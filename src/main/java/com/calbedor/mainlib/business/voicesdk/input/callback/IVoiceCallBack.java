package com.calbedor.mainlib.business.voicesdk.input.callback;

/**
 * 语音输入结果回调：识别成功时带识别出的文字
 */
public interface IVoiceCallBack {
    void callBack(boolean isSuccess, String content);
}
