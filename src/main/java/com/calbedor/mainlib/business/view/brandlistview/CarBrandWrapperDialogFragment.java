/*
 * Dialog variant of the brand wrapper fragment: clears the three animation background views to
 * transparent so the host's see-through layout stays visible, and titles the list "选择品牌".
 */
package com.calbedor.mainlib.business.view.brandlistview;

import com.calbedor.mainlib.R;

public class CarBrandWrapperDialogFragment extends CarBrandWrapperFragment {
    @Override
    protected void initView() {
        super.initView();
        mBrandSeriesAnimBgView.setBackgroundResource(R.color.transparent);
        mSeriesSpecsAnimBgView.setBackgroundResource(R.color.transparent);
        mFavoriteAnimBgView.setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        mCarBrandListView.setTitle("选择品牌");
    }
}
