package com.norteria.initsdk;

public final class R {
    public static final class anim {
        public static final int yw_float_popupwindow_01 = com.norteria.fx.appsdkout.R.anim.yw_float_popupwindow_01;
        public static final int yw_float_popupwindow_02 = com.norteria.fx.appsdkout.R.anim.yw_float_popupwindow_02;
    }

    public static final class color {
        public static final int grey = com.norteria.fx.appsdkout.R.color.grey;
        public static final int wx_default_primary_color = com.norteria.fx.appsdkout.R.color.wx_default_primary_color;
        public static final int wx_default_transparency_color = com.norteria.fx.appsdkout.R.color.wx_default_transparency_color;
        public static final int wx_red = com.norteria.fx.appsdkout.R.color.wx_red;
        public static final int yw_activity_container = com.norteria.fx.appsdkout.R.color.yw_activity_container;
        public static final int yw_button_blue_default = com.norteria.fx.appsdkout.R.color.yw_button_blue_default;
        public static final int yw_button_blue_press = com.norteria.fx.appsdkout.R.color.yw_button_blue_press;
        public static final int yw_button_click_drawable = com.norteria.fx.appsdkout.R.color.yw_button_click_drawable;
        public static final int yw_button_click_focused = com.norteria.fx.appsdkout.R.color.yw_button_click_focused;
        public static final int yw_button_click_pressed = com.norteria.fx.appsdkout.R.color.yw_button_click_pressed;
        public static final int yw_button_gray_default = com.norteria.fx.appsdkout.R.color.yw_button_gray_default;
        public static final int yw_button_gray_press = com.norteria.fx.appsdkout.R.color.yw_button_gray_press;
        public static final int yw_button_white_default = com.norteria.fx.appsdkout.R.color.yw_button_white_default;
        public static final int yw_button_white_press = com.norteria.fx.appsdkout.R.color.yw_button_white_press;
        public static final int yw_float_window_solid = com.norteria.fx.appsdkout.R.color.yw_float_window_solid;
        public static final int yw_float_window_solids = com.norteria.fx.appsdkout.R.color.yw_float_window_solids;
        public static final int yw_jh_button_orange_default = com.norteria.fx.appsdkout.R.color.yw_jh_button_orange_default;
        public static final int yw_jh_button_orange_press = com.norteria.fx.appsdkout.R.color.yw_jh_button_orange_press;
        public static final int yw_jh_title_bar = com.norteria.fx.appsdkout.R.color.yw_jh_title_bar;
        public static final int yw_label_edit_row = com.norteria.fx.appsdkout.R.color.yw_label_edit_row;
        public static final int yw_list_item_click_drawable = com.norteria.fx.appsdkout.R.color.yw_list_item_click_drawable;
        public static final int yw_list_item_click_focused = com.norteria.fx.appsdkout.R.color.yw_list_item_click_focused;
        public static final int yw_list_item_click_pressed = com.norteria.fx.appsdkout.R.color.yw_list_item_click_pressed;
        public static final int yw_test_green = com.norteria.fx.appsdkout.R.color.yw_test_green;
    }

    public static final class dimen {
        public static final int ActionFloatSize = com.norteria.fx.appsdkout.R.dimen.ActionFloatSize;
        public static final int wx_default_smali_window_corner_radius = com.norteria.fx.appsdkout.R.dimen.wx_default_smali_window_corner_radius;
    }

    public static final class drawable {
        public static final int iyw_activity_container = com.norteria.fx.appsdkout.R.drawable.iyw_activity_container;
        public static final int iyw_button_blue = com.norteria.fx.appsdkout.R.drawable.iyw_button_blue;
        public static final int iyw_button_blue_default = com.norteria.fx.appsdkout.R.drawable.iyw_button_blue_default;
        public static final int iyw_button_blue_press = com.norteria.fx.appsdkout.R.drawable.iyw_button_blue_press;
        public static final int iyw_button_orange = com.norteria.fx.appsdkout.R.drawable.iyw_button_orange;
        public static final int iyw_button_orange_default = com.norteria.fx.appsdkout.R.drawable.iyw_button_orange_default;
        public static final int iyw_button_orange_press = com.norteria.fx.appsdkout.R.drawable.iyw_button_orange_press;
        public static final int shape_sdk_continuebutton_background = com.norteria.fx.appsdkout.R.drawable.shape_sdk_continuebutton_background;
        public static final int shape_sdk_quit_background = com.norteria.fx.appsdkout.R.drawable.shape_sdk_quit_background;
        public static final int shape_sdk_quitbottom_background = com.norteria.fx.appsdkout.R.drawable.shape_sdk_quitbottom_background;
        public static final int shape_sdk_quitbutton_background = com.norteria.fx.appsdkout.R.drawable.shape_sdk_quitbutton_background;
        public static final int shape_sdk_quitimage_background = com.norteria.fx.appsdkout.R.drawable.shape_sdk_quitimage_background;
        public static final int shape_sdk_switch_account = com.norteria.fx.appsdkout.R.drawable.shape_sdk_switch_account;
        public static final int wx_user_guidance_bg = com.norteria.fx.appsdkout.R.drawable.wx_user_guidance_bg;
        public static final int wx_user_guidance_btn_agree_bg = com.norteria.fx.appsdkout.R.drawable.wx_user_guidance_btn_agree_bg;
        public static final int wx_user_guidance_btn_disagree_bg = com.norteria.fx.appsdkout.R.drawable.wx_user_guidance_btn_disagree_bg;
        public static final int yw_action_float_icon = com.norteria.fx.appsdkout.R.drawable.yw_action_float_icon;
        public static final int yw_age_eight = com.norteria.fx.appsdkout.R.drawable.yw_age_eight;
        public static final int yw_age_sixteen = com.norteria.fx.appsdkout.R.drawable.yw_age_sixteen;
        public static final int yw_age_twelve = com.norteria.fx.appsdkout.R.drawable.yw_age_twelve;
        public static final int yw_btn_close = com.norteria.fx.appsdkout.R.drawable.yw_btn_close;
        public static final int yw_button_click = com.norteria.fx.appsdkout.R.drawable.yw_button_click;
        public static final int yw_button_gray = com.norteria.fx.appsdkout.R.drawable.yw_button_gray;
        public static final int yw_button_gray_default = com.norteria.fx.appsdkout.R.drawable.yw_button_gray_default;
        public static final int yw_button_gray_press = com.norteria.fx.appsdkout.R.drawable.yw_button_gray_press;
        public static final int yw_float_action = com.norteria.fx.appsdkout.R.drawable.yw_float_action;
        public static final int yw_float_buttons_bg = com.norteria.fx.appsdkout.R.drawable.yw_float_buttons_bg;
        public static final int yw_float_customer = com.norteria.fx.appsdkout.R.drawable.yw_float_customer;
        public static final int yw_float_hi_icon = com.norteria.fx.appsdkout.R.drawable.yw_float_hi_icon;
        public static final int yw_float_hi_icon_left = com.norteria.fx.appsdkout.R.drawable.yw_float_hi_icon_left;
        public static final int yw_float_hide_gif_01 = com.norteria.fx.appsdkout.R.drawable.yw_float_hide_gif_01;
        public static final int yw_float_hide_gif_02 = com.norteria.fx.appsdkout.R.drawable.yw_float_hide_gif_02;
        public static final int yw_float_hide_gif_03 = com.norteria.fx.appsdkout.R.drawable.yw_float_hide_gif_03;
        public static final int yw_float_hide_prompt_01 = com.norteria.fx.appsdkout.R.drawable.yw_float_hide_prompt_01;
        public static final int yw_float_hide_prompt_02 = com.norteria.fx.appsdkout.R.drawable.yw_float_hide_prompt_02;
        public static final int yw_float_hide_prompt_bg = com.norteria.fx.appsdkout.R.drawable.yw_float_hide_prompt_bg;
        public static final int yw_float_item_account = com.norteria.fx.appsdkout.R.drawable.yw_float_item_account;
        public static final int yw_float_item_activity = com.norteria.fx.appsdkout.R.drawable.yw_float_item_activity;
        public static final int yw_float_item_button = com.norteria.fx.appsdkout.R.drawable.yw_float_item_button;
        public static final int yw_float_item_customer_service = com.norteria.fx.appsdkout.R.drawable.yw_float_item_customer_service;
        public static final int yw_float_item_gift = com.norteria.fx.appsdkout.R.drawable.yw_float_item_gift;
        public static final int yw_float_item_home = com.norteria.fx.appsdkout.R.drawable.yw_float_item_home;
        public static final int yw_float_logo_left = com.norteria.fx.appsdkout.R.drawable.yw_float_logo_left;
        public static final int yw_float_logo_right = com.norteria.fx.appsdkout.R.drawable.yw_float_logo_right;
        public static final int yw_float_newgame = com.norteria.fx.appsdkout.R.drawable.yw_float_newgame;
        public static final int yw_float_personal = com.norteria.fx.appsdkout.R.drawable.yw_float_personal;
        public static final int yw_float_top_icon = com.norteria.fx.appsdkout.R.drawable.yw_float_top_icon;
        public static final int yw_float_vip = com.norteria.fx.appsdkout.R.drawable.yw_float_vip;
        public static final int yw_float_wecatno = com.norteria.fx.appsdkout.R.drawable.yw_float_wecatno;
        public static final int yw_floatwindow_bg01 = com.norteria.fx.appsdkout.R.drawable.yw_floatwindow_bg01;
        public static final int yw_floatwindow_bg02 = com.norteria.fx.appsdkout.R.drawable.yw_floatwindow_bg02;
        public static final int yw_hi_icon_0 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_0;
        public static final int yw_hi_icon_1 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_1;
        public static final int yw_hi_icon_10 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_10;
        public static final int yw_hi_icon_11 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_11;
        public static final int yw_hi_icon_12 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_12;
        public static final int yw_hi_icon_2 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_2;
        public static final int yw_hi_icon_3 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_3;
        public static final int yw_hi_icon_4 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_4;
        public static final int yw_hi_icon_5 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_5;
        public static final int yw_hi_icon_6 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_6;
        public static final int yw_hi_icon_7 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_7;
        public static final int yw_hi_icon_8 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_8;
        public static final int yw_hi_icon_9 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_9;
        public static final int yw_hi_icon_right_0 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_0;
        public static final int yw_hi_icon_right_1 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_1;
        public static final int yw_hi_icon_right_10 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_10;
        public static final int yw_hi_icon_right_11 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_11;
        public static final int yw_hi_icon_right_12 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_12;
        public static final int yw_hi_icon_right_2 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_2;
        public static final int yw_hi_icon_right_3 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_3;
        public static final int yw_hi_icon_right_4 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_4;
        public static final int yw_hi_icon_right_5 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_5;
        public static final int yw_hi_icon_right_6 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_6;
        public static final int yw_hi_icon_right_7 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_7;
        public static final int yw_hi_icon_right_8 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_8;
        public static final int yw_hi_icon_right_9 = com.norteria.fx.appsdkout.R.drawable.yw_hi_icon_right_9;
        public static final int yw_title_bar_logo = com.norteria.fx.appsdkout.R.drawable.yw_title_bar_logo;
        public static final int yw_title_floatwindow = com.norteria.fx.appsdkout.R.drawable.yw_title_floatwindow;
        public static final int yw_title_floatwindow_red = com.norteria.fx.appsdkout.R.drawable.yw_title_floatwindow_red;
        public static final int yw_title_floatwindow_red_point = com.norteria.fx.appsdkout.R.drawable.yw_title_floatwindow_red_point;
    }

    public static final class id {
        public static final int btn_agree = com.norteria.fx.appsdkout.R.id.btn_agree;
        public static final int btn_refuse = com.norteria.fx.appsdkout.R.id.btn_refuse;
        public static final int floatImageView = com.norteria.fx.appsdkout.R.id.floatImageView;
        public static final int float_top_widget = com.norteria.fx.appsdkout.R.id.float_top_widget;
        public static final int float_widget = com.norteria.fx.appsdkout.R.id.float_widget;
        public static final int ll_copy = com.norteria.fx.appsdkout.R.id.ll_copy;
        public static final int ll_exit_image = com.norteria.fx.appsdkout.R.id.ll_exit_image;
        public static final int mi_btn_close = com.norteria.fx.appsdkout.R.id.mi_btn_close;
        public static final int relativeLayout1 = com.norteria.fx.appsdkout.R.id.relativeLayout1;
        public static final int small_window_layout = com.norteria.fx.appsdkout.R.id.small_window_layout;
        public static final int textView3 = com.norteria.fx.appsdkout.R.id.textView3;
        public static final int tv_content = com.norteria.fx.appsdkout.R.id.tv_content;
        public static final int tv_copy = com.norteria.fx.appsdkout.R.id.tv_copy;
        public static final int tv_hint = com.norteria.fx.appsdkout.R.id.tv_hint;
        public static final int tx_title = com.norteria.fx.appsdkout.R.id.tx_title;
        public static final int wx_protocol_container = com.norteria.fx.appsdkout.R.id.wx_protocol_container;
        public static final int wx_protocol_container_top_view = com.norteria.fx.appsdkout.R.id.wx_protocol_container_top_view;
        public static final int yw_action_float_icon = com.norteria.fx.appsdkout.R.id.yw_action_float_icon;
        public static final int yw_bind_phone_btn_back = com.norteria.fx.appsdkout.R.id.yw_bind_phone_btn_back;
        public static final int yw_container_layout_main_frame = com.norteria.fx.appsdkout.R.id.yw_container_layout_main_frame;
        public static final int yw_jh_quit_btn_continue = com.norteria.fx.appsdkout.R.id.yw_jh_quit_btn_continue;
        public static final int yw_jh_quit_btn_quit = com.norteria.fx.appsdkout.R.id.yw_jh_quit_btn_quit;
        public static final int yw_jh_sign_up_btn_ok = com.norteria.fx.appsdkout.R.id.yw_jh_sign_up_btn_ok;
        public static final int yw_jh_start_switch_btn_continue = com.norteria.fx.appsdkout.R.id.yw_jh_start_switch_btn_continue;
        public static final int yw_jh_start_switch_btn_switch = com.norteria.fx.appsdkout.R.id.yw_jh_start_switch_btn_switch;
        public static final int yw_jh_title_bar_layout = com.norteria.fx.appsdkout.R.id.yw_jh_title_bar_layout;
        public static final int yw_linearLayout = com.norteria.fx.appsdkout.R.id.yw_linearLayout;
        public static final int yw_linearLayout1 = com.norteria.fx.appsdkout.R.id.yw_linearLayout1;
        public static final int yw_login_webview = com.norteria.fx.appsdkout.R.id.yw_login_webview;
        public static final int yw_mi_web_view = com.norteria.fx.appsdkout.R.id.yw_mi_web_view;
        public static final int yw_sign_up_tv_name = com.norteria.fx.appsdkout.R.id.yw_sign_up_tv_name;
        public static final int yw_sign_up_tv_pass = com.norteria.fx.appsdkout.R.id.yw_sign_up_tv_pass;
    }

    public static final class layout {
        public static final int iyw_activity_container = com.norteria.fx.appsdkout.R.layout.iyw_activity_container;
        public static final int iyw_activity_web_container = com.norteria.fx.appsdkout.R.layout.iyw_activity_web_container;
        public static final int iyw_activity_web_container_transparent = com.norteria.fx.appsdkout.R.layout.iyw_activity_web_container_transparent;
        public static final int iyw_fragment_quit = com.norteria.fx.appsdkout.R.layout.iyw_fragment_quit;
        public static final int iyw_fragment_start_switch = com.norteria.fx.appsdkout.R.layout.iyw_fragment_start_switch;
        public static final int iyw_fragment_web_login = com.norteria.fx.appsdkout.R.layout.iyw_fragment_web_login;
        public static final int iyw_lib_view_protocol_web = com.norteria.fx.appsdkout.R.layout.iyw_lib_view_protocol_web;
        public static final int iyw_lib_view_user_protocol = com.norteria.fx.appsdkout.R.layout.iyw_lib_view_user_protocol;
        public static final int iyw_title_bar = com.norteria.fx.appsdkout.R.layout.iyw_title_bar;
        public static final int sdk_fragment_quit = com.norteria.fx.appsdkout.R.layout.sdk_fragment_quit;
        public static final int wx_lib_protocol_container = com.norteria.fx.appsdkout.R.layout.wx_lib_protocol_container;
        public static final int wx_lib_view_guidance = com.norteria.fx.appsdkout.R.layout.wx_lib_view_guidance;
        public static final int wx_lib_view_guidance_disagree_tip = com.norteria.fx.appsdkout.R.layout.wx_lib_view_guidance_disagree_tip;
        public static final int yw_action_float_view = com.norteria.fx.appsdkout.R.layout.yw_action_float_view;
        public static final int yw_float_window = com.norteria.fx.appsdkout.R.layout.yw_float_window;
        public static final int yw_float_window_child_btn = com.norteria.fx.appsdkout.R.layout.yw_float_window_child_btn;
        public static final int yw_fragment_sign_up_prompt = com.norteria.fx.appsdkout.R.layout.yw_fragment_sign_up_prompt;
    }

    public static final class raw {
        public static final int wx_splash_l = com.norteria.fx.appsdkout.R.raw.wx_splash_l;
        public static final int wx_splash_p = com.norteria.fx.appsdkout.R.raw.wx_splash_p;
    }

    public static final class string {
        public static final int app_lable_name = com.norteria.fx.appsdkout.R.string.app_lable_name;
        public static final int hours_ago = com.norteria.fx.appsdkout.R.string.hours_ago;
        public static final int just_now = com.norteria.fx.appsdkout.R.string.just_now;
        public static final int minutes_ago = com.norteria.fx.appsdkout.R.string.minutes_ago;
        public static final int wx_person_provider_guidance_disagree_msg = com.norteria.fx.appsdkout.R.string.wx_person_provider_guidance_disagree_msg;
        public static final int wx_person_provider_guidance_protocol_msg = com.norteria.fx.appsdkout.R.string.wx_person_provider_guidance_protocol_msg;
        public static final int wx_person_provider_guidance_welcome_msg = com.norteria.fx.appsdkout.R.string.wx_person_provider_guidance_welcome_msg;
        public static final int yw_jh_quit_btn_continue = com.norteria.fx.appsdkout.R.string.yw_jh_quit_btn_continue;
        public static final int yw_jh_quit_btn_quit = com.norteria.fx.appsdkout.R.string.yw_jh_quit_btn_quit;
        public static final int yw_jh_start_switch_btn_continue = com.norteria.fx.appsdkout.R.string.yw_jh_start_switch_btn_continue;
        public static final int yw_jh_start_switch_btn_switch = com.norteria.fx.appsdkout.R.string.yw_jh_start_switch_btn_switch;
    }

    public static final class style {
        public static final int MyActivityAnimations = com.norteria.fx.appsdkout.R.style.MyActivityAnimations;
        public static final int YWAppTheme = com.norteria.fx.appsdkout.R.style.YWAppTheme;
        public static final int user_protocol_activity = com.norteria.fx.appsdkout.R.style.user_protocol_activity;
        public static final int yw_activity_container = com.norteria.fx.appsdkout.R.style.yw_activity_container;
        public static final int yw_float_popwin_anim_style = com.norteria.fx.appsdkout.R.style.yw_float_popwin_anim_style;
        public static final int yw_jh_quit_btn_continue = com.norteria.fx.appsdkout.R.style.yw_jh_quit_btn_continue;
        public static final int yw_jh_quit_btn_quit = com.norteria.fx.appsdkout.R.style.yw_jh_quit_btn_quit;
        public static final int yw_jh_title_bar = com.norteria.fx.appsdkout.R.style.yw_jh_title_bar;
        public static final int yw_jh_web_activity_container = com.norteria.fx.appsdkout.R.style.yw_jh_web_activity_container;
    }

    public static final class xml {
        public static final int network_security_config = com.norteria.fx.appsdkout.R.xml.network_security_config;
    }
}
