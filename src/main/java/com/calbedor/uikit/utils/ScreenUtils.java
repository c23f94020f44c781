package com.calbedor.uikit.utils;

/**
 * The UI kit's name for the shared {@link com.calbedor.commontools.android.ScreenUtils}.
 */
public class ScreenUtils extends com.calbedor.commontools.android.ScreenUtils {
}
