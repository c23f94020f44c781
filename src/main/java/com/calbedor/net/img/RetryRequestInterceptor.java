package com.calbedor.net.img;

/**
 * Runs before every retry, on the request of the new strategy.
 */
public interface RetryRequestInterceptor extends AHImgRequestInterceptor {
}
