package com.calbedor.common.ahfloat.entity;

/**
 * A page path an A/B test is measured on.
 */
public class ABTestPathEntity {
    public String pathid;
    public String pathname;

    @Override
    public String toString() {
        return pathid + " " + pathname;
    }
}
