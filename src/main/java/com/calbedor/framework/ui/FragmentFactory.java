package com.calbedor.framework.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the page fragment a plugin offers for a scheme. A plugin registers its fragment classes
 * by "host/path" when it loads; a scheme no loaded plugin offers gives no fragment.
 */
public class FragmentFactory {
    private static final Map<String, Class<? extends Fragment>> sFragments = new HashMap<>();

    public static synchronized void register(String hostPath, Class<? extends Fragment> fragmentClass) {
        sFragments.put(hostPath, fragmentClass);
    }

    public static Fragment createFragment(String scheme, Bundle args) {
        Uri uri = Uri.parse(scheme);
        Class<? extends Fragment> fragmentClass;
        synchronized (FragmentFactory.class) {
            fragmentClass = sFragments.get(uri.getHost() + (uri.getPath() == null ? "" : uri.getPath()));
        }
        if (fragmentClass == null) {
            return null;
        }
        try {
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            Log.e("FragmentFactory", "Cannot create fragment for " + scheme, e);
            return null;
        }
    }
}
