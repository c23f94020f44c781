package com.calbedor.abtest;

/**
 * Told when the assignments have been loaded from the server, or failed to load.
 */
public interface ABLoadDataObserver {
    void onSuccess();

    void onFailed();
}
