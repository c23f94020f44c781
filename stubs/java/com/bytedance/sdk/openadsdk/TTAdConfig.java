/*
 * Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdConfig (ad service, not served
 * here): the settings the app starts the SDK with.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;
    private boolean useTextureView;
    private boolean allowShowNotify;
    private boolean debug;
    private int[] directDownloadNetworkType;
    private String[] needClearTaskReset;
    private boolean supportMultiProcess;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder useTextureView(boolean use) { config.useTextureView = use; return this; }
        public Builder allowShowNotify(boolean allow) { config.allowShowNotify = allow; return this; }
        public Builder debug(boolean debug) { config.debug = debug; return this; }
        public Builder directDownloadNetworkType(int... types) { config.directDownloadNetworkType = types; return this; }
        public Builder needClearTaskReset(String... activities) { config.needClearTaskReset = activities; return this; }
        public Builder supportMultiProcess(boolean support) { config.supportMultiProcess = support; return this; }
        public TTAdConfig build() { return config; }
    }
}
