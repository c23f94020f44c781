/*
 * Plain data record for one tab: its title, icon references as strings, a default icon drawable, a
 * picture width in dp and an icon for the second style. With no constructor, every field stays
 * null or 0 until its setter is called.
 */
package com.calbedor.commonlib.view.tabbar;

import android.graphics.drawable.Drawable;

public class TabEntity {
    /**
     * 标题
     */
    private String                     title;
    /**
     * 标题图标
     */
    private String                     titleIcon;
    private Drawable defaultIcon;   //默认图标
    /**
     * Stays 0 unless setTabPicWidthDp is called.
     */
    private int tabPicWidthDp;//tab图片宽度(dp)
    private String titleIconStyle2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public Drawable getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public int getTabPicWidthDp() {
        return tabPicWidthDp;
    }

    public void setTabPicWidthDp(int tabPicWidthDp) {
        this.tabPicWidthDp = tabPicWidthDp;
    }

    public String getTitleIconStyle2() {
        return titleIconStyle2;
    }

    public void setTitleIconStyle2(String titleIconStyle2) {
        this.titleIconStyle2 = titleIconStyle2;
    }
}
