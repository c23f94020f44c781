package com.calbedor.abtest;

import java.util.Map;

/**
 * Fetches the assignments from the A/B server for the given parameters.
 */
public interface IABNetworkClient {
    void getABTestApi(String url, Map<String, String> params, ApiListener listener);
}
