package androidx.core;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130903079};
        public static final int[] FontFamily = new int[]{2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903401, 2130903409, 2130903410, 2130903411, 2130904004};
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755361;
        public static final int TextAppearance_Compat_Notification_Info = 2131755362;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755364;
        public static final int TextAppearance_Compat_Notification_Time = 2131755367;
        public static final int TextAppearance_Compat_Notification_Title = 2131755369;
        public static final int Widget_Compat_NotificationActionContainer = 2131755539;
        public static final int Widget_Compat_NotificationActionText = 2131755540;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689637;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427522;
        public static final int notification_action_tombstone = 2131427523;
        public static final int notification_template_custom_big = 2131427530;
        public static final int notification_template_icon_group = 2131427531;
        public static final int notification_template_part_chronometer = 2131427535;
        public static final int notification_template_part_time = 2131427536;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296275;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230743;
        public static final int action_divider = 2131230745;
        public static final int action_image = 2131230746;
        public static final int action_text = 2131230752;
        public static final int actions = 2131230754;
        public static final int async = 2131230763;
        public static final int blocking = 2131230774;
        public static final int chronometer = 2131230809;
        public static final int forever = 2131230889;
        public static final int icon = 2131230904;
        public static final int icon_group = 2131230905;
        public static final int info = 2131230924;
        public static final int italic = 2131230927;
        public static final int line1 = 2131230962;
        public static final int line3 = 2131230964;
        public static final int normal = 2131231060;
        public static final int notification_background = 2131231062;
        public static final int notification_main_column = 2131231063;
        public static final int notification_main_column_container = 2131231064;
        public static final int right_icon = 2131231129;
        public static final int right_side = 2131231130;
        public static final int tag_transition_group = 2131231212;
        public static final int tag_unhandled_key_event_manager = 2131231213;
        public static final int tag_unhandled_key_listeners = 2131231214;
        public static final int text = 2131231215;
        public static final int text2 = 2131231216;
        public static final int time = 2131231227;
        public static final int title = 2131231229;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165392;
        public static final int notification_bg = 2131165393;
        public static final int notification_bg_low = 2131165394;
        public static final int notification_bg_low_normal = 2131165395;
        public static final int notification_bg_low_pressed = 2131165396;
        public static final int notification_bg_normal = 2131165397;
        public static final int notification_bg_normal_pressed = 2131165398;
        public static final int notification_icon_background = 2131165399;
        public static final int notification_template_icon_bg = 2131165400;
        public static final int notification_template_icon_low_bg = 2131165401;
        public static final int notification_tile_bg = 2131165402;
        public static final int notify_panel_notification_icon_bg = 2131165403;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099730;
        public static final int compat_button_inset_vertical_material = 2131099731;
        public static final int compat_button_padding_horizontal_material = 2131099732;
        public static final int compat_button_padding_vertical_material = 2131099733;
        public static final int compat_control_corner_material = 2131099734;
        public static final int compat_notification_large_icon_max_height = 2131099735;
        public static final int compat_notification_large_icon_max_width = 2131099736;
        public static final int notification_action_icon_size = 2131099854;
        public static final int notification_action_text_size = 2131099855;
        public static final int notification_big_circle_margin = 2131099856;
        public static final int notification_content_margin_start = 2131099857;
        public static final int notification_large_icon_height = 2131099858;
        public static final int notification_large_icon_width = 2131099859;
        public static final int notification_main_column_padding_top = 2131099860;
        public static final int notification_media_narrow_margin = 2131099861;
        public static final int notification_right_icon_size = 2131099862;
        public static final int notification_right_side_padding_top = 2131099863;
        public static final int notification_small_icon_background_padding = 2131099864;
        public static final int notification_small_icon_size_as_large = 2131099865;
        public static final int notification_subtext_size = 2131099866;
        public static final int notification_top_pad = 2131099867;
        public static final int notification_top_pad_large_text = 2131099868;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034238;
        public static final int notification_icon_bg_color = 2131034239;
        public static final int ripple_material_light = 2131034261;
        public static final int secondary_text_default_material_light = 2131034263;

        private color() {
        }
    }

    public static final class attr {
        public static final int alpha = 2130903079;
        public static final int font = 2130903401;
        public static final int fontProviderAuthority = 2130903403;
        public static final int fontProviderCerts = 2130903404;
        public static final int fontProviderFetchStrategy = 2130903405;
        public static final int fontProviderFetchTimeout = 2130903406;
        public static final int fontProviderPackage = 2130903407;
        public static final int fontProviderQuery = 2130903408;
        public static final int fontStyle = 2130903409;
        public static final int fontVariationSettings = 2130903410;
        public static final int fontWeight = 2130903411;
        public static final int ttcIndex = 2130904004;

        private attr() {
        }
    }
}
