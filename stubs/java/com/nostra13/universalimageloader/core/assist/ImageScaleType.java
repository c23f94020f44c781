/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  how a loaded image is scaled down.
 */
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
}
