package com.calbedor.common.player.rlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏右侧列表(倍速、清晰度、播放列表)的适配器. 列表的第一项是标题行(文字为空), 按列表类型显示
 * 标题, 不可点击; 其余项点击后成为唯一选中项并交给点击监听.
 */
public class RightListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<RightBean> mData = new ArrayList<>();
    private String mType;
    private RightListClickListener mListener;

    public RightListAdapter(Context context) {
        mContext = context;
    }

    public void setRightListClickListener(RightListClickListener listener) {
        mListener = listener;
    }

    public void setData(List<RightBean> data, String type) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mType = type;
        notifyDataSetChanged();
    }

    /** 标题行的文字. */
    String getTitle() {
        if ("speed".equals(mType)) {
            return "倍速";
        } else if ("definition".equals(mType)) {
            return "清晰度";
        } else if ("playlist".equals(mType)) {
            return "播放列表";
        }
        return "";
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RightBean getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int height = (int) (48 * mContext.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        }
        final RightBean bean = mData.get(position);
        boolean header = position == 0 && (bean.getShowText() == null || bean.getShowText().length() == 0);
        if (header) {
            view.setText(getTitle());
            view.setTextColor(0xFF999999);
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {
            view.setText(bean.getShowText());
            view.setTextColor(bean.isSelected() ? 0xFFFF6600 : Color.WHITE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (RightBean item : mData) {
                        item.setSelected(item == bean);
                    }
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onClick(bean);
                    }
                }
            });
        }
        return view;
    }
}
