package com.calbedor.ahcrashanalysis.tracer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The last pages the user went through, oldest first, carried by crash reports. Before any page
 * is visited the path is the process' default.
 */
public class VisitPathQueue {
    static final int MAX = 20;
    private static final Deque<String> sVisits = new ArrayDeque<>();
    private static String sDefaultVisitPath = "";

    public static void setDefaultVisitPath(String path) {
        sDefaultVisitPath = path == null ? "" : path;
    }

    public static synchronized void add(String visit) {
        if (sVisits.size() == MAX) {
            sVisits.removeFirst();
        }
        sVisits.addLast(visit);
    }

    public static synchronized String getVisitPath() {
        if (sVisits.isEmpty()) {
            return sDefaultVisitPath;
        }
        StringBuilder path = new StringBuilder();
        for (String visit : sVisits) {
            if (path.length() > 0) path.append(" > ");
            path.append(visit);
        }
        return path.toString();
    }
}
