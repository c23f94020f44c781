package com.calbedor.mainlib.common.net;

import com.calbedor.net.core.AHBaseServant;

import java.util.Map;

/**
 * The app's servant base: every request carries the app's User-Agent.
 */
public abstract class BaseServant<T> extends AHBaseServant<T> {
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("User-Agent", NetConstant.USER_AGENT);
        return headers;
    }
}
