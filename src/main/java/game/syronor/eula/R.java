package game.syronor.eula;

public final class R {

    private R() {}

    public static final class id {
        private id() {}

        public static final int consent_webview = 0x7F090047;

        public static final int dialog_consent_reset = 0x7F09004F;

        public static final int dialog_pp_close = 0x7F090050;

        public static final int dialog_text_pp = 0x7F090051;

        public static final int eula_bt_close = 0x7F090055;

        public static final int eula_webview = 0x7F090056;

        public static final int progressBarLayout = 0x7F09007E;
    }

    public static final class layout {
        private layout() {}

        public static final int consent_activity = 0x7F0C001D;

        public static final int eula_activity = 0x7F0C001F;

        public static final int prybacy_dialog = 0x7F0C002E;
    }

    public static final class string {
        private string() {}

        public static final int consent_reset_form_message = 0x7F0F0070;

        public static final int dialog_text_pp = 0x7F0F0071;

        public static final int dialog_text_reset = 0x7F0F0072;

        public static final int err_not_access = 0x7F0F0073;

        public static final int err_not_access_title = 0x7F0F0074;

        public static final int eula2_no = 0x7F0F0075;

        public static final int eula2_yes = 0x7F0F0076;

        public static final int eula_end_button = 0x7F0F0077;

        public static final int kemcoeula_version = 0x7F0F00E8;

        public static final int toast_mes_backkey = 0x7F0F01EE;
    }
}
