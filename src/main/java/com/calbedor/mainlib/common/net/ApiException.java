package com.calbedor.mainlib.common.net;

/** A reply that the servant could not turn into its result. */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
