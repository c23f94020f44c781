/*
 * Horizontal scroll view base for a tab bar, where subclasses supply the root layout, tab
 * container and badge layer through abstract getters. Construction decides once, through
 * usedNewStyle, whether the new style is active. Only in that case does it fetch all three views
 * and bind the badge layer to both the container and this view; otherwise it fetches only the
 * container. Badge requests are turned into Badge objects and forwarded to the badge layer.
 * Scrolling records the horizontal offset, and each draw invalidates the badge layer so badges can
 * follow the scroll position.
 */
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.commontools.android.LogUtils;

import okio.LogUtil;

public abstract class AHWrapperHorizontalScrollView extends HorizontalScrollView {

    /**
     * Badge type code for a text badge; an empty text gives type 1, a dot, and isAlternate gives
     * type 3.
     */
    public static final int BADGE_TYPE_TEXT = 2;

    /**
     * 滚动偏移量
     */
    protected int mHorizontalOffset = 0;

    protected FrameLayout tabsRootLayout;//item的容器所在的布局
    protected TabbarLinearLayout tabsContainer;//itemContainer
    protected TabsBadgeLayer tabsBadgeLayer;
    /**
     * The four offset constants are added to the caller's offsets, so callers pass adjustments
     * relative to these defaults.
     */
    private final float BADGE_TEXT_DOT_OFFSET_HORIZONTAL = -22.0F;//红点的右偏移
    private final float BADGE_TEXT_DOT_OFFSET_VERTICAL = 35.0F;//红点的下偏移
    private final float BADGE_TEXT_OFFSET_HORIZONTAL = -30.0F;//tip的右偏移
    private final float BADGE_TEXT_OFFSET_VERTICAL = 40.0F;//tip的下偏移
    //是否来自RN
    protected boolean mIsFromRN = false;
    public int mStyle = 0;
    public boolean isUsedNewStyle = false;

    public AHWrapperHorizontalScrollView(Context context) {
        this(context, null);
    }

    public AHWrapperHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHWrapperHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A defStyle of 1 marks a view created from RN; usedNewStyle then returns false.
        if (defStyle == 1) {
            mIsFromRN = true;
        }
        // init calls the abstract getters during the superclass constructor, so subclass overrides
        // run before the subclass's own field initializers.
        init();
    }

    private void init() {
        isUsedNewStyle = usedNewStyle();
        if (LogUtils.isDebug) {
            LogUtils.i("NavigationStyle", "isUsedNewStyle:" + isUsedNewStyle);
        }

        if (isUsedNewStyle) {
            tabsRootLayout = getTabsRootLayout();
            tabsContainer = getTabsContainer();
            tabsBadgeLayer = getTabsBadgeLayer();
            // tabsContainer is dereferenced here without a null check, so in the new style
            // getTabsContainer must return a view.
            tabsContainer.bindTabsBadgeLayer(tabsBadgeLayer);
            if (tabsBadgeLayer != null) {
                // The badge layer receives this scroll view so it can read the current scroll
                // state.
                tabsBadgeLayer.setTabsRootLayout(this);
            }
        } else {
            tabsContainer = getTabsContainer();
        }
    }

    protected abstract FrameLayout getTabsRootLayout();

    protected abstract TabbarLinearLayout getTabsContainer();

    protected abstract TabsBadgeLayer getTabsBadgeLayer();

    protected abstract int getCurrentPosition();

    protected abstract int getTabMargins();

    protected abstract int getTabPadding();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //根据滚动位置移动图标
        if (null != tabsBadgeLayer) {
            // The badge layer is redrawn on every draw of this view, so badge positions track
            // mHorizontalOffset as it scrolls.
            tabsBadgeLayer.invalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the latest horizontal scroll position in pixels for getHorizontalOffset.
        mHorizontalOffset = l;
    }

    /**
     * 使用红点提示
     *
     * @param position 哪一个item显示红点
     */
    public void showBadge(int position) {
        showBadge(position, null);
    }

    /**
     * 默认显示红点，
     * 给定不同的文本，显示文本提示
     *
     * @param position 哪一个item显示提示
     * @param text     不同的提示文本，有/无
     */
    public void showBadge(int position, String text) {
        showBadge(position, text, 0);
    }

    public void showBadge(int position, String text, int strokeWidth) {
        showBadge(position, text, false, strokeWidth);
    }


    public void showBadge(int position, String text, boolean isAlternate) {
        showBadge(position, text, isAlternate, 0);
    }

    /**
     * 添加提示
     *
     * @param position    哪一个tab显示提示
     * @param text        有/无文本
     * @param isAlternate 为true时文本提示使用另一种徽标类型
     * @param strokeWidth 徽标的边宽度
     */
    public void showBadge(int position, String text, boolean isAlternate, int strokeWidth) {
        showBadge(position, text, 0f, 0f, isAlternate, strokeWidth);
    }

    /**
     * 添加提示
     *
     * @param position         哪一个tab显示提示
     * @param text             文本
     * @param horizontalOffset 水平偏移
     * @param verticalOffset   垂直偏移
     */
    public void showBadge(int position, String text, float horizontalOffset, float verticalOffset) {
        showBadge(position, text, horizontalOffset, verticalOffset, false, -1);
    }

    /**
     * 添加提示
     *
     * @param position         tab
     * @param text             提示文本，可为空
     * @param horizontalOffset 水平偏移
     * @param verticalOffset   垂直偏移
     * @param isAlternate      为true时文本提示使用另一种徽标类型
     * @param strokeWidth      徽标的边宽
     */
    public void showBadge(int position, String text, float horizontalOffset, float verticalOffset, boolean isAlternate, int strokeWidth) {
        // With only a position, the result is a dot badge with offsets -22 and 35, for example
        // showBadge(2) yields horizontalOffset -22 and verticalOffset 35.
        Badge badge = new Badge();
        badge.position = position;
        if (TextUtils.isEmpty(text)) {
            badge.type = 1;
            badge.horizontalOffset = horizontalOffset + BADGE_TEXT_DOT_OFFSET_HORIZONTAL;
            badge.verticalOffset = verticalOffset + BADGE_TEXT_DOT_OFFSET_VERTICAL;
        } else {
            badge.text = text;
            badge.type = isAlternate ? 3 : BADGE_TYPE_TEXT;
            badge.horizontalOffset = horizontalOffset + BADGE_TEXT_OFFSET_HORIZONTAL;
            badge.verticalOffset = verticalOffset + BADGE_TEXT_OFFSET_VERTICAL;
        }
        // Zero and negative widths, including the -1 passed by the four-argument overload, leave
        // the badge's own stroke width unchanged.
        if (strokeWidth > 0) {
            badge.strokeWidth = strokeWidth;
        }
        // The badge is built before this check, and if no badge layer exists it is logged and
        // dropped.
        if (null == tabsBadgeLayer) {
            LogUtil.e("AHWrapperHorizontalScrollView", "showBadge ## tabsBadgeLayer == null");
            return;
        }
        tabsBadgeLayer.showBadge(position, badge);
    }

    public void hideBadge(int position) {
        if (null == tabsBadgeLayer) {
            LogUtil.e("AHWrapperHorizontalScrollView", "clearBadge ## tabsBadgeLayer == null");
            return;
        }
        tabsBadgeLayer.clearBadge(position);
    }

    protected boolean isLastPosition(int position, String text) {
        // True only when the container exists, position is its last child index, and text is
        // non-empty; with 5 children, position 4 and text "new", the result is true.
        return (tabsContainer == null || position != tabsContainer.getChildCount() - 1 || TextUtils.isEmpty(text)) ? false : true;
    }

    protected int getHorizontalOffset() {
        return mHorizontalOffset;
    }

    private boolean usedNewStyle() {
        if (mIsFromRN || mStyle == 1) {//来自RN或样式为1时不使用新样式
            return false;
        }
        // Only the "B" variant of the "common_new_navigation_bar" test enables the new style, and
        // calling equals on the literal turns a null result into false.
        return "B".equals(AHABTesting.get().getTestVersionWithVariableSync("common_new_navigation_bar"));
    }
}
