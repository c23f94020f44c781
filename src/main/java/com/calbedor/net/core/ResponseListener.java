package com.calbedor.net.core;

import com.calbedor.net.error.AHError;

/**
 * Receives a servant's parsed result, or its failure, on the main thread. tag is the URL of the
 * request.
 */
public abstract class ResponseListener<T> {
    public abstract void onReceiveData(T data, EDataFrom from, Object tag);

    public void onFailure(AHError error, Object tag) {
    }

    /** The servant's pending request was cancelled: nothing more is delivered for it. */
    public void onCancel(Object tag) {
    }
}
