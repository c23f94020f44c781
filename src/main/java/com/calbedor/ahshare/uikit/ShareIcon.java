/*
 * Names the drawable resource ids of the share icons as @DrawableRes constants, so code such as
 * ShareActivity.initData passes them to setResIcon and lint can check they are drawables.
 */
package com.calbedor.ahshare.uikit;

import android.support.annotation.DrawableRes;

import com.calbedor.ahshare.R;

public class ShareIcon {

    @DrawableRes
    public static final int SHARE_ICON_WECHAT = R.drawable.icon_share_wecat;//微信
    @DrawableRes
    public static final int SHARE_ICON_FRIEND = R.drawable.icon_share_friend;//朋友圈
    @DrawableRes
    public static final int SHARE_ICON_QQ = R.drawable.icon_share_qq;//QQ好友
    @DrawableRes
    public static final int SHARE_ICON_STAR = R.drawable.icon_share_star;//QQ空间
    @DrawableRes
    public static final int SHARE_ICON_WIBO = R.drawable.icon_share_wibo;//微博
    @DrawableRes
    public static final int SHARE_ICON_ZFB = R.drawable.icon_share_zfb;//支付宝
}
