package game.kemco.activation;

public final class R
{

    private R()
    {

    }

    public static final class drawable
    {

        public static final int ic_launcher = 2131233175;

        private drawable()
        {
        }
    }

    public static final class string
    {

        public static final int hello_world = 2131689601;
        public static final int ka_access_3g;
        public static final int ka_access_timed_out = 2131689608;
        public static final int ka_bracket_c;
        public static final int ka_bracket_d;
        public static final int ka_bracket_o;
        public static final int ka_buy_button = 2131689612;
        public static final int ka_cancel;
        public static final int ka_checking_license = 2131689614;
        public static final int ka_contacting_server = 2131689615;
        public static final int ka_different_device;
        public static final int ka_empty_error;
        public static final int ka_error = 2131689618;
        public static final int ka_failed;
        public static final int ka_failed_message;
        public static final int ka_failed_message2;
        public static final int ka_failed_message3;
        public static final int ka_invalid_cookie;
        public static final int ka_invalid_device;
        public static final int ka_syronor_web;
        public static final int ka_licensing;
        public static final int ka_licensing_title;
        public static final int ka_mail_button;
        public static final int ka_mailbody;
        public static final int ka_mailconfirm;
        public static final int ka_mailtitle;
        public static final int ka_not_purchased;
        public static final int ka_over_quota = 2131689633;
        public static final int ka_proceed;
        public static final int ka_quit_button;
        public static final int ka_server_error = 2131689636;
        public static final int ka_server_failure;
        public static final int ka_success;
        public static final int ka_success_dialog;
        public static final int ka_thanks_purchase;
        public static final int ka_thanks_title;
        public static final int ka_tstore_auth_error = 2131689642;
        public static final int ka_tstore_no_internet_error = 2131689643;
        public static final int ka_tstore_no_tstore_error = 2131689644;
        public static final int ka_tstore_unknown_error = 2131689645;
        public static final int ka_unknown_error = 2131689646;
        public static final int ka_unlicensed_dialog_body;
        public static final int ka_version = 2131689648;
        public static final int menu_settings = 2131689761;
        public static final int title_activity_tstore_activations = 2131689961;

        static
        {
            ka_access_3g = 2131689607;
            ka_bracket_c = 2131689609;
            ka_bracket_d = 2131689610;
            ka_bracket_o = 2131689611;
            ka_cancel = 2131689613;
            ka_different_device = 2131689616;
            ka_empty_error = 2131689617;
            ka_failed = 2131689619;
            ka_failed_message = 2131689620;
            ka_failed_message2 = 2131689621;
            ka_failed_message3 = 2131689622;
            ka_invalid_cookie = 2131689623;
            ka_invalid_device = 2131689624;
            ka_syronor_web = 2131689625;
            ka_licensing = 2131689626;
            ka_licensing_title = 2131689627;
            ka_mail_button = 2131689628;
            ka_mailbody = 2131689629;
            ka_mailconfirm = 2131689630;
            ka_mailtitle = 2131689631;
            ka_not_purchased = 2131689632;
            ka_proceed = 2131689634;
            ka_quit_button = 2131689635;
            ka_server_failure = 2131689637;
            ka_success = 2131689638;
            ka_success_dialog = 2131689639;
            ka_thanks_purchase = 2131689640;
            ka_thanks_title = 2131689641;
            ka_unlicensed_dialog_body = 2131689647;
        }

        private string()
        {

        }
    }

}
