package com.calbedor.net.img;

/**
 * Runs once before the first attempt of every image request.
 */
public interface StartRequestInterceptor extends AHImgRequestInterceptor {
}
