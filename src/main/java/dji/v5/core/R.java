package dji.v5.core;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int indoorpointing_canpass = 2131165271;
        public static int lut = 2131165272;
        public static int lut_dlog_m = 2131165273;

        private drawable() {
        }
    }

    public static final class id {
        public static int bt_close = 2131230787;
        public static int webview = 2131230925;

        private id() {
        }
    }

    public static final class layout {
        public static int dji_dialog_login = 2131427359;

        private layout() {
        }
    }

    public static final class raw {
        public static int hms2sdkcode = 2131558400;
        public static int iframe_1280x720_p4 = 2131558401;
        public static int iframe_1440x1088_wm620 = 2131558402;
        public static int iframe_1632x1080_wm620 = 2131558403;
        public static int iframe_1920x1024_wm620 = 2131558404;
        public static int iframe_1920x1088_wm620 = 2131558405;
        public static int iframe_1920x800_wm620 = 2131558406;
        public static int iframe_p4p_1344x720 = 2131558407;
        public static int iframe_p4p_720_16x9 = 2131558408;
        public static int iframe_p4p_720_3x2 = 2131558409;
        public static int iframe_p4p_720_4x3 = 2131558410;
        public static int out_mock = 2131558411;
        public static int overexposure = 2131558412;

        private raw() {
        }
    }

    public static final class xml {
        public static int accessory_filter = 2131820544;

        private xml() {
        }
    }
}
