package com.calbedor.mainlib.common.inflate;

import android.view.View;

/**
 * A layout to inflate ahead of use, under the key its user fetches it by; holds the view once
 * inflated.
 */
public class AsyncInflateItem {
    final String inflateKey;
    final int layoutResId;
    volatile View inflatedView;

    public AsyncInflateItem(String inflateKey, int layoutResId) {
        this.inflateKey = inflateKey;
        this.layoutResId = layoutResId;
    }
}
