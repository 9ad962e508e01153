package com.tormelix.yhtool.ugcsource;

public final class R {

    public static final class styleable {
        public static final int HVScrollView_childLayoutCenter = 0;
        public static final int HVScrollView_fillViewportH = 1;
        public static final int HVScrollView_fillViewportV = 2;
        public static final int HVScrollView_scrollOrientation = 3;
        public static final int RangeSeekBar_rsb_indicator_arrow_size = 0;
        public static final int RangeSeekBar_rsb_indicator_background_color = 1;
        public static final int RangeSeekBar_rsb_indicator_drawable = 2;
        public static final int RangeSeekBar_rsb_indicator_height = 3;
        public static final int RangeSeekBar_rsb_indicator_margin = 4;
        public static final int RangeSeekBar_rsb_indicator_padding_bottom = 5;
        public static final int RangeSeekBar_rsb_indicator_padding_left = 6;
        public static final int RangeSeekBar_rsb_indicator_padding_right = 7;
        public static final int RangeSeekBar_rsb_indicator_padding_top = 8;
        public static final int RangeSeekBar_rsb_indicator_radius = 9;
        public static final int RangeSeekBar_rsb_indicator_show_mode = 10;
        public static final int RangeSeekBar_rsb_indicator_text_color = 11;
        public static final int RangeSeekBar_rsb_indicator_text_size = 12;
        public static final int RangeSeekBar_rsb_indicator_width = 13;
        public static final int RangeSeekBar_rsb_left_thumb_drawable = 14;
        public static final int RangeSeekBar_rsb_max = 15;
        public static final int RangeSeekBar_rsb_min = 16;
        public static final int RangeSeekBar_rsb_mode = 17;
        public static final int RangeSeekBar_rsb_orientation = 18;
        public static final int RangeSeekBar_rsb_progress_color = 19;
        public static final int RangeSeekBar_rsb_progress_default_color = 20;
        public static final int RangeSeekBar_rsb_progress_height = 21;
        public static final int RangeSeekBar_rsb_progress_radius = 22;
        public static final int RangeSeekBar_rsb_range_interval = 23;
        public static final int RangeSeekBar_rsb_thumb_drawable = 24;
        public static final int RangeSeekBar_rsb_thumb_inactivated_drawable = 25;
        public static final int RangeSeekBar_rsb_thumb_scale_ratio = 26;
        public static final int RangeSeekBar_rsb_thumb_size = 27;
        public static final int RangeSeekBar_rsb_thumb_width_size = 28;
        public static final int RangeSeekBar_rsb_tick_mark_gravity = 29;
        public static final int RangeSeekBar_rsb_tick_mark_in_range_text_color = 30;
        public static final int RangeSeekBar_rsb_tick_mark_mode = 31;
        public static final int RangeSeekBar_rsb_tick_mark_number = 32;
        public static final int RangeSeekBar_rsb_tick_mark_text_array = 33;
        public static final int RangeSeekBar_rsb_tick_mark_text_color = 34;
        public static final int RangeSeekBar_rsb_tick_mark_text_margin = 35;
        public static final int RangeSeekBar_rsb_tick_mark_text_size = 36;
        public static final int XRecyclerContentLayout_recyclerBackgroundColor = 0;
        public static final int XRecyclerContentLayout_recyclerClipToPadding = 1;
        public static final int XRecyclerContentLayout_recyclerPadding = 2;
        public static final int XRecyclerContentLayout_recyclerPaddingBottom = 3;
        public static final int XRecyclerContentLayout_recyclerPaddingLeft = 4;
        public static final int XRecyclerContentLayout_recyclerPaddingRight = 5;
        public static final int XRecyclerContentLayout_recyclerPaddingTop = 6;
        public static final int XRecyclerContentLayout_recyclerScrollbarNone = 7;
        public static final int XRecyclerContentLayout_recyclerScrollbarStyle = 8;
        public static final int XStateController_x_contentLayoutId = 0;
        public static final int XStateController_x_emptyLayoutId = 1;
        public static final int XStateController_x_errorLayoutId = 2;
        public static final int XStateController_x_loadingLayoutId = 3;
        public static final int XStateController_x_noLocationId = 4;
        public static final int XStateController_x_noLoginId = 5;
        public static final int[] HVScrollView = new int[]{2130968662, 2130968741, 2130968742, 2130969193};
        public static final int[] RangeSeekBar = new int[]{2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
                2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
                2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
                2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156,
                2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164};
        public static final int[] XRecyclerContentLayout = new int[]{2130969099, 2130969100, 2130969101, 2130969102,
                2130969103, 2130969104, 2130969105, 2130969106, 2130969107};
        public static final int[] XStateController = new int[]{2130969309, 2130969310, 2130969311, 2130969312,
                2130969313, 2130969314};
    }

    public static final class style {
        public static final int AnimationActivity = 2131623946;
        public static final int AppTheme = 2131623947;
        public static final int AppTheme_AppBarOverlay = 2131623948;
        public static final int AppTheme_PopupOverlay = 2131623949;
        public static final int DefaultBgColor = 2131624111;
        public static final int DefaultStyle = 2131624112;
        public static final int FullScreenTheme = 2131624117;
        public static final int MessageButtonStyle = 2131624121;
        public static final int MyActivityTheme = 2131624123;
        public static final int NoTitleTranslucentTheme = 2131624125;
        public static final int TextStyle = 2131624220;
        public static final int TranslucentFullScreenTheme = 2131624255;
        public static final int WideBtnStyle = 2131624260;
        public static final int XAppTheme = 2131624347;
        public static final int dialog_selbar = 2131624358;
        public static final int dialog_selbar_status = 2131624359;
        public static final int myButton = 2131624371;
        public static final int myNavigationButton = 2131624372;
        public static final int myToolbarNavigationButtonStyle = 2131624373;
    }

    public static final class string {
        public static final int app_name = 2131558473;
        public static final int keyboard_close_dialog = 2131558540;
        public static final int keyboard_hide_soft_input = 2131558541;
        public static final int keyboard_show_dialog = 2131558542;
        public static final int keyboard_show_soft_input = 2131558543;
        public static final int keyboard_toggle_soft_input = 2131558544;
        public static final int dishes_dialog_cancel = 2131558498;
        public static final int dishes_dialog_content = 2131558499;
        public static final int dishes_dialog_done = 2131558500;
        public static final int dishes_dialog_title = 2131558501;
        public static final int pizza_dialog_cancel = 2131558616;
        public static final int pizza_dialog_content = 2131558617;
        public static final int pizza_dialog_content_publish = 2131558618;
        public static final int pizza_dialog_done = 2131558619;
        public static final int pizza_dialog_sub_cancel = 2131558620;
        public static final int pizza_dialog_sub_content = 2131558621;
        public static final int pizza_dialog_sub_done = 2131558622;
        public static final int pizza_dialog_sub_title = 2131558623;
        public static final int pizza_dialog_title = 2131558624;
        public static final int subtitle_dialog_cancel = 2131558684;
        public static final int subtitle_dialog_content = 2131558685;
        public static final int subtitle_dialog_done = 2131558686;
        public static final int subtitle_dialog_title = 2131558687;
        public static final int mixture_dialog_cancel = 2131558587;
        public static final int mixture_dialog_content = 2131558588;
        public static final int mixture_dialog_done = 2131558589;
        public static final int mixture_dialog_title = 2131558590;
        public static final int ugc_acc_barname = 2131558739;
        public static final int ugc_acc_text_content = 2131558740;
        public static final int ugc_mixture_barname = 2131558742;
        public static final int ugc_pizza_acc = 2131558743;
        public static final int ugc_pizza_cut = 2131558744;
        public static final int ugc_pizza_fliter = 2131558745;
        public static final int ugc_pizza_mixture = 2131558746;
        public static final int ugc_range_time = 2131558748;
        public static final int ugc_text_barname = 2131558750;
        public static final int ugc_text_next = 2131558751;
        public static final int ugc_text_save = 2131558752;
        public static final int ugc_text_send = 2131558753;
        public static final int ugc_text_sendto = 2131558754;
    }

    public static final class color {
        public static final int black = 2131099688;
        public static final int black_30_percent = 2131099690;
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
        public static final int title_text_bg = 2131099813;
        public static final int title_word = 2131099814;
        public static final int transparent = 2131099817;
        public static final int ttt = 2131099818;
        public static final int white = 2131099855;
        public static final int white_transparent = 2131099861;
        public static final int white_transparent_40 = 2131099862;
        public static final int white_transparent_60 = 2131099863;
        public static final int ugc_subtitle_item_newcolor_1 = 2131099836;
        public static final int ugc_subtitle_item_newcolor_2 = 2131099837;
        public static final int ugc_subtitle_item_newcolor_3 = 2131099838;
        public static final int ugc_subtitle_item_newcolor_gray = 2131099839;
        public static final int ugc_subtitle_item_newcolor_strok_4 = 2131099840;
        public static final int ugc_subtitle_item_newcolor_strok_5 = 2131099841;
        public static final int ugc_subtitle_item_newcolor_strok_6 = 2131099842;
        public static final int ugc_subtitle_item_newcolor_strok_7 = 2131099843;
        public static final int ugc_subtitle_item_newcolor_strok_8 = 2131099844;

    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;
        public static final int fab_margin = 2131165309;
        public static final int ico_size = 2131165320;
        public static final int dishes_title_horizontal_margin = 2131165307;
        public static final int driver_size = 2131165308;
        public static final int text_button_big = 2131165415;
        public static final int text_button_normal = 2131165416;
        public static final int text_content_big = 2131165417;
        public static final int text_content_normal = 2131165418;
        public static final int text_input_big = 2131165419;
        public static final int text_input_normal = 2131165420;
        public static final int text_title_big = 2131165421;
        public static final int text_title_normal = 2131165422;

        public static final int ugc_editor_height = 2131165432;
        public static final int ugc_bottom_title_margin = 2131165431;
        public static final int ugc_editor_subtitle_size = 2131165439;
        public static final int ugc_editor_seek_margin_bottom = 2131165435;
        public static final int ugc_editor_mixture_ico_width = 2131165433;
        public static final int ugc_editor_mixture_ico_width_half = 2131165434;
        public static final int ugc_editor_seekbar_height = 2131165436;
        public static final int ugc_editor_seekbar_ico_height = 2131165437;
        public static final int ugc_editor_seekbar_ico_width = 2131165438;
    }

    public static final class drawable {
        public static final int fragmentation_help = 2131230912;
        public static final int fragmentation_ic_expandable = 2131230913;
        public static final int fragmentation_ic_right = 2131230914;
        public static final int fragmentation_ic_stack = 2131230915;

        public static final int backgroud_progress_ugc_corners=2131230823;
        public static final int backgroud_dialog_ugc_corners=2131230821;
        public static final int backgroud_button_ugc_dishes_corners=2131230820;
        public static final int thumb_gradient=2131231079;
        public static final int ugc_fin_edit_icon_sure=2131231102;
        public static final int backgroud_button_ugc_dialog_corners=2131230819;
        public static final int subtitle_yellow_line_gray=2131231078;
        public static final int subtitle_white_shadow=2131231077;
        public static final int subtitle_white_line_yellow=2131231076;
        public static final int subtitle_white_line_orange=2131231075;
        public static final int subtitle_white_line_green=2131231074;
        public static final int ripple_withfillet=2131231048; //水波纹
        public static final int subtitle_white_line_cyan=2131231073;
        public static final int subtitle_white_line_blue=2131231072;
        public static final int subtitle_orange_line_gray=2131231068;
        public static final int selector_ugc_cut_1_1=2131231053;

        public static final int ugc_cut_1_1_default_ico=2131231092;
        public static final int ugc_cut_1_1_selected_ico=2131231093;
        public static final int ugc_title_right_icon=2131231139;
        public static final int ugc_title_done_icon=2131231138;
        public static final int ugc_title_back_ico=2131231135;
        public static final int ugc_selectbar_up_ico=2131231130;
        public static final int ugc_selectbar_down_ico=2131231129;
        public static final int ugc_seek_icon_right=2131231128;
        public static final int ugc_seek_icon_left=2131231127;
        public static final int ugc_rotate_ico=2131231126;
        public static final int ugc_preview_gradient_up=2131231122;
        public static final int ugc_preview_gradient_down=2131231121;
        public static final int ugc_playstate_play_ico=2131231120;
        public static final int ugc_playerstate_pause_ico=2131231119;
        public static final int ugc_mosaic_icon=2131231117;
        public static final int ugc_mosaic_fill_ico=2131231116;
        public static final int ugc_editor_zoom=2131231096;
        public static final int ugc_editor_delete=2131231095;
        public static final int ugc_subtitle_icon=2131231132;
        public static final int ugc_bg_rect_line=2131231085;
        public static final int ugc_slider_bar_shape=2131231131;
        public static final int ugc_title_close_black=2131231137;
        public static final int ugc_title_cancel_icon=2131231136;
        public static final int multislider_primary_mtrl_alpha=2131230976;
        public static final int bar_choose_selector=2131230828;
    }

    public static final class layout {
        public static final int dialog_keyboard = 2131427419;
        //ugc
        public static final int activity_ugc_edit=2131427384;

        public static final int ugc_subtitle_layout=2131427543;
        public static final int ugc_mosaic_layout=2131427542;

        public static final int title_ugc_subtitle=2131427531;
        public static final int title_ugc_mixture=2131427530;
        public static final int title_ugc_editor=2131427529;
        public static final int title_ugc_dishes=2131427528;

        public static final int fragment_ugc_pizza=2131427433;
        public static final int fragment_ugc_preview=2131427434;
        public static final int fragment_ugc_subtitle=2131427435;
        public static final int fragment_ugc_dishes=2131427431;
        public static final int fragment_ugc_mixture=2131427432;

        public static final int dialog_sel_bar=2131427422;
        public static final int category_list_item=2131427396;
        public static final int item_dishes_videoframe=2131427446;

        public static final int sdk_currency_first_loading_state=2131427512;
        public static final int sdk_currency_no_connect_state=2131427513;
        public static final int sdk_currency_no_content_state=2131427514;
        public static final int sdk_currency_no_login_state=2131427515;

        public static final int x_base_state_page=2131427575;
        public static final int x_fragment_base_pager=2131427576;
        public static final int x_view_footer_load_more_simple=2131427577;
        public static final int x_view_message_double=2131427578;
        public static final int x_view_message_signle=2131427579;
        public static final int x_view_recycler_content_layout=2131427580;

    }

    public static final class id {
        public static final int btn_toggle_soft_input = 2131296388;
        public static final int btn_show_soft_input = 2131296386;
        public static final int btn_hide_soft_input = 2131296385;
        public static final int btn_close_dialog = 2131296383;
        public static final int et_input13 = 2131296492;
        public static final int et_input12 = 2131296491;
        public static final int et_input11 = 2131296490;
        public static final int et_input10 = 2131296489;
        public static final int et_input9 = 2131296500;
        public static final int et_input8 = 2131296499;
        public static final int et_input7 = 2131296498;
        public static final int et_input6 = 2131296497;
        public static final int et_input5 = 2131296496;
        public static final int et_input4 = 2131296495;
        public static final int et_input3 = 2131296494;
        public static final int et_input2 = 2131296493;
        public static final int et_input1 = 2131296488;
        public static final int et_input = 2131296487;
        public static final int dialog_horde_npv_root = 2131296463;
        public static final int isexpand = 2131296634;
        public static final int hierarchy = 2131296538;
        public static final int main_content = 2131296823;
        public static final int bt_message_cancel = 2131296378;
        public static final int bt_message_done = 2131296379;
        public static final int bt_message_done_single = 2131296380;
        public static final int tv_message_content = 2131297174;
        public static final int tv_message_title = 2131297175;
        public static final int no_conn_des = 2131296883;
        public static final int no_conn_des2_state = 2131296884;
        public static final int progressBar = 2131296929;
        public static final int tv_load_progress_describe = 2131297171;
        public static final int sdk_currency_first_loading = 2131297026;
        public static final int sdk_currency_first_loading_img_state = 2131297027;
        public static final int sdk_currency_btn_error_reload_state = 2131297024;
        public static final int sdk_currency_no_connect = 2131297028;
        public static final int sdk_currency_no_connect_config_state = 2131297029;
        public static final int sdk_currency_no_login = 2131297031;
        public static final int sdk_currency_btn_login_state = 2131297025;
        public static final int sdk_currency_no_content = 2131297030;
        public static final int sdk_currency_btn_add_more_state = 2131297023;


        public static final int gl_video_preview=2131296530;

        public static final int iv_title_ugc_barname_intecept =2131296652 ;
        public static final int iv_title_ugc_done=2131296654 ;
        public static final int iv_title_ugc_cancel =2131296653 ;
        public static final int tv_title_ugc_barname=2131297186 ;
        public static final int tv_title_ugc_name =2131297187;
        public static final int tv_title_ugc_next=2131297188 ;
        public static final int iv_title_ugc_back=2131296651 ;

        public static final int rl_rangeseekbar_canvas=2131296989 ;
        public static final int tv_dishes_edit_time_range =2131297169;
        public static final int rs_dishes_edit_seekbar=2131297009 ;
        public static final int rl_dishes_edit_seek =2131296973 ;
        public static final int sv_dishes_edit_seek =2131297104 ;
        public static final int iv_ugc_pizza_fliter =2131296662 ;
        public static final int tv_ugc_pizza_fliter =2131297192 ;
        public static final int ll_ugc_pizza_fliter =2131296788 ;
        public static final int iv_ugc_pizza_acc =2131296660 ;
        public static final int tv_ugc_pizza_acc =2131297190 ;
        public static final int ll_ugc_pizza_acc=2131296786 ;
        public static final int iv_ugc_pizza_cut =2131296661 ;
        public static final int tv_ugc_pizza_cut =2131297191 ;
        public static final int ll_ugc_pizza_cut =2131296787 ;
        public static final int iv_ugc_pizza_mixture =2131296663 ;
        public static final int tv_ugc_pizza_mixture =2131297193 ;
        public static final int ll_ugc_pizza_mixture =2131296789 ;

        public static final int pp_ugc_upload_progress=2131296919;

        public static final int subtitle_coverage_canvas=2131297103;
        public static final int rl_subtitle_coverage_canvas=2131296990 ;

        public static final int sv_mixture_edit_seek=2131297105 ;
        public static final int rl_mixture_edit_seek=2131296981 ;
        public static final int rl_mixture_edit_ico=2131296980 ;
        public static final int rl_subtitle_rangeseekbar_canvas=2131296995 ;
        public static final int sv_subtitle_edit_seek=2131297108 ;
        public static final int rl_subtitle_edit_seek=2131296992 ;
        public static final int rl_subtitle_edit_ico=2131296991 ;
        public static final int iv_ugc_subtitle_zoom =2131296667;
        public static final int iv_ugc_subtitle_del =2131296665;
        public static final int iv_ugc_subtitle_content =2131296664;
        public static final int v_ugc_subtitle_line=2131297305 ;
        public static final int rl_subtitle_layout=2131296994 ;
        public static final int iv_ugc_subtitle_play=2131296666;
        public static final int rl_ugc_subtitle_videoframe_show =2131297003;
        public static final int rl_ugc_videoframe_show =2131297004;
        public static final int rl_ugc_subtitle_play=2131297002 ;
        public static final int tv_ugc_subtitle_play_time =2131297194;
        public static final int hvs_subtitle_edit_ico =2131296551;

        public static final int rl_ugc_edit_video=2131297000;
        public static final int rl_content_mixture=2131296969;
        public static final int rl_content_subtitle=2131296970;
        public static final int rl_content_dishes =2131296968;
        public static final int rl_list_selbar_title=2131296979 ;
        public static final int lv_list_selbar_title=2131296812 ;
        public static final int rl_bar_sel=2131296965 ;
        public static final int iv_bar_sel=2131296642 ;
        public static final int tv_bar_name=2131297155 ;
        public static final int iv_ugc_mixtrue_play=2131296656;
        public static final int tv_ugc_mixtrue_play_time=2131297189;
        public static final int rl_ugc_mixtrue_play =2131297001;

        public static final int xCustomRefeshLayout =2131297361 ;

        public static final int rl_xrecyclerView =2131297005;
        public static final int x_layout_base_content_id=2131297362;

        public static final int showWhenTouch=2131297071;

        public static final int alwaysHide=2131296316;
        public static final int alwaysShow=2131296317;
        public static final int both=2131296370;
         public static final int horizontal=2131296550;
         public static final int none=2131296886;

         public static final int center=2131296408;
         public static final int vertical=2131296914+400;

         public static final int range=2131296938;
         public static final int right=2131296956;
         public static final int single=2131297073;
         public static final int number=2131296896;
         public static final int other=2131296899;
         public static final int rank_no_content =2131296939;

        public static final int left=2131296738;
        public static final int alwaysShowAfterTouch=2131296318;


        public static final int iv_ugc_matrix_seekmask=2131296655;
        public static final int ll_title_ugc_selbar=2131296785;
        public static final int rl_subtitle_edit_seekbar=2131296993 ;
        public static final int mosaic_coverage_canvas=2131296834;
        public static final int iv_video_frame=2131296668;

        public static final int rl_publish_progress=2131296988;
        public static final int rl_editor_dishes=2131296975;
        public static final int rl_coverage_canvas=2131296971;
        public static final int iv_ugc_mosaic_del=2131296658;
        public static final int iv_ugc_mosaic_content=2131296657;
        public static final int iv_ugc_mosaic_zoom=2131296659;
        public static final int rl_mosaic_layout=2131296983;
        public static final int ib_ugc_mosaic=2131296554;
        public static final int rl_dishes_edit_ico=2131296972;
        public static final int rl_mixture_edit_seekbar=2131296982;
        public static final int rl_title_ugc_subtitle =2131296998;
        public static final int rl_title_ugc_mixture=2131296997;
        public static final int rl_title_ugc_dishes=2131296996;
        public static final int rl_ugc_edit_act=2131296999;
        public static final int ib_ugc_subtitle_1=2131296555;
        public static final int ib_ugc_subtitle_9=2131296564;
        public static final int ib_ugc_subtitle_8=2131296563;
        public static final int ib_ugc_subtitle_7=2131296562;
        public static final int ib_ugc_subtitle_6=2131296561;
        public static final int ib_ugc_subtitle_5=2131296560;
        public static final int ib_ugc_subtitle_4=2131296559;
        public static final int ib_ugc_subtitle_3=2131296558;
        public static final int ib_ugc_subtitle_2=2131296557;
        public static final int ib_ugc_subtitle_10=2131296556;

        public static final int ib_rotation=2131296553;
        public static final int ib_cut=2131296552;
        public static final int rl_pizza_edit_ico=2131296986;
        public static final int rl_dishes_seekbar_layout=2131296974;
        public static final int tv_msg =2131297176;
    }

    public static final class attr {
        public static final int childLayoutCenter = 2130968662;
        public static final int fillViewportH = 2130968741;
        public static final int fillViewportV = 2130968742;
        public static final int recyclerBackgroundColor = 2130969099;
        public static final int recyclerClipToPadding = 2130969100;
        public static final int recyclerPadding = 2130969101;
        public static final int recyclerPaddingBottom = 2130969102;
        public static final int recyclerPaddingLeft = 2130969103;
        public static final int recyclerPaddingRight = 2130969104;
        public static final int recyclerPaddingTop = 2130969105;
        public static final int recyclerScrollbarNone = 2130969106;
        public static final int recyclerScrollbarStyle = 2130969107;
        public static final int rsb_indicator_arrow_size = 2130969128;
        public static final int rsb_indicator_background_color = 2130969129;
        public static final int rsb_indicator_drawable = 2130969130;
        public static final int rsb_indicator_height = 2130969131;
        public static final int rsb_indicator_margin = 2130969132;
        public static final int rsb_indicator_padding_bottom = 2130969133;
        public static final int rsb_indicator_padding_left = 2130969134;
        public static final int rsb_indicator_padding_right = 2130969135;
        public static final int rsb_indicator_padding_top = 2130969136;
        public static final int rsb_indicator_radius = 2130969137;
        public static final int rsb_indicator_show_mode = 2130969138;
        public static final int rsb_indicator_text_color = 2130969139;
        public static final int rsb_indicator_text_size = 2130969140;
        public static final int rsb_indicator_width = 2130969141;
        public static final int rsb_left_thumb_drawable = 2130969142;
        public static final int rsb_max = 2130969143;
        public static final int rsb_min = 2130969144;
        public static final int rsb_mode = 2130969145;
        public static final int rsb_orientation = 2130969146;
        public static final int rsb_progress_color = 2130969147;
        public static final int rsb_progress_default_color = 2130969148;
        public static final int rsb_progress_height = 2130969149;
        public static final int rsb_progress_radius = 2130969150;
        public static final int rsb_range_interval = 2130969151;
        public static final int rsb_thumb_drawable = 2130969152;
        public static final int rsb_thumb_inactivated_drawable = 2130969153;
        public static final int rsb_thumb_scale_ratio = 2130969154;
        public static final int rsb_thumb_size = 2130969155;
        public static final int rsb_thumb_width_size = 2130969156;
        public static final int rsb_tick_mark_gravity = 2130969157;
        public static final int rsb_tick_mark_in_range_text_color = 2130969158;
        public static final int rsb_tick_mark_mode = 2130969159;
        public static final int rsb_tick_mark_number = 2130969160;
        public static final int rsb_tick_mark_text_array = 2130969161;
        public static final int rsb_tick_mark_text_color = 2130969162;
        public static final int rsb_tick_mark_text_margin = 2130969163;
        public static final int rsb_tick_mark_text_size = 2130969164;
        public static final int scrollOrientation = 2130969193;
        public static final int x_contentLayoutId = 2130969309;
        public static final int x_emptyLayoutId = 2130969310;
        public static final int x_errorLayoutId = 2130969311;
        public static final int x_loadingLayoutId = 2130969312;
        public static final int x_noLocationId = 2130969313;
        public static final int x_noLoginId = 2130969314;
    }

    public static final class array {
        public static final int markArray = 2130903040;
        public static final int markArray2 = 2130903041;
        public static final int negativeMarkArray = 2130903042;
        public static final int wordsArray = 2130903049;
    }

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
        public static final int slide_in_left = 2130772022;
        public static final int slide_in_right = 2130772023;
        public static final int slide_out_left = 2130772024;
        public static final int slide_out_right = 2130772025;
        public static final int v_fragment_enter = 2130772026;
        public static final int v_fragment_exit = 2130772027;
        public static final int v_fragment_pop_enter = 2130772028;
        public static final int v_fragment_pop_exit = 2130772029;
    }
}
