package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.uikit.loading.AHUILoadingView;

/**
 * The main library's error/empty layer: the UI kit's loading view, its state set by error type
 * (1 failed, 2 no network, 3 no data, 4 loading, 6 failed with action).
 */
public class AHErrorLayout extends AHUILoadingView {

    public AHErrorLayout(Context context) {
        super(context);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorType(int type) {
        setLoadingType(type);
    }
}
