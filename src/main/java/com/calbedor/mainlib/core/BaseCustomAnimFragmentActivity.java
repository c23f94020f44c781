package com.calbedor.mainlib.core;

import com.calbedor.mainlib.R;

/**
 * A BaseFragmentActivity that opens from the bottom and closes to the bottom instead of sliding
 * in from the side.
 */
public abstract class BaseCustomAnimFragmentActivity extends BaseFragmentActivity {
    @Override
    protected void onCreateAnim() {
        if (defaultAnimationEnable) {
            overridePendingTransition(R.anim.ahlib_in_from_bottom, R.anim.ahlib_stack_push);
        }
    }

    @Override
    protected void finishAnim() {
        if (defaultAnimationEnable) {
            overridePendingTransition(R.anim.ahlib_stack_pop, R.anim.ahlib_out_from_bottom);
        }
    }
}
