package com.calbedor.imlib.system;

/**
 * 订阅期刊.
 */
public class PeriodicalJoinMessage {
    private String periodicalId;

    public String getPeriodicalId() {
        return periodicalId;
    }

    @Override
    public String toString() {
        return "PeriodicalJoinMessage{" + "periodicalId=" + periodicalId + "}";
    }
}
