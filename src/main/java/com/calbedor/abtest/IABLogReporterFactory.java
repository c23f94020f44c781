package com.calbedor.abtest;

/**
 * Makes the reporter {@link ABLogReporter} hands its reports to.
 */
public interface IABLogReporterFactory {
    IABLogReporter createReporter();
}
