package com.wf.sdk.base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int reload_web_anim = 2130772007;

        private anim() {
        }
    }

    public static final class color {
        public static final int account_color_dialog_background = 2130968622;
        public static final int base_bt_dark_end_color = 2130968632;
        public static final int base_bt_dark_start_color = 2130968633;
        public static final int base_bt_dark_stroke_color = 2130968634;
        public static final int base_color_black = 2130968635;
        public static final int base_color_blue = 2130968636;
        public static final int base_color_bt_light = 2130968637;
        public static final int base_color_button_blue_background = 2130968638;
        public static final int base_color_button_stroke = 2130968639;
        public static final int base_color_content = 2130968640;
        public static final int base_color_dialog_title = 2130968641;
        public static final int base_color_text_blue = 2130968642;
        public static final int base_edit_bg_color = 2130968643;
        public static final int base_et_hint_color = 2130968644;
        public static final int base_et_input_color = 2130968645;
        public static final int base_qiyu_service_title = 2130968646;
        public static final int base_view_border = 2130968647;

        private color() {
        }
    }

    public static final class dimen {
        public static final int base_size_dialog_padding_horizontal = 2131034235;
        public static final int base_size_dialog_padding_vertical = 2131034236;
        public static final int base_size_title_text_size = 2131034237;
        public static final int wf_permission_warning_dialog_height = 2131034285;
        public static final int wf_permission_warning_dialog_maxwidth = 2131034286;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int base_bt_dark_bg = 2131099831;
        public static final int base_bt_light_bg = 2131099832;
        public static final int base_dialog_bg_city = 2131099833;
        public static final int base_download_progress = 2131099834;
        public static final int base_edit_bg = 2131099835;
        public static final int base_verified_id = 2131099836;
        public static final int base_verified_name = 2131099837;
        public static final int downloadback = 2131099863;
        public static final int icon_play_press = 2131099893;
        public static final int icon_stop_press = 2131099894;
        public static final int iv_base_back = 2131099902;
        public static final int iv_base_close = 2131099903;
        public static final int loading_progressbar = 2131099904;
        public static final int loading_shape_dialog_bg = 2131099905;
        public static final int myseekbar_thumb = 2131099909;
        public static final int normal_dialog_bg = 2131099921;
        public static final int permission_warning_background = 2131099943;
        public static final int progress_horizontal = 2131099944;
        public static final int reload_web_icon = 2131099945;
        public static final int sdk_permission_dialog_title_icon = 2131099948;
        public static final int security_progress = 2131099949;
        public static final int security_progress_bg = 2131099950;
        public static final int seekbar_thumb_normal = 2131099951;
        public static final int seekbar_thumb_pressed = 2131099952;
        public static final int terms_dialog_bg_land = 2131099957;
        public static final int terms_left_arrow = 2131099958;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bt_anti_one_confirm = 2131165317;
        public static final int bt_anti_verify_confirm = 2131165318;
        public static final int bt_terms_cancel = 2131165334;
        public static final int bt_terms_confirm = 2131165335;
        public static final int bt_update_download = 2131165337;
        public static final int et_anti_verify_id = 2131165476;
        public static final int et_anti_verify_name = 2131165477;
        public static final int iv_anti_verify_close = 2131165539;
        public static final int iv_back = 2131165540;
        public static final int iv_common_close = 2131165555;
        public static final int iv_display_back = 2131165558;
        public static final int iv_game_previous = 2131165561;
        public static final int iv_reload_web = 2131165591;
        public static final int ll_base_view = 2131165629;
        public static final int ll_download_bt = 2131165636;
        public static final int ll_download_pb = 2131165637;
        public static final int ll_header = 2131165640;
        public static final int ll_title_back = 2131165655;
        public static final int pb = 2131165730;
        public static final int pb_download = 2131165731;
        public static final int pb_load = 2131165732;
        public static final int tv = 2131165887;
        public static final int tvTermContent = 2131165888;
        public static final int tv_anti_one_content = 2131165896;
        public static final int tv_anti_switch_account = 2131165897;
        public static final int tv_anti_verify_content = 2131165898;
        public static final int tv_download_percent = 2131165918;
        public static final int tv_load_dialog = 2131165938;
        public static final int tv_permission_content = 2131165950;
        public static final int tv_permission_title = 2131165951;
        public static final int tv_terms_title = 2131165968;
        public static final int tv_tips_content = 2131165970;
        public static final int tv_tips_left = 2131165971;
        public static final int tv_tips_right = 2131165972;
        public static final int tv_tips_title = 2131165973;
        public static final int tv_update_content = 2131165977;
        public static final int tv_update_other = 2131165978;
        public static final int web_qiyu = 2131166022;
        public static final int wv_common = 2131166030;
        public static final int wv_display_terms = 2131166031;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_account_terms = 2131361852;
        public static final int dialog_anti_1_bt = 2131361853;
        public static final int dialog_anti_verify = 2131361854;
        public static final int dialog_common_web = 2131361855;
        public static final int dialog_display_terms = 2131361856;
        public static final int dialog_download = 2131361857;
        public static final int dialog_permission_warning = 2131361862;
        public static final int dialog_qiyu_web_service = 2131361863;
        public static final int dialog_term_web = 2131361866;
        public static final int dialog_tips = 2131361867;
        public static final int dialog_update_app = 2131361868;
        public static final int loading_progressbar_dialog = 2131361885;
        public static final int web_header = 2131361914;

        private layout() {
        }
    }

    public static final class string {
        public static final int base_agreement_not_config = 2131624129;
        public static final int base_cancel = 2131624130;
        public static final int base_child_privacy_agreement = 2131624131;
        public static final int base_confirm = 2131624132;
        public static final int base_connect_again = 2131624133;
        public static final int base_determine = 2131624134;
        public static final int base_download = 2131624135;
        public static final int base_download_from_store = 2131624136;
        public static final int base_download_other = 2131624137;
        public static final int base_downloading = 2131624138;
        public static final int base_exit_game = 2131624139;
        public static final int base_health_tips = 2131624140;
        public static final int base_id_input_tips = 2131624141;
        public static final int base_input_id_card = 2131624142;
        public static final int base_input_id_card_empty_tip = 2131624143;
        public static final int base_input_name = 2131624144;
        public static final int base_is_root_tip = 2131624145;
        public static final int base_name_input_tips = 2131624146;
        public static final int base_net_tips_text = 2131624147;
        public static final int base_no_install_qq = 2131624148;
        public static final int base_no_install_wx = 2131624149;
        public static final int base_privacy_agreement = 2131624150;
        public static final int base_privacy_third = 2131624151;
        public static final int base_real_name_register = 2131624152;
        public static final int base_refuse_tips_content = 2131624153;
        public static final int base_retry_term = 2131624154;
        public static final int base_string_disagree = 2131624155;
        public static final int base_string_permission_warning = 2131624156;
        public static final int base_string_terms_agree = 2131624157;
        public static final int base_string_terms_title = 2131624158;
        public static final int base_strings_loading = 2131624159;
        public static final int base_strings_terms_loading = 2131624160;
        public static final int base_switch_account = 2131624161;
        public static final int base_terms_back = 2131624162;
        public static final int base_terms_content = 2131624163;
        public static final int base_terms_exit = 2131624164;
        public static final int base_to_home_tip = 2131624165;
        public static final int base_update_error_tips = 2131624166;
        public static final int base_update_tips = 2131624167;
        public static final int base_user_agreement = 2131624168;
        public static final int downLoad_text_check_network = 2131624175;
        public static final int downLoad_text_find_in_file = 2131624176;
        public static final int downLoad_text_isLoading = 2131624177;
        public static final int downLoad_text_later = 2131624178;
        public static final int downLoad_text_loading = 2131624179;
        public static final int downLoad_text_loading_break = 2131624180;
        public static final int downLoad_text_loading_check_restart = 2131624181;
        public static final int downLoad_text_loading_error = 2131624182;
        public static final int downLoad_text_loading_fail = 2131624183;
        public static final int downLoad_text_loading_fail_restart = 2131624184;
        public static final int downLoad_text_loading_link_time_out = 2131624185;
        public static final int downLoad_text_loading_storage = 2131624186;
        public static final int downLoad_text_now = 2131624187;
        public static final int downLoad_text_pause = 2131624188;
        public static final int downLoad_text_restart_install = 2131624189;

        private string() {
        }
    }

    public static final class style {
        public static final int MyDialog = 2131689633;
        public static final int base_btn_match_parent_dark_style = 2131689860;
        public static final int base_dark_button_style = 2131689861;
        public static final int base_dialog_root_layout_style = 2131689862;
        public static final int base_dialog_title_style = 2131689863;
        public static final int base_light_button_style = 2131689864;
        public static final int base_sdk_dialog_style = 2131689865;
        public static final int bt_anti_long_light_style = 2131689866;
        public static final int et_anti_style = 2131689872;
        public static final int iv_anti_icon_style = 2131689875;
        public static final int ll_anti_et_bg_style = 2131689881;
        public static final int progress_loading_dialog_style = 2131689898;
        public static final int sc_anti_style = 2131689903;
        public static final int tv_anti_content_style = 2131689913;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_provider = 2131820544;

        private xml() {
        }
    }
}
