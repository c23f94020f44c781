package com.calbedor.operatesdk.task.bean;

/**
 * 任务接口返回: returncode 为0表示成功, result 为数据.
 */
public class Result<T> {
    public int returncode;
    public String message;
    public T result;

    public void setResult(T result) {
        this.result = result;
    }
}
