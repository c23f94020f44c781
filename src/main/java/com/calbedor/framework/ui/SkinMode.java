package com.calbedor.framework.ui;

/**
 * The skin mode the plugins draw with, set by the host from its skin settings.
 */
public class SkinMode {
    public static int skinmode;
}
