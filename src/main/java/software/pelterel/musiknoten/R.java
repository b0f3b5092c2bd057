package software.pelterel.musiknoten;

public final class R {
    private R() {}

    public static final class color {
        public static final int colorAccent = 0x7f05002f;

        public static final int colorPrimary = 0x7f050030;

        public static final int colorPrimaryDark = 0x7f050031;

        public static final int ic_launcher_background = 0x7f05003c;

        private color() {}
    }

    public static final class drawable {
        public static final int alto = 0x7f07004f;

        public static final int bass = 0x7f070050;

        public static final int ic_launcher_background = 0x7f07005f;

        public static final int ic_launcher_foreground = 0x7f070060;

        public static final int n00 = 0x7f070061;

        public static final int n01 = 0x7f070062;

        public static final int n02 = 0x7f070063;

        public static final int n03 = 0x7f070064;

        public static final int n04 = 0x7f070065;

        public static final int n05 = 0x7f070066;

        public static final int n06 = 0x7f070067;

        public static final int n07 = 0x7f070068;

        public static final int n08 = 0x7f070069;

        public static final int n09 = 0x7f07006a;

        public static final int n10 = 0x7f07006b;

        public static final int n11 = 0x7f07006c;

        public static final int n12 = 0x7f07006d;

        public static final int n13 = 0x7f07006e;

        public static final int n14 = 0x7f07006f;

        public static final int n15 = 0x7f070070;

        public static final int n16 = 0x7f070071;

        public static final int n17 = 0x7f070072;

        public static final int violin = 0x7f070083;

        private drawable() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0c0000;

        public static final int ic_launcher_round = 0x7f0c0001;

        private mipmap() {}
    }

    public static final class plurals {
        public static final int points = 0x7f0d0000;

        private plurals() {}
    }

    public static final class string {
        public static final int about_contained_software_text = 0x7f0e001b;

        public static final int about_contained_software_title = 0x7f0e001c;

        public static final int about_developer_key_text = 0x7f0e001d;

        public static final int about_developer_key_title = 0x7f0e001e;

        public static final int about_source_text = 0x7f0e001f;

        public static final int about_source_title = 0x7f0e0020;

        public static final int app_name = 0x7f0e0022;

        public static final int btn_close = 0x7f0e0024;

        public static final int btn_launch = 0x7f0e0025;

        public static final int btn_replay = 0x7f0e0026;

        public static final int current_highscore_text = 0x7f0e0030;

        public static final int hightscore_is = 0x7f0e0034;

        public static final int license_text = 0x7f0e0037;

        public static final int license_title = 0x7f0e0038;

        public static final int no_clef_text = 0x7f0e0073;

        public static final int no_clef_title = 0x7f0e0074;

        public static final int pref_clef_s = 0x7f0e0076;

        public static final int pref_rounds_title = 0x7f0e0077;

        public static final int pref_type_title = 0x7f0e0078;

        public static final int press_back_again = 0x7f0e0079;

        public static final int tap_to_continue = 0x7f0e0085;

        public static final int title_activity_training = 0x7f0e0087;

        public static final int version_text = 0x7f0e008a;

        public static final int version_title = 0x7f0e008b;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 0x7f0f0005;

        public static final int FullscreenAppTheme = 0x7f0f00aa;

        private style() {}
    }
}
