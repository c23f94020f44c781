package com.calbedor.abtest.utils;

/**
 * The A/B module's name for the shared {@link com.calbedor.commontools.java.UriUtils}.
 */
public class UriUtils extends com.calbedor.commontools.java.UriUtils {
}
