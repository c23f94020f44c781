package com.calbedor.abtest;

/**
 * Sends an A/B error code and message to the app's log system.
 */
public interface IABLogReporter {
    void report(int code, String message);
}
