package com.calbedor.mainlib.business.view.locationlistview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.location.bean.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表：标题栏（关闭按钮、标题）下列出一个省份的城市，默认城市高亮，点击城市回调。
 */
public class LocationCityListView extends LinearLayout {
    private final List<CityEntity> mCities = new ArrayList<>();
    private final RelativeLayout mTitleLayout;
    private final ImageView mCloseView;
    private final TextView mTitleView;
    private final BaseAdapter mAdapter;
    private String mDefCity;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(CityEntity entity);
    }

    public LocationCityListView(Context context) {
        this(context, null);
    }

    public LocationCityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mTitleLayout = new RelativeLayout(context);
        mTitleLayout.setVisibility(GONE);
        mCloseView = new ImageView(context);
        mCloseView.setScaleType(ImageView.ScaleType.CENTER);
        mCloseView.setContentDescription("返回");
        mTitleLayout.addView(mCloseView, new RelativeLayout.LayoutParams(dp(48), dp(48)));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleLayout.addView(mTitleView, titleParams);
        addView(mTitleLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        ListView list = new ListView(context);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mCities.size();
            }

            @Override
            public Object getItem(int position) {
                return mCities.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(15), 0, dp(15), 0);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                String name = mCities.get(position).getName();
                row.setText(name);
                row.setTextColor(TextUtils.equals(name, mDefCity) ? Color.parseColor("#3D7BFF") : Color.parseColor("#333333"));
                return row;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(mCities.get(position));
                }
            }
        });
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleLayoutVisibility(int visibility) {
        mTitleLayout.setVisibility(visibility);
    }

    public void setCloseAction(OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    public void setCloseIcon(int resId) {
        mCloseView.setImageResource(resId);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void clear() {
        mCities.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void setData(List<CityEntity> cities) {
        mCities.clear();
        if (cities != null) {
            mCities.addAll(cities);
        }
        mAdapter.notifyDataSetChanged();
    }

    /** The city drawn highlighted (by name), e.g. the one chosen last time. */
    public void setDefCity(String defCity) {
        mDefCity = defCity;
        mAdapter.notifyDataSetChanged();
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
