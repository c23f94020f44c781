/*
 * Hosts a two-level province and city picker whose province list, city list, titles and flags come
 * mostly from the host activity's launch intent, read once in onCreateView. Province data comes
 * from a JSON string set through setData, from a parcelable list in the intent, or is loaded by
 * the province view itself. Tapping a province slides the city list in over the province list, and
 * the close arrow or back key slides it out; a chosen city, a located city or the nationwide entry
 * is reported through ProvinceCityOnItemClickListener. When setCustomView was called first, a
 * React Native root view is built and placed in the province list's hot-city area, and the
 * lifecycle callbacks keep its surface notifier and instance manager in step.
 */
package com.calbedor.mainlib.business.view.locationlistview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.location.bean.ProvinceEntity;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactInstanceManagerBuilder;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactRootView;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.calbedor.mainlib.business.reactnative.base.reactpackage.AHCommonReactPackage;
import com.calbedor.mainlib.business.reactnative.view.surfacestatusview.AHRNSurfaceStatusNotifier;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.utils.anim.AnimViews;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationProvinceCityFragment extends Fragment {
    /**
     * Flags read from the launch intent in onCreateView; isDatas is true only when the intent
     * carried a non-empty province list.
     */
    private boolean isGps = false, isChina = false, isStartGps = false, isDatas = false;
    LocationProvinceListView mLocationList;
    public ProvinceCityOnItemClickListener mProvinceCityOnItemClickListener;
    View mAnimBgView;
    LocationCityListView mLocationCtiyList;
    private Activity mActivity;
    /**
     * 是否隐藏全部省份标签
     */
    private boolean isHideAllProvince = false;
    /**
     * Default city handed to the city list each time a province is opened, so it can mark that
     * city.
     */
    String defCity;
    private String defProvice;
    private boolean allCountryFlag;
    /**
     * Province list passed in the intent under SET_DATA; it is used only when RN data is not in
     * use.
     */
    private ArrayList<ProvinceEntity> externalData;
    /**
     * True from the start to the end of the slide-out animation; onKeyDown reads it to swallow
     * back presses during that time.
     */
    boolean isAnimRun = false;
    /**
     * Keys for the launch intent extras read in onCreateView.
     */
    public static final String IS_GPS = "is_gps";

    public static final String IS_CHINA = "is_china";

    public static final String GPS_CITY = "gps_city";

    public static final String DEFAULT_CITY = "def_city";

    public static final String DEFAULT_PROVICE = "def_provice";
    public static final String PROVINCE_TITLE = "province_title";
    public static final String CITY_TITLE = "city_title";
    public static final String SET_DATA = "set_data";
    /**
     * 原生加载RN模块
     */
    String mCustomView;
    public static final String MODULE_NAME="module_name";
    public static final String MODULE_PATH="module_path";
    /**
     * 隐藏全部省份标签
     */
    public static final String HIDE_CITYLIST_PROVINCE = "hide_all_province";
    /**
     * React Native state built only when mCustomView is non-empty; onDestroyView releases the root
     * view and instance manager.
     */
    AHReactRootView mReactRootView;
    ReactInstanceManager mReactInstanceManager;
    AHRNSurfaceStatusNotifier mSurfaceStatusNotifier;
    private static final String CITY_TITLE_NAME = "选择城市";
    private static final String PROVINCE_TITLE_NAME = "选择省份";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent and returned as the fragment's view.
        View layout = inflater.inflate(R.layout.ahlib_fragment_location_province_city, null);
        mLocationList = (LocationProvinceListView) layout.findViewById(R.id.location_list_view);
        mAnimBgView = layout.findViewById(R.id.anim_bg_view);
        mLocationCtiyList = (LocationCityListView) layout.findViewById(R.id.city_list_view_1);
        mLocationCtiyList.setTitleLayoutVisibility(View.VISIBLE);
        mLocationCtiyList.setCloseAction(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toAnimCityList();
            }
        });
        mLocationCtiyList.setCloseIcon(R.drawable.ahlib_left_arrow_bg);
        /**
         * 接收数据
         */
        final Intent intent = getActivity().getIntent();
        isGps = intent.getBooleanExtra(IS_GPS, false);
        isChina = intent.getBooleanExtra(IS_CHINA, false);
        externalData = intent.getParcelableArrayListExtra(SET_DATA);
        isHideAllProvince = intent.getBooleanExtra(HIDE_CITYLIST_PROVINCE, false);
        isDatas = externalData != null && !externalData.isEmpty() ? true : false;
        Uri mUri = intent.getData();
        if(mUri != null){
            // When the intent has a URI, its query parameter replaces the extra read above, and a
            // URI without the parameter resets the flag to false.
            isHideAllProvince = mUri.getBooleanQueryParameter(HIDE_CITYLIST_PROVINCE, false);
        }
        defProvice = intent.getStringExtra(DEFAULT_PROVICE);
        defCity = intent.getStringExtra(DEFAULT_CITY);
        mLocationList.setDefProvice(defProvice);
        Log.i("860rn", "onCreateView:");
        // With GPS on, a placeholder label is shown until a city is known, unless the intent
        // already supplies one, and location is started at once.
        if (isGps) {
            String locationCity = intent.getStringExtra(GPS_CITY);
            mLocationList.setLocationCity(TextUtils.isEmpty(locationCity) ? "正在定位" : locationCity);
            mLocationList.startLocationClient();
        }
        // allCountryFlag is only read here, so setAllFlag has to be called before the view is
        // created.
        if (allCountryFlag) {//全国
            mLocationList.setNationwide();
        }
        if (!TextUtils.isEmpty(mCustomView)) {
            String moudlePath=intent.getStringExtra(MODULE_PATH);
            String moudleName=intent.getStringExtra(MODULE_NAME);
            // A module name with no path gets a default bundle file name; for example module "abc"
            // with no path becomes "abc.jsbundle".
            if(TextUtils.isEmpty(moudlePath) && !TextUtils.isEmpty(moudleName)){
                moudlePath = moudleName + ".jsbundle";
            }
            mReactRootView = new AHReactRootView(mActivity);
            mReactRootView.setAHRootViewStatusListener(new AHReactRootView.AHRootViewStatusListener() {
                @Override
                public void isFirstShouldContentAppeared() {
                    // The boot-resume notice is sent only when the fragment is both resumed and
                    // visible to the user.
                    if (isResumed() && getUserVisibleHint()) {
                        mSurfaceStatusNotifier.notifyOnBootResume();
                    }
                }
            });
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new MainReactPackage());
            packages.add(new AHCommonReactPackage());
            IReactInstanceBuilderListener builderListener = new IReactInstanceBuilderListener() {
                @Override
                public void onInstanceMangerBuilder(ReactInstanceManager reactInstanceManager) {
                    // Runs when the instance manager is ready: the RN component is started and the
                    // root view is placed in the province list as its hot-city view, with a height
                    // of 0 when the intent gives none.
                    mReactInstanceManager = reactInstanceManager;
                    mReactRootView.startReactApplication(mReactInstanceManager, mCustomView, null);
                    mLocationList.setHotCityView(intent.getStringExtra("rNCustomViewTitle"),mReactRootView,intent.getIntExtra("rnCustomViewHeight",0));
                }

                @Override
                public void onError() {

                }
            };
            /**
             * 参数初始化
             */
            Bundle customOption = new Bundle();
            Bundle launchOptions = new Bundle();
            customOption.putBundle("PARAM_LAUNCH_OPTIONS", launchOptions);
            customOption.putString("PARAM_MODULE_NAME", moudleName);
            customOption.putString("PARAM_MODULE_VERSION", AHRNDirManager.getModuleVersion(moudleName));
            // The notifier is created before the options bundle needs it, and is reused if one
            // already exists, so the lifecycle callbacks below and the RN side share one instance.
            if (mSurfaceStatusNotifier == null) {
                mSurfaceStatusNotifier = new AHRNSurfaceStatusNotifier();
            }
            customOption.putSerializable("PARAM_STATE_NOTIFIER", mSurfaceStatusNotifier);
            AHReactInstanceManagerBuilder builder = null;
            // With a module name, that module and its bundle file are loaded; without one, the
            // builder falls back to the "index" main module in the assets bundle.
            if(!TextUtils.isEmpty(moudleName)){
                builder = new AHReactInstanceManagerBuilder().setCurrentActivity(getActivity()).setModuleName(moudleName).setFileName(moudlePath).addPackages(packages).setCustomOptions(customOption);
            } else {
                builder = new AHReactInstanceManagerBuilder().setCurrentActivity(getActivity()).setJSMainModulePath("index")
                        .setFilePath("assets://index.jsbundle").addPackages(packages).setCustomOptions(customOption);
            }
            builder.build(builderListener);
        }
        // Both this flag and allCountryFlag lead to the same nationwide entry.
        if(isChina){//是否是全国
            mLocationList.setNationwide();
        }
        // Data source priority: the RN JSON string when setData enabled it, then the intent list,
        // else the province view loads its own data.
        List<ProvinceEntity> infoList = new ArrayList<>();
        if (mUseRNDataFlag && !TextUtils.isEmpty(mRNData)) {
            try {
                JSONObject result = new JSONObject(mRNData);
                JSONArray provinces = result.getJSONArray("provinces");
                for (int k = 0; k < provinces.length(); k++) {
                    ProvinceEntity info = new ProvinceEntity();
                    JSONObject _province = provinces.getJSONObject(k);
                    info.setId(_province.getString("id"));
                    info.setName(_province.getString("name"));
                    info.setFirstLetter(_province.getString("firstletter"));
                    // optJSONArray returns null when a province has no "citys" key; the length
                    // call then throws and the catch below shows the error layout instead of a
                    // list.
                    JSONArray citys = _province.optJSONArray("citys");
                    List<CityEntity> cityInfos = new ArrayList<CityEntity>();
                    for (int j = 0; j < citys.length(); j++) {
                        CityEntity cityInfo = new CityEntity();
                        JSONObject _city = citys.getJSONObject(j);
                        cityInfo.setId(_city.getString("id"));
                        cityInfo.setName(_city.getString("name"));
                        cityInfo.setFirstLetter(_city.getString("firstletter"));
                        cityInfo.setProvinceId(info.getId());
                        cityInfo.setProvinceName(info.getName());
                        cityInfos.add(cityInfo);
                    }
                    info.setCityList(cityInfos);
                    infoList.add(info);
                }
                mLocationList.setData(infoList);
                autoIntDefaultProvice(infoList);
            } catch (Exception e) {
                mLocationList.setErrorLayoutVisibility(View.VISIBLE);
            }
        }else if (isDatas) {
            mLocationList.setData(externalData);
            autoIntDefaultProvice(externalData);
        } else {
            // The default province for this path is applied later, through the data-received
            // listener set below.
            mLocationList.loadProvince();
        }

        String provinceTitle = intent.getStringExtra(PROVINCE_TITLE);
        String cityTitle = intent.getStringExtra(CITY_TITLE);
        mLocationList.setHideAllProvince(isHideAllProvince);
        // Titles fall back to the built-in defaults when the intent gives none or an empty string.
        mLocationList.setTitle(TextUtils.isEmpty(provinceTitle) ? PROVINCE_TITLE_NAME : provinceTitle);
        mLocationCtiyList.setTitle(TextUtils.isEmpty(cityTitle) ? CITY_TITLE_NAME : cityTitle);

        mLocationList.addProvinceOnItemClickListener(new LocationProvinceListView.ProvinceOnItemClickListener() {
            @Override
            public void onCityList(LocationEntity locationEntity, List<CityEntity> cityEntityList) {
                // A "gps" entry is matched by city name; when a city is found, the entry's id and
                // name are replaced by that city's province, and the callback may receive a null
                // city when there is no match.
                if (TextUtils.equals(locationEntity.getType(), "gps")) {
                    if (mProvinceCityOnItemClickListener != null) {
                        CityEntity cityEntity = mLocationList.findByCityName(locationEntity.getName());
                        if (cityEntity != null) {
                            locationEntity.setId(cityEntity.getProvinceId());
                            locationEntity.setName(cityEntity.getProvinceName());
                        }
                        mProvinceCityOnItemClickListener.onProvinceCityOnItem(locationEntity, cityEntity);
                    }
                } else if (TextUtils.equals(locationEntity.getType(), "china")) {
                    if (mProvinceCityOnItemClickListener != null) {
                        // A "china" entry is reported with a built-in nationwide city whose city
                        // and province ids are both "0".
                        CityEntity entity = new CityEntity();
                        entity.setId("0");
                        entity.setName("全国");
                        entity.setFirstLetter("");
                        entity.setProvinceId("0");
                        entity.setProvinceName("全国");
                        mProvinceCityOnItemClickListener.onProvinceCityOnItem(locationEntity, entity);
                    }
                } else {
                    // Any other type opens that province's city list: old items are cleared, the
                    // default city is marked, and the list slides in from the right over a
                    // fading-in background.
                    mLocationCtiyList.clear();
                    mLocationCtiyList.setData(cityEntityList);
                    mLocationCtiyList.setDefCity(defCity);
                    mLocationCtiyList.setVisibility(View.VISIBLE);
                    mAnimBgView.setVisibility(View.VISIBLE);
                    mAnimBgView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ahlib_anim_view_alpha_in));
                    AnimViews.viewTransSlideFromRight2LeftAinm(mLocationCtiyList, null, null);
                }

            }
        });
        mLocationList.addSearchCityOnItemClickListener(new LocationProvinceListView.SearchCityOnItemClickListener() {
            @Override
            public void onCity(CityEntity cityEntity) {
                if (mProvinceCityOnItemClickListener != null) {
                    // A search hit is reported as a "normal" location built from the city's
                    // province, and the keyboard is then hidden.
                    LocationEntity locationEntity = new LocationEntity();
                    locationEntity.setId(cityEntity.getProvinceId());
                    locationEntity.setName(cityEntity.getProvinceName());
                    locationEntity.setType("normal");
                    mProvinceCityOnItemClickListener.onProvinceCityOnItem(locationEntity, cityEntity);
                }
                if(mLocationList != null){
                    mLocationList.isShowKeyBoard(false);
                }
            }
        });
        mLocationCtiyList.addOnItemClickListener(new LocationCityListView.OnItemClickListener() {
            @Override
            public void onItemClick(CityEntity entity) {
                if (mProvinceCityOnItemClickListener != null) {
                    // Cities picked from the city list are reported the same way as search hits,
                    // with their province as a "normal" location.
                    LocationEntity locationEntity = new LocationEntity();
                    locationEntity.setId(entity.getProvinceId());
                    locationEntity.setName(entity.getProvinceName());
                    locationEntity.setType("normal");
                    mProvinceCityOnItemClickListener.onProvinceCityOnItem(locationEntity, entity);
                }
            }
        });

        // Fires when the province view finishes its own loading, so the default province lookup
        // also runs for data this fragment did not supply.
        mLocationList.setOnProviceDataReceiveListener(new LocationProvinceListView.OnProviceDataReceiveListener() {
            @Override
            public void onProviceDataReceived(List<ProvinceEntity> list) {
                autoIntDefaultProvice(list);
            }
        });
        mLocationList.showLetterOverlay(getActivity());
        return layout;
    }

    /**
     * 在省份集合中查找默认省份
     *
     * @param list 传入省份集合
     */
    final void autoIntDefaultProvice(List<ProvinceEntity> list) {
        // Does nothing when no default province was given, or when the list is null or empty;
        // otherwise it stops at the first province whose name exactly equals defProvice.
        if (TextUtils.isEmpty(defProvice)) return;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ProvinceEntity entity = list.get(i);
                if (defProvice.equals(entity.getName())) {
                    entity.getCityList();
                    break;
                }
            }

        }
    }


    private boolean mUseRNDataFlag = false;
    private String mRNData = null;

    /**
     * Must be called before onCreateView, since the flag and string are read only there; useRNData
     * with a null or empty string falls through to the other sources.
     */
    public void setData(boolean useRNData, String data) {
        mUseRNDataFlag = useRNData;
        mRNData = data;
    }


    private void parseArea(String str) {
        List<ProvinceEntity> areaList = new ArrayList<ProvinceEntity>();
        try {
            JSONObject datas = new JSONObject(str);
            // Expects "returncode" as a numeric string, with the provinces under "result" only
            // when it is 0; a non-numeric code throws NumberFormatException, which the
            // JSONException catch does not handle.
            int status = Integer.parseInt(datas.getString("returncode"));
            if (status == 0) {
                ProvinceEntity info;
                CityEntity cityInfo;
                JSONObject result = datas.getJSONObject("result");
                result.getLong("timestamp");
                JSONArray provinces = result.getJSONArray("provinces");
                for (int k = 0; k < provinces.length(); k++) {
                    info = new ProvinceEntity();
                    JSONObject _province = provinces.getJSONObject(k);
                    info.setId(_province.getString("id"));
                    info.setName(_province.getString("name"));
                    info.setFirstLetter(_province.getString("firstletter"));
                    // Unlike the RN parsing path, getJSONArray here throws on a missing "citys"
                    // key, and the catch only prints the stack trace.
                    JSONArray citys = _province.getJSONArray("citys");
                    List<CityEntity> cityInfos = new ArrayList<CityEntity>();
                    for (int j = 0; j < citys.length(); j++) {
                        cityInfo = new CityEntity();
                        JSONObject _city = citys.getJSONObject(j);
                        cityInfo.setId(_city.getString("id"));
                        cityInfo.setName(_city.getString("name"));
                        cityInfo.setFirstLetter(_city.getString("firstletter"));
                        cityInfo.setProvinceId(info.getId());
                        cityInfo.setProvinceName(info.getName());
                        cityInfos.add(cityInfo);
                    }
                    info.setCityList(cityInfos);
                    areaList.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置全国
     *
     * @param flag
     */
    public void setAllFlag(boolean flag) {
        this.allCountryFlag = flag;
    }

    public interface ProvinceCityOnItemClickListener {
        /**
         * Receives the province as locationEntity, whose type is "gps", "china" or "normal", and
         * the chosen city; for the "gps" type the city may be null.
         */
        void onProvinceCityOnItem(LocationEntity locationEntity, CityEntity entity);
    }

    /**
     * 点击事件
     *
     * @param listener
     */
    public void setProvinceCityOnItemClickListener(ProvinceCityOnItemClickListener listener) {
        mProvinceCityOnItemClickListener = listener;
    }
    /**
     * 是否隐藏全部省份标签
     * @param hideAllProvince
     */
    public void setHideAllProvince(boolean hideAllProvince){
        isHideAllProvince = hideAllProvince;
        mLocationList.setHideAllProvince(isHideAllProvince);
    }

    /**
     * 显示定位城市
     */
    public void setLocationCity(String city) {
        mLocationList.setLocationCity(city);
    }

    /**
     * 显示全国
     */
    public void setNationwide() {
        mLocationList.setNationwide();
    }

    /**
     * 启动定位
     */
    public void startLocationClient() {
        mLocationList.startLocationClient();
    }

    public void setProvinceTitle(String provinceTitle) {
        mLocationList.setTitle(provinceTitle);
    }

    public void setCityTitle(String cityTitle) {
        mLocationCtiyList.setTitle(cityTitle);
    }

    public void setCloseAction(View.OnClickListener closeAction) {
        mLocationList.setCloseAction(closeAction);
    }

    /**
     * Not a Fragment callback: the host activity has to forward its key events here. Returns true
     * to consume back while the slide animation runs or when the city list is open and starts
     * closing it; returns false otherwise so the host handles back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if(isAnimRun){//动画没结束
                return true;
            }
            if (mLocationCtiyList.getVisibility() == View.VISIBLE && !isAnimRun) {
                toAnimCityList();
                return true;
            }

        }
        return false;
    }

    /**
     * Shared listener for the slide-out; on end it hides the city list and background and clears
     * the animation, so the next open starts clean.
     */
    private Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimRun = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mLocationList.setVisibility(View.VISIBLE);
            mLocationCtiyList.setVisibility(View.GONE);
            mLocationCtiyList.clearAnimation();
            mAnimBgView.setVisibility(View.GONE);
            isAnimRun = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Shows the province list and background first so they are visible under the city list as it
     * slides right and the background fades out; the listener then hides both overlays.
     */
    final void toAnimCityList() {
        mAnimBgView.setVisibility(View.VISIBLE);
        mLocationList.setVisibility(View.VISIBLE);
        mAnimBgView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ahlib_anim_view_alpha_out));
        AnimViews.viewTransSlideFromLeft2RightAnim(mLocationCtiyList
                , null, mAnimListener);
    }

    /**
     * 是否展示搜索view
     *
     * @param show
     */
    public void showSearchView(boolean show) {
        // Guard for calls made before the view exists.
        if (mLocationList == null){
            return;
        }
        if (show) {
            mLocationList.getSearchLayout().setVisibility(View.VISIBLE);
        } else {
            mLocationList.getSearchLayout().setVisibility(View.GONE);
        }
    }

    /**
     * 是否展示定位view
     *
     * @param show
     */
    public void showLocationView(boolean show) {
        if (mLocationList == null) {
            return;
        }
        if (show) {
            // Shows the city name currently known to LocationHelper; hiding clears the province
            // view's location map when it has one.
            String currentCityName = LocationHelper.getInstance().getCurrentCityName();
            mLocationList.setLocationCity(currentCityName);
        } else {
            if (mLocationList.getLocationMap() != null) {
                mLocationList.getLocationMap().clear();
            }
        }
    }

    /**
     * Must be called before onCreateView to get the React root view.
     */
    public void setCustomView(String customView) {
        mCustomView = customView;
    }

    /**
     * rn埋点
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only tells the RN surface it resumed when this fragment is visible to the user;
        // setUserVisibleHint below covers the case where it becomes visible after resuming.
        if (getUserVisibleHint()) {
            if(mSurfaceStatusNotifier != null){
                mSurfaceStatusNotifier.notifyOnResume();
            }
        }
        //UMS：定位成功时上报本地城市展示
        if (isGps && !TextUtils.isEmpty(LocationHelper.getInstance().getCurrentCityId(false))) {
            UmsParams params = new UmsParams();
            UmsAnalytics.postEventWithShowParams("app_cityselect_bendi", params);
        }
        // Starts page timing, which onPause ends with the same page name.
        UmsAnalytics.pvBegin("app_city_page_list", null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers fragments in pagers, where visibility can change while the fragment stays
        // resumed.
        if (isVisibleToUser && isResumed()) {
            if(mSurfaceStatusNotifier != null){
                mSurfaceStatusNotifier.notifyOnResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause is sent whenever a notifier exists, whether or not the fragment was visible.
        if(mSurfaceStatusNotifier != null){
            mSurfaceStatusNotifier.notifyOnPause();
        }
        UmsAnalytics.pvEnd("app_city_page_list");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mReactRootView != null) {
            // The React app is unmounted before its instance manager is destroyed; the manager is
            // then set to null so it is not destroyed twice.
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }
}
