package com.calbedor.mainlib.business.asr;

/**
 * The recognizer's callbacks, in the order a session runs: ready, begin, volume and partial
 * results while speaking, end, then a final result or an error, finish and exit.
 */
public interface IRecogListener {
    void onAsrReady();

    void onAsrBegin();

    void onAsrEnd();

    void onAsrPartialResult(String[] results, RecogResult recogResult);

    void onAsrFinalResult(String[] results, RecogResult recogResult);

    void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult);

    void onAsrOnlineNluResult(String nluResult);

    void onAsrFinish(RecogResult recogResult);

    void onAsrLongFinish();

    void onAsrVolume(int volumePercent, int volume);

    void onAsrExit();

    void onOfflineLoaded();

    void onOfflineUnLoaded();
}
