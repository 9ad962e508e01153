package com.zalretor.android.lib.core;

public final class R {

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968694;
        public static final int font = 2130968743;
        public static final int fontProviderAuthority = 2130968745;
        public static final int fontProviderCerts = 2130968746;
        public static final int fontProviderFetchStrategy = 2130968747;
        public static final int fontProviderFetchTimeout = 2130968748;
        public static final int fontProviderPackage = 2130968749;
        public static final int fontProviderQuery = 2130968750;
        public static final int fontStyle = 2130968751;
        public static final int fontWeight = 2130968752;
        public static final int keylines = 2130968779;
        public static final int layout_anchor = 2130968789;
        public static final int layout_anchorGravity = 2130968790;
        public static final int layout_behavior = 2130968791;
        public static final int layout_dodgeInsetEdges = 2130968835;
        public static final int layout_insetEdge = 2130968844;
        public static final int layout_keyline = 2130968845;
        public static final int statusBarBackground = 2130969216;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099783;
        public static final int notification_icon_bg_color = 2131099784;
        public static final int notification_material_background_media_default_color = 2131099785;
        public static final int primary_text_default_material_dark = 2131099791;
        public static final int ripple_material_light = 2131099799;
        public static final int secondary_text_default_material_dark = 2131099801;
        public static final int secondary_text_default_material_light = 2131099802;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165262;
        public static final int compat_button_inset_vertical_material = 2131165263;
        public static final int compat_button_padding_horizontal_material = 2131165264;
        public static final int compat_button_padding_vertical_material = 2131165265;
        public static final int compat_control_corner_material = 2131165266;
        public static final int notification_action_icon_size = 2131165334;
        public static final int notification_action_text_size = 2131165335;
        public static final int notification_big_circle_margin = 2131165336;
        public static final int notification_content_margin_start = 2131165337;
        public static final int notification_large_icon_height = 2131165338;
        public static final int notification_large_icon_width = 2131165339;
        public static final int notification_main_column_padding_top = 2131165340;
        public static final int notification_media_narrow_margin = 2131165341;
        public static final int notification_right_icon_size = 2131165342;
        public static final int notification_right_side_padding_top = 2131165343;
        public static final int notification_small_icon_background_padding = 2131165344;
        public static final int notification_small_icon_size_as_large = 2131165345;
        public static final int notification_subtext_size = 2131165346;
        public static final int notification_top_pad = 2131165347;
        public static final int notification_top_pad_large_text = 2131165348;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231007;
        public static final int notification_bg = 2131231008;
        public static final int notification_bg_low = 2131231009;
        public static final int notification_bg_low_normal = 2131231010;
        public static final int notification_bg_low_pressed = 2131231011;
        public static final int notification_bg_normal = 2131231012;
        public static final int notification_bg_normal_pressed = 2131231013;
        public static final int notification_icon_background = 2131231014;
        public static final int notification_template_icon_bg = 2131231015;
        public static final int notification_template_icon_low_bg = 2131231016;
        public static final int notification_tile_bg = 2131231017;
        public static final int notify_panel_notification_icon_bg = 2131231018;
    }

    public static final class id {
        public static final int action0 = 2131296290;
        public static final int action_container = 2131296298;
        public static final int action_divider = 2131296300;
        public static final int action_image = 2131296301;
        public static final int action_text = 2131296307;
        public static final int actions = 2131296308;
        public static final int async = 2131296321;
        public static final int blocking = 2131296367;
        public static final int bottom = 2131296371;
        public static final int cancel_action = 2131296392;
        public static final int chronometer = 2131296413;
        public static final int end = 2131296482;
        public static final int end_padder = 2131296483;
        public static final int forever = 2131296526;
        public static final int icon = 2131296565;
        public static final int icon_group = 2131296566;
        public static final int info = 2131296616;
        public static final int italic = 2131296635;
        public static final int left = 2131296738;
        public static final int line1 = 2131296768;
        public static final int line3 = 2131296769;
        public static final int media_actions = 2131296828;
        public static final int none = 2131296886;
        public static final int normal = 2131296887;
        public static final int notification_background = 2131296888;
        public static final int notification_main_column = 2131296892;
        public static final int notification_main_column_container = 2131296893;
        public static final int right = 2131296956;
        public static final int right_icon = 2131296960;
        public static final int right_side = 2131296961;
        public static final int start = 2131297097;
        public static final int status_bar_latest_event_content = 2131297098;
        public static final int tag_transition_group = 2131297115;
        public static final int text = 2131297116;
        public static final int text2 = 2131297117;
        public static final int time = 2131297132;
        public static final int title = 2131297134;
        public static final int top = 2131297138;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public static final class layout {
        public static final int notification_action = 2131427477;
        public static final int notification_action_tombstone = 2131427478;
        public static final int notification_media_action = 2131427479;
        public static final int notification_media_cancel_action = 2131427480;
        public static final int notification_template_big_media = 2131427481;
        public static final int notification_template_big_media_custom = 2131427482;
        public static final int notification_template_big_media_narrow = 2131427483;
        public static final int notification_template_big_media_narrow_custom = 2131427484;
        public static final int notification_template_custom_big = 2131427485;
        public static final int notification_template_icon_group = 2131427486;
        public static final int notification_template_lines_media = 2131427487;
        public static final int notification_template_media = 2131427488;
        public static final int notification_template_media_custom = 2131427489;
        public static final int notification_template_part_chronometer = 2131427490;
        public static final int notification_template_part_time = 2131427491;
    }

    public static final class string {
        public static final int app_name = 2131558473;
        public static final int status_bar_notification_info_overflow = 2131558682;
    }

    public static final class style {
        public static final int MinionTheme = 2131624122;
        public static final int TextAppearance_Compat_Notification = 2131624200;
        public static final int TextAppearance_Compat_Notification_Info = 2131624201;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624202;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624203;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624204;
        public static final int TextAppearance_Compat_Notification_Media = 2131624205;
        public static final int TextAppearance_Compat_Notification_Time = 2131624206;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624207;
        public static final int TextAppearance_Compat_Notification_Title = 2131624208;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624209;
        public static final int Widget_Compat_NotificationActionContainer = 2131624333;
        public static final int Widget_Compat_NotificationActionText = 2131624334;
        public static final int Widget_Support_CoordinatorLayout = 2131624346;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {2130968779, 2130969216};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130968789, 2130968790, 2130968791, 2130968835, 2130968844, 2130968845};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968743, 2130968751, 2130968752};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
