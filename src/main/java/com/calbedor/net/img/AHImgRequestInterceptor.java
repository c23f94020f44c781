package com.calbedor.net.img;

/**
 * Returns the request to send (null leaves it as it is); a canceled request abandons it.
 */
public interface AHImgRequestInterceptor {
    AHImgInterceptRequest intercept(AHImgInterceptRequest request);
}
