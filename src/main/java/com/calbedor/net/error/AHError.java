package com.calbedor.net.error;

/**
 * Why a servant request failed: the HTTP status, the server's returncode, or one of the codes
 * below, with its message.
 */
public class AHError {
    /** The connection failed or timed out. */
    public static final int NETWORK_ERROR = -1;
    /** The reply could not be parsed. */
    public static final int PARSE_ERROR = -2;

    public int errorcode;
    public String errorMsg;

    public AHError() {
    }

    public AHError(int errorcode, String errorMsg) {
        this.errorcode = errorcode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AHError{errorcode=" + errorcode + ", errorMsg=" + errorMsg + "}";
    }
}
