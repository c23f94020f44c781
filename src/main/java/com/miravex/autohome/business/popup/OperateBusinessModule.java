/*
 * Drives the operation popups of the main tab screen. On cold start it works through saved denial
 * records and location flags to decide whether to ask for location permission, turns the outcome
 * into a city id, and makes the first operation-data request, guarded by isOperateRequested. Popup
 * cells are kept per tab position and shown for the tab in mCurrIndex. Tab switches update that
 * index and re-show cells; tab 2 may also show a car-model float from a same-day cache or the
 * network, and tab 4 stamps when the bottom-bar badge was seen, which onResume reads. Most public
 * entry points return early when OperateUtil.isShouldOpenFunction() is false.
 */
package com.miravex.autohome.business.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.location.main.AHLocationClient;
import com.calbedor.location.main.AHLocationConfig;
import com.calbedor.location.main.IAHLocationListener;
import com.calbedor.location.model.AHLocation;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.common.location.LocationCallBack;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.onekeylogin.AHOneKeyLoginHelper;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.business.popup.bean.CarFloatBean;
import com.miravex.autohome.business.popup.bean.OperateNewBean;
import com.miravex.autohome.business.popup.servant.CarFloatServant;
import com.miravex.autohome.business.popup.servant.OperateBottomBarServant;
import com.miravex.autohome.business.popup.util.AHCarFloatHelper;
import com.miravex.autohome.business.popup.util.AHCarFloatViewManager;
import com.miravex.autohome.business.popup.util.AHOperateDialogManager;
import com.miravex.autohome.business.popup.util.OperateUtil;
import com.miravex.autohome.business.popup.view.rnpopwindow.RNPopWindowManager;
import com.miravex.autohome.business.reddot.HomeTabRedHotManage;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 运营浮层
 */
public class OperateBusinessModule extends OperateCommonModule implements OperatePopListener {

    private String TAG = "OperateBusinessModule";
    /**
     * The main tab activity; switchTabActivity casts it to MainActivity, so it must be one for
     * that call to work.
     */
    protected Activity activity;//主TAB
    /**
     * Handler supplied by the owner, used to post the delayed bottom-bar badge fetch in onResume.
     */
    private Handler mHandler;

    /**
     * Set by reqOperatePropaConfigInfo; every permission and location branch checks it first, so
     * the startup flow requests operation data once even when several callbacks fire.
     */
    private boolean isOperateRequested = false;
    private boolean isFloatViewFirstRequest = true;
    /**
     * Popup cells keyed by tab position, filled by onSplitOperateData and read by both operateShow
     * overloads using mCurrIndex.
     */
    private HashMap<Integer, List<OperateNewBean.CellsBean>> mOperatePropaData;
    /**
     * Index of the selected tab, set in onSwitchTabActivity; it picks the cells to show and gates
     * the car float to tab 2.
     */
    private int mCurrIndex;
    private OperateBottomBarServant mBottomBarServant = new OperateBottomBarServant();
    /**
     * Last foreground state seen by onForeground, kept so only a background-to-foreground change
     * triggers a new request.
     */
    boolean isForeground = false;

    /**
     * When true, both operateShow overloads return without showing anything.
     */
    private boolean isExistFullAd = false;//开屏广告是否展示

    /**
     * Set when a non-empty corner mark is broadcast in onResume; cleared once the user reaches tab
     * 4 and the show time is saved.
     */
    private boolean isShowOperateBar = false;//是否展示了底bar的气泡

    private ClipboardDialogManager mClipboardDialogManager;

    /**
     * Registers this module with the singleton dialog manager as both click listener and business
     * module, so dialog callbacks such as switchTabActivity come back here. It also prepares the
     * car float manager and the clipboard dialog and starts the one-key-login preload.
     */
    public OperateBusinessModule(Activity activity, Handler handler) {
        super(activity.getApplication());
        this.activity = activity;
        this.mHandler = handler;
        isFloatViewFirstRequest = true;
        //初始化运营弹窗管理器
        AHOperateDialogManager.getInstance().init(activity);
        AHOperateDialogManager.getInstance().setImgClickListenner(this);
        AHOperateDialogManager.getInstance().setBussinessModule(this);
        //初始化车型浮层
        AHCarFloatViewManager.getInstance().init(activity);
        //初始化剪切板弹窗
        mClipboardDialogManager = new ClipboardDialogManager(activity, this);

        //预加载一键登录
        AHOneKeyLoginHelper.getInstance().preLoadCode();
    }

    /**
     * onConfigurationChanged
     */
    public void onConfigurationChanged() {
        if (!OperateUtil.isShouldOpenFunction()) return;
        AHOperateDialogManager.getInstance().onConfigurationChanged();
    }

    /**
     * Posted through ColdStartupUtil and checked in order. A denial within the last 24 hours uses
     * the cached city. Two or more stored denials, or a denial flag from LocationHelper, requests
     * with "-1" and no city. An earlier real-time attempt uses the cached city. Only otherwise is
     * permission asked for.
     */
    public void getProvinceListAndLocationAndRequestOperateBusiness() {
        if (!OperateUtil.isShouldOpenFunction()) return;
        ColdStartupUtil.post(new Runnable() {
            @Override
            public void run() {
                // Math.abs means a stored time later than the clock, for example after the device
                // time was set back, also counts as inside the 24-hour window.
                long lastDeniedTime = SpHelper.getLong("dlts-", 0L);
                if (Math.abs(System.currentTimeMillis() - lastDeniedTime) < 24*60*60*1000L) {
                    //上次denied的时间距离现在不到24小时
                    LogUtils.d("lastDeniedTime not out of 24 h");
                    getCacheCityIdAndRequest();
                    return;
                }

                int deniedTimes = SpHelper.getInt("DENIED_REALTIME_LOCATION_TIMES",0);
                if (deniedTimes >= 2) {
                    //被拒绝2次及以上，不再申请权限，不带城市请求
                    if(!isOperateRequested){
                        reqOperatePropaConfigInfo("-1", false);
                    }
                    return;
                }

                if (LocationHelper.getInstance().isHasDeniedRealTimeLocation()) {

                    if(!isOperateRequested){
                        reqOperatePropaConfigInfo("-1", false);
                    }
                    return;
                }
                if (LocationHelper.getInstance().isHasCalledRealTimeLocation()){
                    //已发起过实时定位，使用缓存的城市请求
                    getCacheCityIdAndRequest();
                    return;
                }
                //设置只调用一次，后续不定位了
                LocationHelper.getInstance().setHasCalledRealTimeLocation(true);
                try {
                    AHPermission.with(activity).runtime()
                            .permission(Permission.Group.LOCATION).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            //授权成功
                            LocationHelper.getInstance().setHasCalledRealTimeLocation(false);
                            initLocationClient();
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            //授权失败
                            int times = SpHelper.getInt("DENIED_REALTIME_LOCATION_TIMES",0);
                            SpHelper.commitInt("DENIED_REALTIME_LOCATION_TIMES",times+1);
                            SpHelper.commitLong("dlts-", System.currentTimeMillis());
                            LocationHelper.getInstance().setHasDeniedRealTimeLocation(true);
                            if(!isOperateRequested){
                                reqOperatePropaConfigInfo("-1", false);
                            }

                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    if(!isOperateRequested){
                        reqOperatePropaConfigInfo("-1", false);
                    }
                }
            }
        });
    }

    /**
     * Reads the city synchronously from LocationHelper; a cityId of "0" is sent as "-1", the same
     * value every no-location branch uses.
     */
    private void getCacheCityIdAndRequest() {
        if(!isOperateRequested){
            LocationHelper.getInstance().getSyncCity(new LocationCallBack() {
                @Override
                public void onCallback(String cityId, String provinceName, String provinceId, String cityName) {
                    if(!"0".equals(cityId)){
                        reqOperatePropaConfigInfo(cityId,false);
                    }else{
                        reqOperatePropaConfigInfo("-1", false);
                    }
                }
            });
        }
    }

    /**
     * onResume
     */
    public void onResume() {
        // Compares the last time the badge was seen on tab 4 with now. If they fall on different
        // calendar days, the bottom-bar corner mark is fetched after 500 ms, so it can reappear
        // each new day until the user opens tab 4. A stored 0 (never seen) gives a different day
        // and triggers the fetch.
        if (!OperateUtil.isShouldOpenFunction()) return;

        long showTime = SpHelper.getLong("show_ownercenter_operate_data", 0L);
        long now = System.currentTimeMillis();
        boolean isSameDay = isSameDay(showTime, now);//是否同一天
        if (!isSameDay) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottomBarServant.getBottomBarOperate(new ResponseListener<String>() {
                        @Override
                        public void onReceiveData(String cornerMark, EDataFrom dataFrom, Object paramObject) {
                            // Only a non-empty corner mark produces a red-dot broadcast.
                            // setPackage limits delivery to this app's own receivers; type 3 and
                            // the "user"/"001" key pair identify which tab badge to update.
                            if (!TextUtils.isEmpty(cornerMark)) {
                                isShowOperateBar = true;
                                // 小红点
                                Intent intent = new Intent(HomeTabRedHotManage.ACTION_MAIN_TAB_RED_DOT);
                                intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_CONTENT, cornerMark);
                                intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_TYPE, 3);
                                intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_KEY_NAME, "user");
                                intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_KEY, "001");
                                intent.setPackage(AHBaseApplication.getInstance().getPackageName());
                                IntentHelper.sendBroadcast(activity, intent);
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Compares year, month and day of month in the device's default time zone. For example, 23:59
     * and 00:01 on the next day give false even though they are two minutes apart.
     */
    public boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        boolean isSameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return isSameDay;
    }

    public void onPause() {
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        // The parent cleanup runs before the feature check, so it happens even when the feature is
        // off; the dialog and car float singletons are only released when it is on.
        super.onDestroy();
        if (!OperateUtil.isShouldOpenFunction()) return;

        //运营弹窗
        AHOperateDialogManager.getInstance().releaseOperateDialogManagerData();
        AHCarFloatViewManager.getInstance().releaseCarFloatData();
    }

    public void unregisterReceiver() {
        if (!OperateUtil.isShouldOpenFunction()) return;
    }


    /**
     * Location status texts read by reportLocationStatus, which posts nothing until both are
     * non-empty.
     */
    private String mCStatus = "";
    private String mNStatus = "";

    /**
     * 初始化定位SDK
     */
    private void initLocationClient() {
        LogUtil.i("925hotfix0628", "OperateBusinessModule#initLocationClient");
        AHLocationClient ahLocationClient = new AHLocationClient(
                new AHLocationConfig.Builder().build());
        ahLocationClient.locationRequest(new IAHLocationListener() {
            @Override
            public void onLocationSuccess(AHLocation location) {
                if (location.getType() == 2) {
                    if (!isOperateRequested) {
                        reqOperatePropaConfigInfo(location.getCityCode(), false);
                    }
                } else {
                    if (!isOperateRequested) {
                        reqOperatePropaConfigInfo("-1", false);
                    }
                }
                reportLocationStatus(location);
            }

            @Override
            public void onLocationError(int errorCode, String errorInfo) {
                if (!isOperateRequested) {
                    reqOperatePropaConfigInfo("-1", false);
                }
                //定位失败
                HashMap<String, String> params = new HashMap<>();
                params.put("status_code", "0");
                params.put("status_desc", "location fail");
                params.put("cityid", "0");
                try {
                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    boolean isNet = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);//网络定位是否开启
                    boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//GPS是否开启
                    int permission_afl = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                    int permission_acl = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (com.miravex.autohome.util.LogUtil.isDebug) {
                        LogUtil.i("925hotfix0628", "gpsEnabled:" + isGPS + " netEnabled:" + isNet + " permission_acl:" + permission_acl + "" +
                                " permission_afl:" + permission_afl + " ");
                    }
                    String reason = "gps=" + (isGPS ? 0 : -1) + "#net=" + (isNet ? 0 : -1) + "#acl=" + permission_acl + "#afl=" + permission_afl;
                    params.put("reason_1", reason);
                    params.put("reason_2", errorCode + "#" + URLEncoder.encode(errorInfo));
                    params.put("has_reason", "1");
                } catch (Exception e) {
                }
                UmsAnalytics.postEvent(AHBaseApplication.getContext(), "app_launch_location_status", null,params);

            }
        });
    }

    //上报定位状态
    private void reportLocationStatus(AHLocation location) {
        // Both status texts must be present before anything is posted; if either is empty it
        // returns and logs that it is still waiting.
        if (TextUtils.isEmpty(mCStatus) || TextUtils.isEmpty(mNStatus)) {
            ///继续等待两个都返回了再上报
            LogUtil.i("925hotfix0628", "request continue");
            return;
        }
        LogUtil.i("925hotfix0628", mCStatus + "#" + mNStatus);
        //定位失败
        if (!"location success".equals(mCStatus) && !"location success".equals(mNStatus)) {
            String cityName = location.getCityName();
            if (TextUtils.isEmpty(cityName) || "未知地理位置".equals(cityName))
                cityName = "0";
            HashMap<String, String> params = new HashMap<>();
            params.put("status_code", "0");
            params.put("status_desc", mCStatus + "#" + mNStatus);
            params.put("cityid", String.valueOf(cityName));
            UmsAnalytics.postEvent(AHBaseApplication.getContext(), "app_launch_location_status", null,params);
            LogUtil.i("925hotfix0628", "report fail");
            return;
        }
        //定位成功
        HashMap<String, String> params = new HashMap<>();
        params.put("status_code", "1");
        params.put("status_desc", "location success");
        // Success reports the current city id from LocationHelper rather than any value taken from
        // the location object.
        params.put("cityid", LocationHelper.getInstance().getCurrentCityId());
        UmsAnalytics.postEvent(AHBaseApplication.getContext(), "app_launch_location_status", null,params);
        LogUtil.i("925hotfix0628", "report success#" + LocationHelper.getInstance().getCurrentCityId(false));
    }

    //请求运营浮层数据
    private void reqOperatePropaConfigInfo(String cityid, boolean isForeground) {
        // Flags are set before the request, so callbacks that arrive later see isOperateRequested
        // as true even if this request fails.
        isFloatViewFirstRequest = false;
        isOperateRequested = true;
        requestOperateData(cityid, isForeground);
    }

    public void showFullScreenAd(boolean showOperte,final int type) {
        if (!OperateUtil.isShouldOpenFunction()) return;
    }

    /**
     * 请求运营信息
     */
    private void requestOperateData(String currentCityId, boolean isOnForeground) {
        // Only the foreground flag is passed on to requestOperateCommonData in the parent module.
        super.requestOperateCommonData(isOnForeground);
    }

    /**
     * 展示运营 浮层
     */
    public void operateShow(String where, boolean isRnFloatView) {
        // Shows the current tab's cells through either the RN path or the normal dialog path.
        // Nothing happens when the full-screen ad flag is set, no data has been split yet, or the
        // tab has no cells. Exceptions from the manager are caught and printed.
        LogUtil.e("===operateShow=", "====="+where+"==="+isRnFloatView);
        if (isExistFullAd) return;
        try {
            AHOperateDialogManager operateDialogManager = AHOperateDialogManager.getInstance();
            if (mOperatePropaData != null) {
                List<OperateNewBean.CellsBean> cells = mOperatePropaData.get(mCurrIndex);
                if (cells != null && cells.size() > 0) {
                    if (isRnFloatView) {
                        operateDialogManager.executeShowOperateLogicForRN(cells, mCurrIndex);
                    } else {
                        operateDialogManager.executeShowOperateLogic(cells, mCurrIndex);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分割浮层数据，分别传递给每个tab
    private void onSplitOperateData(OperateNewBean data, boolean isFloatForRN) {
        // Null or empty data returns before the map is touched, so the previous tab data stays in
        // place.
        if (data == null || data.cards == null || data.cards.size() <= 0)
            return;
        if (mOperatePropaData == null) {
            mOperatePropaData = new HashMap<Integer, List<OperateNewBean.CellsBean>>();
        } else {
            mOperatePropaData.clear();
        }
        // Each non-null card is keyed by the tab position that OperateUtil derives from its
        // pagetag. Two cards that map to the same position leave only the later one.
        for (int i = 0; i < data.cards.size(); i++) {
            if (data.cards.get(i) != null) {
                int position = OperateUtil.getPosition(data.cards.get(i).pagetag);
                mOperatePropaData.put(position, data.cards.get(i).cells);
            }
        }
        //展示运营
        operateShow("onSplitOperateData", isFloatForRN);
    }

    /**
     * 展示运营浮层
     */
    public void operateShow(String where) {
        // Same checks as the two-argument overload, but always uses the normal dialog path; tab
        // switches call this one.
        LogUtil.e("===operateShow=", "====="+where);
        if (isExistFullAd) return;
        try {
            AHOperateDialogManager operateDialogManager = AHOperateDialogManager.getInstance();
            if (mOperatePropaData != null) {
                List<OperateNewBean.CellsBean> cells = mOperatePropaData.get(mCurrIndex);
                if (cells != null && cells.size() > 0) {
                    operateDialogManager.executeShowOperateLogic(cells, mCurrIndex);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onForeground(boolean isForeground) {
        if (!OperateUtil.isShouldOpenFunction()) return;

        // Only a false-to-true change requests again, with the current city and foreground set to
        // true; repeated true calls do nothing. This path does not check isOperateRequested, so it
        // also runs after the startup request.
        if (!this.isForeground && isForeground) {
            //每次进前台的时候重新请求浮层数据
            reqOperatePropaConfigInfo(LocationHelper.getInstance().getCurrentCityId(), true);
        }
        this.isForeground = isForeground;
    }

    @Override
    public void switchTabActivity(int currentTab) {
        ((MainActivity) activity).switchActivity(currentTab);
    }

    /**
     * 运营浮层 和 RN悬浮浮层
     */
    public void onSwitchTabActivity(int currentTab) {
        if (!OperateUtil.isShouldOpenFunction()) return;

        mCurrIndex = currentTab;
        onTabSwitched(activity);
        //设置TAB的index用于RN浮层展示规则判断
        RNPopWindowManager.getInstance().setCurrentPosition(currentTab);
        //展示当前TAB的运营浮层
        operateShow("onSwitchTabActivity");

        //切到第五个TAB时记录底bar气泡的展示时间
        if (mCurrIndex == 4 && isShowOperateBar) {
            SpHelper.commitLong("show_ownercenter_operate_data", System.currentTimeMillis());
            isShowOperateBar = false;
        }

        // Called with 0 on every switch, unlike onArticleHomePageResume, which passes the current
        // tab.
        AHCarFloatViewManager.getInstance().onArticleHomePageResume(0);
        if (mCurrIndex == 2) {
            //请求车型浮层数据

            /**
             * ABtest
             */
            String buttonType = SdkUtil.getSdkABVersion("car_brandlist_sales_inquiry_popups_switch");
            LogUtil.i(AHCarFloatViewManager.TAG,"get ABTest version:" + buttonType);

            if ("A".equals(buttonType)){
                fetchCarFloatConfigInfo();
            }

        } else {
            //如果车型弹窗正在展示的话，立刻消失
            if (AHCarFloatViewManager.getInstance().isShowing()) {
                AHCarFloatViewManager.getInstance().hide();
            }
        }
    }

    /**
     * 获取车型浮层请求
     *
     */
    private void fetchCarFloatConfigInfo() {
        try {
            // A last show time on the same day returns before reading the cache or the network, so
            // the float is offered once per calendar day.
            long lastShowTime = AHCarFloatHelper.getLastShowTime();
            if (lastShowTime > 0 && AHCarFloatHelper.isSameDay(lastShowTime,System.currentTimeMillis())){
                LogUtil.i(AHCarFloatViewManager.TAG,"car float today has shown");
                return;
            }

            //先读取本地缓存的车型数据
            String localData = AHCarFloatHelper.getString("car_float_save_config_data", "");
            if (!TextUtils.isEmpty(localData)) {
                // The cache holds "millis---json": the part before the separator is the save time,
                // the part after is the car list. A value without the separator or with a
                // non-numeric prefix throws into the outer catch, so that call ends without a
                // network request.
                String[] split = localData.split("---");
                //如果日期相同， 取出车型数据，弹窗
                if (AHCarFloatHelper.isSameDay(Long.valueOf(split[0]),System.currentTimeMillis())){
                    List<CarFloatBean> carFloatBeans = CarFloatBean.parseArray(split[1]);
                    if (carFloatBeans != null && carFloatBeans.size() > 0){
                        carFloatShow(carFloatBeans);
                        LogUtil.i(AHCarFloatViewManager.TAG,"car float get cached data:" + carFloatBeans.size());
                        return;
                    } else {
                        AHCarFloatHelper.remove("car_float_save_config_data");
                    }
                } else {
                    //否则， 删除缓存的数据
                    AHCarFloatHelper.remove("car_float_save_config_data");
                }
            }


            // Network result: only a non-empty list is shown. Failures are logged and passed to
            // the default listener handling.
            new CarFloatServant().getCarFloatConfig(new ResponseListener<List<CarFloatBean>>() {
                @Override
                public void onReceiveData(List<CarFloatBean> carFloatBeans, EDataFrom eDataFrom, Object o) {
                    LogUtil.i(AHCarFloatViewManager.TAG,"car float get net data:" + (carFloatBeans != null ? carFloatBeans.size() : 0));
                    if (carFloatBeans != null && carFloatBeans.size() > 0){
                        //车型浮层数据满足要求，进行弹窗
                        carFloatShow(carFloatBeans);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    LogUtil.i(AHCarFloatViewManager.TAG,"car float get net data error:" + (ahError != null ? ahError.errorMsg : ""));
                    super.onFailure(ahError, o);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            LogUtil.i(AHCarFloatViewManager.TAG,"car float get data error:" + e.toString());
        }
    }

    /**
     * 车型浮层数据满足要求，进行弹窗
     */
    private void carFloatShow(final List<CarFloatBean> carFloatBeans){
        // Returns before queuing once the helper reports the maximum number of shows has been
        // reached.
        if (AHCarFloatHelper.isReachMaxShowTime()){
            return;
        }

        // Posting defers the queue request to the message queue of the Looper that created this
        // Handler.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(AHCarFloatViewManager.TAG,"car float start pop queue");
                PopHelper.requestShow(AHCarFloatViewManager.POP_ID, new Callback() {
                    @Override
                    public boolean onShowSuccess() {
                        // Re-checked when the pop queue grants the slot, because the user may have
                        // left tab 2 or covered MainActivity in the meantime. In that case the
                        // slot is released through requestDismiss instead of showing.
                        boolean isCarPageShow = (mCurrIndex == 2) && AHCarFloatHelper.isMainActivityTop(activity);
                        LogUtil.i(AHCarFloatViewManager.TAG,"car float pop queue success isCarPageShow:" + isCarPageShow);
                        if (isCarPageShow) {
                            AHCarFloatViewManager.getInstance().show(carFloatBeans);
                        } else {
                            PopHelper.requestDismiss(AHCarFloatViewManager.POP_ID);
                        }
                        // Returns true in both branches, whether the float was shown or the slot
                        // was dismissed.
                        return true;
                    }

                    @Override
                    public void onShowRejected(int reason, String msg) {

                    }

                    @Override
                    public Activity getContext() {
                        return null;
                    }

                });
            }
        });

    }

    /**
     * 调用到首页，页面可见
     */
    public void onArticleHomePageResume() {
        // Passes the real current tab index, so the car float manager can decide using the visible
        // tab.
        if (!OperateUtil.isShouldOpenFunction()) return;
        AHCarFloatViewManager.getInstance().onArticleHomePageResume(mCurrIndex);
    }

    /**
     * 登录结果处理
     */
    public void onArticleHomePageLoginResult(MainActivity mainActivity, final int requestCode, final int resultCode, Intent data) {
        // Forwards the login result unchanged to the car float manager, which handles the request
        // and result codes.
        if (!OperateUtil.isShouldOpenFunction()) return;
        AHCarFloatViewManager.getInstance().onArticleHomePageLoginResult(mainActivity, requestCode, resultCode, data);
    }

    public void initView(Activity activity) {
    }

    @Override
    public void cleanWhenHotBoot(boolean isHotBoot) {
    }

    public void fireClipBoardDialog() {
    }

    @Override
    public void operateRnPopExitClick(boolean isExit) {
    }

    @Override
    public void operateDialogExitClick(boolean isExit) {
    }

    @Override
    public void operateDealPriceExitClick(boolean isExit) {
    }
}
