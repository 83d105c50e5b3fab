package com.netease.neteasesafekeyboard;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int push_bottom_in = 2130772005;
        public static final int push_bottom_out = 2130772006;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2130968648;
        public static final int char_pressed = 2130968657;
        public static final int colorAccent = 2130968658;
        public static final int colorPrimary = 2130968659;
        public static final int colorPrimaryDark = 2130968660;
        public static final int e0 = 2130968670;
        public static final int gray = 2130968675;
        public static final int specialkey_blackground = 2130968723;
        public static final int specialkey_pressed_blackground = 2130968724;
        public static final int white = 2130968736;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int abc_view_margin_left = 2131034190;
        public static final int abc_view_margin_right = 2131034191;
        public static final int activity_horizontal_margin = 2131034233;
        public static final int activity_vertical_margin = 2131034234;
        public static final int del_view_margin_left = 2131034247;
        public static final int netease_button_high = 2131034257;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int abc_specialkey_selector = 2131099715;
        public static final int gray_btn_selector = 2131099880;
        public static final int selector_abc_item = 2131099953;
        public static final int selector_gird_item = 2131099954;
        public static final int special_btn_selector = 2131099955;
    }

    public static final class id {
        private id() {
        }

        public static final int abc_keyboard = 2131165194;
        public static final int abc_textview;
        public static final int abc_view = 2131165196;
        public static final int btn_a = 2131165339;
        public static final int btn_and = 2131165340;
        public static final int btn_at = 2131165341;
        public static final int btn_b = 2131165342;
        public static final int btn_bolang = 2131165343;
        public static final int btn_brace_left = 2131165344;
        public static final int btn_brace_right = 2131165345;
        public static final int btn_c = 2131165346;
        public static final int btn_d = 2131165347;
        public static final int btn_dakuohao_l = 2131165348;
        public static final int btn_dakuohao_r = 2131165349;
        public static final int btn_danshu = 2131165350;
        public static final int btn_danyin = 2131165351;
        public static final int btn_dao = 2131165352;
        public static final int btn_dot = 2131165353;
        public static final int btn_douhao = 2131165354;
        public static final int btn_dunhao = 2131165355;
        public static final int btn_e = 2131165356;
        public static final int btn_equal = 2131165357;
        public static final int btn_f = 2131165358;
        public static final int btn_fan_e = 2131165359;
        public static final int btn_fan_e_2 = 2131165360;
        public static final int btn_fanghuohao_l = 2131165361;
        public static final int btn_fangkuohao_r = 2131165362;
        public static final int btn_fenhao = 2131165363;
        public static final int btn_g = 2131165364;
        public static final int btn_h = 2131165365;
        public static final int btn_i = 2131165366;
        public static final int btn_j = 2131165367;
        public static final int btn_jiankuohao_l = 2131165368;
        public static final int btn_jiankuohao_r = 2131165369;
        public static final int btn_jinhao = 2131165370;
        public static final int btn_k = 2131165371;
        public static final int btn_keys = 2131165372;
        public static final int btn_l = 2131165373;
        public static final int btn_m = 2131165375;
        public static final int btn_n = 2131165376;
        public static final int btn_o = 2131165377;
        public static final int btn_p = 2131165378;
        public static final int btn_percent = 2131165379;
        public static final int btn_puls = 2131165380;
        public static final int btn_q = 2131165381;
        public static final int btn_quate = 2131165382;
        public static final int btn_r = 2131165383;
        public static final int btn_rmb = 2131165384;
        public static final int btn_s = 2131165385;
        public static final int btn_shuangyin = 2131165386;
        public static final int btn_slash_l = 2131165387;
        public static final int btn_slash_r = 2131165388;
        public static final int btn_star = 2131165389;
        public static final int btn_sub = 2131165390;
        public static final int btn_t = 2131165391;
        public static final int btn_tanhao = 2131165392;
        public static final int btn_u = 2131165393;
        public static final int btn_v = 2131165394;
        public static final int btn_w = 2131165395;
        public static final int btn_wenhao = 2131165396;
        public static final int btn_x = 2131165397;
        public static final int btn_xiahua = 2131165398;
        public static final int btn_xor = 2131165399;
        public static final int btn_y = 2131165400;
        public static final int btn_z = 2131165401;
        public static final int char_view;
        public static final int complete_imageview;
        public static final int gv_keyboard;
        public static final int imgDelete = 2131165529;
        public static final int layoutBack;
        public static final int line = 2131165619;
        public static final int num_textview;
        public static final int num_view;
        public static final int space = 2131165830;
        public static final int title;
        public static final int upcase_imageview;
        public static final int upcase_view;
        public static final int vkb_abc_view = 2131166012;
        public static final int vkb_char_view = 2131166013;
        public static final int vkb_num_view = 2131166014;

        static {
            abc_textview = 2131165195;
            char_view = 2131165414;
            complete_imageview = 2131165422;
            gv_keyboard = 2131165515;
            layoutBack = 2131165612;
            num_textview = 2131165716;
            num_view = 2131165717;
            title = 2131165877;
            upcase_imageview = 2131165993;
            upcase_view = 2131165994;
        }
    }

    public static final class layout {
        private layout() {
        }

        public static final int grid_item_virtual_keyboard = 2131361874;
        public static final int layout_virtual_keyboard_abc;
        public static final int layout_virtual_keyboard_chars;
        public static final int layout_virtual_keyboard_num;
        public static final int pop_softkeyboard;

        static {
            layout_virtual_keyboard_abc = 2131361882;
            layout_virtual_keyboard_chars = 2131361883;
            layout_virtual_keyboard_num = 2131361884;
            pop_softkeyboard = 2131361906;
        }
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int keyboard_ic_delete = 2131427329;
        public static final int keyboard_ic_upcase;
        public static final int keyboard_ic_upcase_selected;
        public static final int keyboarde_ic_complete = 2131427332;

        static {
            keyboard_ic_upcase = 2131427330;
            keyboard_ic_upcase_selected = 2131427331;
        }
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131624127;
        public static final int symbol_and = 2131624223;
        public static final int symbol_at = 2131624224;
        public static final int symbol_fan_e = 2131624225;
        public static final int symbol_jiankuohao_left = 2131624226;
        public static final int symbol_shuangyin = 2131624227;
        public static final int symbol_wenhao = 2131624228;
    }

    public static final class style {
        private style() {
        }

        public static final int abc_words = 2131689825;
        public static final int popwin_anim_style;
        public static final int special_key = 2131689911;

        static {
            popwin_anim_style = 2131689897;
        }
    }
}
