package com.calbedor.platform.player;

public final class R {
    private R() {}

    public static final class anim {
        public static final int ahlib_live_common_snackbar_translcat_alpha_anim = 0x7f01003d;
        public static final int ahlib_live_in_from_bottom = 0x7f01003e;
        public static final int ahlib_live_popup_anim_alpha_in = 0x7f01003f;
        public static final int ahlib_live_popup_anim_alpha_out = 0x7f010040;
        public static final int ahlib_live_popup_anim_bottom = 0x7f010041;
        public static final int ahlib_live_popup_anim_top = 0x7f010042;

        private anim() {}
    }

    public static final class attr {
        public static final int angle = 0x7f04003c;
        public static final int heightWeightValue = 0x7f0400f8;
        public static final int splitOnWrap = 0x7f040210;
        public static final int widthWeightValue = 0x7f040287;

        private attr() {}
    }

    public static final class color {
        public static final int ahlib_live_black = 0x7f060200;
        public static final int ahlib_live_card_view_tag_color = 0x7f060201;
        public static final int ahlib_live_color01 = 0x7f060202;
        public static final int ahlib_live_color04 = 0x7f060203;
        public static final int ahlib_live_color09 = 0x7f060204;
        public static final int ahlib_live_color10 = 0x7f060205;
        public static final int ahlib_live_common_bgcolor08 = 0x7f060206;
        public static final int ahlib_live_common_bgcolor22 = 0x7f060207;
        public static final int ahlib_live_common_bgcolor33 = 0x7f060208;
        public static final int ahlib_live_common_bgcolor35 = 0x7f060209;
        public static final int ahlib_live_common_bgcolor42 = 0x7f06020a;
        public static final int ahlib_live_common_color01 = 0x7f06020b;
        public static final int ahlib_live_common_color02 = 0x7f06020c;
        public static final int ahlib_live_common_color04 = 0x7f06020d;
        public static final int ahlib_live_common_textcolor02 = 0x7f06020e;
        public static final int ahlib_live_common_textcolor09 = 0x7f06020f;
        public static final int ahlib_live_common_textcolor19 = 0x7f060210;
        public static final int ahlib_live_video_player_definition_selected_color = 0x7f060211;
        public static final int ahlib_live_video_player_error_bg = 0x7f060212;
        public static final int ahlib_live_video_player_textcolor09 = 0x7f060213;
        public static final int ahlib_live_video_player_textcolor15 = 0x7f060214;
        public static final int ahlib_live_videoplayer_center_retry_font_color = 0x7f060215;
        public static final int ahvideo_common_color08 = 0x7f06027c;
        public static final int colorAccent = 0x7f0602f8;
        public static final int colorPrimary = 0x7f0602fa;
        public static final int colorPrimaryDark = 0x7f0602fb;
        public static final int live_possible_result_points = 0x7f06035e;
        public static final int videoplayer_center_retry_font_color = 0x7f060418;
        public static final int videoplayer_common_tabbar_color_normal_new = 0x7f060419;

        private color() {}
    }

    public static final class drawable {
        public static final int ahlib_comm_video_point_bg = 0x7f080100;
        public static final int ahlib_comm_video_point_title_index = 0x7f080101;
        public static final int ahlib_comm_video_point_title_index_bg = 0x7f080102;
        public static final int ahlib_comm_video_point_title_index_play = 0x7f080103;
        public static final int ahlib_comm_video_point_title_index_small = 0x7f080104;
        public static final int ahlib_comm_videoplayer_bottom_seek = 0x7f080105;
        public static final int ahlib_comm_videoplayer_bottom_small_pause = 0x7f080106;
        public static final int ahlib_comm_videoplayer_bottom_small_play1 = 0x7f080107;
        public static final int ahlib_comm_videoplayer_click_play_small_selector = 0x7f080108;
        public static final int ahlib_comm_videoplayer_icon_bigger = 0x7f080109;
        public static final int ahlib_comm_videoplayer_seek_progress = 0x7f08010a;
        public static final int ahlib_live_common_bg_dialog_left_btn = 0x7f0801e7;
        public static final int ahlib_live_common_bg_dialog_leftbtn_nor = 0x7f0801e8;
        public static final int ahlib_live_common_bg_dialog_leftbtn_sel = 0x7f0801e9;
        public static final int ahlib_live_common_bg_dialog_ok_btn = 0x7f0801ea;
        public static final int ahlib_live_common_bg_dialog_okbtn_nor = 0x7f0801eb;
        public static final int ahlib_live_common_bg_dialog_okbtn_sel = 0x7f0801ec;
        public static final int ahlib_live_common_bg_dialog_right_btn = 0x7f0801ed;
        public static final int ahlib_live_common_bg_dialog_rightbtn_nor = 0x7f0801ee;
        public static final int ahlib_live_common_bg_dialog_rightbtn_sel = 0x7f0801ef;
        public static final int ahlib_live_common_bg_prompt = 0x7f0801f0;
        public static final int ahlib_live_common_bg_toast = 0x7f0801f1;
        public static final int ahlib_live_logo_640_480 = 0x7f0801f2;
        public static final int ahlib_live_logo_video_card_default_big = 0x7f0801f3;
        public static final int ahlib_live_new_videoplayer_btn_retry_bg = 0x7f0801f4;
        public static final int ahlib_live_video_bg_dialog = 0x7f0801f5;
        public static final int ahlib_live_video_bg_dialog_left_btn = 0x7f0801f6;
        public static final int ahlib_live_video_bg_dialog_leftbtn_nor = 0x7f0801f7;
        public static final int ahlib_live_video_bg_dialog_leftbtn_sel = 0x7f0801f8;
        public static final int ahlib_live_video_bg_dialog_ok_btn = 0x7f0801f9;
        public static final int ahlib_live_video_bg_dialog_okbtn_nor = 0x7f0801fa;
        public static final int ahlib_live_video_bg_dialog_okbtn_sel = 0x7f0801fb;
        public static final int ahlib_live_video_loading_hs_bg_img = 0x7f0801fc;
        public static final int ahlib_live_video_loading_ss_bg_img = 0x7f0801fd;
        public static final int ahlib_live_videoplayer_bottom_seek = 0x7f0801fe;
        public static final int ahlib_live_videoplayer_bottom_small_pause = 0x7f0801ff;
        public static final int ahlib_live_videoplayer_bottom_small_play = 0x7f080200;
        public static final int ahlib_live_videoplayer_bottom_small_play1 = 0x7f080201;
        public static final int ahlib_live_videoplayer_center_load_progress_icon_1 = 0x7f080202;
        public static final int ahlib_live_videoplayer_click_play = 0x7f080203;
        public static final int ahlib_live_videoplayer_click_play_small_selector = 0x7f080204;
        public static final int ahlib_live_videoplayer_control_bottom_bar_bg = 0x7f080205;
        public static final int ahlib_live_videoplayer_control_top_bar_bg = 0x7f080206;
        public static final int ahlib_live_videoplayer_dialog_bg = 0x7f080207;
        public static final int ahlib_live_videoplayer_dialog_progress = 0x7f080208;
        public static final int ahlib_live_videoplayer_gestures_bright = 0x7f080209;
        public static final int ahlib_live_videoplayer_gestures_voice = 0x7f08020a;
        public static final int ahlib_live_videoplayer_icon_back = 0x7f08020b;
        public static final int ahlib_live_videoplayer_icon_bigger = 0x7f08020c;
        public static final int ahlib_live_videoplayer_icon_bright = 0x7f08020d;
        public static final int ahlib_live_videoplayer_icon_bright_none = 0x7f08020e;
        public static final int ahlib_live_videoplayer_icon_catontip_close = 0x7f08020f;
        public static final int ahlib_live_videoplayer_icon_fast_forward = 0x7f080210;
        public static final int ahlib_live_videoplayer_icon_retreat_quickly = 0x7f080211;
        public static final int ahlib_live_videoplayer_icon_small = 0x7f080212;
        public static final int ahlib_live_videoplayer_icon_voice = 0x7f080213;
        public static final int ahlib_live_videoplayer_icon_voice_none = 0x7f080214;
        public static final int ahlib_live_videoplayer_loading = 0x7f080215;
        public static final int ahlib_live_videoplayer_locking = 0x7f080216;
        public static final int ahlib_live_videoplayer_pause_icon = 0x7f080217;
        public static final int ahlib_live_videoplayer_play_icon = 0x7f080218;
        public static final int ahlib_live_videoplayer_right_list_bg = 0x7f080219;
        public static final int ahlib_live_videoplayer_seek_progress = 0x7f08021a;
        public static final int ahlib_live_videoplayer_seek_progress_along = 0x7f08021b;
        public static final int ahlib_live_videoplayer_unlock = 0x7f08021c;
        public static final int ahlib_live_videoplayer_volume_progress_bg = 0x7f08021d;
        public static final int ahlib_live_videoplayer_volume_progress_v_bg = 0x7f08021e;
        public static final int ahlib_video_ad_bg = 0x7f08036b;
        public static final int ahlib_video_close = 0x7f080378;
        public static final int img_video_arrow_text = 0x7f080501;
        public static final int ic_launcher_background = 0x7f0804b9;
        public static final int ic_launcher_foreground = 0x7f0804ba;
        public static final int live_logo_video_card_default_big = 0x7f08051a;
        public static final int videoplayer_center_load_progress_icon_1 = 0x7f0806fd;
        public static final int videoplayer_click_play = 0x7f0806ff;
        public static final int videoplayer_common_footer_rotate_loading = 0x7f080702;
        public static final int videoplayer_common_pull_refresh_frame_21 = 0x7f080703;
        public static final int videoplayer_loading = 0x7f080709;
        public static final int videoplayer_loading_hs_bg_img = 0x7f08070a;
        public static final int videoplayer_loading_ss_bg_img = 0x7f08070b;
        public static final int videoplayer_new_btn_retry_bg = 0x7f08070c;
        public static final int videoplayer_video_card_default_big = 0x7f08070f;

        private drawable() {}
    }

    public static final class id {
        public static final int ad_root_view = 0x7f0a003c;
        public static final int ahlib_video_point_index_img = 0x7f0a012f;
        public static final int ahlib_video_point_index_time_bg = 0x7f0a0130;
        public static final int ahlib_video_point_recycler_view = 0x7f0a0131;
        public static final int ahlib_video_point_time = 0x7f0a0132;
        public static final int ahlib_video_point_title = 0x7f0a0133;
        public static final int ahvideo_layout = 0x7f0a0138;
        public static final int back = 0x7f0a0170;
        public static final int back_1 = 0x7f0a0171;
        public static final int backgroud_view = 0x7f0a0172;
        public static final int bottom_start = 0x7f0a018d;
        public static final int br_sub_view_0 = 0x7f0a0191;
        public static final int br_sub_view_1 = 0x7f0a0192;
        public static final int br_tip_icon_0 = 0x7f0a0193;
        public static final int br_tip_icon_1 = 0x7f0a0194;
        public static final int br_tip_icon_2 = 0x7f0a0195;
        public static final int br_tip_icon_3 = 0x7f0a0196;
        public static final int brightness_progressbar = 0x7f0a0198;
        public static final int brightness_progressbar_1 = 0x7f0a0199;
        public static final int brightness_view = 0x7f0a019a;
        public static final int btn_center_line = 0x7f0a01b0;
        public static final int btn_layout = 0x7f0a01b6;
        public static final int btn_retry = 0x7f0a01bc;
        public static final int center_loading_layout = 0x7f0a0207;
        public static final int complete_layout = 0x7f0a0227;
        public static final int content_layout = 0x7f0a0231;
        public static final int current = 0x7f0a0254;
        public static final int duration_image_tip = 0x7f0a0285;
        public static final int duration_progressbar = 0x7f0a0286;
        public static final int fail_layout = 0x7f0a02a9;
        public static final int fl_complete_layout = 0x7f0a02ba;
        public static final int fl_extended_layout = 0x7f0a02bc;
        public static final int fl_initial_layout = 0x7f0a02be;
        public static final int fl_left_extended_layout = 0x7f0a02c0;
        public static final int fl_load_fail_layout = 0x7f0a02c1;
        public static final int fl_loading_layout = 0x7f0a02c2;
        public static final int fl_play_layout = 0x7f0a02c5;
        public static final int footer_container = 0x7f0a02da;
        public static final int footer_content_layout = 0x7f0a02db;
        public static final int footer_loading_dot = 0x7f0a02dc;
        public static final int footer_loading_text = 0x7f0a02dd;
        public static final int footer_progress_bar = 0x7f0a02de;
        public static final int footer_tip_text = 0x7f0a02e0;
        public static final int fullscreen = 0x7f0a02ea;
        public static final int gestures_view = 0x7f0a02ed;
        public static final int image = 0x7f0a0354;
        public static final int initial_layout = 0x7f0a037c;
        public static final int item_video_view = 0x7f0a039c;
        public static final int iv_catontip_close = 0x7f0a03ad;
        public static final int iv_list_view = 0x7f0a03b7;
        public static final int iv_lock = 0x7f0a03b9;
        public static final int layout_bottom = 0x7f0a03df;
        public static final int layout_top = 0x7f0a03e7;
        public static final int leftBtn = 0x7f0a03ea;
        public static final int list_layout = 0x7f0a0404;
        public static final int llCatonTip = 0x7f0a0407;
        public static final int ll_top_right = 0x7f0a0434;
        public static final int load_fail_layout = 0x7f0a0439;
        public static final int loading = 0x7f0a043a;
        public static final int loading_bg_img = 0x7f0a043e;
        public static final int loading_fail_bg_img = 0x7f0a043f;
        public static final int loading_layout = 0x7f0a0441;
        public static final int main_layout = 0x7f0a0461;
        public static final int mask_layer = 0x7f0a046a;
        public static final int mask_layer_bottom = 0x7f0a046b;
        public static final int mask_layer_top = 0x7f0a046c;
        public static final int message = 0x7f0a0479;
        public static final int other_layout = 0x7f0a04c8;
        public static final int outer_layout = 0x7f0a04c9;
        public static final int pb_progressbar_along = 0x7f0a04e2;
        public static final int play_layout = 0x7f0a0506;
        public static final int play_start = 0x7f0a0509;
        public static final int progress = 0x7f0a0519;
        public static final int progress_view = 0x7f0a0526;
        public static final int r_b = 0x7f0a055f;
        public static final int reserve = 0x7f0a05a1;
        public static final int rightBtn = 0x7f0a05a8;
        public static final int right_list_bg = 0x7f0a05af;
        public static final int right_list_view = 0x7f0a05b0;
        public static final int root_video_layout = 0x7f0a05d9;
        public static final int root_view = 0x7f0a05da;
        public static final int screenshot_view = 0x7f0a05e7;
        public static final int sp_1 = 0x7f0a062f;
        public static final int start = 0x7f0a063d;
        public static final int start_container = 0x7f0a063f;
        public static final int sub_message = 0x7f0a0657;
        public static final int surface_container = 0x7f0a065e;
        public static final int thumb = 0x7f0a0685;
        public static final int time_tip = 0x7f0a0690;
        public static final int title = 0x7f0a0693;
        public static final int title_1 = 0x7f0a0696;
        public static final int title_layout_0 = 0x7f0a069c;
        public static final int total = 0x7f0a06bf;
        public static final int tvDownDefinition = 0x7f0a0781;
        public static final int tv_current = 0x7f0a07ad;
        public static final int tv_duration = 0x7f0a07af;
        public static final int tv_loadingspeed = 0x7f0a07c4;
        public static final int videoView = 0x7f0a083e;
        public static final int videoView_screenshot = 0x7f0a083f;
        public static final int video_ad_close = 0x7f0a0841;
        public static final int video_ad_text = 0x7f0a0847;
        public static final int video_adjust_view = 0x7f0a0850;
        public static final int video_definition = 0x7f0a0852;
        public static final int video_definition_changes_tip = 0x7f0a0853;
        public static final int video_definition_changes_tip_layout = 0x7f0a0854;
        public static final int video_definition_view = 0x7f0a0856;
        public static final int video_player_view = 0x7f0a0861;
        public static final int video_point_group = 0x7f0a0862;
        public static final int video_point_root = 0x7f0a0863;
        public static final int video_user_feedback = 0x7f0a0864;
        public static final int video_user_speed = 0x7f0a0865;
        public static final int video_view = 0x7f0a0866;
        public static final int videolayer_botton_extend = 0x7f0a0868;
        public static final int videopalyer_layout = 0x7f0a0869;
        public static final int videoplay_parent_content = 0x7f0a086a;
        public static final int videoplayer_bottom_bar = 0x7f0a086b;
        public static final int videoplayer_list_top_bar = 0x7f0a086c;
        public static final int videoview_screenshot = 0x7f0a086d;
        public static final int volume_progressbar = 0x7f0a0886;
        public static final int volume_progressbar_1 = 0x7f0a0887;
        public static final int volume_sub_view_0 = 0x7f0a0888;
        public static final int volume_sub_view_1 = 0x7f0a0889;
        public static final int volume_tip_icon_0 = 0x7f0a088a;
        public static final int volume_tip_icon_1 = 0x7f0a088b;
        public static final int volume_tip_icon_2 = 0x7f0a088c;
        public static final int volume_tip_icon_3 = 0x7f0a088d;
        public static final int volume_view = 0x7f0a088e;
        public static final int vsb_video_definition_layout = 0x7f0a0895;
        public static final int vsb_video_gestures_tip_view = 0x7f0a0896;
        public static final int vsb_videoplayer_video_adjust = 0x7f0a0897;

        private id() {}
    }

    public static final class layout {
        public static final int ahlib_comm_video_point_list_layout = 0x7f0c0097;
        public static final int ahlib_comm_video_point_title_item = 0x7f0c0098;
        public static final int ahlib_comm_video_point_title_item_small = 0x7f0c0099;
        public static final int ahlib_comm_videoplayer_bottom_bar = 0x7f0c009a;
        public static final int ahlib_comm_videoplayer_layout = 0x7f0c009b;
        public static final int ahlib_live_common_big_layout_toast_icon = 0x7f0c00f3;
        public static final int ahlib_live_common_layout_toast = 0x7f0c00f4;
        public static final int ahlib_live_common_layout_toast_icon = 0x7f0c00f5;
        public static final int ahlib_live_new_video_player_list_item = 0x7f0c00f6;
        public static final int ahlib_live_video_dialog = 0x7f0c00f7;
        public static final int ahlib_live_videoplayer_bottom_bar = 0x7f0c00f8;
        public static final int ahlib_live_videoplayer_brightness_dialog = 0x7f0c00f9;
        public static final int ahlib_live_videoplayer_center_loading = 0x7f0c00fa;
        public static final int ahlib_live_videoplayer_definition_layout = 0x7f0c00fb;
        public static final int ahlib_live_videoplayer_gestures_tip_view = 0x7f0c00fc;
        public static final int ahlib_live_videoplayer_initial = 0x7f0c00fd;
        public static final int ahlib_live_videoplayer_layout = 0x7f0c00fe;
        public static final int ahlib_live_videoplayer_list_top_bar = 0x7f0c00ff;
        public static final int ahlib_live_videoplayer_load_fail = 0x7f0c0100;
        public static final int ahlib_live_videoplayer_progress_dialog = 0x7f0c0101;
        public static final int ahlib_live_videoplayer_video_adjust_view = 0x7f0c0102;
        public static final int ahlib_live_videoplayer_volume_dialog = 0x7f0c0103;
        public static final int ahlib_video_ad_view = 0x7f0c0144;
        public static final int immersive_list_item_view = 0x7f0c01c1;
        public static final int immersive_video_fragment = 0x7f0c01c2;
        public static final int immersive_video_play = 0x7f0c01c3;
        public static final int immersive_video_view = 0x7f0c01c4;
        public static final int immersive_videoplayer_center_loading = 0x7f0c01c5;
        public static final int immersive_videoplayer_initial = 0x7f0c01c6;
        public static final int immersive_videoplayer_loading_error = 0x7f0c01c7;
        public static final int videoplayer__footer_loading = 0x7f0c027b;
        public static final int videoplayer_common_layout_refresh_footer = 0x7f0c027e;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0010;
        public static final int ic_launcher_round = 0x7f0d0011;

        private mipmap() {}
    }

    public static final class string {
        public static final int N_A = 0x7f100000;
        public static final int VideoView_ar_16_9_fit_parent = 0x7f100002;
        public static final int VideoView_ar_4_3_fit_parent = 0x7f100003;
        public static final int VideoView_ar_aspect_fill_parent = 0x7f100004;
        public static final int VideoView_ar_aspect_fit_parent = 0x7f100005;
        public static final int VideoView_ar_aspect_wrap_content = 0x7f100006;
        public static final int VideoView_ar_match_parent = 0x7f100007;
        public static final int ahlib_live_no_video_found = 0x7f100052;
        public static final int ahlib_live_switch_failed_video = 0x7f100053;
        public static final int app_name = 0x7f100073;
        public static final int ijkplayer_dummy = 0x7f1000df;
        public static final int video_definition_tip = 0x7f10023e;
        public static final int videoplayer_common_last_update = 0x7f10023f;
        public static final int videoplayer_common_load_more_error = 0x7f100240;
        public static final int videoplayer_common_loadmore_loading = 0x7f100241;
        public static final int videoplayer_common_loadmore_no_more = 0x7f100242;
        public static final int videoplayer_common_pull_to_refresh_complete = 0x7f100243;
        public static final int videoplayer_common_pull_to_refresh_pull_label = 0x7f100244;
        public static final int videoplayer_common_pull_to_refresh_refreshing_label = 0x7f100245;
        public static final int videoplayer_common_pull_to_refresh_release_label = 0x7f100246;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 0x7f11000d;
        public static final int ahlib_live_bottom_scale_anim2 = 0x7f1101e5;
        public static final int ahlib_live_bottom_scale_anim4 = 0x7f1101e6;
        public static final int ahlib_live_bottom_scale_anim5 = 0x7f1101e7;
        public static final int ahlib_live_top_scale_anim = 0x7f1101e8;
        public static final int ahlib_live_top_scale_anim3 = 0x7f1101e9;
        public static final int ahlib_live_video_dialog = 0x7f1101ea;
        public static final int ahlib_live_video_dialog_cancel_btn = 0x7f1101eb;
        public static final int ahlib_live_video_dialog_ok_btn = 0x7f1101ec;
        public static final int live_snackbar_anim_b2t = 0x7f11022c;
        public static final int live_videoplayer_vertical_progressBar = 0x7f11022d;
        public static final int live_videoplayer_vertical_progressBar_1 = 0x7f11022e;

        private style() {}
    }

    public static final class styleable {
        public static final int[] LiveRatioLayout = {
            0x7f0400f8, 0x7f040287
        };

        public static final int LiveRatioLayout_heightWeightValue = 0;

        public static final int LiveRatioLayout_widthWeightValue = 1;

        public static final int[] LiveRotateLayout = {
            0x7f04003c
        };

        public static final int LiveRotateLayout_angle = 0;

        public static final int[] RatioLayout = {
            0x7f0400f8, 0x7f040287
        };

        public static final int RatioLayout_heightWeightValue = 0;

        public static final int RatioLayout_widthWeightValue = 1;

        public static final int[] SimpleTextView = {
            0x7f040210
        };

        public static final int SimpleTextView_splitOnWrap = 0;

        private styleable() {}
    }
}
