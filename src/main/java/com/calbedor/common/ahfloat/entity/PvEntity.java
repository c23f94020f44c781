package com.calbedor.common.ahfloat.entity;

/**
 * A PV event the statistics platform knows: its id and name.
 */
public class PvEntity {
    public String pvid;
    public String pvname;

    @Override
    public String toString() {
        return pvid + " " + pvname;
    }
}
