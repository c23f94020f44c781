/*
 * Shows and hides badge views on five home tabs. Most shown requests come from an intent whose
 * extras name the tab, a key, the badge type, its text and an animation switch. showTabRedHot
 * first checks the tab and key pair against a static map, then packs the extras into a RedDotBean.
 * showTabCustomNotification turns the tab name into a position and then into one of the badge
 * views passed to the constructor, sets its vertical offset and draws a dot, a text badge or an
 * arrow-text badge. An arrow-text badge marks its view with a tag. The tag stops later dot or text
 * badges and non-click hides from replacing it, until hideTabRedDot is called with isHandleClick
 * true.
 */
package com.miravex.autohome.business.reddot;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.AHBadgeView;

import java.util.HashMap;

public class HomeTabRedHotManage {
    /**
     * Action string for the broadcast that carries the extras keyed below.
     */
    public static final String ACTION_MAIN_TAB_RED_DOT = "com.miravex.autohome.ACTION_MAIN_TAB_RED_DOT";

    public static final String TAB_RED_DOT_TYPE = "type";
    public static final String TAB_RED_DOT_DUANG = "duang";
    public static final String TAB_RED_DOT_CONTENT = "content";

    public static final String TAB_RED_DOT_KEY_NAME = "tab";
    public static final String TAB_RED_DOT_KEY = "key";
    public static final int TAB_POSITION_ARTICLE = 0;
    public static final int TAB_POSITION_CLUE = 1;
    public static final int TAB_POSITION_CAR = 2;
    public static final int TAB_POSITION_FIND = 3;
    public static final int TAB_POSITION_OWNER = 4;
    private boolean mIsUserCar = false;
    private AHBadgeView mOwnerBadgeView;
    private AHBadgeView mArtcileBadgeView;
    private AHBadgeView mFindBadgeView;
    /**
     * Tag stored on a badge view to mark that it currently shows an arrow-text badge.
     */
    private static final String BADGE_TYPE_ARROW_TEXT = "BADGE_TYPE_ARROW_TEXT";
    private AHBadgeView mClubBadgeView;
    private AHBadgeView mCarBadgeView;
    /**
     * Maps a key code to the only tab name allowed with it. Only "user" and "discovery" appear as
     * values, so showTabRedHot can reach just those two tabs. For example, key "UsedCar" passes
     * only with tab "discovery".
     */
    public static HashMap<String, String> TabRedDotCheck = new HashMap<>();

    static {
        TabRedDotCheck.put("001", "user");
        TabRedDotCheck.put("002", "discovery");
        TabRedDotCheck.put("UsedCar", "discovery");
    }


    public HomeTabRedHotManage(AHBadgeView ownerBadgeView,
                               AHBadgeView articleBadgeView,
                               AHBadgeView findBadgeView,
                               AHBadgeView clubBadgeView,
                               AHBadgeView carBadgeView,
                               boolean isUserCar
                               ) {
        mOwnerBadgeView = ownerBadgeView;
        mArtcileBadgeView = articleBadgeView;
        mFindBadgeView = findBadgeView;
        mClubBadgeView = clubBadgeView;
        mCarBadgeView = carBadgeView;
        mIsUserCar = isUserCar;
    }

    /**
     * The tabKey argument is looked up as the map key, and tabName must equal the mapped tab name. So
     * checkTabPermissions("user", "001") is true, and an empty argument or an unmapped code gives
     * false.
     */
    public static boolean checkTabPermissions(String tabName, String tabKey) {
        if (TextUtils.isEmpty(tabName) || TextUtils.isEmpty(tabKey)) {
            return false;
        }
        String expectedTabName = TabRedDotCheck.get(tabKey);
        return tabName.equals(expectedTabName);
    }
    public void showTabRedHot(Context context, Intent intent) {
        try {
            String tabKey = intent.getStringExtra(TAB_RED_DOT_KEY);
            String tabName = intent.getStringExtra(TAB_RED_DOT_KEY_NAME);
            if (TextUtils.isEmpty(tabName) || TextUtils.isEmpty(tabKey)) {
                return;
            }
            //检测权限
            if (!checkTabPermissions(tabName, tabKey)) {
                return;
            }
            boolean duang = intent.getBooleanExtra(TAB_RED_DOT_DUANG, false);
            String content = intent.getStringExtra(TAB_RED_DOT_CONTENT);
            // A missing type reads as 0. Type 0 still sets the offset and can start the animation,
            // but draws no badge.
            int type = intent.getIntExtra(TAB_RED_DOT_TYPE,0);
            RedDotBean redDotBean = new RedDotBean();
            redDotBean.setTab(tabName);
            redDotBean.setDuang(duang);
            redDotBean.setContent(content);
            redDotBean.setType(type);
            showTabCustomNotification(context, redDotBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTabCustomNotification(Context context,RedDotBean redDotBean) {
        // A tab name that matches no case leaves -1, which the next switch sends to its default
        // return. A null tab throws NullPointerException in the string switch; showTabRedHot
        // catches it, but direct callers do not.
        int position = -1;
        switch (redDotBean.getTab()) {
            case "article":
                position = TAB_POSITION_ARTICLE;
                break;
            case "club":
                position = TAB_POSITION_CLUE;
                break;
            case "car":
                position = TAB_POSITION_CAR;
                break;
            case "discovery":
                position = TAB_POSITION_FIND;
                break;
            case "user":
                position = TAB_POSITION_OWNER;
                break;
        }
        AHBadgeView badgeView;
        int yoffset;
        switch (position){
            // The base vertical offset in dp is 9 for the owner tab and 10 for every other tab.
            case TAB_POSITION_CAR:
                yoffset=10;
                badgeView=mCarBadgeView;
                break;
            case TAB_POSITION_ARTICLE:
                yoffset=10;
                badgeView=mArtcileBadgeView;
                break;
            case TAB_POSITION_FIND:
                yoffset=10;
                badgeView=mFindBadgeView;
                break;
            case TAB_POSITION_OWNER:
                yoffset=9;
                badgeView=mOwnerBadgeView;
                break;
            case TAB_POSITION_CLUE:
                yoffset=10;
                badgeView=mClubBadgeView;
                break;
            default:
                return;
        }
        if(badgeView==null)return;
        boolean duang = redDotBean.isDuang();
        String content = redDotBean.getContent();
        int type = redDotBean.getType();
        //设置垂直偏移量
        if (type == 1) {
            badgeView.setVerticalOffset(ScreenUtils.dpToPxInt(context, yoffset + 7));
        } else {
            badgeView.setVerticalOffset(ScreenUtils.dpToPxInt(context, yoffset + 5 + 7));
        }

        switch (type) {
            case 1:
                // An arrow-text badge has priority, so a dot never replaces it.
                if (BADGE_TYPE_ARROW_TEXT.equals(badgeView.getTag())) {
                    return;
                }
                badgeView.showCircleDotBadge();
                break;
            case 2:
                // A text badge needs non-empty content, and like the dot it is skipped while an
                // arrow-text badge is showing.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (BADGE_TYPE_ARROW_TEXT.equals(badgeView.getTag())) {
                    return;
                }
                badgeView.setBadgeTextSize(9f);
                badgeView.showTextBadge(content);
                break;
            case 3:
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // The tag is set before drawing. It is cleared only by hideTabRedDot(position,
                // true).
                badgeView.setTag(BADGE_TYPE_ARROW_TEXT);
                badgeView.setBadgeTextSize(8f);
                badgeView.showTextBadge(content, true);
                break;
            default:
                break;
        }
        // The animation runs for any type that gets this far, including types with no badge drawn.
        if (duang) {
            badgeView.startBadgeViewAnimation();
        }



    }
    /**
     * A non-click hide leaves an arrow-text badge in place.
     */
    public void hideTabRedDot(int position) {
        hideTabRedDot(position, false);
    }
    public void hideTabRedDot(int position, boolean isHandleClick) {
        AHBadgeView badgeView;
        switch (position) {
            case TAB_POSITION_CAR:
                badgeView = mCarBadgeView;
                break;
            case TAB_POSITION_CLUE:
                badgeView = mClubBadgeView;
                break;
            case TAB_POSITION_FIND:
                badgeView = mFindBadgeView;
                break;
            case TAB_POSITION_OWNER:
                badgeView = mOwnerBadgeView;
                break;
            case TAB_POSITION_ARTICLE:
                badgeView = mArtcileBadgeView;
                break;
            default:
                return;
        }
        try {
            if (null != badgeView) {
                // A click always hides the badge and clears the arrow-text tag, so later dot and
                // text badges can show again.
                if (isHandleClick) {
                    badgeView.hideBadge();
                    badgeView.setTag(null);
                } else {
                    Object obj = badgeView.getTag();
                    if (BADGE_TYPE_ARROW_TEXT.equals(obj)) {
                        return;
                    } else {
                        badgeView.hideBadge();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
