package com.caldator.ht.and;

public final class R {
    public static final class anim {
        public static final int pop = 0x7f040000;
        public static final int pop_in = 0x7f040001;
        public static final int pop_right_in = 0x7f040002;
        public static final int pop_right_out = 0x7f040003;
        public static final int push = 0x7f040004;
        public static final int push_out = 0x7f040005;
        public static final int push_right_in = 0x7f040006;
        public static final int push_right_out = 0x7f040007;
    }

    public static final class animator {
        public static final int fade_in = 0x7f050000;
        public static final int fade_out = 0x7f050001;
    }

    public static final class array {
        public static final int rc_emoji_code = 0x7f0a0000;
        public static final int rc_emoji_res = 0x7f0a0001;
    }

    public static final class attr {
        public static final int RCActiveColor = 0x7f01000a;

        public static final int RCActiveType = 0x7f010011;

        public static final int RCCentered = 0x7f01000e;

        public static final int RCCornerRadius = 0x7f010001;

        public static final int RCDefDrawable = 0x7f010003;

        public static final int RCFadeOut = 0x7f01000f;

        public static final int RCInactiveColor = 0x7f01000b;

        public static final int RCInactiveType = 0x7f010010;

        public static final int RCMinShortSideSize = 0x7f010000;

        public static final int RCRadius = 0x7f01000c;

        public static final int RCShape = 0x7f010002;

        public static final int RCSideBuffer = 0x7f010013;

        public static final int RCSnap = 0x7f010012;

        public static final int RCSpacing = 0x7f01000d;

        public static final int RCStyle = 0x7f010006;

        public static final int circleCrop = 0x7f010009;

        public static final int imageAspectRatio = 0x7f010008;

        public static final int imageAspectRatioAdjust = 0x7f010007;

        public static final int metaButtonBarButtonStyle = 0x7f010005;

        public static final int metaButtonBarStyle = 0x7f010004;

        public static final int riv_border_color = 0x7f010016;

        public static final int riv_border_width = 0x7f010015;

        public static final int riv_corner_radius = 0x7f010014;

        public static final int riv_mutate_background = 0x7f010017;
        public static final int riv_oval = 0x7f010018;
        public static final int riv_tile_mode = 0x7f010019;
        public static final int riv_tile_mode_x = 0x7f01001a;
        public static final int riv_tile_mode_y = 0x7f01001b;

        public static final int spbStyle = 0x7f01001c;

        public static final int spb_color = 0x7f01001d;

        public static final int spb_stroke_separator_length = 0x7f01001f;

        public static final int spb_stroke_width = 0x7f01001e;

        public static final int spb_background = 0x7f010029;

        public static final int spb_colors = 0x7f010027;

        public static final int spb_generate_background_with_colors = 0x7f01002a;

        public static final int spb_gradients = 0x7f01002b;

        public static final int spb_interpolator = 0x7f010024;

        public static final int spb_mirror_mode = 0x7f010026;

        public static final int spb_progressiveStart_activated = 0x7f010028;

        public static final int spb_progressiveStart_speed = 0x7f010022;

        public static final int spb_progressiveStop_speed = 0x7f010023;

        public static final int spb_reversed = 0x7f010025;

        public static final int spb_sections_count = 0x7f010020;

        public static final int spb_speed = 0x7f010021;
    }

    public static final class bool {
        public static final int rc_is_show_warning_notification = 0x7f0b0000;
        public static final int rc_play_audio_continuous = 0x7f0b0001;
        public static final int rc_read_receipt = 0x7f0b0002;
        public static final int rc_typing_status = 0x7f0b0003;
        public static final int spb_default_mirror_mode = 0x7f0b0004;
        public static final int spb_default_progressiveStart_activated = 0x7f0b0005;
        public static final int spb_default_reversed = 0x7f0b0006;
    }

    public static final class color {
        public static final int black_overlay = 0x7f0c0000;
        public static final int dark_gray = 0x7f0c0001;
        public static final int divider_white = 0x7f0c0002;
        public static final int divider_white_a = 0x7f0c0003;
        public static final int error_grey = 0x7f0c0004;
        public static final int front_color = 0x7f0c0005;
        public static final int gray = 0x7f0c0006;
        public static final int gray_background = 0x7f0c0007;
        public static final int htMainColor = 0x7f0c0008;
        public static final int htMainColorHighlight = 0x7f0c0009;
        public static final int information_green = 0x7f0c000a;
        public static final int light_gray = 0x7f0c000b;
        public static final int message_white = 0x7f0c000c;
        public static final int profile_shadow = 0x7f0c000d;
        public static final int rc_conversation_top_bg = 0x7f0c000e;
        public static final int rc_draft_color = 0x7f0c000f;
        public static final int rc_input_bg = 0x7f0c0010;
        public static final int rc_message_user_name = 0x7f0c0011;
        public static final int rc_normal_bg = 0x7f0c0012;
        public static final int rc_notice_normal = 0x7f0c0013;
        public static final int rc_notice_text = 0x7f0c0014;
        public static final int rc_notice_warning = 0x7f0c0015;
        public static final int rc_notification_bg = 0x7f0c0016;
        public static final int rc_plugins_bg = 0x7f0c0017;
        public static final int rc_text_color_primary = 0x7f0c0018;
        public static final int rc_text_color_primary_inverse = 0x7f0c0019;
        public static final int rc_text_color_secondary = 0x7f0c001a;
        public static final int rc_text_color_tertiary = 0x7f0c001b;
        public static final int rc_text_voice = 0x7f0c001c;
        public static final int rc_voice_color = 0x7f0c001d;
        public static final int share_overlay = 0x7f0c001e;
        public static final int spb_default_color = 0x7f0c001f;
        public static final int success_red = 0x7f0c0020;
        public static final int super_light_gray = 0x7f0c0021;
        public static final int title_black = 0x7f0c0022;
        public static final int title_white = 0x7f0c0023;
        public static final int unread_red = 0x7f0c0024;
        public static final int warning_yellow = 0x7f0c0025;
        public static final int white = 0x7f0c0026;
        public static final int white_overlay = 0x7f0c0027;
    }

    public static final class dimen {
        public static final int button_text_size = 0x7f0d0000;
        public static final int list_item_text_size = 0x7f0d0001;
        public static final int notification_message_text_size = 0x7f0d0002;
        public static final int rc_conversation_item_data_size = 0x7f0d0003;
        public static final int rc_conversation_item_name_size = 0x7f0d0004;
        public static final int rc_message_send_status_image_size = 0x7f0d0005;
        public static final int search_view_height = 0x7f0d0006;
        public static final int search_view_text_size = 0x7f0d0007;
        public static final int spb_default_stroke_separator_length = 0x7f0d0008;
        public static final int spb_default_stroke_width = 0x7f0d0009;
        public static final int title_bar_height = 0x7f0d000a;
        public static final int title_bar_item_margin = 0x7f0d000b;
        public static final int title_bar_text_size = 0x7f0d000c;
    }

    public static final class drawable {
        public static final int badge_bg = 0x7f020000;
        public static final int coin_animation_cal = 0x7f020001;
        public static final int coin_animation_check_mark = 0x7f020002;
        public static final int coin_animation_coin = 0x7f020003;
        public static final int coin_animation_coin_back = 0x7f020004;
        public static final int coin_animation_round_rect_bg = 0x7f020005;
        public static final int coin_animation_round_rect_bg_big = 0x7f020006;
        public static final int common_full_open_on_phone = 0x7f020007;
        public static final int common_ic_googleplayservices = 0x7f020008;
        public static final int edittext_conered_border = 0x7f020009;
        public static final int home_toolbar_cart = 0x7f02000a;
        public static final int home_toolbar_categories = 0x7f02000b;
        public static final int home_toolbar_home = 0x7f02000c;
        public static final int home_toolbar_me = 0x7f02000d;
        public static final int home_toolbar_tao = 0x7f02000e;
        public static final int ht_user = 0x7f02000f;
        public static final int ht_user_center = 0x7f020010;
        public static final int ht_user_selected = 0x7f020011;
        public static final int ic_close = 0x7f020012;
        public static final int ic_collected = 0x7f020013;
        public static final int ic_commit = 0x7f020014;
        public static final int ic_launcher = 0x7f020015;
        public static final int ic_loading_indicator = 0x7f020016;
        public static final int ic_message_error = 0x7f020017;
        public static final int ic_message_success = 0x7f020018;
        public static final int ic_search_icon = 0x7f020019;
        public static final int ic_setting_clear_cache = 0x7f02001a;
        public static final int ic_setting_clear_cache_a = 0x7f02001b;
        public static final int ic_setting_feedback = 0x7f02001c;
        public static final int ic_setting_feedback_a = 0x7f02001d;
        public static final int ic_setting_rate_me = 0x7f02001e;
        public static final int ic_setting_rate_me_a = 0x7f02001f;
        public static final int ic_share = 0x7f020020;
        public static final int ic_uncollected = 0x7f020021;
        public static final int ic_weibo = 0x7f020022;
        public static final int ic_weixin = 0x7f020023;
        public static final int ic_weixin_quan = 0x7f020024;
        public static final int login2_bg = 0x7f020025;
        public static final int logout_button_bg_drawable_a = 0x7f020026;
        public static final int logout_button_bg_drawable_n = 0x7f020027;
        public static final int message_radius_corner_bg = 0x7f020028;
        public static final int press_responsive_bg_transparent = 0x7f020029;
        public static final int progress_bar_thin = 0x7f02002a;
        public static final int radius_button = 0x7f02002b;
        public static final int rc_add_people = 0x7f02002c;
        public static final int rc_an_voice_receive = 0x7f02002d;
        public static final int rc_an_voice_sent = 0x7f02002e;
        public static final int rc_bar_back = 0x7f02002f;
        public static final int rc_bar_logo = 0x7f020030;
        public static final int rc_bar_more = 0x7f020031;
        public static final int rc_bg_albums_spinner = 0x7f020032;
        public static final int rc_bg_editinput = 0x7f020033;
        public static final int rc_bg_item = 0x7f020034;
        public static final int rc_bg_menu = 0x7f020035;
        public static final int rc_bg_text_hover = 0x7f020036;
        public static final int rc_bg_text_normal = 0x7f020037;
        public static final int rc_bg_voice_popup = 0x7f020038;
        public static final int rc_btn_input = 0x7f020039;
        public static final int rc_btn_pub_service_enter_hover = 0x7f02003a;
        public static final int rc_btn_pub_service_enter_normal = 0x7f02003b;
        public static final int rc_btn_pub_service_follow_hover = 0x7f02003c;
        public static final int rc_btn_pub_service_follow_normal = 0x7f02003d;
        public static final int rc_btn_public_service_enter_selector = 0x7f02003e;
        public static final int rc_btn_public_service_unfollow_selector = 0x7f02003f;
        public static final int rc_btn_send = 0x7f020040;
        public static final int rc_btn_send_hover = 0x7f020041;
        public static final int rc_btn_send_normal = 0x7f020042;
        public static final int rc_btn_voice = 0x7f020043;
        public static final int rc_btn_voice_hover = 0x7f020044;
        public static final int rc_btn_voice_normal = 0x7f020045;
        public static final int rc_checkbox_normal = 0x7f020046;
        public static final int rc_checkbox_pressed = 0x7f020047;
        public static final int rc_conversation_list_msg_send_failure = 0x7f020048;
        public static final int rc_conversation_list_msg_sending = 0x7f020049;
        public static final int rc_conversation_newmsg = 0x7f02004a;
        public static final int rc_default_discussion_portrait = 0x7f02004b;
        public static final int rc_default_group_portrait = 0x7f02004c;
        public static final int rc_default_portrait = 0x7f02004d;
        public static final int rc_ed_pub_service_search_hover = 0x7f02004e;
        public static final int rc_ed_pub_service_search_normal = 0x7f02004f;
        public static final int rc_ed_public_service_search_selector = 0x7f020050;
        public static final int rc_group_default_portrait = 0x7f020051;
        public static final int rc_ic_admin_selector = 0x7f020052;
        public static final int rc_ic_albums_checked = 0x7f020053;
        public static final int rc_ic_albums_normal = 0x7f020054;
        public static final int rc_ic_bubble_left = 0x7f020055;
        public static final int rc_ic_bubble_no_left = 0x7f020056;
        public static final int rc_ic_bubble_no_right = 0x7f020057;
        public static final int rc_ic_bubble_right = 0x7f020058;
        public static final int rc_ic_bubble_white = 0x7f020059;
        public static final int rc_ic_camera = 0x7f02005a;
        public static final int rc_ic_camera_normal = 0x7f02005b;
        public static final int rc_ic_camera_selected = 0x7f02005c;
        public static final int rc_ic_def_coversation_portrait = 0x7f02005d;
        public static final int rc_ic_def_msg_portrait = 0x7f02005e;
        public static final int rc_ic_def_rich_content = 0x7f02005f;
        public static final int rc_ic_delete = 0x7f020060;
        public static final int rc_ic_emoji_block = 0x7f020061;
        public static final int rc_ic_extend = 0x7f020062;
        public static final int rc_ic_extend_normal = 0x7f020063;
        public static final int rc_ic_extend_selected = 0x7f020064;
        public static final int rc_ic_keyboard = 0x7f020065;
        public static final int rc_ic_keyboard_normal = 0x7f020066;
        public static final int rc_ic_keyboard_selected = 0x7f020067;
        public static final int rc_ic_location = 0x7f020068;
        public static final int rc_ic_location_item_default = 0x7f020069;
        public static final int rc_ic_location_normal = 0x7f02006a;
        public static final int rc_ic_location_selected = 0x7f02006b;
        public static final int rc_ic_menu_keyboard = 0x7f02006c;
        public static final int rc_ic_message_block = 0x7f02006d;
        public static final int rc_ic_no = 0x7f02006e;
        public static final int rc_ic_no_hover = 0x7f02006f;
        public static final int rc_ic_no_selector = 0x7f020070;
        public static final int rc_ic_notice_loading = 0x7f020071;
        public static final int rc_ic_notice_point = 0x7f020072;
        public static final int rc_ic_notice_wraning = 0x7f020073;
        public static final int rc_ic_phone = 0x7f020074;
        public static final int rc_ic_phone_normal = 0x7f020075;
        public static final int rc_ic_phone_selected = 0x7f020076;
        public static final int rc_ic_picture = 0x7f020077;
        public static final int rc_ic_picture_normal = 0x7f020078;
        public static final int rc_ic_picture_selected = 0x7f020079;
        public static final int rc_ic_setting_friends_add = 0x7f02007a;
        public static final int rc_ic_setting_friends_delete = 0x7f02007b;
        public static final int rc_ic_smiley = 0x7f02007c;
        public static final int rc_ic_smiley_normal = 0x7f02007d;
        public static final int rc_ic_smiley_selected = 0x7f02007e;
        public static final int rc_ic_star = 0x7f02007f;
        public static final int rc_ic_star_hover = 0x7f020080;
        public static final int rc_ic_star_selector = 0x7f020081;
        public static final int rc_ic_text = 0x7f020082;
        public static final int rc_ic_text_normal = 0x7f020083;
        public static final int rc_ic_text_selected = 0x7f020084;
        public static final int rc_ic_trangle = 0x7f020085;
        public static final int rc_ic_voice = 0x7f020086;
        public static final int rc_ic_voice_normal = 0x7f020087;
        public static final int rc_ic_voice_receive = 0x7f020088;
        public static final int rc_ic_voice_receive_play1 = 0x7f020089;
        public static final int rc_ic_voice_receive_play2 = 0x7f02008a;
        public static final int rc_ic_voice_receive_play3 = 0x7f02008b;
        public static final int rc_ic_voice_selected = 0x7f02008c;
        public static final int rc_ic_voice_sent = 0x7f02008d;
        public static final int rc_ic_voice_sent_play1 = 0x7f02008e;
        public static final int rc_ic_voice_sent_play2 = 0x7f02008f;
        public static final int rc_ic_voice_sent_play3 = 0x7f020090;
        public static final int rc_ic_volume_1 = 0x7f020091;
        public static final int rc_ic_volume_2 = 0x7f020092;
        public static final int rc_ic_volume_3 = 0x7f020093;
        public static final int rc_ic_volume_4 = 0x7f020094;
        public static final int rc_ic_volume_5 = 0x7f020095;
        public static final int rc_ic_volume_6 = 0x7f020096;
        public static final int rc_ic_volume_7 = 0x7f020097;
        public static final int rc_ic_volume_8 = 0x7f020098;
        public static final int rc_ic_volume_cancel = 0x7f020099;
        public static final int rc_ic_volume_wraning = 0x7f02009a;
        public static final int rc_ic_warning = 0x7f02009b;
        public static final int rc_ic_yes = 0x7f02009c;
        public static final int rc_ic_yes_hover = 0x7f02009d;
        public static final int rc_ic_yes_selector = 0x7f02009e;
        public static final int rc_icon_admin = 0x7f02009f;
        public static final int rc_icon_admin_hover = 0x7f0200a0;
        public static final int rc_img_camera = 0x7f0200a1;
        public static final int rc_item_list_selector = 0x7f0200a2;
        public static final int rc_item_top_list_selector = 0x7f0200a3;
        public static final int rc_loading = 0x7f0200a4;
        public static final int rc_mebmer_delete = 0x7f0200a5;
        public static final int rc_notification_network_available = 0x7f0200a6;
        public static final int rc_photo_checkbox = 0x7f0200a7;
        public static final int rc_precheckbox_normal = 0x7f0200a8;
        public static final int rc_precheckbox_pressed = 0x7f0200a9;
        public static final int rc_preview_checkbox = 0x7f0200aa;
        public static final int rc_progress_sending_style = 0x7f0200ab;
        public static final int rc_public_service_menu_bg = 0x7f0200ac;
        public static final int rc_radio_button_off = 0x7f0200ad;
        public static final int rc_radio_button_on = 0x7f0200ae;
        public static final int rc_read_receipt = 0x7f0200af;
        public static final int rc_receive_voice_one = 0x7f0200b0;
        public static final int rc_receive_voice_three = 0x7f0200b1;
        public static final int rc_receive_voice_two = 0x7f0200b2;
        public static final int rc_send_voice_one = 0x7f0200b3;
        public static final int rc_send_voice_three = 0x7f0200b4;
        public static final int rc_send_voice_two = 0x7f0200b5;
        public static final int rc_switch_btn = 0x7f0200b6;
        public static final int rc_unread_count_bg = 0x7f0200b7;
        public static final int rc_unread_message_count = 0x7f0200b8;
        public static final int rc_unread_remind_without_count = 0x7f0200b9;
        public static final int rc_voice_icon_left = 0x7f0200ba;
        public static final int rc_voice_icon_right = 0x7f0200bb;
        public static final int rc_voice_unread = 0x7f0200bc;
        public static final int rc_voide_message_unread = 0x7f0200bd;
        public static final int rc_volume_four = 0x7f0200be;
        public static final int rc_volume_one = 0x7f0200bf;
        public static final int rc_volume_three = 0x7f0200c0;
        public static final int rc_volume_two = 0x7f0200c1;
        public static final int rc_volume_zero = 0x7f0200c2;
        public static final int red_point = 0x7f0200c3;
        public static final int root_toolbar_press_responsive_bg = 0x7f0200c4;
        public static final int title_logo = 0x7f0200c5;
        public static final int title_logo_dev = 0x7f0200c6;
        public static final int u1f004 = 0x7f0200c7;
        public static final int u1f30f = 0x7f0200c8;
        public static final int u1f319 = 0x7f0200c9;
        public static final int u1f332 = 0x7f0200ca;
        public static final int u1f339 = 0x7f0200cb;
        public static final int u1f33b = 0x7f0200cc;
        public static final int u1f349 = 0x7f0200cd;
        public static final int u1f356 = 0x7f0200ce;
        public static final int u1f35a = 0x7f0200cf;
        public static final int u1f366 = 0x7f0200d0;
        public static final int u1f36b = 0x7f0200d1;
        public static final int u1f377 = 0x7f0200d2;
        public static final int u1f37b = 0x7f0200d3;
        public static final int u1f381 = 0x7f0200d4;
        public static final int u1f382 = 0x7f0200d5;
        public static final int u1f384 = 0x7f0200d6;
        public static final int u1f389 = 0x7f0200d7;
        public static final int u1f393 = 0x7f0200d8;
        public static final int u1f3a4 = 0x7f0200d9;
        public static final int u1f3b2 = 0x7f0200da;
        public static final int u1f3b5 = 0x7f0200db;
        public static final int u1f3c0 = 0x7f0200dc;
        public static final int u1f3c2 = 0x7f0200dd;
        public static final int u1f3e1 = 0x7f0200de;
        public static final int u1f434 = 0x7f0200df;
        public static final int u1f436 = 0x7f0200e0;
        public static final int u1f437 = 0x7f0200e1;
        public static final int u1f44a = 0x7f0200e2;
        public static final int u1f44c = 0x7f0200e3;
        public static final int u1f44d = 0x7f0200e4;
        public static final int u1f44e = 0x7f0200e5;
        public static final int u1f44f = 0x7f0200e6;
        public static final int u1f451 = 0x7f0200e7;
        public static final int u1f46a = 0x7f0200e8;
        public static final int u1f46b = 0x7f0200e9;
        public static final int u1f47b = 0x7f0200ea;
        public static final int u1f47c = 0x7f0200eb;
        public static final int u1f47d = 0x7f0200ec;
        public static final int u1f47f = 0x7f0200ed;
        public static final int u1f484 = 0x7f0200ee;
        public static final int u1f48a = 0x7f0200ef;
        public static final int u1f48b = 0x7f0200f0;
        public static final int u1f48d = 0x7f0200f1;
        public static final int u1f494 = 0x7f0200f2;
        public static final int u1f4a1 = 0x7f0200f3;
        public static final int u1f4a2 = 0x7f0200f4;
        public static final int u1f4a3 = 0x7f0200f5;
        public static final int u1f4a4 = 0x7f0200f6;
        public static final int u1f4a9 = 0x7f0200f7;
        public static final int u1f4aa = 0x7f0200f8;
        public static final int u1f4b0 = 0x7f0200f9;
        public static final int u1f4da = 0x7f0200fa;
        public static final int u1f4de = 0x7f0200fb;
        public static final int u1f4e2 = 0x7f0200fc;
        public static final int u1f525 = 0x7f0200fd;
        public static final int u1f52b = 0x7f0200fe;
        public static final int u1f556 = 0x7f0200ff;
        public static final int u1f600 = 0x7f020100;
        public static final int u1f601 = 0x7f020101;
        public static final int u1f602 = 0x7f020102;
        public static final int u1f603 = 0x7f020103;
        public static final int u1f605 = 0x7f020104;
        public static final int u1f606 = 0x7f020105;
        public static final int u1f607 = 0x7f020106;
        public static final int u1f608 = 0x7f020107;
        public static final int u1f609 = 0x7f020108;
        public static final int u1f60a = 0x7f020109;
        public static final int u1f60b = 0x7f02010a;
        public static final int u1f60c = 0x7f02010b;
        public static final int u1f60d = 0x7f02010c;
        public static final int u1f60e = 0x7f02010d;
        public static final int u1f60f = 0x7f02010e;
        public static final int u1f611 = 0x7f02010f;
        public static final int u1f612 = 0x7f020110;
        public static final int u1f613 = 0x7f020111;
        public static final int u1f614 = 0x7f020112;
        public static final int u1f615 = 0x7f020113;
        public static final int u1f616 = 0x7f020114;
        public static final int u1f618 = 0x7f020115;
        public static final int u1f61a = 0x7f020116;
        public static final int u1f61c = 0x7f020117;
        public static final int u1f61d = 0x7f020118;
        public static final int u1f61e = 0x7f020119;
        public static final int u1f61f = 0x7f02011a;
        public static final int u1f621 = 0x7f02011b;
        public static final int u1f622 = 0x7f02011c;
        public static final int u1f623 = 0x7f02011d;
        public static final int u1f624 = 0x7f02011e;
        public static final int u1f628 = 0x7f02011f;
        public static final int u1f629 = 0x7f020120;
        public static final int u1f62a = 0x7f020121;
        public static final int u1f62b = 0x7f020122;
        public static final int u1f62c = 0x7f020123;
        public static final int u1f62d = 0x7f020124;
        public static final int u1f62e = 0x7f020125;
        public static final int u1f62f = 0x7f020126;
        public static final int u1f630 = 0x7f020127;
        public static final int u1f631 = 0x7f020128;
        public static final int u1f632 = 0x7f020129;
        public static final int u1f633 = 0x7f02012a;
        public static final int u1f634 = 0x7f02012b;
        public static final int u1f635 = 0x7f02012c;
        public static final int u1f636 = 0x7f02012d;
        public static final int u1f637 = 0x7f02012e;
        public static final int u1f648 = 0x7f02012f;
        public static final int u1f649 = 0x7f020130;
        public static final int u1f64a = 0x7f020131;
        public static final int u1f64f = 0x7f020132;
        public static final int u1f680 = 0x7f020133;
        public static final int u1f6ab = 0x7f020134;
        public static final int u1f6b2 = 0x7f020135;
        public static final int u1f6bf = 0x7f020136;
        public static final int u23f0 = 0x7f020137;
        public static final int u23f3 = 0x7f020138;
        public static final int u2600 = 0x7f020139;
        public static final int u2601 = 0x7f02013a;
        public static final int u2614 = 0x7f02013b;
        public static final int u2615 = 0x7f02013c;
        public static final int u261d = 0x7f02013d;
        public static final int u263a = 0x7f02013e;
        public static final int u26a1 = 0x7f02013f;
        public static final int u26bd = 0x7f020140;
        public static final int u26c4 = 0x7f020141;
        public static final int u26c5 = 0x7f020142;
        public static final int u270a = 0x7f020143;
        public static final int u270b = 0x7f020144;
        public static final int u270c = 0x7f020145;
        public static final int u270f = 0x7f020146;
        public static final int u2744 = 0x7f020147;
        public static final int u2b50 = 0x7f020148;
        public static final int user_logout_bg_a = 0x7f020149;
        public static final int user_logout_bg_hint_a = 0x7f02014a;
        public static final int user_logout_bg_hint_n = 0x7f02014b;
        public static final int user_logout_bg_n = 0x7f02014c;
        public static final int white_point = 0x7f02014d;
    }

    public static final class id {
        public static final int C = 0x7f0e0035;
        public static final int CE = 0x7f0e0036;
        public static final int CES = 0x7f0e0037;
        public static final int CS = 0x7f0e0038;
        public static final int CSE = 0x7f0e0039;
        public static final int EC = 0x7f0e003a;
        public static final int ECS = 0x7f0e003b;
        public static final int RCFill = 0x7f0e0041;
        public static final int RCStroke = 0x7f0e0042;
        public static final int SC = 0x7f0e003c;
        public static final int SCE = 0x7f0e003d;
        public static final int account = 0x7f0e0097;
        public static final int activity_root_root_container = 0x7f0e0054;
        public static final int activity_root_splash_ad_container = 0x7f0e005d;
        public static final int adjust_height = 0x7f0e003e;
        public static final int adjust_width = 0x7f0e003f;
        public static final int ariticle_slide_show_view_pager = 0x7f0e0069;
        public static final int article_details_collect_button = 0x7f0e006b;
        public static final int article_details_share_button = 0x7f0e006c;
        public static final int article_details_widget_button_container = 0x7f0e006a;
        public static final int baritem_badge = 0x7f0e004b;
        public static final int baritem_icon = 0x7f0e004a;
        public static final int btn_cancel = 0x7f0e0087;
        public static final int btn_isOK = 0x7f0e0089;
        public static final int circle = 0x7f0e0033;
        public static final int clamp = 0x7f0e0043;
        public static final int coin_animation_cal = 0x7f0e006e;
        public static final int coin_animation_check_mark = 0x7f0e006f;
        public static final int coin_animation_coin = 0x7f0e0073;
        public static final int coin_animation_coin_back = 0x7f0e0072;
        public static final int coin_animation_coin_icon = 0x7f0e0074;
        public static final int coin_animation_coin_root = 0x7f0e0071;
        public static final int collect_button = 0x7f0e00ca;
        public static final int content_frame = 0x7f0e0055;
        public static final int conversation = 0x7f0e0075;
        public static final int description = 0x7f0e009a;
        public static final int enter = 0x7f0e009b;
        public static final int follow = 0x7f0e009c;
        public static final int func = 0x7f0e0099;
        public static final int icon = 0x7f0e00b7;
        public static final int image_loading_indicator = 0x7f0e0077;
        public static final int indexed_list_container_frame = 0x7f0e004c;
        public static final int indexed_list_item_view = 0x7f0e0078;
        public static final int indexed_list_view = 0x7f0e004f;
        public static final int indexed_list_view_container = 0x7f0e004d;
        public static final int indexed_list_view_indexer = 0x7f0e0050;
        public static final int indexed_list_view_title = 0x7f0e004e;
        public static final int indicator = 0x7f0e00c9;
        public static final int indicator_container = 0x7f0e00c4;
        public static final int introduction = 0x7f0e00a6;
        public static final int item_subtitle = 0x7f0e00b6;
        public static final int item_title = 0x7f0e00b8;
        public static final int loading_indicator = 0x7f0e0051;
        public static final int main_web_view = 0x7f0e00c7;
        public static final int message_icon = 0x7f0e007a;
        public static final int message_layout_msg_text = 0x7f0e007b;
        public static final int message_layout_root_container = 0x7f0e0079;
        public static final int mirror = 0x7f0e0044;
        public static final int name = 0x7f0e0096;
        public static final int navbar_action_button_container = 0x7f0e0064;
        public static final int navbar_container = 0x7f0e0060;
        public static final int navbar_title_container = 0x7f0e00c2;
        public static final int none = 0x7f0e0040;
        public static final int portrait = 0x7f0e0095;
        public static final int profile_activity_fragment_container = 0x7f0e0053;
        public static final int profile_activity_root_container = 0x7f0e0052;
        public static final int profile_web_view_trigger_button_icon = 0x7f0e0084;
        public static final int profile_web_view_trigger_golden_button_icon = 0x7f0e0086;
        public static final int pull_to_refresh_indicator = 0x7f0e00c5;
        public static final int pull_to_refresh_loading_progress = 0x7f0e00c8;
        public static final int pull_to_refresh_state_description = 0x7f0e00c6;
        public static final int rc_actionbar = 0x7f0e0000;
        public static final int rc_back = 0x7f0e0001;
        public static final int rc_btn_cancel = 0x7f0e0002;
        public static final int rc_btn_ok = 0x7f0e0003;
        public static final int rc_chebox_pictrue = 0x7f0e008b;
        public static final int rc_checkbox = 0x7f0e0004;
        public static final int rc_content = 0x7f0e0005;
        public static final int rc_conversation_content = 0x7f0e0006;
        public static final int rc_conversation_msg_block = 0x7f0e0007;
        public static final int rc_conversation_status = 0x7f0e0008;
        public static final int rc_conversation_time = 0x7f0e0009;
        public static final int rc_conversation_title = 0x7f0e000a;
        public static final int rc_cs_msg = 0x7f0e008f;
        public static final int rc_cs_stars = 0x7f0e008d;
        public static final int rc_cs_yes_no = 0x7f0e008e;
        public static final int rc_ext = 0x7f0e00b1;
        public static final int rc_flow = 0x7f0e00a8;
        public static final int rc_fragment = 0x7f0e000b;
        public static final int rc_frame = 0x7f0e000c;
        public static final int rc_icon = 0x7f0e000d;
        public static final int rc_img = 0x7f0e000e;
        public static final int rc_indicator = 0x7f0e00a9;
        public static final int rc_input = 0x7f0e0091;
        public static final int rc_input_custom_menu = 0x7f0e00af;
        public static final int rc_input_extension = 0x7f0e000f;
        public static final int rc_input_main = 0x7f0e0010;
        public static final int rc_input_menu = 0x7f0e00ad;
        public static final int rc_input_switch = 0x7f0e0011;
        public static final int rc_item0 = 0x7f0e0012;
        public static final int rc_item1 = 0x7f0e0013;
        public static final int rc_item2 = 0x7f0e0014;
        public static final int rc_item3 = 0x7f0e0015;
        public static final int rc_item4 = 0x7f0e0016;
        public static final int rc_item5 = 0x7f0e0017;
        public static final int rc_item6 = 0x7f0e0018;
        public static final int rc_item7 = 0x7f0e0019;
        public static final int rc_item8 = 0x7f0e001a;
        public static final int rc_item9 = 0x7f0e001b;
        public static final int rc_item_conversation = 0x7f0e001c;
        public static final int rc_layout = 0x7f0e001d;
        public static final int rc_left = 0x7f0e001e;
        public static final int rc_list = 0x7f0e001f;
        public static final int rc_logo = 0x7f0e0020;
        public static final int rc_menu_item_text = 0x7f0e00a4;
        public static final int rc_menu_line = 0x7f0e00a5;
        public static final int rc_menu_switch = 0x7f0e00ab;
        public static final int rc_message_send_failed = 0x7f0e0021;
        public static final int rc_msg = 0x7f0e0022;
        public static final int rc_new = 0x7f0e0023;
        public static final int rc_new_message_count = 0x7f0e0093;
        public static final int rc_new_message_number = 0x7f0e0094;
        public static final int rc_pager = 0x7f0e0024;
        public static final int rc_plugins = 0x7f0e00b0;
        public static final int rc_portrait = 0x7f0e0025;
        public static final int rc_portrait_right = 0x7f0e0026;
        public static final int rc_progress = 0x7f0e0027;
        public static final int rc_read_receipt = 0x7f0e0028;
        public static final int rc_right = 0x7f0e0029;
        public static final int rc_search_btn = 0x7f0e009f;
        public static final int rc_search_ed = 0x7f0e009e;
        public static final int rc_search_list = 0x7f0e00a0;
        public static final int rc_send = 0x7f0e002a;
        public static final int rc_sent_status = 0x7f0e002b;
        public static final int rc_setting_item = 0x7f0e00a1;
        public static final int rc_status_bar = 0x7f0e0090;
        public static final int rc_switcher = 0x7f0e00aa;
        public static final int rc_switcher1 = 0x7f0e00ac;
        public static final int rc_switcher2 = 0x7f0e00ae;
        public static final int rc_time = 0x7f0e002c;
        public static final int rc_title = 0x7f0e002d;
        public static final int rc_title_layout = 0x7f0e002e;
        public static final int rc_txt = 0x7f0e002f;
        public static final int rc_unread_message = 0x7f0e0030;
        public static final int rc_unread_message_count = 0x7f0e0092;
        public static final int rc_unread_message_icon = 0x7f0e00a2;
        public static final int rc_unread_message_icon_right = 0x7f0e00a3;
        public static final int rc_unread_message_right = 0x7f0e0031;
        public static final int rc_voice_unread = 0x7f0e00a7;
        public static final int rc_warning = 0x7f0e0032;
        public static final int rc_webview = 0x7f0e008c;
        public static final int recommended_app_item_container = 0x7f0e00b2;
        public static final int recommended_app_item_icon = 0x7f0e00b3;
        public static final int recommended_app_list_container = 0x7f0e00b4;
        public static final int recommended_app_list_loading_indicator = 0x7f0e00b5;
        public static final int rel_group_intro = 0x7f0e0098;
        public static final int repeat = 0x7f0e0045;
        public static final int resolver_grid = 0x7f0e0076;
        public static final int root_activity_label_bar = 0x7f0e0056;
        public static final int root_activity_logo = 0x7f0e0057;
        public static final int root_activity_tab_bar_navigator_indicator = 0x7f0e005c;
        public static final int root_activity_tab_bar_navigator_track = 0x7f0e005b;
        public static final int root_activity_user_center = 0x7f0e0058;
        public static final int root_activity_user_center_red_point = 0x7f0e005a;
        public static final int root_search_button = 0x7f0e0059;
        public static final int search_edittext = 0x7f0e0062;
        public static final int searchbar_title_container = 0x7f0e0061;
        public static final int setting_divider_0 = 0x7f0e007e;
        public static final int setting_divider_1 = 0x7f0e0080;
        public static final int setting_divider_2 = 0x7f0e0082;
        public static final int setting_item_clear_cache = 0x7f0e007f;
        public static final int setting_item_feedback = 0x7f0e0081;
        public static final int setting_layout_container = 0x7f0e007c;
        public static final int setting_title = 0x7f0e007d;
        public static final int setting_logout = 0x7f0e0083;
        public static final int share_button = 0x7f0e00cb;
        public static final int share_dialog_bg = 0x7f0e00b9;
        public static final int share_page_close = 0x7f0e00bf;
        public static final int share_page_dialog_title = 0x7f0e00bb;
        public static final int share_page_item_moments = 0x7f0e00bd;
        public static final int share_page_item_wechat = 0x7f0e00bc;
        public static final int share_page_item_weibo = 0x7f0e00be;
        public static final int share_page_layout = 0x7f0e00ba;
        public static final int show_pictrue = 0x7f0e0088;
        public static final int shownumber = 0x7f0e008a;
        public static final int spb_interpolator_accelerate = 0x7f0e0046;
        public static final int spb_interpolator_acceleratedecelerate = 0x7f0e0047;
        public static final int spb_interpolator_decelerate = 0x7f0e0048;
        public static final int spb_interpolator_linear = 0x7f0e0049;
        public static final int splash_ad_web_view = 0x7f0e005e;
        public static final int splash_root_container = 0x7f0e0066;
        public static final int splash_web_view = 0x7f0e0067;
        public static final int square = 0x7f0e0034;
        public static final int tab_image = 0x7f0e00c0;
        public static final int tab_label = 0x7f0e00c1;
        public static final int text = 0x7f0e0070;
        public static final int titled_web_view_actionButton = 0x7f0e0065;
        public static final int titled_web_view_root_container = 0x7f0e005f;
        public static final int titled_web_view_title_text = 0x7f0e0063;
        public static final int toast_layout_root = 0x7f0e006d;
        public static final int unfollow = 0x7f0e009d;
        public static final int video_view = 0x7f0e0068;
        public static final int volume_animation = 0x7f0e00cc;
        public static final int coin_animation_star = 0x7f0e00cd;
        public static final int coin_animation_level = 0x7f0e00ce;
        public static final int web_view_controller = 0x7f0e00c3;
        public static final int widget_button_container = 0x7f0e0085;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0f0000;
        public static final int medium_animation_duration_in_ms = 0x7f0f0001;
        public static final int rc_audio_encoding_bit_rate = 0x7f0f0002;
        public static final int rc_chatroom_first_pull_message_count = 0x7f0f0003;
        public static final int rc_custom_service_evaluation_interval = 0x7f0f0004;
        public static final int rc_image_quality = 0x7f0f0005;
        public static final int rc_image_size = 0x7f0f0006;
        public static final int setting_recommended_app_grid_column_count = 0x7f0f0007;
        public static final int spb_default_interpolator = 0x7f0f0008;
        public static final int spb_default_sections_count = 0x7f0f0009;
    }

    public static final class layout {
        public static final int actionbar_item = 0x7f030000;
        public static final int activity_indexed_list = 0x7f030001;
        public static final int activity_profile = 0x7f030002;
        public static final int activity_root = 0x7f030003;
        public static final int activity_search = 0x7f030004;
        public static final int activity_splash = 0x7f030005;
        public static final int activity_video_player = 0x7f030006;
        public static final int article_details = 0x7f030007;
        public static final int article_slide_show = 0x7f030008;
        public static final int coin_animation_checkin_layout = 0x7f030009;
        public static final int coin_animation_coin_layout = 0x7f03000a;
        public static final int conversation = 0x7f03000b;
        public static final int dialog_share_grid = 0x7f03000c;
        public static final int image_loading_indicator = 0x7f03000d;
        public static final int indexed_list_item = 0x7f03000e;
        public static final int message_layout = 0x7f03000f;
        public static final int profile_setting = 0x7f030010;
        public static final int profile_web_view_with_confirm_button = 0x7f030011;
        public static final int profile_web_view_with_golden_confirm_button = 0x7f030012;
        public static final int rc_ac_albums = 0x7f030013;
        public static final int rc_ac_camera = 0x7f030014;
        public static final int rc_ac_preview = 0x7f030015;
        public static final int rc_ac_selected_pictrue = 0x7f030016;
        public static final int rc_ac_webview = 0x7f030017;
        public static final int rc_activity = 0x7f030018;
        public static final int rc_cs_alert_human_evaluation = 0x7f030019;
        public static final int rc_cs_alert_robot_evaluation = 0x7f03001a;
        public static final int rc_cs_alert_warning = 0x7f03001b;
        public static final int rc_fr_conversation = 0x7f03001c;
        public static final int rc_fr_conversation_member_list = 0x7f03001d;
        public static final int rc_fr_conversationlist = 0x7f03001e;
        public static final int rc_fr_dialog_alter = 0x7f03001f;
        public static final int rc_fr_messageinput = 0x7f030020;
        public static final int rc_fr_messagelist = 0x7f030021;
        public static final int rc_fr_photo = 0x7f030022;
        public static final int rc_fr_photo2 = 0x7f030023;
        public static final int rc_fr_public_service_inf = 0x7f030024;
        public static final int rc_fr_public_service_search = 0x7f030025;
        public static final int rc_fr_public_service_sub_list = 0x7f030026;
        public static final int rc_fr_test = 0x7f030027;
        public static final int rc_fragment_base_setting = 0x7f030028;
        public static final int rc_item_albums = 0x7f030029;
        public static final int rc_item_app_service_conversation = 0x7f03002a;
        public static final int rc_item_base_conversation = 0x7f03002b;
        public static final int rc_item_conversation = 0x7f03002c;
        public static final int rc_item_conversation_member = 0x7f03002d;
        public static final int rc_item_discussion_conversation = 0x7f03002e;
        public static final int rc_item_discussion_notification_message = 0x7f03002f;
        public static final int rc_item_group_conversation = 0x7f030030;
        public static final int rc_item_image_message = 0x7f030031;
        public static final int rc_item_information_notification_message = 0x7f030032;
        public static final int rc_item_location_message = 0x7f030033;
        public static final int rc_item_message = 0x7f030034;
        public static final int rc_item_preview_fragment = 0x7f030035;
        public static final int rc_item_progress = 0x7f030036;
        public static final int rc_item_public_service_conversation = 0x7f030037;
        public static final int rc_item_public_service_input_menu = 0x7f030038;
        public static final int rc_item_public_service_input_menu_item = 0x7f030039;
        public static final int rc_item_public_service_input_menus = 0x7f03003a;
        public static final int rc_item_public_service_list = 0x7f03003b;
        public static final int rc_item_public_service_message = 0x7f03003c;
        public static final int rc_item_public_service_multi_rich_content_message = 0x7f03003d;
        public static final int rc_item_public_service_rich_content_message = 0x7f03003e;
        public static final int rc_item_public_service_search = 0x7f03003f;
        public static final int rc_item_rich_content_message = 0x7f030040;
        public static final int rc_item_system_conversation = 0x7f030041;
        public static final int rc_item_text_message = 0x7f030042;
        public static final int rc_item_voice_message = 0x7f030043;
        public static final int rc_ui_voice_cover = 0x7f030044;
        public static final int rc_wi_block = 0x7f030045;
        public static final int rc_wi_block_popup = 0x7f030046;
        public static final int rc_wi_emoji_grid = 0x7f030047;
        public static final int rc_wi_emoji_txt = 0x7f030048;
        public static final int rc_wi_ext_pager = 0x7f030049;
        public static final int rc_wi_input = 0x7f03004a;
        public static final int rc_wi_notice = 0x7f03004b;
        public static final int rc_wi_notification_loading = 0x7f03004c;
        public static final int rc_wi_plugins = 0x7f03004d;
        public static final int rc_wi_text_btn = 0x7f03004e;
        public static final int rc_wi_txt_provider = 0x7f03004f;
        public static final int rc_wi_vo_popup = 0x7f030050;
        public static final int rc_wi_vo_provider = 0x7f030051;
        public static final int recommended_app_item = 0x7f030052;
        public static final int recommended_app_list = 0x7f030053;
        public static final int share_list_item = 0x7f030054;
        public static final int share_page_dialog = 0x7f030055;
        public static final int tabitem = 0x7f030056;
        public static final int titled_web_view = 0x7f030057;
        public static final int web_view_layout_base = 0x7f030058;
        public static final int web_view_with_two_widget_buttons = 0x7f030059;
        public static final int coin_animation_upgrade_layout = 0x7f03005a;
    }

    public static final class raw {
        public static final int gtm_analytics = 0x7f070000;
    }

    public static final class string {
        public static final int app_logo_image = 0x7f080087;
        public static final int app_name = 0x7f080088;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f080089;
        public static final int auth_google_play_services_client_google_display_name = 0x7f08008a;
        public static final int city_list_getting_location_message = 0x7f08008b;
        public static final int city_list_located_city_default_text_value = 0x7f08008c;
        public static final int clear_cache_succ_msg = 0x7f08008d;
        public static final int common_android_wear_notification_needs_update_text = 0x7f080000;
        public static final int common_android_wear_update_text = 0x7f080001;
        public static final int common_android_wear_update_title = 0x7f080002;
        public static final int common_google_play_services_api_unavailable_text = 0x7f080003;
        public static final int common_google_play_services_enable_button = 0x7f080004;
        public static final int common_google_play_services_enable_text = 0x7f080005;
        public static final int common_google_play_services_enable_title = 0x7f080006;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f080007;
        public static final int common_google_play_services_install_button = 0x7f080008;
        public static final int common_google_play_services_install_text_phone = 0x7f080009;
        public static final int common_google_play_services_install_text_tablet = 0x7f08000a;
        public static final int common_google_play_services_install_title = 0x7f08000b;
        public static final int common_google_play_services_invalid_account_text = 0x7f08000c;
        public static final int common_google_play_services_invalid_account_title = 0x7f08000d;
        public static final int common_google_play_services_needs_enabling_title = 0x7f08000e;
        public static final int common_google_play_services_network_error_text = 0x7f08000f;
        public static final int common_google_play_services_network_error_title = 0x7f080010;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f080011;
        public static final int common_google_play_services_notification_ticker = 0x7f080012;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f080013;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f080014;
        public static final int common_google_play_services_unknown_issue = 0x7f080015;
        public static final int common_google_play_services_unsupported_text = 0x7f080016;
        public static final int common_google_play_services_unsupported_title = 0x7f080017;
        public static final int common_google_play_services_update_button = 0x7f080018;
        public static final int common_google_play_services_update_text = 0x7f080019;
        public static final int common_google_play_services_update_title = 0x7f08001a;
        public static final int common_google_play_services_updating_text = 0x7f08001b;
        public static final int common_google_play_services_updating_title = 0x7f08001c;
        public static final int common_open_on_phone = 0x7f08001d;
        public static final int composer_share_content_message = 0x7f08008e;
        public static final int confirm_button_cancel = 0x7f08008f;
        public static final int confirm_button_ok = 0x7f080090;
        public static final int define_roundedimageview = 0x7f080091;
        public static final int dummy_button = 0x7f080092;
        public static final int dummy_content = 0x7f080093;
        public static final int enable_location_dialog_button_cancel = 0x7f080094;
        public static final int enable_location_dialog_button_enable = 0x7f080095;
        public static final int enable_location_dialog_message = 0x7f080096;
        public static final int enable_location_dialog_title = 0x7f080097;
        public static final int function_not_available_offline = 0x7f080098;
        public static final int ga_trackingId = 0x7f080099;
        public static final int gcm_defaultSenderId = 0x7f08009a;
        public static final int google_app_id = 0x7f08009b;
        public static final int ht_default_bold_font_name = 0x7f08009c;
        public static final int ht_default_font_name = 0x7f08009d;
        public static final int ht_update_cancel = 0x7f08009e;
        public static final int ht_update_message = 0x7f08009f;
        public static final int ht_update_ok = 0x7f0800a0;
        public static final int ht_update_tittle = 0x7f0800a1;
        public static final int ht_version_change = 0x7f0800a2;
        public static final int ht_version_change_cancel = 0x7f0800a3;
        public static final int ht_version_change_message = 0x7f0800a4;
        public static final int ht_version_change_ok = 0x7f0800a5;
        public static final int ht_version_current = 0x7f0800a6;
        public static final int ht_version_dev = 0x7f0800a7;
        public static final int ht_version_editor = 0x7f0800a8;
        public static final int indexed_list_activity_fetch_data_error_msg = 0x7f0800a9;
        public static final int library_roundedimageview_author = 0x7f0800aa;
        public static final int library_roundedimageview_authorWebsite = 0x7f0800ab;
        public static final int library_roundedimageview_isOpenSource = 0x7f0800ac;
        public static final int library_roundedimageview_libraryDescription = 0x7f0800ad;
        public static final int library_roundedimageview_libraryName = 0x7f0800ae;
        public static final int library_roundedimageview_libraryVersion = 0x7f0800af;
        public static final int library_roundedimageview_libraryWebsite = 0x7f0800b0;
        public static final int library_roundedimageview_licenseId = 0x7f0800b1;
        public static final int library_roundedimageview_repositoryLink = 0x7f0800b2;
        public static final int main_tab_item_profile_title = 0x7f0800b3;
        public static final int no_data = 0x7f0800b4;
        public static final int photo_pick_failed = 0x7f0800b5;
        public static final int pingpp_pay_failed = 0x7f0800b6;
        public static final int pingpp_pay_failed_title = 0x7f0800b7;
        public static final int pingpp_pay_plugin_invalid = 0x7f0800b8;
        public static final int pingpp_pay_success = 0x7f0800b9;
        public static final int pingpp_pay_success_title = 0x7f0800ba;
        public static final int profile_feedback_not_ready = 0x7f0800bb;
        public static final int rc_called_accept = 0x7f08001e;
        public static final int rc_called_is_calling = 0x7f08001f;
        public static final int rc_called_not_accept = 0x7f080020;
        public static final int rc_called_on_hook = 0x7f080021;
        public static final int rc_conversation_List_operation_failure = 0x7f080022;
        public static final int rc_conversation_list_app_public_service = 0x7f080023;
        public static final int rc_conversation_list_default_discussion_name = 0x7f080024;
        public static final int rc_conversation_list_dialog_cancel_top = 0x7f080025;
        public static final int rc_conversation_list_dialog_remove = 0x7f080026;
        public static final int rc_conversation_list_dialog_set_top = 0x7f080027;
        public static final int rc_conversation_list_empty_prompt = 0x7f080028;
        public static final int rc_conversation_list_my_chatroom = 0x7f080029;
        public static final int rc_conversation_list_my_customer_service = 0x7f08002a;
        public static final int rc_conversation_list_my_discussion = 0x7f08002b;
        public static final int rc_conversation_list_my_group = 0x7f08002c;
        public static final int rc_conversation_list_my_private_conversation = 0x7f08002d;
        public static final int rc_conversation_list_not_connected = 0x7f08002e;
        public static final int rc_conversation_list_popup_cancel_top = 0x7f08002f;
        public static final int rc_conversation_list_popup_set_top = 0x7f080030;
        public static final int rc_conversation_list_public_service = 0x7f080031;
        public static final int rc_conversation_list_system_conversation = 0x7f080032;
        public static final int rc_cs_cancel = 0x7f0800bc;
        public static final int rc_cs_evaluate_human = 0x7f0800bd;
        public static final int rc_cs_evaluate_robot = 0x7f0800be;
        public static final int rc_cs_submit = 0x7f0800bf;
        public static final int rc_dialog_cancel = 0x7f080033;
        public static final int rc_dialog_item_message_copy = 0x7f080034;
        public static final int rc_dialog_item_message_delete = 0x7f080035;
        public static final int rc_dialog_ok = 0x7f080036;
        public static final int rc_discussion_nt_msg_for_add = 0x7f080037;
        public static final int rc_discussion_nt_msg_for_added = 0x7f080038;
        public static final int rc_discussion_nt_msg_for_exit = 0x7f080039;
        public static final int rc_discussion_nt_msg_for_is_open_invite_close = 0x7f08003a;
        public static final int rc_discussion_nt_msg_for_is_open_invite_open = 0x7f08003b;
        public static final int rc_discussion_nt_msg_for_removed = 0x7f08003c;
        public static final int rc_discussion_nt_msg_for_rename = 0x7f08003d;
        public static final int rc_discussion_nt_msg_for_who_removed = 0x7f08003e;
        public static final int rc_discussion_nt_msg_for_you = 0x7f08003f;
        public static final int rc_exit_calling = 0x7f080040;
        public static final int rc_file_not_exist = 0x7f080041;
        public static final int rc_forbidden_in_chatroom = 0x7f080042;
        public static final int rc_info_forbidden_to_talk = 0x7f080043;
        public static final int rc_info_not_in_chatroom = 0x7f080044;
        public static final int rc_info_not_in_discussion = 0x7f080045;
        public static final int rc_info_not_in_group = 0x7f080046;
        public static final int rc_init_failed = 0x7f080047;
        public static final int rc_input_send = 0x7f080048;
        public static final int rc_input_voice = 0x7f080049;
        public static final int rc_kicked_from_chatroom = 0x7f08004a;
        public static final int rc_message_content_draft = 0x7f08004b;
        public static final int rc_message_content_image = 0x7f08004c;
        public static final int rc_message_content_location = 0x7f08004d;
        public static final int rc_message_content_rich_text = 0x7f08004e;
        public static final int rc_message_content_voice = 0x7f08004f;
        public static final int rc_message_unknown = 0x7f080050;
        public static final int rc_message_unread_count = 0x7f080051;
        public static final int rc_name = 0x7f080052;
        public static final int rc_network_error = 0x7f080053;
        public static final int rc_network_exception = 0x7f080054;
        public static final int rc_network_is_busy = 0x7f080055;
        public static final int rc_notice_connecting = 0x7f080056;
        public static final int rc_notice_create_discussion = 0x7f080057;
        public static final int rc_notice_create_discussion_fail = 0x7f080058;
        public static final int rc_notice_data_is_loading = 0x7f080059;
        public static final int rc_notice_disconnect = 0x7f08005a;
        public static final int rc_notice_download_fail = 0x7f08005b;
        public static final int rc_notice_enter_chatroom = 0x7f08005c;
        public static final int rc_notice_input_conversation_error = 0x7f08005d;
        public static final int rc_notice_load_data_fail = 0x7f08005e;
        public static final int rc_notice_network_unavailable = 0x7f08005f;
        public static final int rc_notice_select_one_picture_at_last = 0x7f080060;
        public static final int rc_notice_tick = 0x7f080061;
        public static final int rc_notification_new_msg = 0x7f080062;
        public static final int rc_notification_new_plural_msg = 0x7f080063;
        public static final int rc_notification_ticker_text = 0x7f080064;
        public static final int rc_plugins_camera = 0x7f080065;
        public static final int rc_plugins_image = 0x7f080066;
        public static final int rc_plugins_location = 0x7f080067;
        public static final int rc_plugins_voip = 0x7f080068;
        public static final int rc_pub_service_info_account = 0x7f080069;
        public static final int rc_pub_service_info_description = 0x7f08006a;
        public static final int rc_pub_service_info_enter = 0x7f08006b;
        public static final int rc_pub_service_info_follow = 0x7f08006c;
        public static final int rc_pub_service_info_unfollow = 0x7f08006d;
        public static final int rc_quit_custom_service = 0x7f08006e;
        public static final int rc_read_all = 0x7f08006f;
        public static final int rc_rejected_by_blacklist_prompt = 0x7f080070;
        public static final int rc_send_format = 0x7f080071;
        public static final int rc_setting_clear_msg_fail = 0x7f080072;
        public static final int rc_setting_clear_msg_name = 0x7f080073;
        public static final int rc_setting_clear_msg_prompt = 0x7f080074;
        public static final int rc_setting_clear_msg_success = 0x7f080075;
        public static final int rc_setting_conversation_notify = 0x7f080076;
        public static final int rc_setting_conversation_notify_fail = 0x7f080077;
        public static final int rc_setting_get_conversation_notify_fail = 0x7f080078;
        public static final int rc_setting_name = 0x7f080079;
        public static final int rc_setting_set_top = 0x7f08007a;
        public static final int rc_setting_set_top_fail = 0x7f08007b;
        public static final int rc_voice_cancel = 0x7f08007c;
        public static final int rc_voice_dialog_cancel_send = 0x7f08007d;
        public static final int rc_voice_dialog_swipe = 0x7f08007e;
        public static final int rc_voice_dialog_time_short = 0x7f08007f;
        public static final int rc_voice_failure = 0x7f080080;
        public static final int rc_voice_rec = 0x7f080081;
        public static final int rc_voice_short = 0x7f080082;
        public static final int rc_voip_cpu_error = 0x7f080083;
        public static final int rc_waiting = 0x7f080084;
        public static final int rc_yes = 0x7f080085;
        public static final int rc_yesterday_format = 0x7f080086;
        public static final int recommended_app_item_icon_desc = 0x7f0800c0;
        public static final int recommended_app_list_title = 0x7f0800c1;
        public static final int request_location_with_gps_provider = 0x7f0800c2;
        public static final int scan_prompt_message = 0x7f0800c3;
        public static final int send_wechat_auth_cancel = 0x7f0800c4;
        public static final int send_wechat_auth_failed = 0x7f0800c5;
        public static final int send_wechat_auth_ok = 0x7f0800c6;
        public static final int send_wechat_message_cancel = 0x7f0800c7;
        public static final int send_wechat_message_failed = 0x7f0800c8;
        public static final int send_wechat_message_ok = 0x7f0800c9;
        public static final int setting_item_title_clear_cache = 0x7f0800ca;
        public static final int setting_item_title_feedback = 0x7f0800cb;
        public static final int setting_item_title_rate_me = 0x7f0800cc;
        public static final int setting_item_title_subscribe = 0x7f0800cd;
        public static final int setting_logout_msg = 0x7f0800ce;
        public static final int setting_title = 0x7f0800cf;
        public static final int setting_user_logout_button_text = 0x7f0800d0;
        public static final int share_chooser_failed = 0x7f0800d1;
        public static final int share_chooser_title = 0x7f0800d2;
        public static final int share_dialog_cancel = 0x7f0800d3;
        public static final int share_dialog_title = 0x7f0800d4;
        public static final int share_page_item_close_desc = 0x7f0800d5;
        public static final int share_page_item_moments_text = 0x7f0800d6;
        public static final int share_page_item_wechat_text = 0x7f0800d7;
        public static final int share_page_item_weibo_text = 0x7f0800d8;
        public static final int sina_bind_msg = 0x7f0800d9;
        public static final int spb_default_speed = 0x7f0800da;
        public static final int unable_share_wechat = 0x7f0800db;
        public static final int unable_share_weibo = 0x7f0800dc;
        public static final int union_pay_hint = 0x7f0800dd;
        public static final int union_pay_install = 0x7f0800de;
        public static final int union_pay_no = 0x7f0800df;
        public static final int union_pay_ok = 0x7f0800e0;
        public static final int upload_avatar_failed_msg = 0x7f0800e1;
        public static final int upoading_avatar = 0x7f0800e2;
        public static final int wechat_bind_msg = 0x7f0800e3;
        public static final int wechat_bind_success_msg = 0x7f0800e4;
        public static final int wechat_hint = 0x7f0800e5;
        public static final int wechat_install = 0x7f0800e6;
        public static final int wechat_no = 0x7f0800e7;
        public static final int wechat_ok = 0x7f0800e8;
        public static final int wechat_pay_install = 0x7f0800e9;
        public static final int weibo_bind_success_msg = 0x7f0800ea;
    }

    public static final class style {
        public static final int AppTheme = 0x7f090001;
        public static final int ButtonBar = 0x7f090002;
        public static final int ButtonBarButton = 0x7f090003;
        public static final int FullscreenTheme = 0x7f090004;
        public static final int ProgressBar_thin = 0x7f090005;
        public static final int RCTheme = 0x7f090006;
        public static final int RCTheme_Message_RichContent_TextView = 0x7f090007;
        public static final int RCTheme_Message_TextView = 0x7f090008;
        public static final int RCTheme_Message_Username_TextView = 0x7f090009;
        public static final int RCTheme_Notification = 0x7f09000a;
        public static final int RCTheme_TextView = 0x7f09000b;
        public static final int RCTheme_TextView_Large = 0x7f09000c;
        public static final int RCTheme_TextView_Large_Inverse = 0x7f09000d;
        public static final int RCTheme_TextView_Medium = 0x7f09000e;
        public static final int RCTheme_TextView_New = 0x7f09000f;
        public static final int RCTheme_TextView_Small = 0x7f090010;
        public static final int RcDialog = 0x7f090011;
        public static final int SmoothProgressBar = 0x7f090000;
        public static final int Theme_PopUpDialog = 0x7f090012;
        public static final int Theme_SmoothProgressBarDefaults = 0x7f090013;
        public static final int custom_checkbox = 0x7f090014;
        public static final int horizontal_light_thin_divider = 0x7f090015;
        public static final int preview_checkbox = 0x7f090016;
        public static final int vertical_light_thin_divider = 0x7f090017;
    }

    public static final class styleable {
        /** 
           Attributes that can be used with an AsyncImageView.
         */
        public static final int[] AsyncImageView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /** 
           Attributes that can be used with a ButtonBarContainerTheme.
         */
        public static final int[] ButtonBarContainerTheme = {
            0x7f010004, 0x7f010005
        };
        /** 
           Attributes that can be used with an InputView.
         */
        public static final int[] InputView = {
            0x7f010006
        };
        /** 
           Attributes that can be used with a LoadingImageView.
         */
        public static final int[] LoadingImageView = {
            0x7f010007, 0x7f010008, 0x7f010009
        };
        /** 
           Attributes that can be used with a RCCircleFlowIndicator.
         */
        public static final int[] RCCircleFlowIndicator = {
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012
        };
        /** 
           Attributes that can be used with a RCViewFlow.
         */
        public static final int[] RCViewFlow = {
            0x7f010013
        };
        /** 
           Attributes that can be used with a RoundedImageView.
         */
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b
        };
        /** 
           Attributes that can be used with a SmoothProgressBar.
         */
        public static final int[] SmoothProgressBar = {
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
        };
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCCornerRadius}
          attribute's value can be found in the {@link #AsyncImageView} array.
         */
        public static final int AsyncImageView_RCCornerRadius = 1;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCDefDrawable}
          attribute's value can be found in the {@link #AsyncImageView} array.
         */
        public static final int AsyncImageView_RCDefDrawable = 3;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCMinShortSideSize}
          attribute's value can be found in the {@link #AsyncImageView} array.
         */
        public static final int AsyncImageView_RCMinShortSideSize = 0;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCShape}
          attribute's value can be found in the {@link #AsyncImageView} array.
         */
        public static final int AsyncImageView_RCShape = 2;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#metaButtonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         */
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#metaButtonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         */
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCStyle}
          attribute's value can be found in the {@link #InputView} array.
         */
        public static final int InputView_RCStyle = 0;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_circleCrop = 2;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCActiveColor}
          attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
         */
        public static final int RCCircleFlowIndicator_RCActiveColor = 0;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCActiveType}
          attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
         */
        public static final int RCCircleFlowIndicator_RCActiveType = 7;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCCentered}
          attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
         */
        public static final int RCCircleFlowIndicator_RCCentered = 4;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCFadeOut}
          attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
         */
        public static final int RCCircleFlowIndicator_RCFadeOut = 5;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCInactiveColor}
          attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
         */
        public static final int RCCircleFlowIndicator_RCInactiveColor = 1;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCInactiveType}
          attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
         */
        public static final int RCCircleFlowIndicator_RCInactiveType = 6;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCRadius}
          attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
         */
        public static final int RCCircleFlowIndicator_RCRadius = 2;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCSnap}
          attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
         */
        public static final int RCCircleFlowIndicator_RCSnap = 8;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCSpacing}
          attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
         */
        public static final int RCCircleFlowIndicator_RCSpacing = 3;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#RCSideBuffer}
          attribute's value can be found in the {@link #RCViewFlow} array.
         */
        public static final int RCViewFlow_RCSideBuffer = 0;
        /** <p>This symbol is the offset where the {@link android.R.attr#scaleType}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_android_scaleType = 0;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#riv_border_color}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_border_color = 3;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#riv_border_width}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_border_width = 2;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#riv_corner_radius}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_corner_radius = 1;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#riv_mutate_background}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_mutate_background = 4;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#riv_oval}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_oval = 5;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#riv_tile_mode}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_tile_mode = 6;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#riv_tile_mode_x}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_tile_mode_x = 7;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#riv_tile_mode_y}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_tile_mode_y = 8;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_background}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_background = 13;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_color}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_color = 1;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_colors}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_colors = 11;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_generate_background_with_colors}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_gradients}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_gradients = 15;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_interpolator}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_interpolator = 8;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_mirror_mode}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_mirror_mode = 10;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_progressiveStart_activated}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_progressiveStart_speed}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_progressiveStop_speed}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_reversed}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_reversed = 9;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_sections_count}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_sections_count = 4;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_speed}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_speed = 5;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_stroke_separator_length}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spb_stroke_width}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spb_stroke_width = 2;
        /** <p>This symbol is the offset where the {@link com.caldator.ht.and.R.attr#spbStyle}
          attribute's value can be found in the {@link #SmoothProgressBar} array.
         */
        public static final int SmoothProgressBar_spbStyle = 0;
    }

    public static final class xml {
        public static final int app_tracker = 0x7f060000;
        public static final int global_tracker = 0x7f060001;
    }
}
