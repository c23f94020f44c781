package com.calbedor.mainlib.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.ui.FragmentFactory;

import com.calbedor.mainlib.common.skin.ISkinUIObserver;

import java.util.List;

/**
 * A BaseFragmentActivity that hands a skin change on to its fragments that redraw themselves, and
 * builds the pages its plugins (onAddPlugins) offer by scheme.
 */
public class AHBaseFragmentActivity extends BaseFragmentActivity {
    /** The plugins whose pages this activity shows. */
    protected List<String> onAddPlugins() {
        return null;
    }

    /**
     * The page offered for the scheme, or null when no plugin of onAddPlugins is installed or none
     * offers it.
     */
    public Fragment createFragment(String scheme, Bundle args) {
        List<String> plugins = onAddPlugins();
        if (plugins != null) {
            for (String plugin : plugins) {
                if (PluginsInfo.getInstance().isPluginInstalled(plugin)) {
                    return FragmentFactory.createFragment(scheme, args);
                }
            }
        }
        return null;
    }

    @Override
    public void onSkinChangedFragmentActivity() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ISkinUIObserver && fragment.isAdded()) {
                ((ISkinUIObserver) fragment).onSkinChanged();
            }
        }
    }
}
