package com.calbedor.main.article.listener;

import android.view.View;

import com.calbedor.main.article.bean.news.BaseNewsEntityAH;

/**
 * Hears a tap on a VR (panorama) card.
 */
public interface OnShowVRClickListenerAH {
    void onclickListener(View cardView, BaseNewsEntityAH entity);
}
