package com.calbedor.mainlib.business.ui.selectimg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.ui.selectimg.bean.Image;
import com.calbedor.mainlib.business.ui.selectimg.view.NativeImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选图网格的适配器：每格一张图片和选中标记（单选裁剪模式不显示标记）；已选路径记在
 * getRecordSelected 中。
 */
public class SelectImagesAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mSelectType;
    private final List<Image> mList = new ArrayList<>();
    private final Set<String> mRecordSelected = new HashSet<>();
    private GridView mGridView;

    public SelectImagesAdapter(Context context, int selectType) {
        mContext = context;
        mSelectType = selectType;
    }

    public List<Image> getList() {
        return mList;
    }

    public void setList(List<Image> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public Set<String> getRecordSelected() {
        return mRecordSelected;
    }

    /** Cells are square: a quarter of the grid's width. */
    public void setGridview(GridView gridView) {
        mGridView = gridView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ahlib_select_images_grid_item, null);
        }
        int size = mGridView != null && mGridView.getWidth() > 0 ? mGridView.getWidth() / 4 : mContext.getResources().getDisplayMetrics().widthPixels / 4;
        convertView.setLayoutParams(new GridView.LayoutParams(size, size));
        String path = mList.get(position).getPath();
        ((NativeImageView) convertView.findViewById(R.id.imageView)).setNativeImagePath(path, 90, 90);
        TextView mark = (TextView) convertView.findViewById(R.id.radio_select);
        mark.setVisibility(mSelectType == 1 ? View.GONE : View.VISIBLE);
        mark.setSelected(mRecordSelected.contains(path));
        return convertView;
    }
}
