package com.calbedor.mainlib.business.view.brandlistview;

import android.os.Bundle;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.core.BaseFragmentActivity;

/**
 * 选车页：承载品牌列表 Fragment。选中的品牌以 Bundle "allData"（brandId 为 int，brandName）
 * 作为结果返回。
 */
public class CarBrandWrapperActivity extends BaseFragmentActivity {
    public static final String ALL_DATA = "allData";

    /**
     * A subclass may set its own fragment before calling super.onCreate.
     */
    protected CarBrandWrapperFragment wrapperFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (wrapperFragment == null) {
            wrapperFragment = new CarBrandWrapperFragment();
        }
        setContentView(R.layout.ahlib_car_brand_wrapper);
        // Committed, not executed: a subclass that sets a content view of its own with the same
        // container id gets the fragment there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.car_brand_wrapper_content, wrapperFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onSkinChangedFragmentActivity() {
    }
}
