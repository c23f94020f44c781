package com.calbedor.net.datachecker;

/** The verdict of an IDataChecker on a reply. */
public class CheckerResult {
    public final boolean success;
    public final int errorCode;
    public final String errorMsg;

    public CheckerResult(boolean success, int errorCode, String errorMsg) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
