package com.calbedor.mainlib.business.pluginload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.calbedor.framework.core.PluginManager;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.mainlib.business.pluginload.bean.PluginLoadInfoBean;
import com.calbedor.mainlib.business.pluginload.util.PluginInfoFactory;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.uikit.toast.AHUIToast;

/**
 * Opens plugin pages by their scheme. When the modules run as plugins and the plugin is not
 * installed yet, the page waits in {@link #mInfoBean} (one at a time) while the load layer
 * ({@link PluginLoadActivity}) fetches the plugin; an installed plugin is loaded before its page
 * opens. When the host carries the modules itself, the page opens at once.
 */
public class PluginLoadManager {
    private static final String TAG = "PluginLoadManager";
    private static final PluginLoadManager INSTANCE = new PluginLoadManager();

    /** The plugin page waiting for its plugin, null when none. */
    public volatile PluginLoadInfoBean mInfoBean;

    public static PluginLoadManager getInstance() {
        return INSTANCE;
    }

    public void openPlugin(Activity activity, String packageName, String scheme, String pluginName, Bundle params) {
        if (PluginConstant.isPlugin()) {
            if (!PluginsInfo.getInstance().isPluginInstalled(packageName)) {
                if (mInfoBean != null) {
                    AHUIToast.makeNormalText(activity.getApplicationContext(), "正在加载其他插件，请稍后再试", Toast.LENGTH_SHORT);
                    return;
                }
                mInfoBean = PluginInfoFactory.getInstance().getPluginBean(packageName, scheme, pluginName, params);
                if (mInfoBean != null) {
                    PluginLoadActivity.invoke(activity, true);
                }
                return;
            }
            PluginManager.preLoadPlugin(packageName);
        }
        LogUtil.d(TAG, "open " + packageName + " page " + scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        if (params != null) {
            intent.putExtras(params);
        }
        IntentHelper.invokeActivity(activity, intent);
    }
}
