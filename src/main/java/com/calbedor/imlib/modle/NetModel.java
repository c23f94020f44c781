package com.calbedor.imlib.modle;

/**
 * IM 接口的通用返回: returncode 为0表示成功, result 为数据.
 */
public class NetModel<T> extends BaseModel {
    private int returncode;
    private String message;
    private T result;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
