package com.calbedor.ums.common;

/**
 * The statistics agent's session and binding state under the app's name for it.
 */
public class CommonUtil extends com.calbedor.statisticsanalytics.common.CommonUtil {
}
