package com.calbedor.mainlib.business.ui.commonbrowser.bean;

/**
 * The browser's black and white host lists, fetched once and kept by the application.
 */
public class BlackWhitleListEntity {
}
