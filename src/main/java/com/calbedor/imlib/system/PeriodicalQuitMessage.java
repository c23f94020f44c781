package com.calbedor.imlib.system;

/**
 * 取消订阅期刊.
 */
public class PeriodicalQuitMessage {
    private String periodicalId;

    public String getPeriodicalId() {
        return periodicalId;
    }

    @Override
    public String toString() {
        return "PeriodicalQuitMessage{" + "periodicalId=" + periodicalId + "}";
    }
}
