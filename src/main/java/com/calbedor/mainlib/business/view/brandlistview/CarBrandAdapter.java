package com.calbedor.mainlib.business.view.brandlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.SimpleSectionAdapter;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.business.view.listener.OnExtensionItemClickListener;
import com.calbedor.mainlib.business.view.listener.OnGetExtensionViewListener;

import java.util.Map;

/**
 * 品牌列表适配器：字母分组标题 + 品牌行（logo、名称；多选时带勾选框，勾选状态取自共享的已选 Map）。
 */
public class CarBrandAdapter extends SimpleSectionAdapter<BrandEntity> {
    private final Context mContext;
    private final Map<String, BrandEntity> mSelected;
    private boolean isMultiSelect;
    private OnGetExtensionViewListener mExtensionViewListener;
    private OnExtensionItemClickListener mExtensionItemClickListener;

    public CarBrandAdapter(Context context, Map<String, BrandEntity> selected) {
        mContext = context;
        mSelected = selected;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
        notifyDataSetChanged();
    }

    public void setOnGetExtensionViewListener(OnGetExtensionViewListener listener) {
        mExtensionViewListener = listener;
        notifyDataSetChanged();
    }

    public void setOnExtensionItemClickListener(OnExtensionItemClickListener listener) {
        mExtensionItemClickListener = listener;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ahlib_brand_list_section, parent, false);
        }
        ((TextView) convertView).setText(getSections().get(section));
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ahlib_brand_list_item, parent, false);
            ((RemoteImageView) convertView.findViewById(R.id.brand_logo)).setDefaultImage(R.drawable.ahlib_carback);
        }
        final BrandEntity entity = getItem(section, position);
        ((RemoteImageView) convertView.findViewById(R.id.brand_logo)).setImageUrl(entity.getImgUrl());
        ((TextView) convertView.findViewById(R.id.brand_name)).setText(entity.getName());
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.ahlib_check_box);
        checkBox.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        checkBox.setChecked(mSelected.containsKey(entity.getId()));

        FrameLayout extension = (FrameLayout) convertView.findViewById(R.id.brand_extension);
        View old = extension.getChildCount() > 0 ? extension.getChildAt(0) : null;
        View extra = mExtensionViewListener != null ? mExtensionViewListener.getExtensionView(entity, old, extension) : null;
        if (extra != old) {
            extension.removeAllViews();
            if (extra != null) {
                extension.addView(extra);
            }
        }
        if (extra != null) {
            extra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExtensionItemClickListener != null) {
                        mExtensionItemClickListener.onExtensionItemClick(v, entity);
                    }
                }
            });
        }
        return convertView;
    }
}
