package com.calbedor.common.ahfloat.entity;

/**
 * One step of a test metric's path: the page and the PV event on it.
 */
public class PathInfoEntity {
    public String pathid;
    public String pvid;

    public PathInfoEntity(String pathid, String pvid) {
        this.pathid = pathid;
        this.pvid = pvid;
    }
}
