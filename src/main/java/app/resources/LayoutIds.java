/*
 * Maps layout names to fixed int identifiers, with the same split as the drawable table. Some
 * fields are constant variables set in their declarations, and the rest are blank finals set once
 * in the static block. Inside each run the values rise by one along the list, and no two fields
 * share a number.
 */
package app.resources;

public final class LayoutIds {
    /**
     * This blank final is set to 2131427328 in the static block. That value begins a gap-free run
     * of 28 names ending at 2131427355.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    /**
     * This is a constant variable, so it may be used as a switch case label; the blank finals
     * around it may not.
     */
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131427348;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131427354;
    public static final int abc_tooltip;
    /**
     * The values jump here from 2131427355 to 2131427389. From this point they are spread out,
     * with gaps such as 2131427521 to 2131427528 and 2131427529 to 2131427533.
     */
    public static final int custom_dialog = 2131427389;
    public static final int notification_action = 2131427520;
    public static final int notification_action_tombstone = 2131427521;
    public static final int notification_template_custom_big = 2131427528;
    public static final int notification_template_icon_group = 2131427529;
    public static final int notification_template_part_chronometer = 2131427533;
    public static final int notification_template_part_time = 2131427534;
    public static final int select_dialog_item_material = 2131427542;
    public static final int select_dialog_multichoice_material = 2131427543;
    public static final int select_dialog_singlechoice_material = 2131427544;
    /**
     * This is the only blank final outside the leading run, and it receives 2131427569, the
     * largest value in the class.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Each blank final is assigned once during class initialization, in declaration order.
        // Adding a blank final above means adding its assignment here, or the class will not
        // compile.
        abc_action_bar_title_item = 2131427328;
        abc_action_menu_item_layout = 2131427330;
        abc_action_menu_layout = 2131427331;
        abc_action_mode_close_item_material = 2131427333;
        abc_activity_chooser_view = 2131427334;
        abc_activity_chooser_view_list_item = 2131427335;
        abc_cascading_menu_item_layout = 2131427339;
        abc_dialog_title_material = 2131427340;
        abc_expanded_menu_layout = 2131427341;
        abc_list_menu_item_checkbox = 2131427342;
        abc_list_menu_item_icon = 2131427343;
        abc_list_menu_item_layout = 2131427344;
        abc_list_menu_item_radio = 2131427345;
        abc_popup_menu_header_item_layout = 2131427346;
        abc_popup_menu_item_layout = 2131427347;
        abc_screen_simple = 2131427349;
        abc_screen_simple_overlay_action_mode = 2131427350;
        abc_screen_toolbar = 2131427351;
        abc_search_dropdown_item_icons_2line = 2131427352;
        abc_search_view = 2131427353;
        abc_tooltip = 2131427355;
        support_simple_spinner_dropdown_item = 2131427569;
    }
}
