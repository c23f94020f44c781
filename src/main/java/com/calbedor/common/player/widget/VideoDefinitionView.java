package com.calbedor.common.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.common.player.listener.SwitchVideoDefinitionListener;
import com.calbedor.common.player.model.VideoInfo;

/**
 * 切换清晰度时盖在画面上的一层: "正在为您切换到xx"/"已切换到xx"的提示, 全屏时左上角有返回.
 */
public class VideoDefinitionView extends FrameLayout {
    private final TextView mTip;
    private final ImageView mBack;
    private SwitchVideoDefinitionListener mListener;

    public VideoDefinitionView(Context context) {
        this(context, null);
    }

    public VideoDefinitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDefinitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mTip = new TextView(context);
        mTip.setTextColor(Color.WHITE);
        mTip.setGravity(Gravity.CENTER);
        addView(mTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBack = new ImageView(context);
        mBack.setImageResource(android.R.drawable.ic_media_previous);
        mBack.setContentDescription("back");
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        addView(mBack, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackView();
                }
            }
        });
        setVisibility(GONE);
    }

    public void setSwitchVideoListener(SwitchVideoDefinitionListener listener) {
        mListener = listener;
    }

    public void hideOrShowBack(boolean show) {
        mBack.setVisibility(show ? VISIBLE : GONE);
    }

    public void hideOrShowSwitchDefinition(int visibility) {
        setVisibility(visibility);
    }

    /**
     * @param switched false 正在切换, true 已切换完成
     */
    public void setVideoDefinitionTip(VideoInfo info, boolean switched) {
        String name = info == null || info.getDesp() == null ? "" : info.getDesp();
        mTip.setText(switched ? "已为您切换到" + name : "正在为您切换到" + name + "，请稍候...");
    }

}
