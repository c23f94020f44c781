package com.calbedor.commonlib.view.refreshableview.tipview;

/**
 * Shows and hides the tip bar of a page's refreshable list.
 */
public class TipViewController {

    public static void hideTip(RefreshableTopViewHolder holder) {
        RefreshableTopView tip = holder.getRefreshableTopView();
        if (tip != null) {
            tip.hide();
        }
    }
}
