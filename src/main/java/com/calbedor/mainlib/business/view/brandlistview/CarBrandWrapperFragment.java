package com.calbedor.mainlib.business.view.brandlistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.R;

/**
 * 品牌选择：加载品牌列表，点击品牌后把品牌作为宿主 Activity 的结果返回并关闭。
 * 选车深度（mChooseDeep）大于 1 时也在品牌这一级返回：车系、车型为 0，即该品牌的全部车型。
 */
public class CarBrandWrapperFragment extends Fragment {
    protected CarBrandListView mCarBrandListView;
    /** 车系面板、车型面板、收藏面板滑入时的遮罩 */
    protected View mBrandSeriesAnimBgView;
    protected View mSeriesSpecsAnimBgView;
    protected View mFavoriteAnimBgView;
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ahlib_car_brand_wrapper_fragment, container, false);
        initView();
        initNavigationBar();
        mCarBrandListView.loadCarBrandsData();
        return mRootView;
    }

    protected void initView() {
        mCarBrandListView = (CarBrandListView) mRootView.findViewById(R.id.car_brand_list_view);
        mBrandSeriesAnimBgView = mRootView.findViewById(R.id.brand_series_anim_bg);
        mSeriesSpecsAnimBgView = mRootView.findViewById(R.id.series_specs_anim_bg);
        mFavoriteAnimBgView = mRootView.findViewById(R.id.favorite_anim_bg);
        mCarBrandListView.showLetterOverlay(getActivity());
        mCarBrandListView.addBrandClickListener(new CarBrandListView.OnBrandClickListener() {
            @Override
            public <T extends BrandEntity> void onBrand(T brand) {
                onBrandSelected(brand);
            }
        });
    }

    protected void initNavigationBar() {
        mCarBrandListView.setTitle("品牌");
    }

    private void onBrandSelected(BrandEntity brand) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Bundle allData = new Bundle();
        int brandId = 0;
        try {
            brandId = Integer.parseInt(brand.getId());
        } catch (NumberFormatException e) {
            // An id that is not a number is reported as 0, which callers read as "none".
        }
        allData.putInt("brandId", brandId);
        allData.putString("brandName", brand.getName());
        Intent data = new Intent();
        data.putExtra(CarBrandWrapperActivity.ALL_DATA, allData);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCarBrandListView != null) {
            mCarBrandListView.onDestroy();
        }
    }
}
