package com.calbedor.location.main;

/**
 * How a {@link AHLocationClient} locates; the builder's defaults are all the app uses.
 */
public class AHLocationConfig {
    public static class Builder {
        public AHLocationConfig build() {
            return new AHLocationConfig();
        }
    }
}
