package com.calbedor.abtest.entity;

/**
 * One A/B test assignment: the test variable and the version (group) this device is in.
 */
public class TestItem {

    private final String variable;
    private final String version;

    public TestItem(String variable, String version) {
        this.variable = variable;
        this.version = version;
    }

    public String getVariable() {
        return variable;
    }

    public String getVersion() {
        return version;
    }
}
