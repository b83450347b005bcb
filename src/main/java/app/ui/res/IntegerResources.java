/*
 * Maps names of integer resources to int identifiers, kept as fields of a class with no methods.
 * Two of the fields are blank finals filled in by the static initializer rather than inlined into
 * callers.
 */
package app.ui.res;

@SuppressWarnings("unused")
public final class IntegerResources {

    public static final int abc_config_activityDefaultDur = 2131296256;
    public static final int abc_config_activityShortDur = 2131296257;
    /**
     * Blank final that gets 2131296258 in the static block, the slot between 2131296257 above and
     * 2131296259 below.
     */
    public static final int app_bar_elevation_anim_duration;
    public static final int bottom_sheet_slide_duration = 2131296259;
    public static final int cancel_button_image_alpha = 2131296260;
    public static final int config_tooltipAnimTime = 2131296261;
    public static final int design_snackbar_text_max_lines = 2131296262;
    public static final int design_tab_indicator_anim_duration_ms = 2131296263;
    /**
     * The values jump from 2131296263 to 2131296272 here, so ids in this class are not one apart
     * throughout.
     */
    public static final int hide_password_duration = 2131296272;
    public static final int mtrl_badge_max_character_count = 2131296273;
    public static final int mtrl_btn_anim_delay_ms = 2131296274;
    public static final int mtrl_btn_anim_duration_ms = 2131296275;
    public static final int mtrl_calendar_header_orientation = 2131296276;
    public static final int mtrl_calendar_selection_text_lines = 2131296277;
    /**
     * Blank final set to 2131296278 below; code reading it sees a changed value without being
     * recompiled, unlike the constant fields.
     */
    public static final int mtrl_calendar_year_selector_span;
    public static final int mtrl_card_anim_delay_ms = 2131296279;
    public static final int mtrl_card_anim_duration_ms = 2131296280;
    public static final int mtrl_chip_anim_duration = 2131296281;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131296282;
    public static final int show_password_duration = 2131296283;
    public static final int status_bar_notification_info_maxnum = 2131296284;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Both assignments must stay, one per blank final, or the class no longer compiles.
        app_bar_elevation_anim_duration = 2131296258;
        mtrl_calendar_year_selector_span = 2131296278;
    }
}
