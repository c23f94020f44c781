package com.calbedor.common.ahfloat.entity;

import java.util.List;

/**
 * An A/B test the tester may watch: its id, variable, name and versions.
 */
public class ABTestEntity {
    public String abid;
    public String variable;
    public String name;
    public List<String> versions;

    @Override
    public String toString() {
        return abid + " " + variable + " " + name + " " + versions;
    }
}
