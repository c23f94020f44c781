/*
 * Lets the user pick a province and a city by hosting a LocationProvinceCityFragment, then returns
 * the choice to the caller and finishes. The static invoke overloads start it for a result with
 * request code CODE_LOACTION. onCreate reads display flags from intent extras and, when the
 * activity was opened through a data URI, can override the all-country flag from the URI query.
 * setDefaultFragment then configures the fragment and installs the selection listener. On
 * selection, the result goes back either as a JSON string (H5 launch) or as parcelable entities,
 * and is also broadcast within this app.
 */
package com.calbedor.mainlib.business.location.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.view.locationlistview.LocationProvinceCityFragment;
import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 省市选择
 */
public class LocationProvinceCityActivity extends BaseCustomAnimFragmentActivity {
    /**
     * Request code passed to startActivityForResult by invoke; callers compare it in
     * onActivityResult.
     */
    public static int CODE_LOACTION = 2015;
    public static String INTENT_LOCATION_ENTITY = "intent_location_entity";
    public static String INTENT_CITY_ENTITY = "intent_city_entity";
    public static String ACTION_RESULT = "autohome.location.result";

    public static final String NEEDALLCOUNTRYFLAG = "needAllCountryFlag";
    public static final String NEEDSEARCHPANELFLAG = "needSearchPanelFlag";
    public static final String FROMH5 = "fromH5";
    public static final String NEEDLOCATPANELFLAG = "needLocatPanelFlag";
    public static final String NEEDRNVIEWPANELFLAG = "needRNViewPanelFlag";
    public static final String RNCUSTOMVIEWHEIGHT = "rnCustomViewHeight";
    public static final String RNCUSTOMVIEWTITLE = "rNCustomViewTitle";
    public static final String CUSTOMDATAFLAG = "customDataFlag";
    public static final String CUSTOMDATA = "customData";

    private boolean allCountryFlag, searchFlag, formH5Invoke, locateFlag, customDataFlag;
    private String customView, customData;
    private LocationProvinceCityFragment mProvinceCityFragment;
    /**
     * Shortest overload: defaults allCountryFlag to true and hasAll to true.
     */
    public static void invoke(Activity activity, String gpsCityName) {
        invoke(activity, gpsCityName, true);
    }

    public static void invoke(Activity activity, String gpsCityName, boolean allCountryFlag) {
        invoke(activity, gpsCityName, allCountryFlag, true);
    }

    /**
     * Both NEEDALLCOUNTRYFLAG and "is_china" receive allCountryFlag, and "is_gps" is always true;
     * of these extras, onCreate here reads only NEEDALLCOUNTRYFLAG.
     */
    public static void invoke(Activity activity, String gpsCityName, boolean allCountryFlag, boolean hasAll) {
        Intent intent = new Intent(activity, LocationProvinceCityActivity.class);
        intent.putExtra("is_gps", true);
        intent.putExtra(NEEDALLCOUNTRYFLAG, allCountryFlag);
        intent.putExtra("is_china", allCountryFlag);
        intent.putExtra("gps_city", gpsCityName);
        intent.putExtra("province_title", "省份选择");
        intent.putExtra("city_title", "城市选择");
        intent.putExtra("hide_all_province", hasAll);
        activity.startActivityForResult(intent, CODE_LOACTION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ahlib_location_province_city);

        //是否是全国 省市县 默认true
        allCountryFlag = getIntent().getBooleanExtra(NEEDALLCOUNTRYFLAG, true);

        //是否展示搜索条 默认true
        searchFlag = getIntent().getBooleanExtra(NEEDSEARCHPANELFLAG, true);

        //是否显示“当前定位” 默认true
        locateFlag = getIntent().getBooleanExtra(NEEDLOCATPANELFLAG, true);

        //rn自定义面板名称 默认null
        customView = getIntent().getStringExtra(NEEDRNVIEWPANELFLAG);

        //是否使用自定义数据 默认false
        customDataFlag = getIntent().getBooleanExtra(CUSTOMDATAFLAG, false);

        // No default, so customData is null when the extra is absent.
        customData = getIntent().getStringExtra(CUSTOMDATA);


        //是不是h5打开
        Uri dataUri = getIntent().getData();

        // A data URI is present only when the activity was opened through a URI rather than
        // through invoke.
        if (null != dataUri) {
            //是否为H5调用
            formH5Invoke = dataUri.getBooleanQueryParameter(FROMH5, false);

            //注意 如果有这个值 证明h5不能打开全国，如果没有从页面默认设置取
            String dataUriQuery = dataUri.getQuery();
            // Substring test on the raw query; the parameter value then decides:
            // "?needallcountry=1" gives allCountryFlag false, and any other value, or a null one
            // for a key that merely contains the text, gives true.
            if (dataUriQuery != null && dataUriQuery.contains("needallcountry")){
                allCountryFlag = !"1".equals(dataUri.getQueryParameter("needallcountry"));

                // Drops the extra that invoke filled from the same flag, so it no longer disagrees
                // with the URI value.
                getIntent().removeExtra("is_china");
            }

        }

        // Must run in onCreate, because onStart and onKeyDown dereference mProvinceCityFragment
        // without a null check.
        setDefaultFragment();

    }

    /**
     * Every setter is applied before the fragment is attached by the transaction at the end.
     */
    private void setDefaultFragment() {

        mProvinceCityFragment = new LocationProvinceCityFragment();

        mProvinceCityFragment.setAllFlag(allCountryFlag);

        mProvinceCityFragment.setData(customDataFlag, customData);

        mProvinceCityFragment.setCustomView(customView);

        //显示隐藏定位
        mProvinceCityFragment.showLocationView(locateFlag);

        mProvinceCityFragment.setProvinceCityOnItemClickListener(new LocationProvinceCityFragment.ProvinceCityOnItemClickListener() {
            @Override
            public void onProvinceCityOnItem(LocationEntity provinceData, CityEntity cityData) {
                Intent returnIntent = new Intent();
                // For H5 callers the four fields are filled only when both entities are non-null;
                // otherwise the result is the empty object string "{}".
                if (formH5Invoke){
                    JSONObject jsonObject = new JSONObject();
                    if (null != provinceData && null != cityData){
                        try {
                            jsonObject.putOpt("provinceId", provinceData.getId());
                            jsonObject.putOpt("provinceName", provinceData.getName());
                            jsonObject.putOpt("cityId", cityData.getId());
                            jsonObject.putOpt("cityName", cityData.getName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    returnIntent.putExtra("native_async_dat", jsonObject.toString());
                    LocationProvinceCityActivity.this.setResult(RESULT_OK, returnIntent);
                }else{
                    // The cast selects the Parcelable overload of putExtra for the city entity.
                    returnIntent.putExtra(INTENT_LOCATION_ENTITY, provinceData)
                            .putExtra(INTENT_CITY_ENTITY, (Parcelable) cityData);
                    LocationProvinceCityActivity.this.setResult(RESULT_OK, returnIntent);
                }
                //另外发送一条广播
                Intent broadcastIntent = new Intent(returnIntent);
                // The broadcast copies the result extras, and setPackage limits delivery to
                // receivers in this app's package.
                broadcastIntent.setAction(ACTION_RESULT);
                broadcastIntent.setPackage(LocationProvinceCityActivity.this.getPackageName());
                LocationProvinceCityActivity.this.sendBroadcast(broadcastIntent);
                // Finishing after setResult delivers the result to the caller's onActivityResult.
                LocationProvinceCityActivity.this.finish();
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_fragment, mProvinceCityFragment);
        // commitAllowingStateLoss avoids an IllegalStateException if state was already saved, at
        // the cost of the transaction possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs on every start, so the search bar setting is reapplied each time the activity becomes
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //是否显示搜索条
        mProvinceCityFragment.showSearchView(searchFlag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is offered to the fragment first; if it consumes the key, the activity
            // does not handle it and does not close.
            if (mProvinceCityFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Nothing here reacts to skin changes.
     */
    @Override
    public void onSkinChangedFragmentActivity() {

    }
}
