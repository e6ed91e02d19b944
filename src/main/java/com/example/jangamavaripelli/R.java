package com.example.jangamavaripelli;

/** @noinspection ALL*/
public final class R {

    private R() {
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f040007;
        public static int ic_launcher_foreground = 0x7f040008;
        public static int splash_screen = 0x7f040016;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f090003;
        public static int app_name_te = 0x7f090004;
        public static int btn_express_interest = 0x7f090005;
        public static int btn_login = 0x7f090006;
        public static int btn_register = 0x7f090007;
        public static int btn_shortlist = 0x7f090008;
        public static int btn_test_admin = 0x7f090009;
        public static int btn_test_member = 0x7f09000a;
        public static int btn_view_contact = 0x7f09000b;
        public static int email_hint = 0x7f090018;
        public static int filter_all = 0x7f090019;
        public static int filter_bride = 0x7f09001a;
        public static int filter_gender = 0x7f09001b;
        public static int filter_gotra = 0x7f09001c;
        public static int filter_groom = 0x7f09001d;
        public static int filter_location = 0x7f09001e;
        public static int filter_subcaste = 0x7f09001f;
        public static int hero_subtitle = 0x7f090020;
        public static int label_annual_income = 0x7f090023;
        public static int label_education = 0x7f090024;
        public static int label_family_background = 0x7f090025;
        public static int label_kuladevata = 0x7f090026;
        public static int label_lingadharana = 0x7f090027;
        public static int label_partner_pref = 0x7f090028;
        public static int label_peetham = 0x7f090029;
        public static int label_profession = 0x7f09002a;
        public static int lang_english = 0x7f09002b;
        public static int lang_telugu = 0x7f09002c;
        public static int login_subtitle = 0x7f09002d;
        public static int login_title = 0x7f09002e;
        public static int logout = 0x7f09002f;
        public static int match_score = 0x7f090072;
        public static int nav_discover = 0x7f090074;
        public static int nav_interests = 0x7f090075;
        public static int nav_plans = 0x7f090076;
        public static int nav_profile = 0x7f090077;
        public static int nav_search = 0x7f090078;
        public static int password_hint = 0x7f09007b;
        public static int register_prompt = 0x7f09007e;
        public static int register_title = 0x7f09007f;
        public static int tagline = 0x7f090088;
        public static int tagline_te = 0x7f090089;
        public static int verified_badge = 0x7f09008d;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_JangamaVariPelli = 0x7f0a0009;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;

        private xml() {
        }
    }
}
