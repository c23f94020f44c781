package com.miravex.autohome.safeguard;

import java.util.List;

/**
 * The roll-back server's answer to a crash report: whether the plugins the client runs are to be
 * rolled back, which ones, and how often the same crash has been reported.
 */
public class CrashResponse {
    public int returncode;
    public String message;
    public Result result;

    public static class Result {
        public boolean rollback;
        public List<String> plugins;
        public int reports;
    }
}
