package com.calbedor.imlib.system;

/**
 * 公众号消息.
 */
public class PeriodicalMessage extends BaseMessage {
    private String periodicalId;

    public String getPeriodicalId() {
        return periodicalId;
    }

    public void setPeriodicalId(String periodicalId) {
        this.periodicalId = periodicalId;
    }
}
