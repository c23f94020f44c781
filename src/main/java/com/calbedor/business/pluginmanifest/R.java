package com.calbedor.business.pluginmanifest;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int popup_bottom_enter = 0x7f01007c;
        public static final int popup_bottom_exit = 0x7f01007d;
        public static final int topic_bottom_sheet_in = 0x7f010086;
        public static final int topic_bottom_sheet_out = 0x7f010087;
        public static final int topic_comment_dialog_bottom_in = 0x7f010088;
        public static final int topic_comment_dialog_bottom_out = 0x7f010089;
        public static final int zoomin = 0x7f01008c;
        public static final int zoomout = 0x7f01008d;

        private anim() {
        }
    }

    public static final class attr {
        public static final int starFocus = 0x7f04021b;
        public static final int starNormal = 0x7f040221;
        public static final int starNumber = 0x7f040223;

        private attr() {
        }
    }

    public static final class color {
        public static final int ahlib_common_night_mask = 0x7f0601c9;

        private color() {
        }
    }

    public static final class drawable {
        public static final int topic_bg_r_8_black = 0x7f0805e2;

        private drawable() {
        }
    }

    public static final class style {
        public static final int AppTheme = 0x7f11000d;
        public static final int Navigationbar_tranparent = 0x7f1100c5;
        public static final int animation_translucent_translate = 0x7f110201;
        public static final int bottom_dialog_style = 0x7f11020d;
        public static final int bottom_enter_theme = 0x7f11020e;
        public static final int dialog_encourage_us = 0x7f110213;
        public static final int fade = 0x7f110218;
        public static final int input_view_tranparent = 0x7f110224;
        public static final int topic_bottom_sheet_anim = 0x7f110244;
        public static final int topic_comment_dialog = 0x7f110245;
        public static final int topic_comment_dialog_anim = 0x7f110246;
        public static final int topic_customer_bottom_dialog = 0x7f110247;
        public static final int topic_customer_progress_dialog = 0x7f110248;
        public static final int topic_reply_activity = 0x7f11024a;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] RatingStar = {0x7f04021b, 0x7f040221, 0x7f040223};
        public static final int RatingStar_starFocus = 0x00000000;
        public static final int RatingStar_starNormal = 0x00000001;
        public static final int RatingStar_starNumber = 0x00000002;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int rc_file_path = 0x7f130005;

        private xml() {
        }
    }
}
