/*
 * Request method codes; VideoServant passes GET to setMethod before each fetch.
 */
package com.calbedor.platform.player.servant;

public interface Method {
    public final static int GET = 0;
    public final static int POST = 1;
}
