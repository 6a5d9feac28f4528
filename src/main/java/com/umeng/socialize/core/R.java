package com.umeng.socialize.core;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }
        public final static int umeng_socialize_sharetotwitter = 2131624056;
        public final static int umeng_socialize_sharetodouban = 2131624051;
        public final static int umeng_socialize_sharetolinkin = 2131624052;
        public final static int umeng_socialize_sharetorenren = 2131624053;
        public final static int umeng_socialize_sharetotencent = 2131624055;
        public final static int umeng_socialize_sharetosina = 2131624054;
    }

    public static final class id {
        private id() {
        }

        public final static int root = 2131296902;
        public final static int progress_bar_parent = 2131296807;

        public final static int umeng_del = (2131297210);
        public final static int umeng_back = (2131297209);
        public final static int umeng_title = (2131297221);
        public final static int umeng_image_edge = (2131297211);
        public final static int socialize_image_view = (2131296963);
        public final static int socialize_text_view = (2131296964);
        public final static int umeng_share_btn = ( 2131297212);

        public final static int umeng_share_icon = (2131297213);
        public final static int umeng_web_title = (2131297222);

        public final static int umeng_socialize_share_titlebar = (2131297218);
        public final static int umeng_socialize_share_bottom_area = (2131297216);
        public final static int umeng_socialize_share_edittext =  (2131297217);
        public final static int umeng_socialize_share_word_num =  (2131297219);
        public final static int umeng_socialize_follow = (2131297214);
        public final static int umeng_socialize_follow_check = (2131297215);
        public final static int umeng_socialize_titlebar = (2131297220);
        public final static int webView = ( 2131297248);
    }

    public static final class layout {
        private layout() {
        }
        public final static int socialize_share_menu_item = (2131427574);
        public final static int umeng_socialize_oauth_dialog = (2131427583);
        public final static int umeng_socialize_share = (2131427584);

    }

    public static final class drawable {
        private drawable() {
        }
        public final static int umeng_socialize_back_icon = (2131231368);
        public final static  int umeng_socialize_btn_bg = (2131231369);
        public final static  int umeng_socialize_copy = (2131231370);
        public final static  int umeng_socialize_copyurl = (2131231371);
        public final static  int umeng_socialize_delete = (2131231372);
        public final static  int umeng_socialize_edit_bg = (2131231373);
        public final static  int umeng_socialize_menu_default = (2131231375);
        public final static  int umeng_socialize_more = (2131231376);
        public final static  int umeng_socialize_share_music = (2131231379);
        public final static  int umeng_socialize_share_video = (2131231380);
        public final static  int umeng_socialize_share_web = (2131231381);
    }

    public static final class style {
        private style() {
        }
        public final static int umeng_socialize_popup_dialog = (2131689865);
        public final static int Theme_UMDefault = (2131689776);

    }
}
