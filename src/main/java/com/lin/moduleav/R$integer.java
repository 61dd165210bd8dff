/*
 * Defines named int constants for integer entries in a final class with a private constructor, so
 * they are reached only as static fields. Each value is a literal constant, fixed into any class
 * that refers to it at the time that class is compiled.
 */
package com.lin.moduleav;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131361792;

    public static final int abc_config_activityShortDur = 2131361793;

    /**
     * The values skip from 2131361793 to 2131361795 here. They ascend alphabetically but are not
     * contiguous, so one field's value cannot be derived from its neighbour's by adding one.
     */
    public static final int app_bar_elevation_anim_duration = 2131361795;

    public static final int bottom_sheet_slide_duration = 2131361796;

    public static final int cancel_button_image_alpha = 2131361797;

    public static final int config_tooltipAnimTime = 2131361798;

    public static final int design_snackbar_text_max_lines = 2131361799;

    public static final int design_tab_indicator_anim_duration_ms = 2131361800;

    public static final int google_play_services_version = 2131361801;

    public static final int hide_password_duration = 2131361802;

    /**
     * Another gap: the values jump from 2131361802 to 2131361810 and then continue one step at a
     * time through status_bar_notification_info_maxnum at 2131361825.
     */
    public static final int max_chatroom_description_length = 2131361810;

    public static final int max_chatroom_name_length = 2131361811;

    public static final int max_profile_name_length = 2131361812;

    public static final int mtrl_badge_max_character_count = 2131361813;

    public static final int mtrl_btn_anim_delay_ms = 2131361814;

    public static final int mtrl_btn_anim_duration_ms = 2131361815;

    public static final int mtrl_calendar_header_orientation = 2131361816;

    public static final int mtrl_calendar_selection_text_lines = 2131361817;

    public static final int mtrl_calendar_year_selector_span = 2131361818;

    public static final int mtrl_card_anim_delay_ms = 2131361819;

    public static final int mtrl_card_anim_duration_ms = 2131361820;

    public static final int mtrl_chip_anim_duration = 2131361821;

    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361822;

    public static final int photos_columns_easy_photos = 2131361823;

    public static final int show_password_duration = 2131361824;

    public static final int status_bar_notification_info_maxnum = 2131361825;

    /**
     * The private empty constructor blocks instantiation, leaving the static fields as the only
     * way in.
     */
    private R$integer() {
    }
}
