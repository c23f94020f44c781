package com.calbedor.mainlib.business.view.locationlistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.headerlistview.LetterListView;
import com.calbedor.commonlib.view.headerlistview.SimpleSectionAdapter;
import com.calbedor.mainlib.business.location.ProvinceCityServant;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.location.bean.ProvinceEntity;
import com.calbedor.mainlib.common.location.LocationCallBack;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uikit.loading.AHUILoadingView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省份列表：标题栏、城市搜索框，以及按首字母分组、带字母索引的省份列表。列表最前是“当前定位”
 * 与“全国”两行（定位表 getLocationMap），其后是“全部省份”。点省份给出其城市，搜索结果点城市
 * 直接给出城市。数据可由外部给出，或自己从服务端加载。
 */
public class LocationProvinceListView extends LinearLayout {
    private static final String KEY_GPS = "定位";
    private static final String KEY_CHINA = "全国";

    public interface ProvinceOnItemClickListener {
        void onCityList(LocationEntity locationEntity, List<CityEntity> cityEntityList);
    }

    public interface SearchCityOnItemClickListener {
        void onCity(CityEntity cityEntity);
    }

    public interface OnProviceDataReceiveListener {
        void onProviceDataReceived(List<ProvinceEntity> list);
    }

    private final ImageView mCloseView;
    private final TextView mTitleView;
    private final LinearLayout mSearchLayout;
    private final EditText mSearchEdit;
    private final ListView mSearchResultView;
    private final ArrayAdapter<String> mSearchAdapter;
    private final List<CityEntity> mSearchResult = new ArrayList<>();
    private final FrameLayout mListContainer;
    private final AHQuickIndexListView mListView;
    private final AHUILoadingView mErrorLayout;
    private final ProvinceAdapter mAdapter = new ProvinceAdapter();

    private final Map<String, List<LocationEntity>> mLocationMap = new LinkedHashMap<>();
    private final List<ProvinceEntity> mProvinces = new ArrayList<>();
    private boolean mHideAllProvince;
    private String mDefProvice;
    private ProvinceOnItemClickListener mProvinceListener;
    private SearchCityOnItemClickListener mSearchListener;
    private OnProviceDataReceiveListener mDataListener;
    private ProvinceCityServant mServant;

    public LocationProvinceListView(Context context) {
        this(context, null);
    }

    public LocationProvinceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        RelativeLayout title = new RelativeLayout(context);
        mCloseView = new ImageView(context);
        mCloseView.setScaleType(ImageView.ScaleType.CENTER);
        mCloseView.setContentDescription("关闭");
        mCloseView.setImageResource(com.calbedor.mainlib.R.drawable.ahlib_left_arrow_bg);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        title.addView(mCloseView, new RelativeLayout.LayoutParams(dp(48), dp(48)));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.addView(mTitleView, titleParams);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        mSearchLayout = new LinearLayout(context);
        mSearchLayout.setPadding(dp(15), dp(6), dp(15), dp(6));
        mSearchEdit = new EditText(context);
        mSearchEdit.setHint("输入城市名称搜索");
        mSearchEdit.setSingleLine(true);
        mSearchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSearchLayout.addView(mSearchEdit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mSearchLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mListContainer = new FrameLayout(context);
        mListView = new AHQuickIndexListView(context);
        mListView.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                LocationEntity entity = mAdapter.getItem(section, position);
                if (mProvinceListener != null) {
                    mProvinceListener.onCityList(entity, citiesOf(entity.getId(), entity.getType()));
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }
        });
        mListContainer.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSearchResultView = new ListView(context);
        mSearchResultView.setBackgroundColor(Color.WHITE);
        mSearchResultView.setVisibility(GONE);
        mSearchAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        mSearchResultView.setAdapter(mSearchAdapter);
        mSearchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSearchListener != null) {
                    mSearchListener.onCity(mSearchResult.get(position));
                }
            }
        });
        mListContainer.addView(mSearchResultView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorLayout = new AHUILoadingView(context);
        mErrorLayout.setVisibility(GONE);
        mErrorLayout.setActionListener(new AHUILoadingView.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                loadProvince();
            }

            @Override
            public void onNoDataStatusAction(View v) {
            }
        });
        mListContainer.addView(mErrorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mListContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private List<CityEntity> citiesOf(String provinceId, String type) {
        if (!"normal".equals(type)) {
            return null;
        }
        for (ProvinceEntity province : mProvinces) {
            if (TextUtils.equals(province.getId(), provinceId)) {
                return province.getCityList();
            }
        }
        return null;
    }

    /** Cities whose name contains the text, over all provinces; an empty text shows the list again. */
    private void search(String text) {
        mSearchResult.clear();
        mSearchAdapter.clear();
        if (TextUtils.isEmpty(text)) {
            mSearchResultView.setVisibility(GONE);
            return;
        }
        for (ProvinceEntity province : mProvinces) {
            for (CityEntity city : province.getCityList()) {
                if (city.getName() != null && city.getName().contains(text)) {
                    mSearchResult.add(city);
                    mSearchAdapter.add(city.getName() + "，" + province.getName());
                }
            }
        }
        mSearchResultView.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setCloseAction(OnClickListener closeAction) {
        mCloseView.setOnClickListener(closeAction);
    }

    public View getSearchLayout() {
        return mSearchLayout;
    }

    public void isShowKeyBoard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            mSearchEdit.requestFocus();
            imm.showSoftInput(mSearchEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        }
    }

    public Map<String, List<LocationEntity>> getLocationMap() {
        return mLocationMap;
    }

    public void setDefProvice(String defProvice) {
        mDefProvice = defProvice;
    }

    public void setHideAllProvince(boolean hideAllProvince) {
        mHideAllProvince = hideAllProvince;
        refresh();
    }

    /** The "当前定位" row shows this city name. */
    public void setLocationCity(String city) {
        LocationEntity entity = new LocationEntity();
        entity.setType("gps");
        entity.setName(city);
        List<LocationEntity> row = new ArrayList<>();
        row.add(entity);
        mLocationMap.put(KEY_GPS, row);
        refresh();
    }

    /** Adds the "全国" row. */
    public void setNationwide() {
        LocationEntity entity = new LocationEntity();
        entity.setType("china");
        entity.setId("0");
        entity.setName("全国");
        List<LocationEntity> row = new ArrayList<>();
        row.add(entity);
        mLocationMap.put(KEY_CHINA, row);
        refresh();
    }

    /** Fills the located-city row from the app's location; while locating, no location is a failure. */
    public void startLocationClient() {
        LocationHelper.getInstance().getSyncCity(new LocationCallBack() {
            @Override
            public void onCallback(String cityId, String provinceName, String provinceId, String cityName) {
                List<LocationEntity> row = mLocationMap.get(KEY_GPS);
                if (!TextUtils.isEmpty(cityName)) {
                    setLocationCity(cityName);
                } else if (row != null && "正在定位".equals(row.get(0).getName())) {
                    setLocationCity("定位失败");
                }
            }
        });
    }

    /** A view (e.g. a React Native panel) shown above the list under its own title. */
    public void setHotCityView(String title, View view, int height) {
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setPadding(dp(15), dp(6), dp(15), dp(6));
            header.addView(titleView);
        }
        header.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? dp(height) : ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(header);
    }

    public void setData(List<ProvinceEntity> provinces) {
        mProvinces.clear();
        if (provinces != null) {
            mProvinces.addAll(provinces);
        }
        mErrorLayout.setVisibility(GONE);
        refresh();
        if (mDefProvice != null) {
            int section = mAdapter.getSections().indexOf(firstLetterOf(mDefProvice));
            if (section >= 0) {
                mListView.getListView().setSelectionToSection(section);
            }
        }
    }

    private String firstLetterOf(String provinceName) {
        for (ProvinceEntity province : mProvinces) {
            if (TextUtils.equals(province.getName(), provinceName)) {
                return province.getFirstLetter();
            }
        }
        return null;
    }

    public void setErrorLayoutVisibility(int visibility) {
        mErrorLayout.setVisibility(visibility);
        if (visibility == VISIBLE) {
            mErrorLayout.setLoadingType(AHUILoadingView.TYPE_FAILED);
        }
    }

    /** Loads the provinces from the server (the cached list first, then the fresh one). */
    public void loadProvince() {
        if (mServant != null) {
            mServant.cancel();
        }
        mErrorLayout.setLoadingType(AHUILoadingView.TYPE_LOADING);
        mServant = new ProvinceCityServant();
        mServant.getProvinces(new ResponseListener<List<ProvinceEntity>>() {
            @Override
            public void onReceiveData(List<ProvinceEntity> list, EDataFrom from, Object extra) {
                setData(list);
                if (mDataListener != null) {
                    mDataListener.onProviceDataReceived(list);
                }
            }

            @Override
            public void onFailure(AHError error, Object extra) {
                if (mProvinces.isEmpty()) {
                    setErrorLayoutVisibility(VISIBLE);
                }
            }
        });
    }

    public CityEntity findByCityName(String cityName) {
        for (ProvinceEntity province : mProvinces) {
            for (CityEntity city : province.getCityList()) {
                if (TextUtils.equals(city.getName(), cityName)) {
                    return city;
                }
            }
        }
        return null;
    }

    public void addProvinceOnItemClickListener(ProvinceOnItemClickListener listener) {
        mProvinceListener = listener;
    }

    public void addSearchCityOnItemClickListener(SearchCityOnItemClickListener listener) {
        mSearchListener = listener;
    }

    public void setOnProviceDataReceiveListener(OnProviceDataReceiveListener listener) {
        mDataListener = listener;
    }

    public void showLetterOverlay(Activity activity) {
        mListView.initOverlay(activity, mListContainer);
    }

    /** Sections: the location rows, then the provinces by first letter (under "全部省份" unless hidden). */
    private void refresh() {
        Map<String, List<LocationEntity>> sections = new LinkedHashMap<>(mLocationMap);
        Map<String, List<LocationEntity>> byLetter = new LinkedHashMap<>();
        for (ProvinceEntity province : mProvinces) {
            LocationEntity entity = new LocationEntity();
            entity.setId(province.getId());
            entity.setName(province.getName());
            entity.setType("normal");
            String letter = TextUtils.isEmpty(province.getFirstLetter()) ? "#" : province.getFirstLetter();
            if (!byLetter.containsKey(letter)) {
                byLetter.put(letter, new ArrayList<LocationEntity>());
            }
            byLetter.get(letter).add(entity);
        }
        sections.putAll(byLetter);
        ArrayList<LetterListView.LetterEntity> letters = new ArrayList<>();
        int i = 0;
        for (String key : sections.keySet()) {
            LetterListView.LetterEntity letter = new LetterListView.LetterEntity();
            letter.letter = key.substring(0, 1);
            letter.data = key;
            letter.section = i++;
            letters.add(letter);
        }
        mListView.setAdapter(mAdapter, letters);
        mAdapter.setData(sections);
    }

    private class ProvinceAdapter extends SimpleSectionAdapter<LocationEntity> {
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            String key = getSections().get(section);
            boolean firstLetter = section == mLocationMap.size();
            view.setText(key.equals(KEY_GPS) ? "当前定位" : key.equals(KEY_CHINA) ? "全国"
                    : firstLetter && !mHideAllProvince ? "全部省份  " + key : key);
            view.setBackgroundColor(Color.parseColor("#F2F3F5"));
            view.setTextColor(Color.parseColor("#999999"));
            view.setPadding(dp(15), dp(4), dp(15), dp(4));
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            LocationEntity entity = getItem(section, position);
            view.setText(entity.getName());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(TextUtils.equals(entity.getName(), mDefProvice) ? Color.parseColor("#3D7BFF") : Color.parseColor("#333333"));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(dp(15), 0, dp(30), 0);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            return view;
        }
    }
}
