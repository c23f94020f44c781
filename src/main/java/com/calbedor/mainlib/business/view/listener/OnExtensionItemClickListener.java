package com.calbedor.mainlib.business.view.listener;

import android.view.View;

import com.calbedor.mainlib.business.view.brandlistview.BrandEntity;

/**
 * A click on the extra view of a brand row.
 */
public interface OnExtensionItemClickListener {
    void onExtensionItemClick(View view, BrandEntity entity);
}
