package com.calbedor.mainlib.business.view.listener;

import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.view.brandlistview.BrandEntity;

/**
 * Gives a brand row an extra view at its right end (null for none); convertView is the row's
 * previous extra view, for reuse.
 */
public interface OnGetExtensionViewListener {
    View getExtensionView(BrandEntity entity, View convertView, ViewGroup parent);
}
