package com.calbedor.mainlib.business.ttssdk.manager;

import com.calbedor.mainlib.business.ttssdk.VoicePlayManager;

/**
 * 摘要和全文之间切换：停下当前朗读，按 TtsPlayTypeManager 里新的朗读方式从当前这条重新读
 */
public class TtsSummaryAndFullTextManager {

    public static void stopSummaryToPlayFullText() {
        replayCurrent();
    }

    public static void stopFullTextToPlaySummary() {
        replayCurrent();
    }

    public static void stopSummary() {
        VoicePlayManager.getInstance().stop();
    }

    public static void stopFullText() {
        VoicePlayManager.getInstance().stop();
    }

    private static void replayCurrent() {
        VoicePlayManager manager = VoicePlayManager.getInstance();
        manager.stop();
        manager.playDesignatedVoice(manager.getVoiceDataManager().getIndex());
    }
}
