package com.dravavio.push;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int mfr_message_layout;
        public static final int push_expandable_big_image_notification = 2131558674;
        public static final int push_expandable_big_text_notification = 2131558675;
        public static final int push_pure_pic_notification_f6 = 2131558676;
        public static final int push_pure_pic_notification_f7 = 2131558677;
        public static final int push_pure_pic_notification_f8 = 2131558678;
        public static final int push_pure_pic_notification_f9 = 2131558679;
        public static final int push_pure_pic_notification_f9_275 = 2131558680;
        public static final int push_pure_pic_notification_f9_337 = 2131558681;
        public static final int upush_notification_banner_layout = 2131558705;

        private layout() {
        }

        static {
            mfr_message_layout = 2131558627;
        }
    }

    public static final class id {
        public static final int push_big_bigtext_defaultView = 2131362533;
        public static final int push_big_bigview_defaultView = 2131362534;
        public static final int push_big_defaultView = 2131362535;
        public static final int push_big_notification = 2131362536;
        public static final int push_big_notification_content = 2131362537;
        public static final int push_big_notification_date = 2131362538;
        public static final int push_big_notification_icon = 2131362539;
        public static final int push_big_notification_icon2 = 2131362540;
        public static final int push_big_notification_title = 2131362541;
        public static final int push_big_pic_default_Content = 2131362542;
        public static final int push_big_text_notification_area = 2131362543;
        public static final int push_pure_bigview_banner = 2131362544;
        public static final int push_pure_bigview_expanded = 2131362545;
        public static final int push_pure_close = 2131362546;
        public static final int upush_notification_banner = 2131362819;

        private id() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2132017153;

        private xml() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820573;
        public static final int system_default_channel = 2131820842;

        private string() {
        }
    }

    public static final class drawable {
        public static final int push_pure_close = 2131232362;
        public static final int stat_sys_third_app_notify = 2131233599;

        private drawable() {
        }
    }
}
