package com.calbedor.mainlib.business.pluginload;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.mainlib.business.pluginload.bean.PluginLoadInfoBean;
import com.calbedor.uikit.toast.AHUIToast;
import com.miravex.autohome.plugin.PluginDownloadThread;

/**
 * The plugin load layer: while the plugin of the waiting page ({@link PluginLoadManager#mInfoBean})
 * is fetched by the plugin update, it tells the user; once the plugin is installed the page opens
 * (or, for a plugin info request, the info is sent). After a minute without the plugin it gives up.
 */
public class PluginLoadActivity extends Activity {
    private static final String EXTRA_PORTRAIT = "portrait";
    private static final long CHECK_INTERVAL_MS = 500;
    private static final long TIMEOUT_MS = 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PluginLoadInfoBean mBean;
    private long mStart;

    public static void invoke(Activity activity, boolean isPortrait) {
        Intent intent = new Intent(activity, PluginLoadActivity.class);
        intent.putExtra(EXTRA_PORTRAIT, isPortrait);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getBooleanExtra(EXTRA_PORTRAIT, true)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mBean = PluginLoadManager.getInstance().mInfoBean;
        if (mBean == null) {
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("正在加载" + mBean.getPluginName() + "，请稍候…");
        setContentView(text);
        mStart = System.currentTimeMillis();
        PluginDownloadThread.create(this, 0);
        mHandler.post(mCheck);
    }

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            ApkEntity entity = PluginsInfo.getInstance().getPluginInfo(mBean.getPackageName());
            if (entity != null) {
                done(entity);
            } else if (System.currentTimeMillis() - mStart > TIMEOUT_MS) {
                fail();
            } else {
                mHandler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    private void done(ApkEntity entity) {
        PluginLoadManager.getInstance().mInfoBean = null;
        if (mBean.getScheme().startsWith(PluginTransferInvokeActivity.SCHEME_PLUGIN_INFO)) {
            PluginTransferInvokeActivity.sendPluginInfoResult(this, 100, "插件已安装", entity.getVersion(),
                    mBean.getPackageName());
        } else {
            PluginLoadManager.getInstance().openPlugin(this, mBean.getPackageName(), mBean.getScheme(),
                    mBean.getPluginName(), mBean.getParams());
        }
        finish();
    }

    private void fail() {
        PluginLoadManager.getInstance().mInfoBean = null;
        AHUIToast.makeNormalText(getApplicationContext(), mBean.getPluginName() + "加载失败，请稍后再试", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mCheck);
        if (isFinishing() && PluginLoadManager.getInstance().mInfoBean == mBean) {
            PluginLoadManager.getInstance().mInfoBean = null;
        }
        super.onDestroy();
    }
}
