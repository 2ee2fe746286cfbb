package com.mellero.unity.huawei;

public final class R {
   private R() {}
   public static final class attr {
      public static final int hwid_button_theme = 0x7f020000;
      public static final int hwid_color_policy = 0x7f020001;
      public static final int hwid_corner_radius = 0x7f020002;
      private attr() {}
   }
   public static final class color {
      public static final int emui_color_gray_1 = 0x7f030001;
      public static final int emui_color_gray_10 = 0x7f030002;
      public static final int emui_color_gray_7 = 0x7f030003;
      public static final int hwid_auth_button_color_black = 0x7f030004;
      public static final int hwid_auth_button_color_blue = 0x7f030005;
      public static final int hwid_auth_button_color_border = 0x7f030006;
      public static final int hwid_auth_button_color_gray = 0x7f030007;
      public static final int hwid_auth_button_color_red = 0x7f030008;
      public static final int hwid_auth_button_color_text_black = 0x7f030009;
      public static final int hwid_auth_button_color_text_white = 0x7f03000A;
      public static final int hwid_auth_button_color_white = 0x7f03000B;
      public static final int upsdk_color_gray_1 = 0x7f030052;
      public static final int upsdk_color_gray_10 = 0x7f030053;
      public static final int upsdk_color_gray_7 = 0x7f030054;
      private color() {}
   }
   public static final class dimen {
      public static final int upsdk_margin_l = 0x7f040004;
      public static final int upsdk_margin_m = 0x7f040005;
      public static final int upsdk_margin_xs = 0x7f040006;
      public static final int upsdk_master_body_2 = 0x7f040007;
      public static final int upsdk_master_subtitle = 0x7f040008;
      private dimen() {}
   }
   public static final class drawable {
      public static final int hwid_auth_button_background = 0x7f050020;
      public static final int hwid_auth_button_normal = 0x7f050021;
      public static final int hwid_auth_button_round_black = 0x7f050022;
      public static final int hwid_auth_button_round_normal = 0x7f050023;
      public static final int hwid_auth_button_round_white = 0x7f050024;
      public static final int hwid_auth_button_white = 0x7f050025;
      public static final int upsdk_cancel_bg = 0x7f0500B2;
      public static final int upsdk_cancel_normal = 0x7f0500B3;
      public static final int upsdk_cancel_pressed_bg = 0x7f0500B4;
      public static final int upsdk_third_download_bg = 0x7f0500B5;
      private drawable() {}
   }
   public static final class id {
      public static final int action = 0x7f060000;
      public static final int allsize_textview = 0x7f060001;
      public static final int appsize_textview = 0x7f060002;
      public static final int cancel_bg = 0x7f060004;
      public static final int cancel_imageview = 0x7f060005;
      public static final int content_layout = 0x7f060009;
      public static final int content_textview = 0x7f06000A;
      public static final int divider = 0x7f06000D;
      public static final int download_info_progress = 0x7f06000E;
      public static final int enable_service_text = 0x7f06000F;
      public static final int hms_message_text = 0x7f060010;
      public static final int hms_progress_bar = 0x7f060011;
      public static final int hms_progress_text = 0x7f060012;
      public static final int hwid_button_theme_full_title = 0x7f060013;
      public static final int hwid_button_theme_no_title = 0x7f060014;
      public static final int hwid_color_policy_black = 0x7f060015;
      public static final int hwid_color_policy_blue = 0x7f060016;
      public static final int hwid_color_policy_gray = 0x7f060017;
      public static final int hwid_color_policy_red = 0x7f060018;
      public static final int hwid_color_policy_white = 0x7f060019;
      public static final int hwid_color_policy_white_with_border = 0x7f06001A;
      public static final int hwid_corner_radius_large = 0x7f06001B;
      public static final int hwid_corner_radius_medium = 0x7f06001C;
      public static final int hwid_corner_radius_small = 0x7f06001D;
      public static final int name_layout = 0x7f060024;
      public static final int name_textview = 0x7f060025;
      public static final int scroll_layout = 0x7f060030;
      public static final int size_layout = 0x7f060031;
      public static final int third_app_dl_progress_text = 0x7f060033;
      public static final int third_app_dl_progressbar = 0x7f060034;
      public static final int third_app_warn_text = 0x7f060035;
      public static final int version_layout = 0x7f06012A;
      public static final int version_textview = 0x7f06012B;
      private id() {}
   }
   public static final class layout {
      public static final int activity_endisable_service = 0x7f080001;
      public static final int hms_download_progress = 0x7f080002;
      public static final int upsdk_app_dl_progress_dialog = 0x7f080058;
      public static final int upsdk_ota_update_view = 0x7f080059;
      private layout() {}
   }
   public static final class string {
      public static final int app_name = 0x7f0A001B;
      public static final int hms_abort = 0x7f0A001D;
      public static final int hms_abort_message = 0x7f0A001E;
      public static final int hms_bindfaildlg_message = 0x7f0A001F;
      public static final int hms_bindfaildlg_title = 0x7f0A0020;
      public static final int hms_cancel = 0x7f0A0021;
      public static final int hms_check_failure = 0x7f0A0022;
      public static final int hms_checking = 0x7f0A0023;
      public static final int hms_confirm = 0x7f0A0024;
      public static final int hms_download_failure = 0x7f0A0025;
      public static final int hms_download_no_space = 0x7f0A0026;
      public static final int hms_download_retry = 0x7f0A0027;
      public static final int hms_downloading_loading = 0x7f0A0028;
      public static final int hms_install = 0x7f0A0029;
      public static final int hms_install_message = 0x7f0A002A;
      public static final int hms_retry = 0x7f0A002B;
      public static final int hms_update = 0x7f0A002C;
      public static final int hms_update_continue = 0x7f0A002D;
      public static final int hms_update_message = 0x7f0A002E;
      public static final int hms_update_message_new = 0x7f0A002F;
      public static final int hms_update_nettype = 0x7f0A0030;
      public static final int hms_update_title = 0x7f0A0031;
      public static final int hwid_huawei_login_button_text = 0x7f0A0032;
      public static final int upsdk_app_download_info_new = 0x7f0A00B2;
      public static final int upsdk_app_download_installing = 0x7f0A00B3;
      public static final int upsdk_app_size = 0x7f0A00B4;
      public static final int upsdk_app_version = 0x7f0A00B5;
      public static final int upsdk_appstore_install = 0x7f0A00B6;
      public static final int upsdk_cancel = 0x7f0A00B7;
      public static final int upsdk_checking_update_prompt = 0x7f0A00B8;
      public static final int upsdk_choice_update = 0x7f0A00B9;
      public static final int upsdk_detail = 0x7f0A00BA;
      public static final int upsdk_getting_message_fail_prompt_toast = 0x7f0A00BB;
      public static final int upsdk_mobile_dld_warn = 0x7f0A00BC;
      public static final int upsdk_no_available_network_prompt_toast = 0x7f0A00BD;
      public static final int upsdk_ota_app_name = 0x7f0A00BE;
      public static final int upsdk_ota_cancel = 0x7f0A00BF;
      public static final int upsdk_ota_force_cancel_new = 0x7f0A00C0;
      public static final int upsdk_ota_notify_updatebtn = 0x7f0A00C1;
      public static final int upsdk_ota_title = 0x7f0A00C2;
      public static final int upsdk_storage_utils = 0x7f0A00C3;
      public static final int upsdk_store_url = 0x7f0A00C4;
      public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f0A00C5;
      public static final int upsdk_third_app_dl_install_failed = 0x7f0A00C6;
      public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f0A00C7;
      public static final int upsdk_update_check_no_new_version = 0x7f0A00C8;
      private string() {}
   }
   public static final class styleable {
      public static final int[] HuaweiIdAuthButton = {0x7f020000, 0x7f020001, 0x7f020002};
      public static final int HuaweiIdAuthButton_hwid_button_theme = 0;
      public static final int HuaweiIdAuthButton_hwid_color_policy = 1;
      public static final int HuaweiIdAuthButton_hwid_corner_radius = 2;
      private styleable() {}
   }
}
