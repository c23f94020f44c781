package com.calbedor.mainlib.utils;

/**
 * The web page currently shown in a React Native web view, for the reports that relate schemes to
 * the page they came from.
 */
public class SchemeRelationDataCollectReporter {
    public static volatile String currentH5Url;
}
