package com.miravex.autohome.logsystem;

public final class R {

    public final static class string {
        private string() {
        }

        public final static int app_name = 0x7f10006b;
    }

    private R() {
    }
}
