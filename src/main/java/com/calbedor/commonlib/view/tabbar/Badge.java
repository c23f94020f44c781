package com.calbedor.commonlib.view.tabbar;

/**
 * A badge over one tab: type 1 a red dot, 2 a text tip, 3 a text tip in the alternate look.
 * Offsets (dp) place it from the tab's top right corner; strokeWidth (px) is its white rim.
 */
public class Badge {
    public int position;
    public int type = 1;
    public String text;
    public float horizontalOffset;
    public float verticalOffset;
    public int strokeWidth = 2;
}
