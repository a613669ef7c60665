package com.talviria;

public final class R {
    private R() {}

    public static final class color {
        public static int warrior_little_ad_bg = 0x7f06019e;

        private color() {}
    }

    public static final class drawable {
        public static int star_bg = 0x7f0802ab;
        public static int warrior_little_ad_bg = 0x7f08030a;
        public static int warrior_media_audio_close = 0x7f08030b;
        public static int warrior_media_audio_open = 0x7f08030c;
        public static int warrior_media_close_btn = 0x7f08030d;
        public static int warrior_media_time_bg = 0x7f08030e;
        public static int warrior_star_bg = 0x7f08030f;
        public static int warrior_star_grey = 0x7f080310;
        public static int warrior_star_line_1 = 0x7f080311;
        public static int warrior_star_line_2 = 0x7f080312;
        public static int warrior_star_yellow = 0x7f080313;

        private drawable() {}
    }

    public static final class id {
        public static int btn_audio_close = 0x7f0a00a7;
        public static int btn_audio_open = 0x7f0a00a8;
        public static int btn_close = 0x7f0a00a9;
        public static int img_countdown_bg = 0x7f0a0199;
        public static int txt_countdown_bg = 0x7f0a03d7;
        public static int warrior_reward_ad_show = 0x7f0a03f7;
        public static int warrior_star_evaluation_content = 0x7f0a03f8;
        public static int warrior_star_evaluation_text_content = 0x7f0a03f9;
        public static int warrior_star_evaluation_text_title = 0x7f0a03fa;
        public static int warrior_star_evaluation_view = 0x7f0a03fb;
        public static int warrior_star_img_star1 = 0x7f0a03fc;
        public static int warrior_star_img_star2 = 0x7f0a03fd;
        public static int warrior_star_img_star3 = 0x7f0a03fe;
        public static int warrior_star_img_star4 = 0x7f0a03ff;
        public static int warrior_star_img_star5 = 0x7f0a0400;
        public static int warrior_star_text_cancel = 0x7f0a0401;
        public static int warrior_star_text_ok = 0x7f0a0402;

        private id() {}
    }

    public static final class layout {
        public static int warrior_reward_ad_activity = 0x7f0d0122;
        public static int warrior_star_evaluation_view = 0x7f0d0123;

        private layout() {}
    }

    public static final class raw {
        public static int reward_ad_1 = 0x7f11000b;

        private raw() {}
    }

    public static final class string {
        public static int warrior_starEvaluation_cancel = 0x7f120244;
        public static int warrior_starEvaluation_content = 0x7f120245;
        public static int warrior_starEvaluation_ok = 0x7f120246;
        public static int warrior_starEvaluation_thanks_content = 0x7f120247;
        public static int warrior_starEvaluation_thanks_title = 0x7f120248;
        public static int warrior_starEvaluation_tips_content = 0x7f120249;
        public static int warrior_starEvaluation_tips_title = 0x7f12024a;
        public static int warrior_starEvaluation_title = 0x7f12024b;

        private string() {}
    }
}
