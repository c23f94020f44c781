package com.calbedor.mainlib.business.voicesdk;

import android.app.Activity;
import android.app.Application;

import com.calbedor.mainlib.business.ttssdk.VoicePlayManager;

/**
 * 旧版语音播报浮窗的入口。新版（ttssdk）启动前用 hiddenFloatAndDestroy 关掉它；
 * 它在用时，页面回到前台把播报引擎绑到新页面，页面销毁时解开。
 */
public class VoicePlayViewHolder {
    public static boolean isVoicePlayHolderLifeycle = false;

    private static VoicePlayViewHolder INSTANCE;

    public static VoicePlayViewHolder getSingleton() {
        if (INSTANCE == null) {
            synchronized (VoicePlayViewHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VoicePlayViewHolder();
                }
            }
        }
        return INSTANCE;
    }

    public void onResumeForMyApplication(Activity activity) {
        if (isVoicePlayHolderLifeycle) {
            VoicePlayManager.getInstance().init(activity);
        }
    }

    public void onDestroyedForMyApplication(Activity activity, Application app, Application.ActivityLifecycleCallbacks callbacks) {
        if (isVoicePlayHolderLifeycle && activity != null && activity.isTaskRoot()) {
            hiddenFloatAndDestroy();
        }
    }

    /** Shows or hides the read-aloud float while it is up (e.g. hidden under an open share drawer). */
    public void setUiVisibility(boolean show) {
        if (com.calbedor.mainlib.business.ttssdk.VoicePlayViewHolder.isVoicePlayHolderLifeycle) {
            com.calbedor.mainlib.business.ttssdk.VoicePlayViewHolder.getInstance().setUIVisibility(show);
        }
    }

    public void hiddenFloatAndDestroy() {
        isVoicePlayHolderLifeycle = false;
        VoicePlayManager.getInstance().stop();
        INSTANCE = null;
    }
}
