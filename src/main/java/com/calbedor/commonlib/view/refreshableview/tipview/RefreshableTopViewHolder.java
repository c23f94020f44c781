package com.calbedor.commonlib.view.refreshableview.tipview;

/**
 * A page that holds the tip bar of its refreshable list.
 */
public interface RefreshableTopViewHolder {
    RefreshableTopView getRefreshableTopView();
}
