package com.miravex.autohome.safeguard;

import android.app.Activity;

import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.PluginDownloadEntity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.servant.CrashUploadServant;
import com.miravex.autohome.util.LogUtil;

/**
 * 启动页的安全模式：之前的启动连续失败时（SafeGuardManager），启动页不展示广告；框架启动后先向回滚服务
 * 报告失败的启动和保存的崩溃，按回复卸载要回滚的插件，处理完再通过ProcessListener让启动流程继续。
 */
public class SafeGuardModule {

    private static final String TAG = "SafeGuardModule";

    public interface ProcessListener {
        void onContinue();
    }

    private final Activity mActivity;
    private ProcessListener mListener;
    private boolean mProcessed;
    private boolean mContinued;

    public SafeGuardModule(Activity activity) {
        mActivity = activity;
    }

    public boolean isSafeMode() {
        return SafeGuardManager.isSafeMode();
    }

    /**
     * 框架启动后调用：安全模式下开始回滚处理并返回true，处理完成后回调ProcessListener
     */
    public boolean isEnterSafeMode() {
        if (!isSafeMode()) {
            return false;
        }
        final int failedStarts = SafeGuardManager.getFailedStarts();
        LogUtil.i(TAG, "enter safe mode, failed starts " + failedStarts);
        new CrashUploadServant().requestCrashResp(failedStarts, SafeGuardManager.getKeptCrash(mActivity),
                new ResponseListener<CrashResponse>() {
                    @Override
                    public void onReceiveData(CrashResponse response, EDataFrom from, Object tag) {
                        if (response != null && response.result != null && response.result.rollback
                                && response.result.plugins != null) {
                            for (String plugin : response.result.plugins) {
                                rollback(plugin);
                            }
                        }
                        processed();
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        LogUtil.e(TAG, "rollback query failed " + error);
                        processed();
                    }
                });
        return true;
    }

    /**
     * "包名_v版本号"：卸载该插件，下次启动不再加载
     */
    private static void rollback(String plugin) {
        int index = plugin.lastIndexOf("_v");
        PluginDownloadEntity entity = new PluginDownloadEntity();
        entity.setPackageName(index > 0 ? plugin.substring(0, index) : plugin);
        entity.setValid(false);
        boolean removed = PluginsInfo.getInstance().insertPluginsInfo(entity);
        LogUtil.i(TAG, "rollback " + plugin + " removed " + removed);
    }

    public void setSafeGuardProcessListener(ProcessListener listener) {
        mListener = listener;
        if (mProcessed) {
            continueFlow();
        }
    }

    private void processed() {
        mProcessed = true;
        if (mListener != null) {
            continueFlow();
        }
    }

    private void continueFlow() {
        if (mContinued || mActivity.isFinishing()) {
            return;
        }
        mContinued = true;
        mListener.onContinue();
    }
}
