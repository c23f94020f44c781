package com.calbedor.mainlib.business.cardbox.nonoperate.bean;

/**
 * The API envelope: returncode (0 for success), message and the result.
 */
public class Result<T> {
    public int returncode;
    public String message;
    public T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
