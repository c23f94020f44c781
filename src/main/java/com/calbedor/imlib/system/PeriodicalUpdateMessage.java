package com.calbedor.imlib.system;

/**
 * 期刊资料变更: 期刊 id, 名称和头像.
 */
public class PeriodicalUpdateMessage {
    private String periodicalId;
    private String name;
    private String portraitUrl;

    public String getPeriodicalId() {
        return periodicalId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    @Override
    public String toString() {
        return "PeriodicalUpdateMessage{" + "periodicalId=" + periodicalId + ", name=" + name + ", portraitUrl=" + portraitUrl + "}";
    }
}
