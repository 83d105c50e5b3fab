package com.sdk.filedown.x;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int dialog_download = 0x7f0a0041;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int downloadback = 0x7f0600d7;
        public static final int icon_play_press = 0x7f0600f5;
        public static final int icon_stop_press = 0x7f0600f6;
        public static final int myseekbar_thumb = 0x7f060105;
        public static final int progress_horizontal = 0x7f060128;
        public static final int security_progress = 0x7f06012d;
        public static final int security_progress_bg = 0x7f06012e;
        public static final int seekbar_thumb_normal = 0x7f06012f;
        public static final int seekbar_thumb_pressed = 0x7f060130;

        private drawable() {
        }
    }

    public static final class id {
        public static final int pb = 0x7f070222;
        public static final int tv = 0x7f0702bf;

        private id() {
        }
    }

    public static final class string {
        public static final int downLoad_text_check_network = 0x7f0e00ef;
        public static final int downLoad_text_find_in_file = 0x7f0e00f0;
        public static final int downLoad_text_isLoading = 0x7f0e00f1;
        public static final int downLoad_text_later = 0x7f0e00f2;
        public static final int downLoad_text_loading = 0x7f0e00f3;
        public static final int downLoad_text_loading_break = 0x7f0e00f4;
        public static final int downLoad_text_loading_check_restart = 0x7f0e00f5;
        public static final int downLoad_text_loading_error = 0x7f0e00f6;
        public static final int downLoad_text_loading_fail = 0x7f0e00f7;
        public static final int downLoad_text_loading_fail_restart = 0x7f0e00f8;
        public static final int downLoad_text_loading_link_time_out = 0x7f0e00f9;
        public static final int downLoad_text_loading_storage = 0x7f0e00fa;
        public static final int downLoad_text_now = 0x7f0e00fb;
        public static final int downLoad_text_pause = 0x7f0e00fc;
        public static final int downLoad_text_restart_install = 0x7f0e00fd;

        private string() {
        }
    }

    public static final class style {
        public static final int MyDialog = 0x7f0f00a1;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_provider = 0x7f110000;

        private xml() {
        }
    }
}
