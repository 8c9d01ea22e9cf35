package game.kemco.billing;

public final class R {

	private R(){

	}

	public static final class array {
		public static final int kb_item_code = 2130903040;
		public static final int kb_item_detail = 2130903041;
		public static final int kb_item_icon = 2130903042;
		public static final int kb_item_name = 2130903043;
		public static final int kb_item_point = 2130903044;
		public static final int kb_item_price = 2130903045;
		private array() {}
	}
	public static final class bool {
		public static final int kb_monthly_limit = 2131034114;
		private bool() {}
	}
	public static final class drawable {
		public static final int kb_age_check_button_normal = 2131233180;
		public static final int kb_age_check_button_pressed = 2131233181;
		public static final int kb_age_check_list_selector = 2131233182;
		private drawable() {}
	}
	public static final class id {
		public final static int kb_age_check_dialog_body = 2131296356;
		public final static int kb_age_check_dialog_listview = 2131296357;
		public final static int kb_listview1 = 2131296358;
		public final static int kb_main = 2131296359;
		public final static int kb_point_restore_input = 2131296360;
		public final static int kb_sku_row_icon = 2131296361;
		public final static int kb_sku_row_textview1 = 2131296362;
		public final static int kb_sku_row_textview2 = 2131296363;
		public final static int kb_sku_row_textview3 = 2131296364;
		public final static int kb_tool_bar = 2131296365;
		public final static int textView1 = 2131296434;
		public final static int textView2 = 2131296435;
		private id() {}
	}
	public static final class integer {
		public final static int kb_playpass_limit_point = 2131361796;
		private integer() {}
	}
	public static final class layout {
		public final static int billing		= 2131492892;
		public final static int kb_age_check_dialog = 2131492896;
		public final static int kb_age_check_row = 2131492897;
		public final static int kb_asct_row = 2131492898;
		public final static int kb_base_activity = 2131492899;
		public final static int kb_list_view = 2131492900;
		public final static int kb_point_restore = 2131492901;
		public final static int kb_sku_row = 2131492902;
		private layout() {}
	}
	public static final class string {
		public final static int kb_add_point = 2131689649;
		public final static int kb_asct = 2131689650;
		public final static int kb_back_currency = 2131689651;
		public final static int kb_back_point = 2131689652;
		public final static int kb_close = 2131689653;
		public final static int kb_connecting = 2131689654;
		public final static int kb_front_currency = 2131689655;
		public final static int kb_front_point = 2131689656;
		public final static int kb_netconnect = 2131689657;
		public final static int kb_no = 2131689658;
		public final static int kb_no_item = 2131689659;
		public final static int kb_no_item_already = 2131689660;
		public final static int kb_not_available_already = 2131689661;
		public final static int kb_not_available_invalid = 2131689662;
		public final static int kb_not_available_limit = 2131689663;
		public final static int kb_not_available_point = 2131689664;
		public final static int kb_not_playpassday_limit = 2131689665;
		public final static int kb_offline = 2131689666;
		public final static int kb_playpass_user_item = 2131689667;
		public final static int kb_point_unit = 2131689668;
		public final static int kb_point_unit_front = 2131689669;
		public final static int kb_purchase_confirm = 2131689670;
		public final static int kb_purchase_item = 2131689671;
		public final static int kb_purchase_no_update = 2131689672;
		public final static int kb_purchase_thanks = 2131689673;
		public final static int kb_timeout = 2131689674;
		public final static int kb_unknown_error_1 = 2131689675;
		public final static int kb_unknown_error_2 = 2131689676;
		public final static int kb_version = 2131689677;
		public final static int kb_yes = 2131689678;
		
		public final static int kbg_error_failed_initialize = 2131689679;
		
		public final static int kbt_error_access_error = 2131689680;
		public final static int kbt_error_billing_unavailable = 2131689681;
		public final static int kbt_error_bn = 2131689682;
		public final static int kbt_error_developer_error = 2131689683;
		public final static int kbt_error_err = 2131689684;
		public final static int kbt_error_failed_itemdata = 2131689685;
		public final static int kbt_error_item_already_owned = 2131689686;
		public final static int kbt_error_item_not_owned = 2131689687;
		public final static int kbt_error_item_unavailable = 2131689688;
		public final static int kbt_error_not_access = 2131689689;
		public final static int kbt_error_not_supported = 2131689690;
		public final static int kbt_error_result_error = 2131689691;
		public final static int kbt_error_server = 2131689692;
		public final static int kbt_error_service_unavailable = 2131689693;
		public final static int kbt_error_suspension = 2131689694;
		public final static int kbt_error_time_out_to = 2131689695;
		public final static int kbt_error_verification_failed = 2131689696;

		public final static int kbz_error_already_entitled = 2131689697;
		public final static int kbz_error_failed_itemdata = 2131689698;
		public final static int kbz_error_failed_notsupported = 2131689699;
		public final static int kbz_error_failed_purchase = 2131689700;
		public final static int kbz_error_failed_update = 2131689701;
		public final static int kbz_error_failed_userdata = 2131689702;
		public final static int kbz_error_invalid_sku = 2131689703;

		private string() {}
	}
	public static final class style {
		public final static int SyronorBillingAppCompatTheme = 2131755169;
		private style() {}
	}

}
