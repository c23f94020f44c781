/*
 * Value holder for tab bar styling: a background given as a drawable, a URL or a color, the
 * selected and unselected text colors, and an indicator given as a color or a drawable. Each
 * constructor sets one background source and, apart from the drawable-only one, the text colors
 * plus one indicator form. Fields a constructor does not set keep their defaults of null or 0, and
 * setters can fill or replace any of them later.
 */
package com.calbedor.commonlib.view.tabbar;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

public class TabBarStyleInfo {
    /**
     * Drawable backgroundDrawable :   背景Drawable
     * String backgroundUrl    :   背景资源
     * int backgroundColor     :   背景颜色
     * <p>
     * int tabTextColorFocus   :   选中文本颜色
     * int tabTextColor        :   未选中文本颜色
     * int indicatorColor      :   下方指示器颜色
     */

    private Drawable  backgroundDrawable;
    private String    backgroundUrl;
    private int       backgroundColor;
    @ColorInt
    protected int tabTextColorFocus;//选中字体的颜色
    private   int           indicatorColor; //选中后底部指示器的颜色
    private   int           tabTextColor; //未选中tab颜色
    //图片类指示器资源
    private   Drawable      indicatorDrawable;

    /**
     * The drawable and color background stay null and 0, so a reader must check the URL to find
     * the background.
     */
    public TabBarStyleInfo(String backgroundUrl, int tabTextColorFocus, int tabTextColor, int indicatorColor) {
        this.backgroundUrl = backgroundUrl;
        this.tabTextColorFocus = tabTextColorFocus;
        this.tabTextColor = tabTextColor;
        this.indicatorColor = indicatorColor;
    }

    /**
     * A backgroundColor of 0 cannot be told apart from the default left by the other constructors.
     */
    public TabBarStyleInfo(int backgroundColor, int tabTextColorFocus, int tabTextColor, int indicatorColor) {
        this.backgroundColor = backgroundColor;
        this.tabTextColorFocus = tabTextColorFocus;
        this.tabTextColor = tabTextColor;
        this.indicatorColor = indicatorColor;
    }

    public TabBarStyleInfo(Drawable backgroundDrawable, int tabTextColorFocus, int tabTextColor, int indicatorColor) {
        this.backgroundDrawable = backgroundDrawable;
        this.tabTextColorFocus = tabTextColorFocus;
        this.tabTextColor = tabTextColor;
        this.indicatorColor = indicatorColor;
    }

    /**
     * Uses an image indicator instead of a color, leaving indicatorColor at 0.
     */
    public TabBarStyleInfo(Drawable backgroundDrawable, int tabTextColorFocus, int tabTextColor, Drawable indicatorDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        this.tabTextColorFocus = tabTextColorFocus;
        this.tabTextColor = tabTextColor;
        this.indicatorDrawable = indicatorDrawable;
    }

    /**
     * Only the background is set, so both text colors and indicatorColor stay 0 and
     * indicatorDrawable stays null.
     */
    public TabBarStyleInfo(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    @ColorInt
    public int getTabTextColorFocus() {
        return tabTextColorFocus;
    }

    public void setTabTextColorFocus(@ColorInt int tabTextColorFocus) {
        this.tabTextColorFocus = tabTextColorFocus;
    }

    @ColorInt
    public int getIndicatorColor() {
        return indicatorColor;
    }

    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    /**
     * Setters store values as given, without checking them or clearing the other form of the same
     * attribute.
     */
    public void setIndicatorColor(@ColorInt int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    public int getTabTextColor() {
        return tabTextColor;
    }

    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
