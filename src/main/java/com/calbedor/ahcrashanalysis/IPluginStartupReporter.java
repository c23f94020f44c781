package com.calbedor.ahcrashanalysis;

/**
 * Describes the plugins of the run a crash happens in, for the crash record.
 */
public interface IPluginStartupReporter {
    String getPluginStartupInfo();
}
