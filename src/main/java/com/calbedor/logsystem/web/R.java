package com.calbedor.logsystem.web;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755115;

        private string() {
        }
    }
}
