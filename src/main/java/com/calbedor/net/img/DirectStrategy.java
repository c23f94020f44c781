package com.calbedor.net.img;

/**
 * Sends the request to the host named in its url, resolved by the system.
 */
public class DirectStrategy extends AHImgRequestStrategy {

    DirectStrategy(AHImgRequest img) throws MakeStrategyFailException {
        super(img);
    }
}
