package com.calbedor.mainlib.business.ui.commonbrowser.view;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The browser page's layout: the web view's content with a side menu drawer at the end; the back
 * key closes an open menu before anything else.
 */
public class CommonBrowserMenu extends DrawerLayout {
    private final FrameLayout mContent;
    private final LinearLayout mMenu;

    public CommonBrowserMenu(Context context) {
        super(context);
        mContent = new FrameLayout(context);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMenu = new LinearLayout(context);
        mMenu.setOrientation(LinearLayout.VERTICAL);
        mMenu.setBackgroundColor(0xFFFFFFFF);
        LayoutParams menuParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.gravity = GravityCompat.END;
        addView(mMenu, menuParams);
    }

    public FrameLayout getContent() {
        return mContent;
    }

    public LinearLayout getMenu() {
        return mMenu;
    }

    public boolean isOpenDrawer() {
        return isDrawerOpen(mMenu);
    }

    public void openDrawer() {
        openDrawer(mMenu);
    }

    public void closeDrawer() {
        closeDrawer(mMenu);
    }
}
