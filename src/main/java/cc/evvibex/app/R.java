package cc.evvibex.app;

public final class R {
    public static final class string {
        public static int app_name = 2131886110;

        public static int default_web_client_id = 2131886150;

        public static int gcm_defaultSenderId = 2131886167;

        public static int google_api_key = 2131886171;

        public static int google_app_id = 2131886172;

        public static int google_crash_reporting_api_key = 2131886173;

        public static int google_storage_bucket = 2131886174;

        public static int project_id = 2131886283;

        private string() {
        }
    }

    public static final class color {
        public static int background = 2131099677;

        public static int primary = 2131100416;

        public static int primary_dark = 2131100417;

        public static int splash_bg = 2131100432;

        public static int surface = 2131100433;

        public static int white = 2131100442;

        private color() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;

        public static int ic_launcher_foreground = 2131689473;

        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132082689;

        private xml() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;

        private menu() {
        }
    }

    public static final class id {
        public static int nav_centering = 2131296550;
        public static int nav_home = 2131296551;
        public static int nav_menu = 2131296552;

        public static int nav_search = 2131296553;

        private id() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230889;

        public static int ic_launcher_foreground = 2131230890;

        public static int ic_nav_centering = 2131230898;

        public static int ic_nav_home = 2131230899;

        public static int ic_nav_menu = 2131230900;

        public static int ic_nav_search = 2131230901;

        public static int ic_notification = 2131230902;

        public static int ic_splash = 2131230907;

        private drawable() {
        }
    }

    public static final class style {
        public static int Theme_Evvibex = 2131952168;

        public static int Theme_Evvibex_Splash = 2131952169;

        private style() {
        }
    }

    private R() {
    }
}
