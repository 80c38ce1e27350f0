package com.fyber.inneractive.videokit;

public final class R {

    public static final class color {

        public static final int ia_endcard_background = 0x7f0600f8;
        public static final int ia_endcard_gray = 0x7f0600f9;
        public static final int ia_fullscreen_background = 0x7f0600fa;
        public static final int ia_mraid_expanded_dimmed_bk = 0x7f0600fb;
        public static final int ia_overlay_bg_color = 0x7f0600fc;
        public static final int ia_overlay_stroke_color = 0x7f0600fd;
        public static final int ia_video_background_color = 0x7f0600fe;
        public static final int ia_video_overlay_stroke = 0x7f0600ff;
        public static final int ia_video_overlay_text = 0x7f060100;
        public static final int ia_video_overlay_text_background = 0x7f060101;
        public static final int ia_video_overlay_text_background_pressed = 0x7f060102;
        public static final int ia_video_overlay_text_shadow = 0x7f060103;
        public static final int ia_video_progressbar = 0x7f060104;
        public static final int ia_video_progressbar_background = 0x7f060105;
        public static final int ia_video_transparent_overlay = 0x7f060106;
    }

    public static final class dimen {

        public static final int ia_bg_corner_radius = 0x7f0700f3;
        public static final int ia_button_padding_lateral = 0x7f0700f4;
        public static final int ia_endcard_button_padding_vertical = 0x7f0700f5;
        public static final int ia_image_control_padding = 0x7f0700f6;
        public static final int ia_image_control_size = 0x7f0700f7;
        public static final int ia_inner_drawable_padding = 0x7f0700f8;
        public static final int ia_overlay_control_margin = 0x7f0700f9;
        public static final int ia_overlay_stroke_width = 0x7f0700fa;
        public static final int ia_play_button_size = 0x7f0700fb;
        public static final int ia_progress_bar_height = 0x7f0700fc;
        public static final int ia_round_control_padding = 0x7f0700fd;
        public static final int ia_round_control_size = 0x7f0700fe;
        public static final int ia_video_control_margin = 0x7f0700ff;
        public static final int ia_video_overlay_button_width = 0x7f070100;
        public static final int ia_video_overlay_text_large = 0x7f070101;
        public static final int ia_video_overlay_text_small = 0x7f070102;
        public static final int ia_video_text_padding = 0x7f070103;
    }

    public static final class drawable {

        public static final int bg_circle_overlay = 0x7f080086;
        public static final int bg_gray = 0x7f08009e;
        public static final int bg_text_overlay = 0x7f0800ae;
        public static final int ia_close = 0x7f08058e;
        public static final int ia_collapse = 0x7f08058f;
        public static final int ia_expand = 0x7f080590;
        public static final int ia_heart = 0x7f080591;
        public static final int ia_ib_background = 0x7f080592;
        public static final int ia_ib_close = 0x7f080593;
        public static final int ia_ib_left_arrow = 0x7f080594;
        public static final int ia_ib_refresh = 0x7f080595;
        public static final int ia_ib_right_arrow = 0x7f080596;
        public static final int ia_ib_unleft_arrow = 0x7f080597;
        public static final int ia_ib_unright_arrow = 0x7f080598;
        public static final int ia_ic_error = 0x7f080599;
        public static final int ia_mute = 0x7f08059a;
        public static final int ia_play = 0x7f08059b;
        public static final int ia_progress_bar_drawable = 0x7f08059c;
        public static final int ia_round_overlay_bg = 0x7f08059d;
        public static final int ia_sel_expand_collapse = 0x7f08059e;
        public static final int ia_sel_mute = 0x7f08059f;
        public static final int ia_unmute = 0x7f0805a0;
    }

    public static final class id {

        public static final int ia_ad_content = 0x7f0a0242;
        public static final int ia_b_end_card_call_to_action = 0x7f0a0243;
        public static final int ia_buffering_overlay = 0x7f0a0244;
        public static final int ia_default_endcard_video_overlay = 0x7f0a0245;
        public static final int ia_endcard_video_overlay = 0x7f0a0246;
        public static final int ia_error_overlay = 0x7f0a0247;
        public static final int ia_iv_close_button = 0x7f0a0248;
        public static final int ia_iv_end_card_play_button = 0x7f0a0249;
        public static final int ia_iv_expand_collapse_button = 0x7f0a024a;
        public static final int ia_iv_last_frame = 0x7f0a024b;
        public static final int ia_iv_mute_button = 0x7f0a024c;
        public static final int ia_iv_play_button = 0x7f0a024d;
        public static final int ia_paused_video_overlay = 0x7f0a024e;
        public static final int ia_texture_view_host = 0x7f0a024f;
        public static final int ia_tv_call_to_action = 0x7f0a0250;
        public static final int ia_tv_remaining_time = 0x7f0a0251;
        public static final int ia_tv_skip = 0x7f0a0252;
        public static final int ia_video_progressbar = 0x7f0a0253;
        public static final int inn_texture_view = 0x7f0a02c8;
        public static final int inneractive_vast_endcard_static = 0x7f0a02c9;
        public static final int inneractive_webview_internal_browser = 0x7f0a02ca;
        public static final int inneractive_webview_mraid = 0x7f0a02cb;
        public static final int inneractive_webview_vast_endcard = 0x7f0a02cc;
        public static final int inneractive_webview_vast_vpaid = 0x7f0a02cd;
    }

    public static final class integer {

        public static final int ia_ib_button_size_dp = 0x7f0b003a;
        public static final int ia_ib_toolbar_height_dp = 0x7f0b003b;
    }

    public static final class layout {

        public static final int ia_buffering_overlay = 0x7f0c00b3;
        public static final int ia_default_video_end_card = 0x7f0c00b4;
        public static final int ia_error_overlay = 0x7f0c00b5;
        public static final int ia_fullscreen_activity = 0x7f0c00b6;
        public static final int ia_video_view = 0x7f0c00b7;
    }

    public static final class string {

        public static final int ia_default_video_cta_text = 0x7f0f00f5;
        public static final int ia_str_video_error = 0x7f0f00f6;
        public static final int ia_video_before_skip_format = 0x7f0f00f7;
        public static final int ia_video_replay_text = 0x7f0f00f8;
        public static final int ia_video_skip_text = 0x7f0f00f9;
    }

    public static final class style {

        public static final int InneractiveAppTheme_Home = 0x7f1000c7;
        public static final int ia_bottom_left_overlay = 0x7f100206;
        public static final int ia_bottom_right_overlay = 0x7f100207;
        public static final int ia_expand_collapse_button_style = 0x7f100208;
        public static final int ia_mute_button_style = 0x7f100209;
        public static final int ia_play_button_style = 0x7f10020a;
        public static final int ia_top_left_overlay = 0x7f10020b;
        public static final int ia_top_right_overlay = 0x7f10020c;
        public static final int ia_tv_call_to_action_style = 0x7f10020d;
        public static final int ia_tv_remaining_time_style = 0x7f10020e;
        public static final int ia_tv_skip_style = 0x7f10020f;
        public static final int ia_video_overlay_text_view = 0x7f100210;
        public static final int ia_video_progressbar_style = 0x7f100211;
    }
}
