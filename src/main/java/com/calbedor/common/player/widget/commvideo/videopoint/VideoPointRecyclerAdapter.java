package com.calbedor.common.player.widget.commvideo.videopoint;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打点列表的适配器: 每项显示"时间 描述", 选中项高亮, 点击交给点击监听.
 */
public class VideoPointRecyclerAdapter extends RecyclerView.Adapter<VideoPointRecyclerAdapter.Holder> {
    private final Context mContext;
    private final List<VideoPointEntity> mItems = new ArrayList<>();
    private boolean mLargeSize;
    private OnVideoPointItemClickListener<VideoPointEntity> mClickListener;

    public VideoPointRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setLargeSize(boolean largeSize) {
        mLargeSize = largeSize;
    }

    public void setClickListener(OnVideoPointItemClickListener<VideoPointEntity> listener) {
        mClickListener = listener;
    }

    public void setData(List<VideoPointEntity> data) {
        mItems.clear();
        if (data != null) {
            mItems.addAll(data);
        }
    }

    public List<VideoPointEntity> getItems() {
        return mItems;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setSingleLine(true);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final VideoPointEntity item = mItems.get(position);
        String desc = item.getDesc() == null ? "" : " " + item.getDesc();
        holder.text.setText(item.getTimePointStr() + desc);
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLargeSize ? 14 : 12);
        holder.text.setTextColor(item.isSelected ? 0xFFFF6600 : Color.WHITE);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onVideoPointItemClick(item, holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
