package com.calbedor.mainlib.core;

/**
 * A BaseActivity that rebuilds itself on a skin change, so its views are inflated again with the
 * new skin's resources.
 */
public class AHBaseActivity extends BaseActivity {
    @Override
    public void onSkinChangedActivity() {
        if (!isFinishing()) {
            recreate();
        }
    }
}
