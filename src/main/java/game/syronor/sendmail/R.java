package game.syronor.sendmail;

public final class R {

    private R() {}

    public static final class string {
        private string() {}

        public static final int sm_button_cancel = 0x7F0F01BD;

        public static final int sm_button_faq = 0x7F0F01BE;

        public static final int sm_button_inquiry = 0x7F0F01BF;

        public static final int sm_dialog_body = 0x7F0F01C0;

        public static final int sm_dialog_title = 0x7F0F01C1;

        public static final int sm_faq_url = 0x7F0F01C2;

        public static final int sm_mail_body = 0x7F0F01C3;

        public static final int sm_version = 0x7F0F01C4;
    }
}
