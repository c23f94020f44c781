package com.calbedor.uikit.loading;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载/空数据/错误提示层. 类型: 1 加载失败, 2 无网络, 3 无数据, 4 加载中, 6 失败可操作.
 * 失败类(1/2/6)的按钮回调 onFailStatusAction; 无数据设置了按钮文字时, 按钮回调 onNoDataStatusAction.
 */
public class AHUILoadingView extends FrameLayout {

    public static final int TYPE_FAILED = 1;
    public static final int TYPE_NO_NETWORK = 2;
    public static final int TYPE_NO_DATA = 3;
    public static final int TYPE_LOADING = 4;
    public static final int TYPE_FAIL_ACTION = 6;

    public interface LoadActionListener {
        void onFailStatusAction(View v);

        void onNoDataStatusAction(View v);
    }

    private final ProgressBar mProgressBar;
    private final TextView mMessageView;
    private final Button mActionButton;
    private LoadActionListener mActionListener;
    private int mErrorState;

    private String mLoadingTip = "加载中...";
    private String mErrorMessage = "加载失败，请稍后重试";
    private String mNoNetworkTip = "网络不可用，请检查网络设置";
    private String mNoDataContent = "暂无数据";
    private String mNoDataActionContent;
    private String mFailActionContent = "重新加载";

    public AHUILoadingView(Context context) {
        this(context, null);
    }

    public AHUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        // The button sits three levels below this view, where the listeners look for the view's id.
        FrameLayout content = new FrameLayout(context);
        addView(content);
        content.addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mProgressBar = new ProgressBar(context);
        box.addView(mProgressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.parseColor("#666666"));
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        box.addView(mMessageView, textParams);

        mActionButton = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        box.addView(mActionButton, buttonParams);
        mActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener == null) {
                    return;
                }
                if (mErrorState == TYPE_NO_DATA) {
                    mActionListener.onNoDataStatusAction(v);
                } else {
                    mActionListener.onFailStatusAction(v);
                }
            }
        });
        setLoadingType(TYPE_LOADING);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 切换提示类型并显示本视图.
     */
    public void setLoadingType(int type) {
        mErrorState = type;
        setVisibility(VISIBLE);
        refresh();
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void setActionListener(LoadActionListener listener) {
        mActionListener = listener;
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void setLoadingTipContent(String text) {
        mLoadingTip = text;
        refresh();
    }

    public void setErrorMessage(String text) {
        mErrorMessage = text;
        refresh();
    }

    public void setNoNetworkTipContent(String text) {
        mNoNetworkTip = text;
        refresh();
    }

    public void setNoDataContent(String text) {
        mNoDataContent = text;
        refresh();
    }

    public void setNoDataActionContent(String text) {
        mNoDataActionContent = text;
        refresh();
    }

    public void setFailActionContent(String text) {
        mFailActionContent = text;
        refresh();
    }

    private void refresh() {
        String message;
        String action = null;
        switch (mErrorState) {
            case TYPE_LOADING:
                message = mLoadingTip;
                break;
            case TYPE_FAILED:
                message = mErrorMessage;
                action = mFailActionContent;
                break;
            case TYPE_NO_NETWORK:
                message = mNoNetworkTip;
                action = mFailActionContent;
                break;
            case TYPE_NO_DATA:
                message = mNoDataContent;
                action = mNoDataActionContent;
                break;
            case TYPE_FAIL_ACTION:
                message = mErrorMessage;
                action = mFailActionContent;
                break;
            default:
                message = null;
                break;
        }
        mProgressBar.setVisibility(mErrorState == TYPE_LOADING ? VISIBLE : GONE);
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        mActionButton.setText(action);
        mActionButton.setVisibility(TextUtils.isEmpty(action) ? GONE : VISIBLE);
    }
}
