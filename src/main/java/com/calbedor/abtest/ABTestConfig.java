package com.calbedor.abtest;

import android.content.Context;

/**
 * Settings of {@link AHABTesting}: the app key, where request parameters and the network come
 * from, and where errors are reported.
 */
public class ABTestConfig {

    private final Context context;
    private final String appKey;
    private final IABParamsGetter paramsGetter;
    private final IABNetworkClient networkClient;
    private final IABLogReporterFactory logReporterFactory;
    private final boolean debug;

    private ABTestConfig(Builder builder) {
        context = builder.context;
        appKey = builder.appKey;
        paramsGetter = builder.paramsGetter;
        networkClient = builder.networkClient;
        logReporterFactory = builder.logReporterFactory;
        debug = builder.debug;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public IABParamsGetter getParamsGetter() {
        return paramsGetter;
    }

    public IABNetworkClient getNetworkClient() {
        return networkClient;
    }

    public IABLogReporterFactory getLogReporterFactory() {
        return logReporterFactory;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final Context context;
        private String appKey;
        private IABParamsGetter paramsGetter;
        private IABNetworkClient networkClient;
        private IABLogReporterFactory logReporterFactory;
        private boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setParamsGetter(IABParamsGetter paramsGetter) {
            this.paramsGetter = paramsGetter;
            return this;
        }

        public Builder setNetworkClient(IABNetworkClient networkClient) {
            this.networkClient = networkClient;
            return this;
        }

        public Builder setLogReporterFactory(IABLogReporterFactory logReporterFactory) {
            this.logReporterFactory = logReporterFactory;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ABTestConfig build() {
            return new ABTestConfig(this);
        }
    }
}
