package com.calbedor.framework;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int action_settings = 0x7f10002b;
        public static final int app_name = 0x7f10006b;
        public static final int hello_world = 0x7f1000c0;
        private string() {
        }
    }

    public static final class layout {
        public static final int activity_main = 0x7f0c0028;
        public static final int mylayout = 0x7f0c01e9;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f0804b8;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004c;
        public static final int activity_vertical_margin = 0x7f07004d;

        private dimen() {
        }
    }
}
