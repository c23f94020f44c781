package com.calbedor.ums.common;

/**
 * The statistics agent's log under the app's name for it.
 */
public class LogUtil extends com.calbedor.statisticsanalytics.common.LogUtil {
}
