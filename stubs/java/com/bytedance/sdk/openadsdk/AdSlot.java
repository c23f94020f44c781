/*
 * Stand-in for the Pangle ad SDK's AdSlot (ad service, not served here): the ad position asked for.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private float expressWidth;
    private float expressHeight;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
