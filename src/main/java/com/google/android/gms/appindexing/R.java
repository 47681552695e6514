package com.google.android.gms.appindexing;

public final class R {

    private R() {}
    
    public static final class attr {
        public static final int circleCrop = 2130968680;
        public static final int imageAspectRatio = 2130968794;
        public static final int imageAspectRatioAdjust = 2130968795;

        private attr() {}
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099797;
        public static final int common_signin_btn_dark_text_default = 2131099798;
        public static final int common_signin_btn_dark_text_disabled = 2131099799;
        public static final int common_signin_btn_dark_text_focused = 2131099800;
        public static final int common_signin_btn_dark_text_pressed = 2131099801;
        public static final int common_signin_btn_default_background = 2131099802;
        public static final int common_signin_btn_light_text_default = 2131099803;
        public static final int common_signin_btn_light_text_disabled = 2131099804;
        public static final int common_signin_btn_light_text_focused = 2131099805;
        public static final int common_signin_btn_light_text_pressed = 2131099806;
        public static final int common_signin_btn_text_dark = 2131099807;
        public static final int common_signin_btn_text_light = 2131099808;

        private color() {}
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131231002;
        public static final int common_ic_googleplayservices = 2131231003;

        private drawable() {}
    }

    public static final class id {
        public static final int adjust_height = 2131296378;
        public static final int adjust_width = 2131296379;
        public static final int classic = 2131296557;
        public static final int none = 2131297094;
        public static final int normal = 2131297095;
        public static final int wrap_content = 2131297793;

        private id() {}
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361800;

        private integer() {}
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131689612;
        public static final int auth_google_play_services_client_google_display_name = 2131689613;
        public static final int common_android_wear_notification_needs_update_text = 2131689628;
        public static final int common_android_wear_update_text = 2131689629;
        public static final int common_android_wear_update_title = 2131689630;
        public static final int common_google_play_services_api_unavailable_text = 2131689631;
        public static final int common_google_play_services_enable_button = 2131689632;
        public static final int common_google_play_services_enable_text = 2131689633;
        public static final int common_google_play_services_enable_title = 2131689634;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131689635;
        public static final int common_google_play_services_install_button = 2131689636;
        public static final int common_google_play_services_install_text_phone = 2131689637;
        public static final int common_google_play_services_install_text_tablet = 2131689638;
        public static final int common_google_play_services_install_title = 2131689639;
        public static final int common_google_play_services_invalid_account_text = 2131689640;
        public static final int common_google_play_services_invalid_account_title = 2131689641;
        public static final int common_google_play_services_needs_enabling_title = 2131689642;
        public static final int common_google_play_services_network_error_text = 2131689643;
        public static final int common_google_play_services_network_error_title = 2131689644;
        public static final int common_google_play_services_notification_needs_update_title = 2131689645;
        public static final int common_google_play_services_notification_ticker = 2131689646;
        public static final int common_google_play_services_sign_in_failed_text = 2131689647;
        public static final int common_google_play_services_sign_in_failed_title = 2131689648;
        public static final int common_google_play_services_unknown_issue = 2131689649;
        public static final int common_google_play_services_unsupported_text = 2131689650;
        public static final int common_google_play_services_unsupported_title = 2131689651;
        public static final int common_google_play_services_update_button = 2131689652;
        public static final int common_google_play_services_update_text = 2131689653;
        public static final int common_google_play_services_update_title = 2131689654;
        public static final int common_google_play_services_updating_text = 2131689655;
        public static final int common_google_play_services_updating_title = 2131689656;
        public static final int common_open_on_phone = 2131689657;

        private string() {}
    }

    public static final class styleable {
        public static final int[] LoadingImageView = { 2130968680, 2130968794, 2130968795 };

        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        private styleable() {}
    }
}
