package com.calbedor.ahshare.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.R;
import com.calbedor.uikit.share.OnShareItemClickListener;
import com.calbedor.uikit.share.ShareItemBean;

import java.util.List;

/**
 * 底部分享抽屉: 半透明遮罩上的面板, 自上而下是自定义区域, 平台一行, 扩展平台一行 (没有时隐藏) 和
 * 取消按钮. 打开时加到 setShareParentView 给的父布局 (未给时加到 Activity 的内容区) 并从底部滑入;
 * 点遮罩或取消则滑出关闭.
 */
public class AHShareDrawer extends FrameLayout {
    protected RecyclerView mShareListView;
    protected RecyclerView mShareExtendListView;
    private LinearLayout mPanel;
    private LinearLayout mCustomLayout;
    private final AHShareItemAdapter mAdapter = new AHShareItemAdapter();
    private final AHShareItemAdapter mExtendAdapter = new AHShareItemAdapter();
    private ViewGroup mShareParentView;
    private boolean mClose = true;
    private OnClickListener mOnCancelListener;

    public AHShareDrawer(Context context) {
        super(context);
        init(context);
    }

    public AHShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AHShareDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackground(new ColorDrawable(0x99000000));
        setVisibility(GONE);
        OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                if (mOnCancelListener != null) {
                    mOnCancelListener.onClick(v);
                }
            }
        };
        setOnClickListener(cancelListener);

        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(Color.WHITE);
        mPanel.setClickable(true);
        addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mCustomLayout = new LinearLayout(context);
        mCustomLayout.setOrientation(LinearLayout.VERTICAL);
        mPanel.addView(mCustomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mShareListView = newRow(context, mAdapter);
        mShareExtendListView = newRow(context, mExtendAdapter);

        TextView cancel = new TextView(context);
        cancel.setText(R.string.share_cancel);
        cancel.setTextColor(0xFF333333);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(0xFFF4F4F4);
        cancel.setOnClickListener(cancelListener);
        mPanel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
    }

    private RecyclerView newRow(Context context, AHShareItemAdapter adapter) {
        RecyclerView row = new RecyclerView(context);
        row.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        row.setAdapter(adapter);
        mPanel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** 抽屉打开时所在的父布局. */
    public void setShareParentView(ViewGroup parentView) {
        mShareParentView = parentView;
    }

    /** 点遮罩或取消按钮关闭抽屉时的回调. */
    public void setOnCancelListener(OnClickListener listener) {
        mOnCancelListener = listener;
    }

    /** 面板顶部的自定义区域. */
    public LinearLayout getCustomLayout() {
        return mCustomLayout;
    }

    /** 两行条目; extItems 为空时第二行隐藏. */
    public void setShareItem(List<ShareItemBean> items, List<ShareItemBean> extItems,
                             OnShareItemClickListener listener) {
        mAdapter.setData(items, listener);
        mExtendAdapter.setData(extItems, listener);
        mShareExtendListView.setVisibility(extItems == null || extItems.isEmpty() ? GONE : VISIBLE);
    }

    public void openDrawer() {
        if (getParent() == null) {
            ViewGroup parent = mShareParentView;
            if (parent == null && getContext() instanceof Activity) {
                parent = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
            }
            if (parent == null) {
                return;
            }
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mClose = false;
        setVisibility(VISIBLE);
        bringToFront();
        DrawerAnim.bottomInAnim(mPanel, this, getResources().getDisplayMetrics().heightPixels,
                new AnimatorListenerAdapter() {
                });
    }

    public void closeDrawer() {
        if (mClose) {
            return;
        }
        mClose = true;
        DrawerAnim.bottomOutAnim(mPanel, this, getResources().getDisplayMetrics().heightPixels,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mClose) {
                            setVisibility(GONE);
                        }
                    }
                });
    }

    public boolean isClose() {
        return mClose;
    }
}
