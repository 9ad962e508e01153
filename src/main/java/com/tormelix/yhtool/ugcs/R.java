package com.tormelix.yhtool.ugcs;

public final class R {
    public static final class anim {
        public static final int activity_right_in = 2130771986;
        public static final int activity_right_middle = 2130771987;
        public static final int activity_right_out_exit = 2130771988;
        public static final int fragment_fade_in = 2130772007;
        public static final int fragment_fade_out = 2130772008;
        public static final int h_fragment_enter = 2130772010;
        public static final int h_fragment_exit = 2130772011;
        public static final int h_fragment_pop_enter = 2130772012;
        public static final int h_fragment_pop_exit = 2130772013;
        public static final int no_anim = 2130772014;
        public static final int pop_exit_no_anim = 2130772017;
        public static final int v_fragment_enter = 2130772026;
        public static final int v_fragment_exit = 2130772027;
        public static final int v_fragment_pop_enter = 2130772028;
        public static final int v_fragment_pop_exit = 2130772029;
    }

    public static final class attr {
        public static final int recyclerBackgroundColor = 2130969099;
        public static final int recyclerClipToPadding = 2130969100;
        public static final int recyclerPadding = 2130969101;
        public static final int recyclerPaddingBottom = 2130969102;
        public static final int recyclerPaddingLeft = 2130969103;
        public static final int recyclerPaddingRight = 2130969104;
        public static final int recyclerPaddingTop = 2130969105;
        public static final int recyclerScrollbarNone = 2130969106;
        public static final int recyclerScrollbarStyle = 2130969107;
        public static final int x_contentLayoutId = 2130969309;
        public static final int x_emptyLayoutId = 2130969310;
        public static final int x_errorLayoutId = 2130969311;
        public static final int x_loadingLayoutId = 2130969312;
        public static final int x_noLocationId = 2130969313;
        public static final int x_noLoginId = 2130969314;
    }

    public static final class color {
        public static final int black = 2131099688;
        public static final int colorAccent = 2131099711;
        public static final int colorPrimary = 2131099712;
        public static final int colorPrimaryDark = 2131099713;
        public static final int content_word = 2131099723;
        public static final int dialog_content_text_yello = 2131099735;
        public static final int dialog_title_text_yello = 2131099736;
        public static final int gray = 2131099745;
        public static final int home_gray = 2131099764;
        public static final int home_main_default_color = 2131099765;
        public static final int input_word = 2131099766;
        public static final int navy = 2131099782;
        public static final int player_playlist_color = 2131099786;
        public static final int red_30_transparent_color = 2131099795;
        public static final int title_word = 2131099814;
        public static final int transparent = 2131099817;
        public static final int ttt = 2131099818;
        public static final int white = 2131099855;
        public static final int white_transparent_60 = 2131099863;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;
        public static final int driver_size = 2131165308;
        public static final int fab_margin = 2131165309;
        public static final int text_button_big = 2131165415;
        public static final int text_button_normal = 2131165416;
        public static final int text_content_big = 2131165417;
        public static final int text_content_normal = 2131165418;
        public static final int text_input_big = 2131165419;
        public static final int text_input_normal = 2131165420;
        public static final int text_title_big = 2131165421;
        public static final int text_title_normal = 2131165422;
    }

    public static final class drawable {
        public static final int backgroud_button_ugc_dialog_corners = 2131230819;
        public static final int backgroud_dialog_ugc_corners = 2131230821;
        public static final int bar_choose_selector = 2131230828;
        public static final int fragmentation_help = 2131230912;
        public static final int fragmentation_ic_expandable = 2131230913;
        public static final int fragmentation_ic_right = 2131230914;
        public static final int fragmentation_ic_stack = 2131230915;
        public static final int multislider_primary_mtrl_alpha = 2131230976;
        public static final int ugc_slider_bar_shape = 2131231131;
    }

    public static final class id {
        public static final int bt_message_cancel = 2131296378;
        public static final int bt_message_done = 2131296379;
        public static final int bt_message_done_single = 2131296380;
        public static final int hierarchy = 2131296538;
        public static final int isexpand = 2131296634;
        public static final int no_conn_des = 2131296883;
        public static final int no_conn_des2_state = 2131296884;
        public static final int progressBar = 2131296929;
        public static final int rank_no_content = 2131296939;
        public static final int rl_xrecyclerView = 2131297005;
        public static final int sdk_currency_btn_add_more_state = 2131297023;
        public static final int sdk_currency_btn_error_reload_state = 2131297024;
        public static final int sdk_currency_btn_login_state = 2131297025;
        public static final int sdk_currency_first_loading = 2131297026;
        public static final int sdk_currency_first_loading_img_state = 2131297027;
        public static final int sdk_currency_no_connect = 2131297028;
        public static final int sdk_currency_no_connect_config_state = 2131297029;
        public static final int sdk_currency_no_content = 2131297030;
        public static final int sdk_currency_no_login = 2131297031;
        public static final int tv_message_content = 2131297174;
        public static final int tv_message_title = 2131297175;
        public static final int tv_msg = 2131297176;
        public static final int x_layout_base_content_id = 2131297362;
        public static final int xCustomRefeshLayout = 2131297361;
    }

    public static final class layout {
        public static final int sdk_currency_first_loading_state = 2131427512;
        public static final int sdk_currency_no_connect_state = 2131427513;
        public static final int sdk_currency_no_content_state = 2131427514;
        public static final int sdk_currency_no_login_state = 2131427515;
        public static final int x_base_state_page = 2131427575;
        public static final int x_fragment_base_pager = 2131427576;
        public static final int x_view_footer_load_more_simple = 2131427577;
        public static final int x_view_message_double = 2131427578;
        public static final int x_view_message_signle = 2131427579;
        public static final int x_view_recycler_content_layout = 2131427580;
    }

    public static final class style {
        public static final int AppTheme = 2131623947;
        public static final int AppTheme_AppBarOverlay = 2131623948;
        public static final int AppTheme_PopupOverlay = 2131623949;
        public static final int DefaultBgColor = 2131624111;
        public static final int DefaultStyle = 2131624112;
        public static final int MessageButtonStyle = 2131624121;
        public static final int MyActivityTheme = 2131624123;
        public static final int myButton = 2131624371;
        public static final int myNavigationButton = 2131624372;
        public static final int myToolbarNavigationButtonStyle = 2131624373;
    }

    public static final class styleable {
        public static final int[] XRecyclerContentLayout = new int[]{2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107};
        public static final int XRecyclerContentLayout_recyclerBackgroundColor = 0;
        public static final int XRecyclerContentLayout_recyclerClipToPadding = 1;
        public static final int XRecyclerContentLayout_recyclerPadding = 2;
        public static final int XRecyclerContentLayout_recyclerPaddingBottom = 3;
        public static final int XRecyclerContentLayout_recyclerPaddingLeft = 4;
        public static final int XRecyclerContentLayout_recyclerPaddingRight = 5;
        public static final int XRecyclerContentLayout_recyclerPaddingTop = 6;
        public static final int XRecyclerContentLayout_recyclerScrollbarNone = 7;
        public static final int XRecyclerContentLayout_recyclerScrollbarStyle = 8;
        public static final int[] XStateController = new int[]{2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314};
        public static final int XStateController_x_contentLayoutId = 0;
        public static final int XStateController_x_emptyLayoutId = 1;
        public static final int XStateController_x_errorLayoutId = 2;
        public static final int XStateController_x_loadingLayoutId = 3;
        public static final int XStateController_x_noLocationId = 4;
        public static final int XStateController_x_noLoginId = 5;
    }
}
