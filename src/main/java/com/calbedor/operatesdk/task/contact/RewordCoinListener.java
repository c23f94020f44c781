package com.calbedor.operatesdk.task.contact;

/**
 * 用户提示dialog的listner
 */

public abstract class RewordCoinListener {
    /**
     * 继续赚金币
     */
    public void clickContinue(){}

    /**
     * 点击关闭
     */
    public void clickCancle(){}

    /**
     * 点击我知道了
     */
    public void clickIKnow(){}
}
