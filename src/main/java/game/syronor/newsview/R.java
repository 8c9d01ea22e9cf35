package game.syronor.newsview;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int close_tab = 0x7F08098E;

        public static final int kemcobanner = 0x7F08099F;

        public static final int kemcobanner_en = 0x7F0809A0;

        public static final int news_icon_01_1 = 0x7F0809A1;

        public static final int news_icon_01_2 = 0x7F0809A2;

        public static final int news_icon_01_3 = 0x7F0809A3;

        public static final int news_icon_01_4 = 0x7F0809A4;

        public static final int news_icon_01_5 = 0x7F0809A5;

        public static final int news_icon_01_6 = 0x7F0809A6;

        public static final int news_icon_01_7 = 0x7F0809A7;

        public static final int news_icon_01_8 = 0x7F0809A8;

        public static final int news_icon_01_9 = 0x7F0809A9;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7F0F001F;

        public static final int nv_version = 0x7F0F0133;
    }
}
