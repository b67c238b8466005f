package com.zallalin.game;

public final class R {

	public static final class xml {
		public static final int authenticator = 2131623936;
		public static final int network_security_config = 2131623937;
		public static final int sync = 2131623938;
	}

	public static final class styleable {
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_riv_border_color = 1;
		public static final int RoundedImageView_riv_border_width = 2;
		public static final int RoundedImageView_riv_corner_radius = 3;
		public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
		public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
		public static final int RoundedImageView_riv_corner_radius_top_left = 6;
		public static final int RoundedImageView_riv_corner_radius_top_right = 7;
		public static final int RoundedImageView_riv_mutate_background = 8;
		public static final int RoundedImageView_riv_oval = 9;
		public static final int RoundedImageView_riv_tile_mode = 10;
		public static final int RoundedImageView_riv_tile_mode_x = 11;
		public static final int RoundedImageView_riv_tile_mode_y = 12;


		public static final int[] FontFamily = new int[]{
				2130837516,
				2130837517,
				2130837518,
				2130837519,
				2130837520,
				2130837521
		};
		public static final int[] FontFamilyFont = new int[]{
				2130837515,
				2130837522,
				2130837523
		};
		public static final int[] RoundedImageView = new int[]{
				16843037,
				2130837528,
				2130837529,
				2130837530,
				2130837531,
				2130837532,
				2130837533,
				2130837534,
				2130837535,
				2130837536,
				2130837537,
				2130837538,
				2130837539
		};
	}

	public static final class style {
		public static final int TextAppearance_Compat_Notification = 2131492864;
		public static final int TextAppearance_Compat_Notification_Info = 2131492865;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131492867;
		public static final int TextAppearance_Compat_Notification_Time = 2131492870;
		public static final int TextAppearance_Compat_Notification_Title = 2131492872;
		public static final int TransparentTheme = 2131492875;
		public static final int Widget_Compat_NotificationActionContainer = 2131492876;
		public static final int Widget_Compat_NotificationActionText = 2131492877;
		public static final int animation_translucent_translate = 2131492878;
		public static final int dialog_style = 2131492879;
		public static final int score_guide_rating = 2131492880;
	}

	public static final class string {
		public static final int account_name = 2131427328;
		public static final int account_type = 2131427329;
		public static final int ad_loading_tips = 2131427330;
		public static final int app_name = 2131427331;
		public static final int provider_author = 2131427362;
		public static final int status_bar_notification_info_overflow = 2131427372;
		public static final int task_name = 2131427373;
	}

	public static final class layout {
		public static final int activity_exit_admob_child = 2131296256;
		public static final int activity_exit_admob_parent = 2131296257;
		public static final int activity_exit_facebook = 2131296258;
		public static final int activity_exit_native_ad = 2131296259;
		public static final int activity_native_ad = 2131296260;
		public static final int activity_open_admob_child = 2131296261;
		public static final int activity_open_admob_parent = 2131296262;
		public static final int activity_open_facebook = 2131296263;
		public static final int activity_open_native_ad = 2131296264;
		public static final int activity_score_guide = 2131296265;
		public static final int activity_thanks = 2131296266;
		public static final int notification_action = 2131296267;
		public static final int notification_action_tombstone = 2131296268;
		public static final int notification_template_custom_big = 2131296275;
		public static final int notification_template_icon_group = 2131296276;
		public static final int notification_template_part_chronometer = 2131296280;
		public static final int notification_template_part_time = 2131296281;
		public static final int view_guide = 2131296282;
		public static final int view_pause_admob_child = 2131296283;
		public static final int view_pause_admob_parent = 2131296284;
		public static final int view_pause_facebook = 2131296285;
	}

	public static final class integer {
		public static final int cancel_button_image_alpha = 2131230720;
		public static final int status_bar_notification_info_maxnum = 2131230722;
	}

	public static final class id {
		public static final int action_container = 2131165185;
		public static final int action_divider = 2131165186;
		public static final int action_image = 2131165187;
		public static final int action_text = 2131165188;
		public static final int actions = 2131165189;
		public static final int async = 2131165192;
		public static final int blocking = 2131165194;
		public static final int btn_close = 2131165195;
		public static final int btn_go = 2131165196;
		public static final int chronometer = 2131165198;
		public static final int clamp = 2131165199;
		public static final int fl_ad_container = 2131165202;
		public static final int forever = 2131165203;
		public static final int icon = 2131165204;
		public static final int icon_group = 2131165205;
		public static final int info = 2131165207;
		public static final int italic = 2131165208;
		public static final int iv_app_icon = 2131165210;
		public static final int iv_cover = 2131165211;
		public static final int line1 = 2131165213;
		public static final int line3 = 2131165214;
		public static final int line_1 = 2131165215;
		public static final int ll_app_info = 2131165216;
		public static final int ll_parent_container = 2131165217;
		public static final int mirror = 2131165219;
		public static final int native_ad_body = 2131165220;
		public static final int native_ad_call_to_action = 2131165221;
		public static final int native_ad_choice_container = 2131165222;
		public static final int native_ad_icon = 2131165223;
		public static final int native_ad_media_container = 2131165224;
		public static final int native_ad_title = 2131165225;
		public static final int native_ad_unified = 2131165226;
		public static final int none = 2131165227;
		public static final int normal = 2131165228;
		public static final int notification_background = 2131165229;
		public static final int notification_main_column = 2131165230;
		public static final int notification_main_column_container = 2131165231;
		public static final int repeat = 2131165232;
		public static final int right_icon = 2131165233;
		public static final int right_side = 2131165234;
		public static final int score_guide_bg = 2131165235;
		public static final int score_guide_btn = 2131165236;
		public static final int score_guide_close_btn = 2131165237;
		public static final int score_guide_ratingbar = 2131165238;
		public static final int score_guide_title = 2131165239;
		public static final int text = 2131165242;
		public static final int text2 = 2131165243;
		public static final int time = 2131165244;
		public static final int title = 2131165245;
		public static final int tv_app_name = 2131165246;
		public static final int tv_exit = 2131165247;
		public static final int tv_stay = 2131165248;
		public static final int tv_tip = 2131165249;
		public static final int view_space = 2131165250;
	}

	public static final class drawable {
		public static final int bg_exit_ad_download = 2131099648;
		public static final int bg_exit_ad_exit_btn = 2131099649;
		public static final int bg_exit_ad_icon = 2131099650;
		public static final int bg_exit_ad_stay_btn = 2131099651;
		public static final int bg_guide_bottom = 2131099652;
		public static final int bg_guide_go = 2131099653;
		public static final int bg_guide_top = 2131099654;
		public static final int bg_pause_ad = 2131099655;
		public static final int bg_pause_ad_download = 2131099656;
		public static final int bg_pause_ad_icon = 2131099657;
		public static final int bg_score_guide_view = 2131099658;
		public static final int ic_ad_icon = 2131099680;
		public static final int ic_open_ad_close = 2131099681;
		public static final int ic_pause_ad_close = 2131099682;
		public static final int ic_rating_no = 2131099683;
		public static final int ic_rating_yes = 2131099684;
		public static final int ic_score_guide_close = 2131099685;
		public static final int notification_action_background = 2131099686;
		public static final int notification_bg = 2131099687;
		public static final int notification_bg_low = 2131099688;
		public static final int notification_bg_low_normal = 2131099689;
		public static final int notification_bg_low_pressed = 2131099690;
		public static final int notification_bg_normal = 2131099691;
		public static final int notification_bg_normal_pressed = 2131099692;
		public static final int notification_icon_background = 2131099693;
		public static final int notification_template_icon_bg = 2131099694;
		public static final int notification_template_icon_low_bg = 2131099695;
		public static final int notification_tile_bg = 2131099696;
		public static final int notify_panel_notification_icon_bg = 2131099697;
		public static final int rating = 2131099698;
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131034112;
		public static final int compat_button_inset_vertical_material = 2131034113;
		public static final int compat_button_padding_horizontal_material = 2131034114;
		public static final int compat_button_padding_vertical_material = 2131034115;
		public static final int compat_control_corner_material = 2131034116;
		public static final int notification_action_icon_size = 2131034123;
		public static final int notification_action_text_size = 2131034124;
		public static final int notification_big_circle_margin = 2131034125;
		public static final int notification_content_margin_start = 2131034126;
		public static final int notification_large_icon_height = 2131034127;
		public static final int notification_large_icon_width = 2131034128;
		public static final int notification_main_column_padding_top = 2131034129;
		public static final int notification_media_narrow_margin = 2131034130;
		public static final int notification_right_icon_size = 2131034131;
		public static final int notification_right_side_padding_top = 2131034132;
		public static final int notification_small_icon_background_padding = 2131034133;
		public static final int notification_small_icon_size_as_large = 2131034134;
		public static final int notification_subtext_size = 2131034135;
		public static final int notification_top_pad = 2131034136;
		public static final int notification_top_pad_large_text = 2131034137;
	}

	public static final class color {
		public static final int bg_dialog = 2130968576;
		public static final int notification_action_color_filter = 2130968589;
		public static final int notification_icon_bg_color = 2130968590;
		public static final int primary_text_default_material_dark = 2130968592;
		public static final int ripple_material_light = 2130968593;
		public static final int secondary_text_default_material_dark = 2130968594;
		public static final int secondary_text_default_material_light = 2130968595;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2130903040;
	}

	public static final class attr {
		public static final int font = 2130837515;
		public static final int fontProviderAuthority = 2130837516;
		public static final int fontProviderCerts = 2130837517;
		public static final int fontProviderFetchStrategy = 2130837518;
		public static final int fontProviderFetchTimeout = 2130837519;
		public static final int fontProviderPackage = 2130837520;
		public static final int fontProviderQuery = 2130837521;
		public static final int fontStyle = 2130837522;
		public static final int fontWeight = 2130837523;
		public static final int riv_border_color = 2130837528;
		public static final int riv_border_width = 2130837529;
		public static final int riv_corner_radius = 2130837530;
		public static final int riv_corner_radius_bottom_left = 2130837531;
		public static final int riv_corner_radius_bottom_right = 2130837532;
		public static final int riv_corner_radius_top_left = 2130837533;
		public static final int riv_corner_radius_top_right = 2130837534;
		public static final int riv_mutate_background = 2130837535;
		public static final int riv_oval = 2130837536;
		public static final int riv_tile_mode = 2130837537;
		public static final int riv_tile_mode_x = 2130837538;
		public static final int riv_tile_mode_y = 2130837539;
	}

	public static final class anim {
		public static final int anim_in = 2130771968;
		public static final int anim_out = 2130771969;
	}
}
