package com.calbedor.framework.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the plugin framework: the host package, and the patch resource and library paths
 * plugins and host load besides their own.
 */
public class OptimusConfigs {
    private static String sPackageName;
    private static List<String> sExternResPaths = new ArrayList<>();
    private static List<String> sExternLibPaths = new ArrayList<>();

    public static String getPackageName() {
        return sPackageName;
    }

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }

    public static List<String> getExternResPaths() {
        return sExternResPaths;
    }

    public static void setExternResPaths(List<String> paths) {
        sExternResPaths = paths == null ? new ArrayList<String>() : paths;
    }

    public static List<String> getExternLibPaths() {
        return sExternLibPaths;
    }

    public static void setExternLibPaths(List<String> paths) {
        sExternLibPaths = paths == null ? new ArrayList<String>() : paths;
    }
}
