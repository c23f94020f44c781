package com.calbedor.ahshare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahshare.bean.ExSharePlatform;
import com.calbedor.uikit.share.OnShareItemClickListener;
import com.calbedor.uikit.share.ShareItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板一行的条目: 图标, 文字和角标; 点击交给 OnShareItemClickListener (条目和位置).
 */
public class AHShareItemAdapter extends RecyclerView.Adapter<AHShareItemAdapter.Holder> {
    private final List<ShareItemBean> mItems = new ArrayList<>();
    private OnShareItemClickListener mListener;

    public void setData(List<ShareItemBean> items, OnShareItemClickListener listener) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ShareItemBean item = mItems.get(position);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        }
        if (item.getIcon() != null) {
            holder.icon.setImageDrawable(item.getIcon());
        } else if (item.getResIcon() != 0) {
            holder.icon.setImageResource(item.getResIcon());
        } else if (!TextUtils.isEmpty(item.getIconUri()) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(item.getIconUri(), holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.text.setText(item.getText());
        holder.redTip.setText(item.getRedTip());
        holder.redTip.setVisibility(TextUtils.isEmpty(item.getRedTip()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (mListener != null && current != RecyclerView.NO_POSITION) {
                    mListener.onShareItemClick(mItems.get(current), current);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final TextView redTip;

        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(dp(context, 72), ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setPadding(0, dp(context, 12), 0, dp(context, 12));

            FrameLayout iconFrame = new FrameLayout(context);
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(context, 48), dp(context, 48)));
            redTip = new TextView(context);
            redTip.setTextColor(Color.WHITE);
            redTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            redTip.setPadding(dp(context, 3), 0, dp(context, 3), 0);
            GradientDrawable tipBg = new GradientDrawable();
            tipBg.setColor(0xFFFF4A4A);
            tipBg.setCornerRadius(dp(context, 7));
            redTip.setBackground(tipBg);
            iconFrame.addView(redTip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            root.addView(iconFrame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            text = new TextView(context);
            text.setTextColor(0xFF333333);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(context, 6);
            root.addView(text, textParams);
        }
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 组件内平台的点击 (外部监听). */
    public interface OnItemClickListener {
        void onItemClick(AHBaseShareDrawer.SharePlatform platform, int position);
    }

    /** 组件外扩展平台的点击. */
    public interface OnExItemClickListener {
        void onItemClick(ExSharePlatform platform, int position);
    }

    /** 接管某个平台的分享: onInterceptShare 返回 true 时由 doInterceptShare 自行分享. */
    public interface ItemClickInterceptor {
        boolean onInterceptShare(AHBaseShareDrawer.SharePlatform platform, int position);

        void doInterceptShare(AHBaseShare baseShare, ShareInfoBean shareInfoBean,
                              AHBaseShareDrawer.SharePlatform platform);
    }
}
