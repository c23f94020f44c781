package com.miravex.autohome.business.push.bean;

import java.io.Serializable;

/**
 * 推送设置：系统消息、个人消息开关（1开 0关）和免打扰时段（开始、结束的小时）
 */
public class GenxinSettingEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int allowSystem = 1;
    private int allowPerson = 1;
    private int startTime;
    private int endTime;

    public int getAllowSystem() {
        return allowSystem;
    }

    public void setAllowSystem(int allowSystem) {
        this.allowSystem = allowSystem;
    }

    public int getAllowPerson() {
        return allowPerson;
    }

    public void setAllowPerson(int allowPerson) {
        this.allowPerson = allowPerson;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
