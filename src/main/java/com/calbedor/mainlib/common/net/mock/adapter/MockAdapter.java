package com.calbedor.mainlib.common.net.mock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.common.net.mock.model.MockEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the request mock list: name, remark, condition → forward and type.
 */
public class MockAdapter extends RecyclerView.Adapter<MockAdapter.Holder> {

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }

    private final List<MockEntity> mData = new ArrayList<>();
    private Context mContext;
    private OnItemLongClickListener mItemLongClickListener;

    public void setData(List<MockEntity> data, Context context) {
        mContext = context;
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = mContext != null ? mContext : parent.getContext();
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_net_mock, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MockEntity.Data data = mData.get(position).getData();
        holder.identify.setText(data.getIdentify());
        holder.remark.setText(data.getRemark());
        holder.rule.setText(data.getCondition() + " → " + data.getForward());
        holder.type.setText(data.getType());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mItemLongClickListener != null
                        && mItemLongClickListener.onItemLongClick(holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView identify;
        final TextView remark;
        final TextView rule;
        final TextView type;

        Holder(View itemView) {
            super(itemView);
            identify = itemView.findViewById(R.id.tv_mock_identify);
            remark = itemView.findViewById(R.id.tv_mock_remark);
            rule = itemView.findViewById(R.id.tv_mock_rule);
            type = itemView.findViewById(R.id.tv_mock_type);
        }
    }
}
