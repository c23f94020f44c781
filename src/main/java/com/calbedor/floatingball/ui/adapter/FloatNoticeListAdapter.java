package com.calbedor.floatingball.ui.adapter;

import android.content.Context;

import com.calbedor.floatingball.utils.SpUtil;

/**
 * The rows of the floating ball's notices; a row's close button drops the notice.
 */
public class FloatNoticeListAdapter extends FloatBrowserListAdapter {

    public FloatNoticeListAdapter(Context context, RemoveListener removeListener) {
        super(context, removeListener, SpUtil.TYPE_NOTICE);
    }
}
