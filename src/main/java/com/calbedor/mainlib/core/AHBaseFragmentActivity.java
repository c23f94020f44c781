package com.calbedor.mainlib.core;

import android.support.v4.app.Fragment;

import com.calbedor.mainlib.common.skin.ISkinUIObserver;

/**
 * A BaseFragmentActivity that hands a skin change on to its fragments that redraw themselves.
 */
public class AHBaseFragmentActivity extends BaseFragmentActivity {
    @Override
    public void onSkinChangedFragmentActivity() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ISkinUIObserver && fragment.isAdded()) {
                ((ISkinUIObserver) fragment).onSkinChanged();
            }
        }
    }
}
