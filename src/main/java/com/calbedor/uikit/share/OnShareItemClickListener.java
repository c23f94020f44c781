package com.calbedor.uikit.share;

/**
 * 分享面板条目点击回调; shareType 为条目的 type.
 */
public interface OnShareItemClickListener {
    void onShareItemClick(ShareItemBean shareItemBean, int shareType);
}
