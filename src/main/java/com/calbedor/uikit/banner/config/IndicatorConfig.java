package com.calbedor.uikit.banner.config;

import android.graphics.Color;

/**
 * What a banner indicator draws: how many pages, which one is current, and the dot colours.
 */
public class IndicatorConfig {
    private int indicatorSize;
    private int currentPosition;
    private int normalColor = Color.parseColor("#88FFFFFF");
    private int selectedColor = Color.WHITE;

    public int getIndicatorSize() {
        return indicatorSize;
    }

    public IndicatorConfig setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public IndicatorConfig setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public IndicatorConfig setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public IndicatorConfig setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }
}
