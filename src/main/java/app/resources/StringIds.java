/*
 * Maps string names to fixed int identifiers. Some are constant variables set in their
 * declarations, and the rest are blank finals that the static block assigns once. Within each run
 * the values go up by one along the list.
 */
package app.resources;

public final class StringIds {
    /**
     * This opens a gap-free run of 27 names, 2131755008 through 2131755034.
     */
    public static final int abc_action_bar_home_description = 2131755008;
    /**
     * This blank final is assigned 2131755009 in the static block, between the inline 2131755008
     * and 2131755010 around it.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off;
    public static final int abc_capital_on;
    /**
     * These ten shortcut-label blank finals take 2131755016 through 2131755025 in the static
     * block.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131755026;
    public static final int abc_searchview_description_clear = 2131755027;
    public static final int abc_searchview_description_query = 2131755028;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131755030;
    public static final int abc_searchview_description_voice = 2131755031;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = 2131755034;
    /**
     * This lies outside the first run: 2131755434 here and 2131755436 below, with 2131755435
     * assigned to no field in this class.
     */
    public static final int search_menu_title = 2131755434;
    public static final int status_bar_notification_info_overflow = 2131755436;

    static {
        // This block runs once on class initialization and assigns the blank finals in declaration
        // order. They are not constant variables, so none of them can be a switch case label.
        abc_action_bar_up_description = 2131755009;
        abc_activity_chooser_view_see_all = 2131755012;
        abc_activitychooserview_choose_application = 2131755013;
        abc_capital_off = 2131755014;
        abc_capital_on = 2131755015;
        abc_menu_alt_shortcut_label = 2131755016;
        abc_menu_ctrl_shortcut_label = 2131755017;
        abc_menu_delete_shortcut_label = 2131755018;
        abc_menu_enter_shortcut_label = 2131755019;
        abc_menu_function_shortcut_label = 2131755020;
        abc_menu_meta_shortcut_label = 2131755021;
        abc_menu_shift_shortcut_label = 2131755022;
        abc_menu_space_shortcut_label = 2131755023;
        abc_menu_sym_shortcut_label = 2131755024;
        abc_prepend_shortcut_label = 2131755025;
        abc_searchview_description_search = 2131755029;
        abc_shareactionprovider_share_with = 2131755032;
        abc_shareactionprovider_share_with_application = 2131755033;
    }
}
