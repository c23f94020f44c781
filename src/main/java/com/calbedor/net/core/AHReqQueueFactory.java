package com.calbedor.net.core;

import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.AHRequestQueue;

/**
 * The shared request queues: the default one of the servants (AHNetConfigs' queue size) and a
 * small extra one for background work, which AHRequestOptimizeControl holds back at start.
 */
public class AHReqQueueFactory {
    private static AHRequestQueue sDefaultQueue;
    private static AHRequestQueue sExtraQueue;

    public static synchronized AHRequestQueue getDefaultReqQueue() {
        if (sDefaultQueue == null) {
            sDefaultQueue = new AHRequestQueue("ahnet", AHNetConfigs.getInstance().getQueueSize());
        }
        return sDefaultQueue;
    }

    public static synchronized AHRequestQueue getExtraReqQueue() {
        if (sExtraQueue == null) {
            sExtraQueue = new AHRequestQueue("ahnet-extra", 2);
        }
        return sExtraQueue;
    }
}
