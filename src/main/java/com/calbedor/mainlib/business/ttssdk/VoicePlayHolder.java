/*
 * Wraps the shared VoicePlayManager in a single lazily created holder that plays a list of
 * VoiceBean items as speech. Building the holder passes one TTSListenerImpl to the manager,
 * registers an app background listener that pauses playback, and shuts down the older voice player
 * through closeOldTTS. Callers can get the holder through getInstanceByPermissionRequest, which on
 * Android M and later first requests storage and internet permissions and passes the holder, or
 * null on failure, to a PermissionListener. setData loads a list and posts a start onto the main
 * thread. onDestroy stops playback, releases the manager, drops pending posts and clears the
 * instance, so the next getInstance builds a fresh holder.
 */
package com.calbedor.mainlib.business.ttssdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.mainlib.business.club.util.PermissionCheckUtil;
import com.calbedor.mainlib.business.ttssdk.base.ITTSListener;
import com.calbedor.mainlib.business.ttssdk.base.IVoicePlayHodler;
import com.calbedor.mainlib.business.ttssdk.base.PermissionListener;
import com.calbedor.mainlib.business.ttssdk.base.PlayState;
import com.calbedor.mainlib.business.ttssdk.base.SpecialAppointmentEvent;
import com.calbedor.mainlib.business.ttssdk.base.VoicePlayUIUpdate;
import com.calbedor.mainlib.business.ttssdk.base.VoiceStateEvent;
import com.calbedor.mainlib.business.voicesdk.base.NextVoiceEnableLintener;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.uianalysis.AHUIAnalysis;

import java.util.List;

public class VoicePlayHolder implements IVoicePlayHodler{

    /**
     * Reset to null by onDestroy, which lets the next getInstance construct a new holder and
     * register its listeners again.
     */
    private static VoicePlayHolder INSTANCE;

    private VoicePlayManager mVoicePlayManager;

    /**
     * Created with the holder and passed to the manager in the constructor; the TTS, UI update,
     * voice state and special appointment setters store their targets on this object instead of on
     * the manager.
     */
    private TTSListenerImpl mTTSListenerImpl = new TTSListenerImpl();

    /**
     * Last source code given to setData or setComeFrom; only setComeFrom forwards it to the
     * listener object.
     */
    private int FROM = 0;
    /**
     * Defaults to true and changes only through setComeFrom; getUIUpdateFlag returns it.
     */
    private boolean isUIUpdate = true;
    private Handler mHandler;
    private Runnable mRunnable;

    private AHUIAnalysis.AppForeBackSwitchListener mAppForeBackSwitch = new AHUIAnalysis.AppForeBackSwitchListener() {
        @Override
        public void onAppSwitchToBackground() {
            // Pending manager callbacks are removed on every switch to background, even when no
            // pause follows.
            mVoicePlayManager.removeHandler();
            PlayState currentPlayState = mVoicePlayManager.getCurrentPlayState();
            // Pauses only from states other than PAUSE, END, ERROR and STOP, so a player that is
            // already halted is left alone.
            if(! (currentPlayState == PlayState.PAUSE || currentPlayState == PlayState.END || currentPlayState == PlayState.ERROR || currentPlayState == PlayState.STOP)) {
                pause();
            }
        }

        @Override
        public void onAppSwitchToForeground() {

        }
    };

    /**
     * Private so that getInstance is the only way in; the background listener added here is
     * removed again in onDestroy.
     */
    private VoicePlayHolder(){
        mVoicePlayManager = VoicePlayManager.getInstance();
        mVoicePlayManager.setTTSListener(mTTSListenerImpl);
        AHUIAnalysis.getInstance().addAppForeBackSwitchListener(mAppForeBackSwitch);
        isVoicePlayHolderLifeycle = true;
    }

    @Override
    public void start() {
        Log.d("gaierlin","**************-----------start");
        mVoicePlayManager.start();
    }

    @Override
    public void pause() {
        mVoicePlayManager.pause();
    }

    @Override
    public void playDesignatedVoice(int index) {
        mVoicePlayManager.playDesignatedVoice(index);
    }

    @Override
    public void resume() {
        mVoicePlayManager.resume();
    }


    /**
     * closeOldTTS runs only when a new holder is actually created, not on later calls that return
     * the existing one.
     */
    public static VoicePlayHolder getInstance(){
        if(INSTANCE == null){
            synchronized (VoicePlayHolder.class){
                if(INSTANCE == null){
                    INSTANCE = new VoicePlayHolder();
                    closeOldTTS();
                }
            }
        }
        return INSTANCE;
    }

    //关闭老的TTS
    private static void closeOldTTS(){
        // Acts only while the older player's static flag is set, and clears it before destroying
        // that player, so repeated calls after the first do nothing.
        if(com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder.isVoicePlayHolderLifeycle){
            com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder.isVoicePlayHolderLifeycle = false;
            com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder.getSingleton().hiddenFloatAndDestroy();
            LogUtil.d("gaierlin", "关闭老版TTS");
        }
    }

    public void setTTSListener(ITTSListener listener){
        mTTSListenerImpl.setTTSListener(listener);
    }

    public void setVoicePlayUIUpdate(VoicePlayUIUpdate listener){
        mTTSListenerImpl.setVoicePlayUIUpdate(listener);
    }

    public VoiceBean getCurrentPlayVoiceBean() {
        return mVoicePlayManager.getCurrentPlayVoiceBean();
    }

    public void setNextVoiceEnableLintener(NextVoiceEnableLintener listener) {
        mVoicePlayManager.setNextVoiceEnableLintener(listener);
    }

    public void setSpecialAppointment(SpecialAppointmentEvent event) {
        mTTSListenerImpl.setSpecialAppointmentEvent(event);
    }

    /**
     * Activity 中使用
     * @param listener
     */
    public static void getInstanceByPermissionRequest(Activity activity, PermissionListener listener) {
        // Widens the Activity to Context and shares the same permission flow.
        getInstanceByPermissionRequest((Context) activity, listener);
    }

    /**
     * 传入 Context 使用
     * @param listener
     */
    public static void getInstanceByPermissionRequest(Context context, PermissionListener listener) {
        // With a null context or listener the method returns without calling the listener at all.
        if (context == null || listener == null) {
            LogUtil.d("gaierlin","VoicePlayHolder getInstanceByPermissionRequest -> 不满足条件");
            return;
        }
        // Below Android M permissions are granted at install time, so the holder is handed over at
        // once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            permissionsRequest(context, new PermissionCheckUtil.PermissionRequestListener() {
                @Override
                public void onFailed() {
                    LogUtil.d("gaierlin","权限申请失败！");
                    // The listener receives null on failure, so it must check the result before
                    // using it.
                    listener.onResult(null);
                }

                @Override
                public void onSuccessed() {
                    LogUtil.d("gaierlin","权限申请成功！");
                    listener.onResult(getInstance());
                }
            });
        } else {
            listener.onResult(getInstance());
        }
    }

    @Override
    public void stop() {
        mVoicePlayManager.stop();
    }

    @Override
    public void setData(List<VoiceBean> datas, int from, boolean isNeedSummary) {
        // The isNeedSummary flag is ignored here; setShowSummaryData is the variant that passes it
        // to the manager.
        setData(datas, from);
    }

    public void setShowSummaryData(List<VoiceBean> datas, int from, boolean isNeedSummary) {
        // The summary flag is set on the manager before the data is loaded.
        mVoicePlayManager.setShowSummary(isNeedSummary);
        setData(datas, from);
    }

    @Override
    public void setData(List<VoiceBean> datas, int from) {
        // Each data load marks this player as alive and closes the old player again, not only when
        // the holder is first built.
        isVoicePlayHolderLifeycle = true;
        closeOldTTS();
        FROM = from;
        mVoicePlayManager.setData(datas, from);
        // 如果正在播放，直接停止
        if(mVoicePlayManager.isPlaying()){
            mVoicePlayManager.stop();
        }

        // Posting to the main looper makes playback begin after this call returns and on the main
        // thread. It starts only from PAUSE, STOP, END or START, so an ERROR state does not
        // restart by itself. Each call creates a new Runnable on a shared Handler, and onDestroy
        // removes every pending one.
        if (mHandler == null) {
            // One main-looper Handler is created lazily and reused by every later setData call
            // until onDestroy clears it.
            mHandler = new Handler(Looper.getMainLooper());
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if(getCurrentPlayState()==PlayState.PAUSE
                        ||getCurrentPlayState()==PlayState.STOP
                        ||getCurrentPlayState()==PlayState.END
                        ||getCurrentPlayState()==PlayState.START){
                    start();
                }
            }
        };
        mHandler.post(mRunnable);
    }

    @Override
    public void setAutoPlayNext(boolean isAutoPlayNext){
        mVoicePlayManager.setAutoPlayNext(isAutoPlayNext);
    }

    public void setLoopPlay(boolean loop) {
        mVoicePlayManager.setLoopPlay(loop);
    }

    public boolean isPlaying(){
        return mVoicePlayManager.isPlaying();
    }

    @Override
    public void setVoiceStateEvent(VoiceStateEvent event) {
        mTTSListenerImpl.setVoiceStateEvent(event);
    }

    public boolean isVoiceBeanEmpty() {
        return mVoicePlayManager.isVoiceBeanEmpty();
    }

    public void playNextVoice() {
        mVoicePlayManager.playNextVoice();
    }

    public PlayState getCurrentPlayState() {
       return  mVoicePlayManager.getCurrentPlayState();
    }

    @Override
    public void setComeFrom(int from, boolean isUIUpdate) {
        // Both values are kept on the holder and also forwarded to the listener object, which
        // receives them as a pair.
        FROM = from;
        this.isUIUpdate = isUIUpdate;
        mTTSListenerImpl.setComeFrom(FROM , isUIUpdate);
    }

    public void onDestroy() {
        // Stops before telling the manager to destroy itself. Afterwards the manager field is
        // null, and among the instance methods only the last three check for that, so callers
        // should take a new instance from getInstance.
        stop();
        isVoicePlayHolderLifeycle = false;
        mVoicePlayManager.onDestory();
        AHUIAnalysis.getInstance().remAppForeBackSwitchListener(mAppForeBackSwitch);
        if(mHandler != null && mRunnable != null){
            // A null token removes every pending callback and message on the Handler, so no start
            // queued by setData can run after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            mRunnable = null;
        }
        mVoicePlayManager = null;
        INSTANCE = null;
        LogUtil.d("gaierlin", "VoicePlayHolder onDestroy!");

    }

    public String getSchema() {
       return mVoicePlayManager.getSchema();
    }

    public boolean hasDingTip() {
        return mVoicePlayManager.hasDingTip();
    }

    public void removeHandler() {
        mVoicePlayManager.removeHandler();
    }

    /**
     * Set true by the constructor and setData and false by onDestroy. Being public and static, it
     * can be read without an instance.
     */
    public static boolean isVoicePlayHolderLifeycle = false;

    public boolean getUIUpdateFlag() {
        return isUIUpdate;
    }





    /**
     * 动态权限请求
     */

    private static void permissionsRequest(Context activity, final PermissionCheckUtil.PermissionRequestListener listener) {
        // Write access to external storage and internet access are requested together as one
        // runtime request.
        String[] permissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.INTERNET};
        // The request is built on the application context; the context passed in is used only for
        // the settings dialog when a permission is denied.
        AHPermission.with(AHBaseApplication.getContext())

                .runtime()
                .permission(permissions)

                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        // The rationale step continues the request at once without showing any
                        // explanation.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.d("gaierlin","onAction onGranted -> " + permissions);
                        // A granted callback with a null or empty list is reported as failure
                        // rather than success.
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
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.d("gaierlin","onAction onDenied -> " + permissions);
                        // Denied permissions are copied into an array for the settings dialog,
                        // whose own result then decides between success and failure. For example,
                        // two denied names give a two-element array in list order.
                        if (permissions != null && !permissions.isEmpty()) {
                            final String[] permissionArray = new String[permissions.size()];
                            for (int i = 0; i < permissionArray.length; i++) {
                                permissionArray[i] = permissions.get(i);
                            }
                            PermissionCheckUtil.showSettingDialog(activity, permissionArray, new PermissionCheckUtil.PermissionCheckListener() {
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
     * 清空VoicePlayManager中数据源
     */
    public void clearVoicePlayManagerData() {
        // Clears the data only when the manager still exists and its data manager holds items;
        // otherwise nothing happens.
        if (mVoicePlayManager != null) {
            VoiceDataManager voiceDataManager = mVoicePlayManager.getVoiceDataManager();
            if(voiceDataManager!=null&&!voiceDataManager.isEmpty()) {
                voiceDataManager.clear();
            }
        }
    }
    /**
     * 设置4G取消监听
     * @param listener
     */
    public void set4GCancelListener(VoicePlayManager.Cancel4GListener listener) {
        // The null check makes this a no-op after onDestroy instead of failing.
        if (mVoicePlayManager != null) {
            mVoicePlayManager.set4GCancelListener(listener);
        }
    }
    /**
     * 设置空列表监听
     * @param listener
     */
    public void setBlankListListener(VoicePlayManager.BlankListListener listener) {
        // As with the 4G listener, a call after onDestroy is silently ignored.
        if (mVoicePlayManager != null) {
            mVoicePlayManager.setBlankListListener(listener);
        }
    }
}
