/*
 * Holds named int constants for drawable resources. Each constant maps a name to a fixed
 * identifier that callers pass to resource lookups instead of a file path. The class has no
 * behaviour or state besides these values, and nothing has to be called before they are read. The
 * values rise in strict order from top to bottom, so no two names share an identifier.
 */
package com.huantansheng.easyphotos;

/**
 * The class is final and its only constructor is private, so it can't be subclassed or
 * instantiated. It is used only through its static fields, for example
 * R$drawable.ic_camera_easy_photos. Every field is a static final int set from a literal, so Java
 * treats it as a compile-time constant and copies the value into each class that reads it. If one
 * of these numbers changes, classes compiled against the old value keep the old number until they
 * are recompiled.
 */
public final class R$drawable {
  /**
   * The first and smallest identifier in this class. The entries after it count up by one while
   * names follow each other without gaps; for example, abc_action_bar_item_background_material is
   * 2131230727 + 1 = 2131230728.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  
  public static final int abc_action_bar_item_background_material = 2131230728;
  
  public static final int abc_btn_borderless_material = 2131230729;
  
  public static final int abc_btn_check_material = 2131230730;
  
  public static final int abc_btn_check_material_anim = 2131230731;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
  
  public static final int abc_btn_colored_material = 2131230734;
  
  public static final int abc_btn_default_mtrl_shape = 2131230735;
  
  public static final int abc_btn_radio_material = 2131230736;
  
  public static final int abc_btn_radio_material_anim = 2131230737;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
  
  public static final int abc_cab_background_internal_bg = 2131230742;
  
  public static final int abc_cab_background_top_material = 2131230743;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
  
  public static final int abc_control_background_material = 2131230745;
  
  public static final int abc_dialog_material_background = 2131230746;
  
  public static final int abc_edit_text_material = 2131230747;
  
  public static final int abc_ic_ab_back_material = 2131230748;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
  
  public static final int abc_ic_clear_material = 2131230750;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
  
  public static final int abc_ic_go_search_api_material = 2131230752;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
  
  public static final int abc_ic_menu_overflow_material = 2131230755;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
  
  public static final int abc_ic_search_api_material = 2131230759;
  
  public static final int abc_ic_voice_search_api_material = 2131230760;
  
  public static final int abc_item_background_holo_dark = 2131230761;
  
  public static final int abc_item_background_holo_light = 2131230762;
  
  public static final int abc_list_divider_material = 2131230763;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230764;
  
  public static final int abc_list_focused_holo = 2131230765;
  
  public static final int abc_list_longpressed_holo = 2131230766;
  
  public static final int abc_list_pressed_holo_dark = 2131230767;
  
  public static final int abc_list_pressed_holo_light = 2131230768;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230770;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230771;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230772;
  
  public static final int abc_list_selector_holo_dark = 2131230773;
  
  public static final int abc_list_selector_holo_light = 2131230774;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
  
  public static final int abc_popup_background_mtrl_mult = 2131230776;
  
  public static final int abc_ratingbar_indicator_material = 2131230777;
  
  public static final int abc_ratingbar_material = 2131230778;
  
  public static final int abc_ratingbar_small_material = 2131230779;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
  
  public static final int abc_seekbar_thumb_material = 2131230785;
  
  public static final int abc_seekbar_tick_mark_material = 2131230786;
  
  public static final int abc_seekbar_track_material = 2131230787;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230788;
  
  public static final int abc_spinner_textfield_background_material = 2131230789;
  
  /**
   * The run breaks here. The previous entry is 2131230789 and this one is 2131230792, so
   * 2131230790 and 2131230791 have no name in this class. Code must not derive an identifier by
   * adding an offset to a neighbour; read the named field instead.
   */
  public static final int abc_switch_thumb_material = 2131230792;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230793;
  
  public static final int abc_tab_indicator_material = 2131230794;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
  
  public static final int abc_text_cursor_material = 2131230796;
  
  /**
   * Another gap: abc_text_cursor_material is 2131230796 and this entry jumps to 2131230800,
   * skipping three values.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230801;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
  
  public static final int abc_textfield_search_material = 2131230804;
  
  public static final int abc_vector_test = 2131230805;
  
  /**
   * These two entries are adjacent (2131230810 and 2131230811), but the run from abc_vector_test
   * at 2131230805 skips four values before them.
   */
  public static final int avd_hide_password = 2131230810;
  
  public static final int avd_show_password = 2131230811;
  
  /**
   * The entries with the easy_photos suffix sit among the other names in the same ascending
   * sequence rather than in a separate range. Their place here follows alphabetical name order,
   * the same as everywhere else in this class.
   */
  public static final int bg_dialog_album_items_background_easy_photos = 2131230815;
  
  public static final int bg_dialog_loading_easy_photos = 2131230816;
  
  public static final int bg_menu_done_easy_photos = 2131230818;
  
  public static final int bg_second_level_menu_easy_photos = 2131230820;
  
  public static final int bg_seek_bar_alpha_easy_photos = 2131230821;
  
  public static final int bg_select_false_easy_photos = 2131230822;
  
  public static final int bg_select_false_unable_easy_photos = 2131230823;
  
  public static final int bg_select_true_easy_photos = 2131230824;
  
  public static final int bg_selected_frame_easy_photos = 2131230825;
  
  public static final int bg_selected_frame_puzzle_easy_photos = 2131230826;
  
  public static final int bg_text_sticker_editor_easy_photos = 2131230827;
  
  /**
   * The btn_ group runs in two consecutive blocks, 2131230832 to 2131230835 and 2131230839 to
   * 2131230842, with three values between them left unnamed.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230832;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230833;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230834;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230835;
  
  public static final int btn_radio_off_mtrl = 2131230839;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230840;
  
  public static final int btn_radio_on_mtrl = 2131230841;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230842;
  
  /**
   * The step from the last btn_ entry at 2131230842 up to 2131230916 skips 73 values, the widest
   * gap so far. None of those identifiers can be reached through this class.
   */
  public static final int design_fab_background = 2131230916;
  
  public static final int design_ic_visibility = 2131230917;
  
  public static final int design_ic_visibility_off = 2131230918;
  
  public static final int design_password_eye = 2131230919;
  
  public static final int design_snackbar_background = 2131230920;
  
  /**
   * The ic_ names that end in easy_photos are not all consecutive. For example,
   * ic_camera_easy_photos is 2131230935 and ic_clear_easy_photos is 2131230937, so 2131230936 has
   * no name here.
   */
  public static final int ic_album_item_choose_easy_photos = 2131230928;
  
  public static final int ic_album_items_name_easy_photos = 2131230929;
  
  public static final int ic_arrow_back_easy_photos = 2131230930;
  
  public static final int ic_arrow_down_easy_photos = 2131230931;
  
  public static final int ic_arrow_up_easy_photos = 2131230932;
  
  public static final int ic_black_easy_photos = 2131230933;
  
  public static final int ic_blue_easy_photos = 2131230934;
  
  public static final int ic_camera_easy_photos = 2131230935;
  
  public static final int ic_clear_easy_photos = 2131230937;
  
  public static final int ic_cyan_easy_photos = 2131230939;
  
  /**
   * This field's name is spelled with a doubled y (easyy), unlike its neighbours, so code that
   * builds or searches for field names from a pattern will not find it under the usual suffix.
   */
  public static final int ic_delete_easyy_photos = 2131230941;
  
  public static final int ic_edit_easy_photos = 2131230942;
  
  public static final int ic_gray_easy_photos = 2131230945;
  
  public static final int ic_green_easy_photos = 2131230946;
  
  /**
   * The ic_mtrl_ entries run from 2131230958 to 2131230961. They are followed directly by
   * ic_notifications_easy_photos at 2131230962, so alphabetical order, not a shared prefix,
   * decides which names sit next to each other.
   */
  public static final int ic_mtrl_checked_circle = 2131230958;
  
  public static final int ic_mtrl_chip_checked_black = 2131230959;
  
  public static final int ic_mtrl_chip_checked_circle = 2131230960;
  
  public static final int ic_mtrl_chip_close_circle = 2131230961;
  
  public static final int ic_notifications_easy_photos = 2131230962;
  
  public static final int ic_orange_easy_photos = 2131230963;
  
  public static final int ic_play_easy_photos = 2131230965;
  
  public static final int ic_purple_easy_photos = 2131230966;
  
  public static final int ic_puzzle_corner_easy_photos = 2131230967;
  
  public static final int ic_puzzle_flip_easy_photos = 2131230968;
  
  public static final int ic_puzzle_mirror_easy_photos = 2131230969;
  
  public static final int ic_puzzle_padding_easy_photos = 2131230970;
  
  public static final int ic_puzzle_replace_easy_photos = 2131230971;
  
  public static final int ic_puzzle_rotate_easy_photos = 2131230972;
  
  public static final int ic_red_easy_photos = 2131230973;
  
  public static final int ic_selector_easy_photos = 2131230975;
  
  public static final int ic_selector_true_easy_photos = 2131230976;
  
  public static final int ic_settings_easy_photos = 2131230977;
  
  public static final int ic_white_easy_photos = 2131230980;
  
  /**
   * This name has a single l (yelow), and code must use it exactly as it is written. It is the
   * last ic_ entry at 2131230981, and the next field starts 39 values later.
   */
  public static final int ic_yelow_easy_photos = 2131230981;
  
  /**
   * The mtrl_ entries split into 2131231020 to 2131231025 and 2131231027 to 2131231029, leaving
   * 2131231026 without a name.
   */
  public static final int mtrl_dialog_background = 2131231020;
  
  public static final int mtrl_dropdown_arrow = 2131231021;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231022;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231023;
  
  public static final int mtrl_ic_cancel = 2131231024;
  
  public static final int mtrl_ic_error = 2131231025;
  
  public static final int mtrl_popupmenu_background = 2131231027;
  
  public static final int mtrl_popupmenu_background_dark = 2131231028;
  
  public static final int mtrl_tabs_default_indicator = 2131231029;
  
  /**
   * From this entry through notify_panel_notification_icon_bg, the values form an unbroken run of
   * thirteen, from 2131231032 up to 2131231044.
   */
  public static final int navigation_empty_icon = 2131231032;
  
  public static final int notification_action_background = 2131231033;
  
  public static final int notification_bg = 2131231034;
  
  public static final int notification_bg_low = 2131231035;
  
  public static final int notification_bg_low_normal = 2131231036;
  
  public static final int notification_bg_low_pressed = 2131231037;
  
  public static final int notification_bg_normal = 2131231038;
  
  public static final int notification_bg_normal_pressed = 2131231039;
  
  public static final int notification_icon_background = 2131231040;
  
  public static final int notification_template_icon_bg = 2131231041;
  
  public static final int notification_template_icon_low_bg = 2131231042;
  
  public static final int notification_tile_bg = 2131231043;
  
  public static final int notify_panel_notification_icon_bg = 2131231044;
  
  /**
   * This identifier, 2131231049, comes five values after the previous field, so four values are
   * skipped.
   */
  public static final int progress_bar_easy_photos = 2131231049;
  
  /**
   * The largest jump in the class: from 2131231049 to 2131231303 skips 253 values. Any value in
   * that range is not a field of this class and will not match any name here.
   */
  public static final int test_custom_background = 2131231303;
  
  public static final int thumb_seek_bar_alpha_easy_photos = 2131231305;
  
  /**
   * The last two fields are consecutive. tooltip_frame_light, at 2131231307, is the highest
   * identifier in the class, so every valid value here falls between 2131230727 and 2131231307,
   * with the gaps noted above.
   */
  public static final int tooltip_frame_dark = 2131231306;
  
  public static final int tooltip_frame_light = 2131231307;
  
  /**
   * The private no-argument constructor stops the class from being instantiated, so the constants
   * can be read only as static fields.
   */
  private R$drawable() {}
}
