/*
 * Header view for a pull-to-refresh frame: it inflates a ring layout holding an icon and a
 * gradient text view, then turns the frame's callbacks into hint text changes and a looping frame
 * animation. The animation drawable is only built in onUIRefreshPrepare, so every start and stop
 * call before that does nothing because of the null checks. While preparing, onUIPositionChange
 * compares the pull percent with the frame's refresh ratio to choose the pull or release hint.
 * While loading, it shows the release hint under touch and otherwise the refreshing hint. Reset,
 * completion and detaching stop the animation and rewind it to its first frame.
 */
package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.commonlib.view.AHTextGradientView;
import com.calbedor.commonlib.view.refreshableview.CustomAnimationDrawable;
import com.calbedor.mainlib.R;

public class Pull2RefreshRingHeader extends FrameLayout implements Pull2RefreshUiHandler {
    private ImageView vLoadIcon;// 刷新图标
    private AHTextGradientView tvLoadText;// 刷新提示语
    private CustomAnimationDrawable mAnimDrawable;
    /**
     * The pull and refreshing hints start with two spaces, but the release hint has none.
     */
    private static final String PULL_2_REFRESH = "  下拉刷新…";
    private static final String LOOSEN_2_REFRESH = "松开刷新";
    private static final String REFRESHING = "  刷新中…";
    public static final int STYLE_RING_OLD = 0;
    public static final int STYLE_RING_NEW = 1;

    public Pull2RefreshRingHeader(Context context) {
        super(context);
        initViews(context);
    }

    public Pull2RefreshRingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Pull2RefreshRingHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    protected void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ahlib_refresh_ring_anim_view, this);
        vLoadIcon = (ImageView) view.findViewById(R.id.iv_pull_refresh_header_load_image);
        tvLoadText = (AHTextGradientView) view.findViewById(R.id.tv_pull_refresh_header_load_text);
    }

    /**
     * 可以设置不同的样式
     *
     * @param style
     */
    public void setStyle(final int style) {
        // Only STYLE_RING_NEW turns the gradient on, and any other value, including
        // STYLE_RING_OLD, turns it off.
        if (style == STYLE_RING_NEW) {
            tvLoadText.setGradientStyle(true);
        }else{
            tvLoadText.setGradientStyle(false);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 从window被删除时，animationDrawable stop
        if (mAnimDrawable != null) {
            // Stops the loop when the view leaves the window and rewinds it to the first frame,
            // the same as stopAnimation.
            mAnimDrawable.stop();
            mAnimDrawable.selectDrawable(0);
        }
    }

    @Override
    public void onUIReset(Pull2RefreshFrameLayout frame) {
        // The reset hint uses plain setText rather than setGradientText.
        tvLoadText.setText(PULL_2_REFRESH);
        stopAnimation();
    }

    @Override
    public void onUIRefreshPrepare(Pull2RefreshFrameLayout frame) {
        // Each prepare builds a fresh CustomAnimationDrawable from the resource and puts it on the
        // icon, replacing any earlier one.
        initAnimation();
        startAnimation();
    }

    @Override
    public void onUIRefreshBegin(Pull2RefreshFrameLayout frame) {
        startAnimation();
    }

    @Override
    public void onUIRefreshComplete(Pull2RefreshFrameLayout frame) {
        stopAnimation();
    }

    @Override
    public void onUIPositionChange(Pull2RefreshFrameLayout frame, boolean isUnderTouch, byte status, Pull2RefreshIndicator indicator) {
        final float lastPos = indicator.getCurrentPercent();
        // 2: 下拉准备状态, 3: 刷新中状态
        if (status == Pull2RefreshFrameLayout.STATUS_PREPARE) {
            // Example: with a ratio of 1.2, a percent of 1.3 shows the release hint and a percent
            // of 0.8 shows the pull hint.
            if (lastPos >= frame.getRatioOfHeaderToHeightRefresh()) {
                tvLoadText.setGradientText(LOOSEN_2_REFRESH);
            } else {
                tvLoadText.setText(PULL_2_REFRESH);
            }
        } else if (status == Pull2RefreshFrameLayout.STATUS_LOADING) {
            if (isUnderTouch) {
                tvLoadText.setGradientText(LOOSEN_2_REFRESH);
            } else {
                tvLoadText.setGradientText(REFRESHING);
                // Once the finger lifts during loading, the animation is started again on the
                // current drawable.
                startAnimation();
            }
        }
    }

    private void initAnimation() {
        mAnimDrawable = new CustomAnimationDrawable((AnimationDrawable) getResources().getDrawable(
                R.drawable.pull_refresh_anim_drawable));
        vLoadIcon.setImageDrawable(mAnimDrawable);
    }

    /**
     * 开始动画效果
     */
    public void startAnimation() {
        if (mAnimDrawable != null) {
            mAnimDrawable.start();
            // One-shot is turned off after starting so the frames keep looping until
            // stopAnimation.
            mAnimDrawable.setOneShot(false);
        }
    }

    /**
     * 停止动画效果
     */
    public void stopAnimation() {
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            // Rewinding to frame 0 means the idle icon shows the first frame and the next start
            // begins from it.
            mAnimDrawable.selectDrawable(0);
        }
    }

    /**
     * 控制刷新文字
     *
     * @param isShow
     */
    public void showRefreshText(boolean isShow) {
        if (tvLoadText != null) {
            // GONE takes the text out of the layout instead of only hiding it.
            tvLoadText.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

}
