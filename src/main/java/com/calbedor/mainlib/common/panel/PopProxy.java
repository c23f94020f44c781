/*
 * Carries one pop-up request through the scheduler: an id used for dismissal and mutual exclusion,
 * params whose message id identifies the request, the config the queue sorts on, and the callback
 * that performs the show.
 */
package com.calbedor.mainlib.common.panel;

/**
 * 弹框代理类
 */
class PopProxy implements Cloneable {
    private int id;//代理id
    private PopParams popParams;//携带业务数据
    private PopConfig mPopConfig;//配置信息
    private Callback mCallback;//弹板回调
    private boolean isAsync;//是否异步

    public PopProxy setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PopParams getPopParams() {
        return popParams;
    }

    public void setPopParams(PopParams popParams) {
        this.popParams = popParams;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public PopConfig getPopConfig() {
        return mPopConfig;
    }

    public void setPopConfig(PopConfig popConfig) {
        this.mPopConfig = popConfig;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }


    /**
     * Matches only when this request's params carry a message id; a null argument never matches.
     */
    public boolean isSamePop(String messageId) {
        if (popParams == null || popParams.getMessageId() == null) {
            return false;
        }

        return popParams.getMessageId().equals(messageId);
    }

    @Override
    protected PopProxy clone() {
        try {
            return (PopProxy) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
