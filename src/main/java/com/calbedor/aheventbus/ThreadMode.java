package com.calbedor.aheventbus;

/**
 * Where a subscriber method runs: on the posting thread, or on the main thread.
 */
public enum ThreadMode {
    POSTING,
    MAIN
}
