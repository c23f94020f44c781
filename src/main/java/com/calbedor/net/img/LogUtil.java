package com.calbedor.net.img;

/**
 * The image layer's log: the net layer's {@link com.calbedor.net.dns.util.LogUtil}, one flag for both.
 */
public class LogUtil extends com.calbedor.net.dns.util.LogUtil {
}
